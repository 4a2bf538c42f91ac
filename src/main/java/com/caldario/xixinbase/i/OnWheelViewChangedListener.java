package com.caldario.xixinbase.i;

import com.caldario.xixinbase.widget.WheelChooserView;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelViewChangedListener
{
    /**
     * Called with the item before the change and the item after it.
     */
    void onChanged(WheelChooserView wheel, int oldValue, int newValue);
}
