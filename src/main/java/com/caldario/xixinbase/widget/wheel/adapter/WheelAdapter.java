package com.caldario.xixinbase.widget.wheel.adapter;

public interface WheelAdapter {
    public int getItemsCount();
    
    public String getItem(int index);
    
    public int getMaximumLength();
}
