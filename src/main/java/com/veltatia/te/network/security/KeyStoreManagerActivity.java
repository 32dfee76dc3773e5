/*
 * Lets the user view, import and remove certificates held in the app's key store through a chain
 * of numbered dialogs. Tapping a list row opens the details dialog with a keystore_entry, and the
 * insert button opens the select dialog listing certificates found in the PEM file on external
 * storage. Picking one opens details with a cert_selection; accepting goes through
 * processSelectedCertificate to either the duplicate warning or the alias dialog, where saving
 * adds the entry and reloads the list. Each listener removes its dialog after acting, because
 * onCreateDialog reads its Bundle only when a dialog is first built.
 */
package com.veltatia.te.network.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatia.terminal.R;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

public class KeyStoreManagerActivity extends Activity
{
    /**
     * Dialog ids used with showDialog. The listener classes pass the same numbers as literals (2,
     * 3, 4, 5), so changing a value here means changing them too.
     */
    private final int verifyImportDialogId = 1;
    private final int removeDialogId       = 2;
    private final int detailsDialogId      = 3;
    private final int aliasDialogId        = 4;
    private final int selectDialogId       = 5;

    /**
     * Rebuilds the list adapter from the key store aliases. The listeners call it after adding or
     * removing an entry so the list matches the store.
     */
    final void loadCertificateList()
    {
        TextView tv = (TextView)findViewById(R.id.certificate_help);
        ListView listView = (ListView)findViewById(R.id.keystore_listview);
        
        Enumeration e = TEKeyStore.getInstance(this).getAliases();
        
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.list_item);
            
        // The emptiness test uses hasMoreElements, which consumes nothing, so the loop below still
        // sees every alias. The help text is shown when at least one alias exists and hidden
        // otherwise.
        if (e.hasMoreElements()) {
            tv.setVisibility(TextView.VISIBLE);
        } else {
            tv.setVisibility(TextView.GONE);
        }
        
        while(e.hasMoreElements()) {
            aa.add((String)e.nextElement());
        }
        
