package com.synelor.android.ui.common.wheel;

import android.content.Context;

/**
 * Wheel adapter over the numbers minValue..maxValue (both included): item i shows
 * minValue + i, formatted with the format (e.g. "%02d") when one is given, then the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Text shown after each number, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            String text = format != null ? String.format(format, value) : Integer.toString(value);
            return label != null ? text + label : text;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
