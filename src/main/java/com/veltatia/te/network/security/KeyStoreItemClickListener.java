/*
 * Opens the details dialog (id 3) for a tapped key store row.
 */
package com.veltatia.te.network.security;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/*************************************************
 * Callback that is invoked when an item in the keystore is selected
 * 
 */
class KeyStoreItemClickListener implements AdapterView.OnItemClickListener
{

    final KeyStoreManagerActivity activity;
    
    KeyStoreItemClickListener(KeyStoreManagerActivity context)
    {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter holds the alias strings added by loadCertificateList, so the item at the
        // position is the alias itself.
        String keystoreAlias = (String)parent.getItemAtPosition(position);        
        Bundle extras = new Bundle();
        // The keystore_entry key makes the details dialog read the certificate from the key store
        // and offer removal.
        extras.putString("keystore_entry", keystoreAlias);
        activity.showDialog(3, extras);
    }
}
