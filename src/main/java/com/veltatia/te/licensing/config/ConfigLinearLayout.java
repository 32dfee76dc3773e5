package com.veltatia.te.licensing.config;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Linear layout that uses wide side padding on screens at least
 * MAX_BASE_WIDTH pixels wide.
 */
class ConfigLinearLayout extends LinearLayout
{
	/**
	 * At this width or wider the sides get 200 px padding. Narrower layouts get 10 px.
	 */
	final public int MAX_BASE_WIDTH = 640;
   	
    final LicensingConfigActivity activity;
    
	public ConfigLinearLayout(LicensingConfigActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec)
	{
		Log.d("TerminalEmulation", "ConfigActivityLinearLayout.onMeasure(): widthMeasureSpec = " + parentWidthMeasureSpec + "; heightMeasureSpec =  " + parentHeightMeasureSpec);
		// getMeasuredWidth is the result of the previous pass, not the incoming spec. It is 0
		// before the first pass, so the narrow padding applies until a later measure.
		Log.d("TerminalEmulation", "ConfigActivityLinearLayout.onMeasure(): screen dimensions: (" + this.getMeasuredWidth() + ", " + this.getMeasuredHeight() + ")");
		
		// Do we need to account for padding?
		if (this.getMeasuredWidth() >= MAX_BASE_WIDTH)
		{
			// Padding is set before super.onMeasure so the children are measured with it.
			this.setPadding(200, 10, 200, 10);
		}
		else
		{
			// Just use regular padding
			this.setPadding(10, 10, 10, 10);
		}
		
		// Service the padding and proceed with the measurement
		super.onMeasure(parentWidthMeasureSpec, parentHeightMeasureSpec);
	}
}
