/*
 * Callback giving a wheel's old and new values when it changes.
 */
package com.caldario.xixinbase.widget.wheel.views;

public interface OnWheelChangedListener {
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
