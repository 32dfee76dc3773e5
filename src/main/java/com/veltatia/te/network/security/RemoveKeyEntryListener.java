/*
 * Deletes a key store entry once the remove dialog is confirmed, then refreshes the list.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;

/*************************************************
 * Callback that is invoked when the remove key entry dialog is affirmed.
 * 
 */
class RemoveKeyEntryListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final String alias;
    final int dialogId;
    
    RemoveKeyEntryListener(KeyStoreManagerActivity context, String cert, int id)
    {
        activity = context;
        alias = cert;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        TEKeyStore.getInstance(activity).removeCertificate(activity, alias);
        // Reloading rebuilds the adapter from the key store's current aliases, so the removed row
        // disappears.
        activity.loadCertificateList();
        // Removing the cached dialog lets a later removal request show the newly chosen alias.
        activity.removeDialog(dialogId);
    }
};
