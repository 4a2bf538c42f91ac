/*
 * Declares what an implementer must supply: an item count, a string for each index, and a maximum
 * length.
 */
package com.caldario.xixinbase.i;

public interface WheelAdapter {
    public int getItemsCount();
    
    public String getItem(int index);
    
    public int getMaximumLength();
}
