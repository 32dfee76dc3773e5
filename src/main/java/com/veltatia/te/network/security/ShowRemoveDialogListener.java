package com.veltatia.te.network.security;

import android.content.DialogInterface;
import android.os.Bundle;

/*************************************************
 * Callback that is invoked when the remove button is clicked in the details dialog.
 * 
 */
class ShowRemoveDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final Bundle bundle;
    final int dialogId;
    
    ShowRemoveDialogListener(KeyStoreManagerActivity context, Bundle extras, int id)
    {
        activity = context;
        bundle = extras;
        dialogId = id;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        // Id 2 is the remove dialog; the bundle still carries the "keystore_entry" that dialog
        // requires.
        activity.showDialog(2, bundle);
        // Removing the details dialog keeps a stale cached instance from reappearing.
        activity.removeDialog(dialogId);
    }
};
