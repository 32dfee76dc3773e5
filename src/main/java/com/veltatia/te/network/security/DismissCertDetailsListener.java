/*
 * Handles cancel in the details dialog opened for a certificate from the file. It only removes
 * that dialog by its id, so nothing is imported and a later request rebuilds it.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when then the details dialog is dismissed.
 * 
 */
class DismissCertDetailsListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final int dialogId;
    
    DismissCertDetailsListener(KeyStoreManagerActivity context, int id)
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
