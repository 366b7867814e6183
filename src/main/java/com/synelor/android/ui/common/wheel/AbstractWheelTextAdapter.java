/*
 * Supplies wheel items as TextViews, reusing a passed-in TextView when possible and filling it
 * from the subclass's getItemText; out-of-range indexes give null and empty slots a blank view.
 * The observer list is created on the first registration.
 */
package com.synelor.android.ui.common.wheel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text wheel adapters: each item is a centred TextView whose text comes from
 * {@link #getItemText(int)}. The item the wheel shows as current is drawn selected (dark text),
 * the others grey.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the item at index, or null when there is none. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null rather than a view; a null text shows as blank.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Any other kind of convertView is ignored and a new view styled by newTextView is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 8dp of padding in pixels, e.g. 16px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // The first matching state wins: a selected view takes the current-item colour, and the
        // empty state set matches any other view, so it must stay last.
        ColorStateList colors = new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
                new int[] { context.getResources().getColor(R.color.widgets_wheel_text_current),
                        context.getResources().getColor(R.color.widgets_wheel_text) });
        view.setTextColor(colors);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration does nothing.
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
