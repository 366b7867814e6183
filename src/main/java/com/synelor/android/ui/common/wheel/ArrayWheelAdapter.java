/*
 * Serves a wheel's rows from an array kept by reference: the count is its length, an in-range
 * index gives the element's text (empty for a null element), and any other index gives null.
 */
package com.synelor.android.ui.common.wheel;

import android.content.Context;

/**
 * Wheel adapter over an array: item i shows items[i].toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
