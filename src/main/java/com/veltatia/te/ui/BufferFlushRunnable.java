/*
 * Drains the poller's hidden EditText one character at a time and sends each character to the
 * session, using the same map tables as KeypressProcessor. EditTextPollTask posts this runnable to
 * the UI thread once the buffer has gone unchanged for over a second. When the loop ends, it
 * resets the poller's lastText and editing fields, so the next poll starts again in the idle
 * state.
 */
package com.veltatia.te.ui;

import android.view.KeyEvent;
import android.view.View;

import com.veltatia.common.DeviceHelpers;

class BufferFlushRunnable implements Runnable 
{
	final EditTextPollTask poller;
	
	BufferFlushRunnable(EditTextPollTask poller)
	{
		this.poller = poller;
	}
	
	@Override
	public void run()
	{
		poller.processor.editText.setVisibility(View.INVISIBLE);
		
		// Each pass removes the first character, so the loop ends once the text is empty. The
		// character goes through toScanCode, and the result is the key used to look it up in the
		// maps.
		while(!poller.processor.editText.getText().toString().equals(""))
		{
			char keyPushed = poller.processor.editText.getText().toString().charAt(0);
	
			int keyMapID = DeviceHelpers.toScanCode(keyPushed);
			
			// The maps are tried in this order: a Ctrl left pending by onKeyDown, then Shift held
			// on the last key event, then the plain map, but only when no Shift, Ctrl or Alt bit
			// is set. If none matches, the raw character is sent.
			if(poller.processor.ctrlPending && KeypressProcessor.controlKeyMap.containsKey(keyMapID))
            {
				poller.processor.sendKeyCode(poller.processor.session, KeypressProcessor.controlKeyMap.get(keyMapID));
                // Clearing the flag means a pending Ctrl applies to only one mapped character.
                poller.processor.ctrlPending = false;
            }
            else if(poller.processor.lastKeyEvent.isShiftPressed() && KeypressProcessor.shiftKeyMap.containsKey(keyMapID))
            {
            	// The modifier checks read the last key event seen by onKeyDown, so its Shift
            	// state applies to every character still in the buffer.
            	poller.processor.sendKeyCode(poller.processor.session, KeypressProcessor.shiftKeyMap.get(keyMapID));
            }
            else if(((poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) == 0 && 
                     (poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_CTRL_ON) == 0 && 
                     (poller.processor.lastKeyEvent.getMetaState() & KeyEvent.META_ALT_ON) == 0) && KeypressProcessor.plainKeyMap.containsKey(keyMapID))
            {
            	poller.processor.sendKeyCode(poller.processor.session, KeypressProcessor.plainKeyMap.get(keyMapID));
            } else {
            	poller.processor.sendKeyCode(poller.processor.session, keyPushed);
            }
			
			poller.processor.editText.setText(poller.processor.editText.getText().toString().substring(1));
		}
		
		// A null lastText makes the next poll re-read the now empty text as its baseline, and
		// clearing editing returns the poller to idle.
		poller.lastText = null;
		poller.editing = false;
	}
}
