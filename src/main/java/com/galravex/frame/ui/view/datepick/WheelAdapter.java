package com.galravex.frame.ui.view.datepick;

/**
 * Supplies the text of each wheel item by index, along with the item count and the longest item
 * length.
 */
public interface WheelAdapter {

    /**
     * Wheel item count / Gets items count
     *
     * @return the wheel items count
     */
    public int getItemsCount();

    /**
     * Wheel maximum length
     *
     * @return the maximum length of string item
     */
    public int getMaximumLength();

    /**
     * Gets a value item
     *
     * @param index the item index
     * @return the item
     */
    public String getItem(int index);
}
