/*
 * Handles a pick from the certificate list dialog. It opens the details dialog for the chosen
 * certificate and discards the list dialog.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/********************************************************************
 * Invoked when certificate is selected from multiple choice dialog. *
 ********************************************************************/
class ShowSelectedCertificateListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final ArrayList certList;
    final int dialogId;
    
    ShowSelectedCertificateListener(KeyStoreManagerActivity context, ArrayList list, int id)
    {
        activity = context;
        certList = list;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Bundle extras = new Bundle();
        // which is the index of the clicked item, and the list dialog's items were copied from
        // this same list in order, so certList.get(which) is the chosen alias.
        extras.putString("cert_selection", (String)certList.get(which));
        activity.showDialog(3, extras);
        activity.removeDialog(dialogId);
    }
}
