/*
 * Layout that sets its padding before each measure: 10 px on every side below a measured width of
 * 640, otherwise 200 px left and right with 10 px top and bottom.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

class ConfigLinearLayout extends LinearLayout {

	final ConfigActivity activity;

	public ConfigLinearLayout(ConfigActivity caller,Context context) {
		super(context);
		this.activity = caller;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("TerminalEmulation","ConfigActivityLinearLayout.onMeasure(): widthMeasureSpec = " + widthMeasureSpec + "; heightMeasureSpec =  " + heightMeasureSpec);
		Log.d("TerminalEmulation","ConfigActivityLinearLayout.onMeasure(): screen dimensions: (" + this.getMeasuredWidth() + ", " + this.getMeasuredHeight() + ")");

		// getMeasuredWidth still holds the previous pass's result here, 0 on the first measure, so
		// the first pass always gets the narrow padding.
		if (this.getMeasuredWidth() < 640)
			this.setPadding(10, 10, 10, 10);
		else
			this.setPadding(200, 10, 200, 10);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
