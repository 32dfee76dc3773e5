/*
 * An input connection that forwards each committed IME text to the activity's sendTextToSession
 * instead of editing a buffer. It keeps the last non-null committed text.
 */
package com.veltatia.te.ui;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.veltatia.terminal.TerminalEmulationActivity;

public class TerminalInputConnection  extends  BaseInputConnection
{
	String text;
	final MainView view;
	
	public TerminalInputConnection(MainView view, View targetView, boolean fullEditor) 
	{
		super(targetView, fullEditor);
		this.view = view;
		text = "";
	}
	
	/**
	 * A null commit resends the previously stored text. If sendText throws, the commit
	 * reports failure.
	 */
	@Override
	public boolean commitText (CharSequence text, int newCursorPosition)
	{
		if(text != null)
		{
			this.text = text.toString();
		}
		
		try
		{
			// Sends through the activity's static instance field rather than the view passed to
			// the constructor.
			TerminalEmulationActivity.instance.sendTextToSession(this.text);
		}
		catch(Exception e)
		{
			return false;
		}
		
		return true;
	}
}
