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
	 * A null commit resends the previously stored text. Exceptions from sendText are swallowed,
	 * and the commit always reports success.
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
			TerminalEmulationActivity.instance.sendTextToSession(this.text);
		}
		catch(Exception e)
		{
		}
		
		return true;
	}
}
