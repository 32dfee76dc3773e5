/*
 * Imports the chosen certificate into the key store under the name the user typed, then refreshes
 * the list and discards the alias dialog.
 */
package com.veltatia.te.network.security;

import android.content.DialogInterface;
import android.widget.EditText;

/*************************************************
 * Callback that is invoked when the ok button is clicked in the add alias dialog.
 * 
 */
class SaveAliasListener implements DialogInterface.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    final EditText aliasText;
    final String alias;
    final int dialogId;
    
    SaveAliasListener(KeyStoreManagerActivity context, EditText alias_edittext, String cert_alias, int id)
    {
        activity = context;
        aliasText = alias_edittext;
        alias = cert_alias;
        dialogId = id;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) 
    {
        // The text is read at click time, so any edit to the prefilled name is used. alias keeps
        // the original selection, while keystoreAlias is the possibly edited name.
        String keystoreAlias = aliasText.getText().toString();
        TEKeyStore.getInstance(activity).addCertificate(activity, alias, keystoreAlias);
        activity.loadCertificateList();
        activity.removeDialog(dialogId);
    }
};
