/*
 * Continues an import after the duplicate warning is confirmed by opening the alias dialog (id 4)
 * with the same bundle, so its cert_selection still names the chosen certificate.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;
import android.os.Bundle;

/*************************************************
 * Callback that is invoked when the verify import dialog is affirmed.
 * 
 */
class ShowAliasDialogListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final Bundle bundle;
    final int dialogId;
    
    ShowAliasDialogListener(KeyStoreManagerActivity context, Bundle bundle, int id)
    {
        activity = context;
        this.bundle = bundle;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        activity.showDialog(4, bundle);
        // The warning is then removed so that a later duplicate gets a freshly built one.
        activity.removeDialog(dialogId);
    }
};
