/*
 * Dialog key listener that cancels the dialog when Back is released and the key event was not
 * cancelled; only that case returns true, so every other key falls through to default handling.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener 
{
    final PreferenceClickListener owner;

    DialogBackKeyListener(PreferenceClickListener owner)
    {
    	super();
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, 
    		int keyCode, 
    		KeyEvent event)
    {
    	boolean returnValue = false;
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		if (event.getAction() == KeyEvent.ACTION_UP)
    		{
    			if (!event.isCanceled())
    			{
    				dialog.cancel();
    				returnValue = true;
    			}
    		}
    	}
    	
        return returnValue;
    }
}
