/*
 * Closes the alias entry dialog from its cancel button. removeDialog discards the activity's
 * cached dialog for the stored id, so the next request builds it anew with fresh arguments.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the add alias dialog is dismissed.
 * 
 */
class DismissAliasDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final int dialogId;
    
    DismissAliasDialogListener(KeyStoreManagerActivity context, int id)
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
