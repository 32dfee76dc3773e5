package com.veltatia.te.config;

import android.content.DialogInterface;

/**
 * Uses cancel() so the dialog's OnCancelListener runs, which dismiss() alone would skip.
 */
class DialogCancelOnShowListener implements DialogInterface.OnShowListener 
{
    final PreferenceClickListener owner;

    DialogCancelOnShowListener(PreferenceClickListener owner)
    {
    	super();
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog 
    		) 
    {
    	// cancel the dialog as soon as it is shown
        dialog.cancel();
    }
}
