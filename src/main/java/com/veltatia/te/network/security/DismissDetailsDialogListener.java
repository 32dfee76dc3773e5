package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the ok button is clicked in the details dialog.
 * 
 */
class DismissDetailsDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final int dialogId;
    
    DismissDetailsDialogListener(KeyStoreManagerActivity context, int id)
    {
        activity = context;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        // removeDialog rather than dismiss drops the cached dialog, so the next details request
        // rebuilds it with its own arguments.
        activity.removeDialog(dialogId);
    }
};
