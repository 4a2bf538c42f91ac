/*
 * Callback telling which item index of a wheel was clicked.
 */
package com.caldario.xixinbase.widget.wheel.views;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