        // A new adapter replaces the old one instead of updating it, so rows from a previous load
        // do not remain.
        listView.setAdapter(aa);        
    }

    /**
     * Routes a chosen certificate name to the next step. A name already in the key store gets the
     * duplicate warning, and any other name goes straight to the alias dialog.
     */
    public void processSelectedCertificate(String certAlias)
    {
        Log.d("KeyStoreManager", "KeyStoreManager.processSelectedCertificate() - IN");
        
        // Both dialogs receive the name under cert_selection, the key the alias dialog needs to
        // prefill its text field.
        Bundle extras = new Bundle();
        extras.putString("cert_selection", certAlias);
        TEKeyStore ks = TEKeyStore.getInstance(this);
        if (ks.isDuplicate(this, certAlias)) {
            // Certificate alias already exists in KeyStore so notify user.
            this.showDialog(verifyImportDialogId, extras);
        } else {
            // Certificate alias not found - OK to import
            this.showDialog(aliasDialogId, extras);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results for request codes 0 and 1, each only when the result is RESULT_OK and
        // the extras hold cert_selection. Any other code or result is ignored.
        Bundle extras = null;
        Log.d("KeyStoreManager", "KeyStoreManagerActivity.onAtivityResult() - IN");
    
        switch (requestCode) {
            case 0: 
            {
                Log.d("KeyStoreManager", "  requestCode is 0");
                if (resultCode == RESULT_OK) {
                    Log.d("KeyStoreManager", "  resultCode is RESULT_OK");
                    extras = data.getExtras();
                    if (extras != null) {
                        Log.d("KeyStoreManager", "  extras is not null");
                        if (extras.containsKey("cert_selection") == true) {
                            Log.d("KeyStoreManager", "KeyStoreManagerActivity.onActivityResult(): " + extras.getString("cert_selection"));
                            // Code 0 shows the certificate's details first, so the user can accept
                            // or cancel before import.
                            showDialog(detailsDialogId, extras);
                        }
                    }
                }
                break;
            }
            case 1: 
            {
                Log.d("KeyStoreManager", "  requestCode is 1");
                if (resultCode == RESULT_OK) {
                    Log.d("KeyStoreManager", "  resultCode is RESULT_OK");
                    extras = data.getExtras();
                    if (extras != null) {
                        Log.d("KeyStoreManager", "  extras is not null");
                        if (extras.containsKey("cert_selection") == true) {
                            String selection = extras.getString("cert_selection");
                            Log.d("KeyStoreManager", "KeyStoreManagerActivity.onActivityResult(): " + selection);
                            // Code 1 skips the details view and goes directly to the duplicate
                            // check.
                            processSelectedCertificate(selection);
                        }
                    }                    
                }
                break;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_manager_layout);
        
        LinearLayout layout = (LinearLayout)findViewById(R.id.certificate_manager_layout);
        int confLayoutWidth = layout.getWidth();
        Log.d("KeyStoreManager", " layout width = " + confLayoutWidth);
     
        ListView listView = (ListView)findViewById(R.id.keystore_listview);     
        // Row taps open the details dialog for that key store entry.
        listView.setOnItemClickListener(new KeyStoreItemClickListener(this));
        
        Button ib = (Button)findViewById(R.id.certificate_insert_btn);
        ib.setOnClickListener(new OpenCertSelectListener(this));
    
        loadCertificateList();
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int, android.os.Bundle)
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {     
        // Builds and shows the dialog for an id, using args to know which certificate it concerns.
        // The Bundle is read only on first creation, so callers remove dialogs to have them
        // rebuilt with new args.
        Log.d("KeyStoreManager", "KeyStoreManager.onCreateDialog(): dialogId: " + id);
        // Stays null for unknown ids or when a case finds nothing to show, and that null is
        // returned.
        AlertDialog dialog = null;
        
        switch (id) 
        {
            case verifyImportDialogId:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the user has to answer. Yes passes the same args on to the
                // alias dialog, and no just removes this one.
                builder.setMessage(getResources().getString(R.string.verify_import_msg))
                       .setCancelable(false)
                       .setPositiveButton(android.R.string.yes, new ShowAliasDialogListener(this, args, id))
                       .setNegativeButton(android.R.string.no, new DismissImportDialogListener(this, id));
                 
                dialog = builder.create();
                dialog.show();
                break;
            }
            
            case removeDialogId:
            {
                String keystoreAlias = null;
                
                // Without a keystore_entry no dialog is built and null is returned.
                if ((args != null) && (args.containsKey("keystore_entry") == true)) {
                    keystoreAlias = args.getString("keystore_entry");
                    Log.d("KeyStoreManager", "  keystoreAlias = " + keystoreAlias);
                    LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                    View layout = li.inflate(R.layout.cert_remove_dialog, (ViewGroup)findViewById(R.id.root));
                    TextView tv = (TextView)layout.findViewById(R.id.cert_remove_tv);
                    tv.setText(keystoreAlias);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.confirm_remove);
                    builder.setView(layout);
                    // Yes passes the alias to RemoveKeyEntryListener, which deletes it and reloads
                    // the list.
                    builder.setMessage(getResources().getString(R.string.verify_remove_msg))
                           .setCancelable(false)
                           .setPositiveButton(android.R.string.yes, new RemoveKeyEntryListener(this, keystoreAlias, id))
                           .setNegativeButton(android.R.string.no, new DismissRemoveDialogListener(this, id));
                    dialog = builder.create();
                    dialog.show();
                }
                break;
            }
            
            case detailsDialogId:
            {
                // Two sources share this dialog. cert_selection names a certificate in the file
                // and keystore_entry names one already in the key store; the key that is present
                // decides which buttons are shown.
                if (args.containsKey("cert_selection") == true) {
                    String certAlias = args.getString("cert_selection");
                    Log.d("KeyStoreManager", "  certAlias = " + certAlias);
                    // cert is null only when no certificate could be read from the file. A name
                    // with no matching issuer yields the last certificate in the file.
                    X509Certificate cert = CertUtils.findCertificate(this, certAlias);
                    String certDetails = null;
                    if (cert != null) {
                        certDetails = CertUtils.getCertificateDetails(cert);
                        LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = li.inflate(R.layout.cert_details_dialog, (ViewGroup)findViewById(R.id.root));
                        TextView tv = (TextView)layout.findViewById(R.id.cert_details_tv);
                        tv.setText(certDetails);
                        
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.certificate_detail);
                        builder.setView(layout);
                        builder.setNegativeButton(android.R.string.cancel, new DismissCertDetailsListener(this, id));
                        // Accept hands certAlias to processSelectedCertificate, which starts the
                        // import path.
                        builder.setPositiveButton(R.string.certificate_accept, new CertificateAcceptListener(this, certAlias, id));
                        dialog = builder.create();
                        dialog.show();
                    } 
                } else if (args.containsKey("keystore_entry") == true) {
                    // Key store access can throw, so any exception is logged and the dialog is not
                    // built.
                    try {
                        X509Certificate cert = null;
                        String keystoreAlias = args.getString("keystore_entry");
                        Log.d("KeyStoreManager", "  keystoreAlias = " + keystoreAlias);
                        KeyStore store = TEKeyStore.getInstance(this).getKeyStore();
                        // The certificate is looked up by the alias it was stored under. A missing
                        // entry gives null, and then no dialog is built.
                        cert = (X509Certificate) store.getCertificate(keystoreAlias);
                        String certDetails = null;
                        if (cert != null) {
                            certDetails = CertUtils.getCertificateDetails(cert);
                            LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                            View layout = li.inflate(R.layout.cert_details_dialog, (ViewGroup)findViewById(R.id.root));
                            TextView tv = (TextView)layout.findViewById(R.id.cert_details_tv);
                            tv.setText(certDetails);
                            
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.certificate_detail);
                            builder.setView(layout);
                            // The neutral button forwards the same args, so the remove dialog
                            // finds keystore_entry.
                            builder.setNeutralButton(R.string.remove, new ShowRemoveDialogListener(this, args, id));
                            builder.setPositiveButton(android.R.string.ok, new DismissDetailsDialogListener(this, id));
                            dialog = builder.create();
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Log.w("KeyStoreManager", "KeyStoreManager.onCreateDialog(): " + e.toString());
                    }
                }
                break;
            }
            
            case aliasDialogId:
            {
                if (args.containsKey("cert_selection") == true) {
                    LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                    String certAlias = args.getString("cert_selection");
                    
                    View layout = li.inflate(R.layout.input_alias_dialog, (ViewGroup)findViewById(R.id.root));
                    EditText et = (EditText)layout.findViewById(R.id.editText_alias);
                    // The field is prefilled with the certificate's name. SaveAliasListener reads
                    // it only at click time, so the user may rename the entry before saving.
                    et.setText(certAlias);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.certificate_alias);
                    builder.setView(layout);
                    builder.setNegativeButton(android.R.string.cancel, new DismissAliasDialogListener(this, id));
                    // SaveAliasListener gets both the EditText and the original certAlias. The
                    // first supplies the key store name and the second identifies the certificate
                    // to add.
                    builder.setPositiveButton(android.R.string.ok, new SaveAliasListener(this, et, certAlias, id));
                    dialog = builder.create();
                    dialog.show();
                }
               
                break;
            } 
                    
            case selectDialogId:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                
                // Each alias is the value of the first issuer field of a certificate in the file,
                // in file order.
                ArrayList<String> certAliases = CertUtils.getCertificateAliases(this);
                if (certAliases.size() > 0) {
                    builder.setTitle(getResources().getString(R.string.certificate_select));
                    // The list is copied in order into an array for setItems, so an item's index
                    // equals its position in certAliases, which ShowSelectedCertificateListener
                    // relies on.
                    CharSequence[] seqAliases = new CharSequence[certAliases.size()];
                    for (int i = 0; i < certAliases.size(); i++) {
                        seqAliases[i] = certAliases.get(i);
                    }
                    builder.setItems(seqAliases, new ShowSelectedCertificateListener(this, certAliases, id));
                } else {
                    // With no certificates to offer, a help message with a single OK button is
                    // shown instead.
                    builder.setMessage(getResources().getString(R.string.certificate_select_help))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DismissHelpDialogListener(this, id));
                }
                
                dialog = builder.create();
                dialog.show();
                break;
            }
        }
        return dialog;
    }
}
