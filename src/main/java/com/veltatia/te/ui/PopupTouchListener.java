/*
 * Touch interceptor for TerminalPopupWindow. It returns true for every touch event, so each event
 * counts as handled here and is not passed on to the popup.
 */
package com.veltatia.te.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{

	final TerminalPopupWindow popup;
	
	PopupTouchListener(TerminalPopupWindow popup)
	{
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		return true;
	}

}
