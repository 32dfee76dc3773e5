package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the certificate select help dialog is closed.
 * 
 */
class DismissHelpDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final int dialogId;
    
    DismissHelpDialogListener(KeyStoreManagerActivity context, int id)
    {
        activity = context;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        // Dropping the dialog makes the next open re-read the certificate file.
        activity.removeDialog(dialogId);
    }

}
