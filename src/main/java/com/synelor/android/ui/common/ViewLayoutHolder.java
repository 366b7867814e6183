/*
 * Pairs a text view with a linear layout, package-private holder.
 */
package com.synelor.android.ui.common;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewLayoutHolder {
	
	TextView textView;
	
	LinearLayout viewLayout;

}
