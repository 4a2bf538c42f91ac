/*
 * Callbacks marking when a wheel's scrolling starts and finishes.
 */
package com.caldario.xixinbase.widget.wheel.views;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
