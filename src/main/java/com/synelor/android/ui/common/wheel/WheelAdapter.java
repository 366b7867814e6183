package com.synelor.android.ui.common.wheel;

/**
 * Wheel adapter interface providing items as strings.
 */
public interface WheelAdapter
    {
    /**
     * Returns the text shown for the wheel item at the given index.
     */
    String getItem( int index );
    /**
     * Get items count
     * @return the items count
     */
    int getItemsCount();
    
    int getMaximumLength();
    }
