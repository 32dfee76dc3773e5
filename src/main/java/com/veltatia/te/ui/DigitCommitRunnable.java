/*
 * Runs on the UI thread when EditTextPollTask sees the hidden EditText change while it is idle. If
 * the text starts with a digit, that character is sent at once through the Ctrl, Shift or plain
 * map, or sent as the raw character, and the field is cleared. Otherwise the field is made visible
 * and the poller switches to editing mode. Later characters then collect in the field until
 * BufferFlushRunnable drains them.
 */
package com.veltatia.te.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.veltatia.common.DeviceHelpers;

import java.util.Date;

class DigitCommitRunnable implements Runnable 
{
	final EditTextPollTask poller;
	
	DigitCommitRunnable(EditTextPollTask poller)
	{
		this.poller = poller;
	}
	
	@Override
	public void run()
	{
		poller.lastText = poller.processor.editText.getText().toString();
		
		// Only the first character decides the path. With the text "7a", the '7' is sent and then
		// the whole field, including the 'a', is cleared.
		if(poller.lastText.length() > 0 && poller.lastText.charAt(0) >= '0' && poller.lastText.charAt(0) <= '9')
		{
			char keyPushed = poller.processor.editText.getText().toString().charAt(0);
			
			int scanCode = DeviceHelpers.toScanCode(keyPushed);
			
            // Unlike BufferFlushRunnable, this check reads Ctrl from the last key event's meta
            // state, not from ctrlPending. ctrlPending is still cleared after a Ctrl mapping is
            // sent.
            if((poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0 && KeypressProcessor.controlKeyMap.containsKey(scanCode))
            {
                    poller.processor.sendKeyCode(poller.processor.session, KeypressProcessor.controlKeyMap.get(scanCode));
                    poller.processor.ctrlPending = false;
            }
            else if(poller.processor.lastKeyEvent.isShiftPressed() && KeypressProcessor.shiftKeyMap.containsKey(scanCode))
            {
                    poller.processor.sendKeyCode(poller.processor.session, KeypressProcessor.shiftKeyMap.get(scanCode));
            }
            else if(((poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) == 0 && 
                    (poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_CTRL_ON) == 0 && 
                    (poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_ALT_ON) == 0) && KeypressProcessor.plainKeyMap.containsKey(scanCode))
            {
                    poller.processor.sendKeyCode(poller.processor.session, KeypressProcessor.plainKeyMap.get(scanCode));
            } else {
                    poller.processor.sendKeyCode(poller.processor.session, keyPushed);
            }
			
			// Resetting lastText and editing leaves the poller idle, and the empty text becomes
			// its next baseline.
			poller.processor.editText.setText("");
			poller.lastText = null;
			poller.editing = false; 
		}
		else
		{
			// Showing the field displays the buffered text in the large green style set by
			// KeypressProcessor while typing goes on.
			poller.processor.editText.setVisibility(View.VISIBLE);
			Log.d("TerminalEmulation","editing=true");
			poller.editing = true;
			// bufferStart starts the one-second quiet window that EditTextPollTask measures before
			// it flushes. lastText becomes the baseline for spotting further typing.
			poller.bufferStart = new Date();
			poller.lastText = poller.processor.editText.getText().toString();
		}
	}
}
