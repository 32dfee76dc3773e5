package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the accept button is clicked in the details dialog.
 * 
 */
class CertificateAcceptListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final String alias;
    final int dialogId;
    
    CertificateAcceptListener(KeyStoreManagerActivity context, String cert, int id)
    {
        activity = context;
        alias = cert;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        // This leads to the duplicate check, then the confirmation or alias dialog.
        activity.processSelectedCertificate(alias);
        // Removed so the next details request rebuilds it for another certificate.
        activity.removeDialog(dialogId);
    }
};
