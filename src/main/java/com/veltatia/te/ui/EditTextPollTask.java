/*
 * Polls the processor's hidden EditText every 50 ms on a Timer thread and acts as a two-state
 * machine: idle and editing. In the idle state, any change in the text posts a
 * DigitCommitRunnable. In the editing state, each change restarts a one-second window, and a poll
 * after the window has passed posts a BufferFlushRunnable. These runnables run on the activity's
 * UI thread and read and reset the fields below.
 */
package com.veltatia.te.ui;

import com.veltatia.terminal.TerminalEmulationActivity;

import java.util.Date;
import java.util.TimerTask;

class EditTextPollTask extends TimerTask
{
	final KeypressProcessor processor;
	String lastText = null;
	Boolean editing = false;
	Date bufferStart = null;
	char lastChar = 0;
	
	
	EditTextPollTask(KeypressProcessor processor)
	{
		this.processor = processor;
	}
	
	@Override
	public void run() 
	{
		// lastText is null at the start and after each commit or flush, so it is refilled with the
		// current text, which becomes the baseline.
		if(lastText == null)
		{
			lastText = processor.editText.getText().toString();
		}
		if(editing == false)
		{
			if(!processor.editText.getText().toString().equals(lastText))
			{
				TerminalEmulationActivity.getInstance().runOnUiThread(new DigitCommitRunnable(this));
			}
		}
		else
		{
			Date now = new Date(); 
			// For example, with bufferStart at t = 0, a poll at t = 1050 ms posts a flush. The
			// flush check comes before the change check, so it uses the window from the previous
			// change.
			if(bufferStart.getTime() < now.getTime()-1000)
			{
				TerminalEmulationActivity.getInstance().runOnUiThread(new BufferFlushRunnable(this));
			}
			if(!processor.editText.getText().toString().equals(lastText))
			{	
				bufferStart = new Date();
				lastText = processor.editText.getText().toString();
			}
		}
	}
}
