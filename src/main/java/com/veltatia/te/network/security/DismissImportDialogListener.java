/*
 * Handles the no answer of the duplicate-alias warning. It removes that dialog by id and ends the
 * import, because only the yes path goes on to the alias dialog.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the verify import dialog is dismissed.
 * 
 */
class DismissImportDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final int dialogId;
    
    DismissImportDialogListener(KeyStoreManagerActivity context, int id)
    {
        activity = context;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        activity.removeDialog(dialogId);
    }
};
