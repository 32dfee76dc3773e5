package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the remove key entry dialog is dismissed.
 * 
 */
class DismissRemoveDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final int dialogId;
    
    DismissRemoveDialogListener(KeyStoreManagerActivity context, int id)
    {
        activity = context;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        // The dialog is dropped so the next removal rebuilds it showing the right alias.
        activity.removeDialog(dialogId);
    }
};
