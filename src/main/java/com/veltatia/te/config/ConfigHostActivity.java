/*
 * Edits one host connection profile on an Android screen. onCreate builds the spinners and
 * attaches listeners, and when the launching intent names an existing entry it copies that profile
 * and up to three chained TermProxy entries into the widgets. saveHostProfile reads the widgets
 * back in a fixed validation order, updates or creates the HostProfile and its TermProxyProfile
 * list, then persists the shared HostProfiles instance. The emulation spinner drives most
 * behaviour: its position plus one is compared against EmulationTypeSpecific ordinal ranges to
 * choose the IBM or VT sections, the port default and the server language list. The fields
 * hostProfile, serverLanguages, serverLanguageIndex, hasUnsavedChanges and userInteracted are
 * state shared between these methods and the listener objects that receive this activity.
 */
package com.veltatia.te.config;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.terminal.EmulationType.EmulationTypeSpecific;
import com.veltatia.terminal.R;
import com.veltatia.terminal.ScannerBaseActivity;
import com.veltatia.te.charset.CodePages;
import com.veltatia.te.charset.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fields and most methods are package-private rather than private, so other classes in this
 * package, including the listener objects constructed with this activity, can reach them directly.
 * Widget lookups go through findViewById on every call instead of cached references, so each
 * method always sees the current state of the config_host_edit layout.
 */
public class ConfigHostActivity extends ScannerBaseActivity {
    /**
     * Returns the key to store for one TermProxy row, or null after showing a toast when the input
     * is rejected. Input shorter than 8 characters is refused outright. Input made only of
     * asterisks is read as the unchanged mask that onCreate writes, so the key already stored in
     * termProxy is returned as it is. Without a stored profile the mask is refused instead. Any
     * other input of 8 or more characters is accepted unless it contains a double quote. Example:
     * a stored key "abcdefgh" shows as "********" and comes back as "abcdefgh"; typing "abc"
     * yields null with the length toast.
     */
    private String getEncryptionKey(TermProxyProfile termProxy, TextView view) {
        String retKey = view.getText().toString();
        boolean keyValid = false;
        // The length gate runs first, so a short all-asterisk string gets the length message, not
        // the asterisk message.
        if (retKey.length() >= 8) {
            boolean allAsterisks = true;
            // Scans until the first character that is not an asterisk; one such character anywhere
            // makes the whole input count as a newly typed key.
            for (int i = 0; i < retKey.length(); ++i) {
                if (retKey.charAt(i) != '*') {
                    allAsterisks = false;
                    break;
                }
            }
            if (allAsterisks) {
                // an unchanged masked key keeps the stored key
                if (termProxy != null) {
                    return termProxy.getEncryptionKey();
                }
                // keyValid stays false on this path, so the final branch turns retKey into null
                // after the toast.
                Toast.makeText(this, getString(R.string.encryption_key_asterisk_msg), Toast.LENGTH_LONG).show();
            } else {
                keyValid = true;
            }
        } else {
            Toast.makeText(this, getString(R.string.encryption_key_length_msg), Toast.LENGTH_LONG).show();
        }
        // Only newly typed keys reach the quote check; a stored key returned through the mask path
        // above skips it entirely.
        if (keyValid) {
            if (retKey.contains("\"")) {
                Toast.makeText(this, getString(R.string.encryption_key_quote_msg), Toast.LENGTH_LONG).show();
                retKey = null;
            }
        } else {
            retKey = null;
        }
        return retKey;
    }
    
    /**
     * Returns the view's text, or null when it is empty, after a toast built by appending attrName
     * to the required_field string. The text is not trimmed, so a value made only of spaces counts
     * as present. saveHostProfile stops at the first null, so at most one such toast appears per
     * save attempt.
     */
    private String getRequiredText(String attrName, TextView view) {
        String text = view.getText().toString();
        if (text.length() == 0) {
            text = null;
            Toast.makeText(this, getString(R.string.required_field) + attrName, Toast.LENGTH_LONG).show();
        }
        return text;
    }
    
    /**
     * Items shown in the server_language spinner, rebuilt by each populateServerLanguages call.
     * saveHostProfile maps the spinner's selected position back through this array to get the code
     * page, so the array and the spinner's adapter must always be replaced together.
     */
    SortableItem[] serverLanguages;
    /**
     * Position to select in the language spinner; -1 until populateServerLanguages has run, which
     * then always sets it to a valid index of serverLanguages.
     */
    int serverLanguageIndex = -1;
    
    /**
     * Rebuilds serverLanguages for the emulation type currently selected, then selects the entry
     * whose order equals selectedCodePage, or the first entry when none does. Because it reads the
     * emulation spinner itself, callers must set that spinner's selection first, as onCreate does
     * for a loaded profile.
     */
    void populateServerLanguages(int selectedCodePage) {
        Spinner spinner = (Spinner) findViewById(R.id.emulationType);
        // onCreate fills the emulation spinner starting at ordinal 1, so a spinner position p
        // stands for ordinal p + 1 for the entries listed before HP, which that list leaves out.
        int emulationType = spinner.getSelectedItemPosition() + 1;
        boolean isIBM = false;
        boolean isVT = false;
        // These ordinal range tests depend on the declaration order of EmulationTypeSpecific. Two
        // separate ranges both set isIBM, and the VT100..HP range sets isVT; a type outside all
        // three leaves both flags false.
        if ((emulationType >= EmulationTypeSpecific.IBM_5251_11.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3477_FC.ordinal())) {
            isIBM = true;
        } else if ((emulationType >= EmulationTypeSpecific.IBM_3278_2.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())) {
            isIBM = true;
        } else if ((emulationType >= EmulationTypeSpecific.VT100.ordinal()) && (emulationType <= EmulationTypeSpecific.HP.ordinal())) {
            isVT = true;
        }
        // isTurMode is true for exactly the two IBM_5555 types and, through the next check, for
        // every VT type, so a VT selection asks for the same list shape as those two.
        boolean isTurMode = emulationType == EmulationTypeSpecific.IBM_5555_B01.ordinal() || emulationType == EmulationTypeSpecific.IBM_5555_C01.ordinal();

        if (isVT) {
            isTurMode = true;
        }
        // A null result is handled below by a list that holds only the default entry, so the
        // spinner never ends up empty.
        int[] allLanguages = HostProfile.getServerLanguagesNative(isIBM, isTurMode);
        if (allLanguages != null) {
            // One slot more than the native list, so slot 0 can hold the default entry with order
            // 0. Example: three codes from the native call give four items.
            serverLanguages = new SortableItem[allLanguages.length + 1];
            String defaultPageStr = getResources().getString(R.string.default_server_language);
            serverLanguages[0] = new SortableItem(this, 0, defaultPageStr);
            Log.i("TerminalEmulation", "Server languages:");
            for (int i = 0; i < allLanguages.length; i++) {
                // Each native code becomes both the item's order, which saveHostProfile stores as
                // the code page, and its label through HostProfile.encodeNumber.
                serverLanguages[i + 1] = new SortableItem(this, allLanguages[i], HostProfile.encodeNumber(allLanguages[i]));
                Log.i("TerminalEmulation", "  " + i + ": " + serverLanguages[i + 1]);
            }
        }
        else {
            Log.e("TerminalEmulation", "  displayLanguages is null");
            serverLanguages = new SortableItem[1];
            String defaultPageStr = getResources().getString(R.string.default_server_language);
            serverLanguages[0] = new SortableItem(this, 0, defaultPageStr);
        }
        
        // After sorting, positions follow SortableItem's ordering, which is why the wanted entry
        // is searched for below instead of being taken from its pre-sort index.
        Arrays.sort(serverLanguages);
        
        // Defaults to position 0 and takes the first item whose order matches. Example:
        // selectedCodePage 0 picks the default entry unless a native code of 0 sorts ahead of it.
        serverLanguageIndex = 0;
        for (int i = 0; i < serverLanguages.length; i++) {
            if (serverLanguages[i].order == selectedCodePage) {
                serverLanguageIndex = i;
                break;
            }
        }
        
        // Must come after the index search, because the spinner helper applies serverLanguageIndex
        // as its selection.
        populateServerLanguageSpinner();
    }
    
    // serverType is the position chosen in the TermProxy server type spinner
    final void updateTermProxyControls(int serverType, View termProxyAddress, View termProxyPort, View termProxyReconnect, View termProxyTerminate, View certificatesButton, CheckBox termProxyReconnectCheckbox, View customEncryptionKey, CheckBox termProxySslBox, TextView customEncryptonKeyName1, Spinner termProxyTerminateSpinner, View layoutView) {
        switch (serverType) {
        case 0:
            termProxyAddress.setEnabled(false);
            termProxyPort.setEnabled(false);
            termProxyReconnect.setEnabled(false);
            termProxyTerminate.setEnabled(false);
            certificatesButton.setEnabled(false);
            // Unchecking before disabling leaves a hidden row with no reconnect or SSL flags set,
            // so a later switch to another type starts from unchecked boxes.
            termProxyReconnectCheckbox.setChecked(false);
            termProxyReconnectCheckbox.setEnabled(false);
            customEncryptionKey.setEnabled(false);
            termProxySslBox.setChecked(false);
            termProxySslBox.setEnabled(false);
            customEncryptonKeyName1.setText("");
            customEncryptonKeyName1.setEnabled(false);
            // Nested null checks: the terminate spinner is touched only when a layout view is also
            // supplied, so passing a spinner without a layout changes nothing here.
            if (layoutView != null) {
                if (termProxyTerminateSpinner != null) {
                    termProxyTerminateSpinner.setSelection(0);
                    termProxyTerminateSpinner.setEnabled(false);
                }
                layoutView.setVisibility(View.GONE);
            }
            
            break;
        case 1:
            termProxyAddress.setEnabled(true);
            termProxyPort.setEnabled(true);
            termProxyReconnect.setEnabled(false);
            termProxyTerminate.setEnabled(false);
            certificatesButton.setEnabled(false);
            termProxyReconnectCheckbox.setChecked(false);
            termProxyReconnectCheckbox.setEnabled(false);
            customEncryptionKey.setEnabled(false);
            termProxySslBox.setChecked(false);
            termProxySslBox.setEnabled(false);
            customEncryptonKeyName1.setText("");
            customEncryptonKeyName1.setEnabled(false);
            if (layoutView != null) {
                if (termProxyTerminateSpinner != null) {
                    termProxyTerminateSpinner.setEnabled(true);
                }
                layoutView.setVisibility(View.VISIBLE);
            }
            break;
        // SSL is forced off for this type, while reconnect keeps its current checked state and
        // gates the custom key field.
        case 2:
            termProxyAddress.setEnabled(true);
            termProxyPort.setEnabled(true);
            termProxyReconnect.setEnabled(true);
            termProxyTerminate.setEnabled(true);
            certificatesButton.setEnabled(true);
            termProxyReconnectCheckbox.setEnabled(true);
            // Reads the checkbox as the user left it, because this branch does not clear it first.
            if (termProxyReconnectCheckbox.isChecked()) {
                customEncryptionKey.setEnabled(true);
            } else {
                customEncryptionKey.setEnabled(false);
            }
            termProxySslBox.setChecked(false);
            termProxySslBox.setEnabled(false);
            customEncryptonKeyName1.setText("");
            customEncryptonKeyName1.setEnabled(false);
            if (layoutView != null) {
                if (termProxyTerminateSpinner != null) {
                    termProxyTerminateSpinner.setEnabled(true);
                }
                layoutView.setVisibility(View.VISIBLE);
            }
            break;
        case 3:
            termProxyAddress.setEnabled(true);
            termProxyPort.setEnabled(true);
            termProxyReconnect.setEnabled(true);
            termProxyTerminate.setEnabled(true);
            certificatesButton.setEnabled(true);
            // SSL and reconnect exclude each other here: a checked SSL box clears and disables
            // reconnect. The reconnect check just below therefore sees false and keeps the key
            // field disabled.
            if (termProxySslBox.isChecked()) {
                termProxyReconnectCheckbox.setChecked(false);
                termProxyReconnectCheckbox.setEnabled(false);
            } else {
                termProxyReconnectCheckbox.setEnabled(true);
            }
            if (termProxyReconnectCheckbox.isChecked()) {
                customEncryptionKey.setEnabled(true);
            } else {
                customEncryptionKey.setEnabled(false);
            }
            termProxySslBox.setEnabled(true);
            // The key name field is editable only while SSL is checked; otherwise it is emptied,
            // so no stale value survives the toggle.
            if (termProxySslBox.isChecked()) {
                customEncryptonKeyName1.setEnabled(true);
            } else {
                customEncryptonKeyName1.setText("");
                customEncryptonKeyName1.setEnabled(false);
            }
            if (layoutView != null) {
                if (termProxyTerminateSpinner != null) {
                    termProxyTerminateSpinner.setEnabled(true);
                }
                layoutView.setVisibility(View.VISIBLE);
            }
            break;
        case 4:
            termProxyAddress.setEnabled(true);
            termProxyPort.setEnabled(true);
            termProxyReconnect.setEnabled(false);
            termProxyTerminate.setEnabled(false);
            certificatesButton.setEnabled(false);
            termProxyReconnectCheckbox.setChecked(false);
            termProxyReconnectCheckbox.setEnabled(false);
            customEncryptionKey.setEnabled(false);
            termProxySslBox.setChecked(false);
            termProxySslBox.setEnabled(false);
            customEncryptonKeyName1.setText("");
            customEncryptonKeyName1.setEnabled(false);
            if (layoutView != null) {
                if (termProxyTerminateSpinner != null) {
                    termProxyTerminateSpinner.setEnabled(true);
                }
                layoutView.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Profile being edited: null for a new profile until the first successful saveHostProfile
     * creates it, after which later saves update the same object. Once its manual-saved flag is
     * set, adjustPortForEmulation stops rewriting the port, and updateTunnelControls stops doing
     * so for the SSL-on direction.
     */
    HostProfile hostProfile = null;
    /**
     * Read by onBackPressed to decide between the confirmation dialog and a plain back; no method
     * in this class assigns it.
     */
    boolean hasUnsavedChanges;
    /**
     * Ordinal of the loaded profile's emulation type, or -1 for a new profile. onCreate uses it to
     * pick which autologin fields to fill and watch.
     */
    int emulationTypeOrdinal = -1;
    /**
     * Set to true in onCreate and to false by onUserInteraction. updateEmulationLayouts unchecks
     * the SSH tunnel box for VT types only while this is false.
     */
    boolean userInteracted;
    
    /**
     * Resets the port field to the default for an emulation family and shows why, but only until
     * the profile has been manually saved. Going backward always targets 23 with the 22-to-23
     * message. Going forward, the IBM range from IBM_5251_11 to IBM_3279_5_E targets 23, the
     * VT100..HP range targets 22, and any other type targets 0 with no message. The field changes
     * only when the target differs from the current value.
     */
    void adjustPortForEmulation(int emulationType, boolean isGoingForward) {
        int zeroPort = 23;
        if (! ((hostProfile != null) && hostProfile.isManualSaved())) {
            TextView portView = (TextView) findViewById(R.id.port);
            // The port field must hold a parsable integer here; Integer.parseInt throws
            // NumberFormatException for empty or non-numeric text.
            int defaultPort = Integer.parseInt(portView.getText().toString());
            CharSequence msg = null;
            if (isGoingForward) {
                if ((emulationType >= EmulationTypeSpecific.IBM_5251_11.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())) {
                    msg = getText(R.string.port_change_22_to_23_msg);
                } else if ((emulationType >= EmulationTypeSpecific.VT100.ordinal()) && (emulationType <= EmulationTypeSpecific.HP.ordinal())) {
                    zeroPort = 22;
                    msg = getText(R.string.port_change_23_to_22_msg);
                } else {
                    zeroPort = 0;
                }
            } else {
                msg = getText(R.string.port_change_22_to_23_msg);
            }
            // Example: switching forward to a VT type while the port reads 23 sets 22 and shows
            // the 23-to-22 toast; if it already reads 22, nothing happens.
            if (zeroPort != defaultPort) {
                portView.setText(String.valueOf(zeroPort));
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Each spinner gets a fresh adapter over a new getColorOptions array. Spinner positions
     * therefore match getColorOptions order, which selectColor and saveHostProfile both rely on.
     */
    private void populateColorSpinner(Spinner spinner) {
        ConfigNamedItem[] myColors = getColorOptions();
        ArrayAdapter<ConfigNamedItem> colorAdapter = new ArrayAdapter<ConfigNamedItem>(this, android.R.layout.simple_spinner_item, myColors);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(colorAdapter);
    }
    
    /**
     * Selects the first option whose getName() equals colorToSelect, ignoring case, which is the
     * same value saveHostProfile stores. A null value selects position 0. A non-null value with no
     * match leaves the spinner's current selection unchanged.
     */
    private void selectColor(Spinner spinner, String colorToSelect) {
        ConfigNamedItem[] myColors = getColorOptions();
        if (colorToSelect != null) {
            for (int i = 0; i < myColors.length; i++) {
                if (myColors[i].getName().equalsIgnoreCase(colorToSelect)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        } else {
            spinner.setSelection(0);
        }
    }
    
    /**
     * Inside the character class the asterisk is literal. A tag must therefore be one or more
     * letters, combining marks, asterisks or decimal digits: "abc1" and "Ä*" match, while "a b"
     * and "a-b" do not.
     */
    private static final String keyboardTagMatchString = "([\\p{L}\\p{M}*\\p{Nd}]+)";
    
    /**
     * Returns true for an empty or whitespace-only value, otherwise checks each comma-separated
     * tag and shows one toast on the first failure. Only the whole string is trimmed, so "a, b"
     * fails on " b". String.split drops trailing empty pieces, so "a,b," passes, while "a,,b" and
     * ",a" fail on an empty tag. Each tag must also be 1 to 255 characters. saveHostProfile stores
     * the untrimmed text, not the trimmed copy checked here.
     */
    private boolean validateKeyboardTags(String keyboardTags) {
        boolean isValid = true;
        keyboardTags = keyboardTags.trim();
        if (keyboardTags.length() > 0) {
            if (keyboardTags.contains(",")) {
                String[] tags = keyboardTags.split(",");
                for (String tag : tags) {
                    if (! ((tag.matches(keyboardTagMatchString)) && (tag.length() <= 255) && (tag.length() >= 1))) {
                        isValid = false;
                        Toast.makeText(this, getString(R.string.keyboard_tags_format), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
            else if (! (keyboardTags.matches(keyboardTagMatchString) && (keyboardTags.length() <= 255))) {
                isValid = false;
                Toast.makeText(this, getString(R.string.keyboard_tags_format), Toast.LENGTH_LONG).show();
            }
        }
        return isValid;
    }
    
    /**
     * With isSave false this always reports success and finishes when asked. With isSave true it
     * finishes only after a successful save, and the returned flag tells the caller the screen
     * stayed open.
     */
    boolean saveHostProfileNoClose(boolean isSave, boolean isFinish) {
        boolean returnValue = true;
        if (isSave) {
            returnValue = saveHostProfile();
        }
        if (returnValue) {
            if (isFinish) {
                finish();
            }
        }
        return returnValue;
    }
    
    /**
     * Keeps the TermProxy-only and SSL checkboxes mutually exclusive: whichever is checked
     * disables the other. SSL on enables the certificates button, hides the TermProxy settings
     * header and, while the profile is not manually saved, moves a port of exactly "23" to "992".
     * SSL off reverses the visibility and moves "992" back to "23" with no manual-saved check. The
     * comparisons are on exact text, so " 23" is left alone.
     */
    final void updateTunnelControls() {
        TextView portView = (TextView) findViewById(R.id.port);
        CheckBox termProxyCheckbox = (CheckBox) findViewById(R.id.termproxy_cb);
        CheckBox sslCheckbox = (CheckBox) findViewById(R.id.ssl_cb);
        Button certificatesButton = (Button) findViewById(R.id.certificates_select);
        View termProxySettings = findViewById(R.id.termproxySettingsHeader);
        
        if (termProxyCheckbox.isChecked()) {
            sslCheckbox.setEnabled(false);
        } else {
            sslCheckbox.setEnabled(true);
        }
        if (sslCheckbox.isChecked()) {
            termProxyCheckbox.setEnabled(false);
            certificatesButton.setEnabled(true);
            termProxySettings.setVisibility(View.GONE);
            if (! ((hostProfile != null) && hostProfile.isManualSaved())) {
                if (portView.getText().toString().equals("23")) {
                    portView.setText("992");
                    Toast.makeText(this, getString(R.string.port_change_23_to_992_msg), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            termProxyCheckbox.setEnabled(true);
            certificatesButton.setEnabled(false);
            termProxySettings.setVisibility(View.VISIBLE);
            if (portView.getText().toString().equals("992")) {
                portView.setText("23");
                Toast.makeText(this, getString(R.string.port_change_992_to_23_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Validates and stores everything on the screen. It returns true only after hostProfiles.save
     * has run. Checks run in this order: profile name, address, port, keyboard tags, the autologin
     * value, SSH tunnel fields, and the TermProxy chain. Each failure shows one toast and either
     * clears retVal or returns false at once. The name uniqueness check and the encryption key
     * checks run after the required fields. The key checks also run after the profile object has
     * been updated, so a false return there skips only the write to storage.
     */
    final boolean saveHostProfile() {
        Log.d("HostProfiles", "ConfigHostActivity.saveHostProfile() - IN");
        HostProfile profile;
        String id;
        String address;
        String port;
        TextView view;
        HostProfiles hostProfiles = HostProfiles.getInstance(getApplicationContext());
        boolean retVal = true;
        String customEncryptionKey2 = null;
        String customEncryptionKey3 = null;
        
        view = (TextView) findViewById(R.id.hostName);
        id = getRequiredText(getString(R.string.profile_name), view);
        if (id == null) {
            retVal = false;
        } else {
            view = (TextView) findViewById(R.id.address);
            address = getRequiredText(getString(R.string.address), view);
            if (address == null) {
                retVal = false;
            } else {
                view = (TextView) findViewById(R.id.port);
                port = getRequiredText(getString(R.string.port), view);
                if (port == null) {
                    retVal = false;
                } else {
                    view = (TextView) findViewById(R.id.keyboard_tags);
                    String keyboardTags = view.getText().toString();
                    if (! validateKeyboardTags(keyboardTags)) {
                        retVal = false;
                    } else {
                        Spinner spinner = (Spinner) findViewById(R.id.emulationType);
                        // Same position-to-ordinal mapping as populateServerLanguages. All later
                        // family tests in this method use this value, not the stored profile's
                        // type.
                        int emulationType = spinner.getSelectedItemPosition() + 1;
                        CheckBox loginhostBox = null;
                        TextView loginhostInfo = null;
                        if ((emulationType >= EmulationTypeSpecific.IBM_5251_11.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())) {
                            loginhostBox = (CheckBox) findViewById(R.id.ibm_use_prompt);
                            loginhostInfo = (TextView) findViewById(R.id.ibm_password);
                        } else if ((emulationType >= EmulationTypeSpecific.VT100.ordinal()) && (emulationType <= EmulationTypeSpecific.HP.ordinal())) {
                            loginhostBox = (CheckBox) findViewById(R.id.vt_autologin_use_prompt);
                            loginhostInfo = (TextView) findViewById(R.id.vt_autologin_resp_password);
                        }
                        // The autologin value is checked only when the prompt-scheme box of the
                        // selected family is checked. The value checked is the password response
                        // field, which must have the %...% form that validateAutoLogin enforces.
                        if ((loginhostBox != null) && (loginhostInfo != null) && loginhostBox.isChecked()) {
                            String loginhost = loginhostInfo.getText().toString();
                            if (! validateAutoLogin(loginhost)) {
                                retVal = false;
                            }
                        }
                        if (retVal) {
                            CheckBox termProxyBox = (CheckBox) findViewById(R.id.termproxy_cb);
                            CheckBox sslBox = (CheckBox) findViewById(R.id.ssl_cb);
                            CheckBox sshBox = (CheckBox) findViewById(R.id.ssh_cb);
                            String sshTunnelHostName = null;
                            String sshTunnelPort = null;
                            CheckBox sshTunnelBox = null;
                            // Tunnel address and port are required only when SSH and the tunnel
                            // are both checked. These failures return false directly instead of
                            // going through retVal.
                            if (sshBox.isChecked()) {
                                sshTunnelBox = (CheckBox) findViewById(R.id.ssh_tunnel_cb);
                                if (sshTunnelBox.isChecked()) {
                                    view = (TextView) findViewById(R.id.ssh_address);
                                    sshTunnelHostName = getRequiredText(getString(R.string.ssh_address), view);
                                    if (sshTunnelHostName == null) {
                                        return false;
                                    }
                                    view = (TextView) findViewById(R.id.ssh_port);
                                    sshTunnelPort = getRequiredText(getString(R.string.ssh_port), view);
                                    if (sshTunnelPort == null) {
                                        return false;
                                    }
                                }
                            }
                            
                            // Width and height are kept as raw text here and converted further
                            // down through Utilities.parseIntOrZero.
                            view = (TextView) findViewById(R.id.telnet_width);
                            String telnetWidth = view.getText().toString();
                            view = (TextView) findViewById(R.id.telnet_height);
                            String telnetHeight = view.getText().toString();
                            CheckBox blackAndWhiteBox = (CheckBox) findViewById(R.id.bw_cb);
                            boolean blackAndWhite = blackAndWhiteBox.isChecked();
                            ConfigNamedItem[] colors = getColorOptions();
                            Spinner colorSpinner = (Spinner) findViewById(R.id.foreground);
                            // Color names are taken by spinner position from a new getColorOptions
                            // array, which has the same order as the array populateColorSpinner
                            // gave the adapter.
                            String foreground = colors[colorSpinner.getSelectedItemPosition()].getName();
                            colorSpinner = (Spinner) findViewById(R.id.background);
                            String background = colors[colorSpinner.getSelectedItemPosition()].getName();
                            Spinner termproxySpinner = (Spinner) findViewById(R.id.termproxy_server_1);
                            // Position 0 of the server type spinner means no first proxy; the
                            // second and third rows use the same convention.
                            int termproxyType1 = termproxySpinner.getSelectedItemPosition();
                            int termproxyType2 = 0;
                            int termproxyType3 = 0;
                            String termproxyHostName1 = null;
                            String termproxyPort1 = null;
                            String termproxyHostName2 = null;
                            String termproxyPort2 = null;
                            String termproxyHostName3 = null;
                            String termproxyPort3 = null;
                            // A TermProxy-only profile needs a first proxy type; without one
                            // nothing is written, and the method falls through to return false.
                            if (termProxyBox.isChecked() && (termproxyType1 == 0)) {
                                Toast.makeText(this, getString(R.string.termproxy_config_error), Toast.LENGTH_LONG).show();
                                retVal = false;
                            } else {
                                // Rows form a chain: row 2 is read only when row 1 has a type, and
                                // row 3 only when row 2 has one. Unread rows keep type 0, which
                                // later drops their stored entries.
                                if (termproxyType1 != 0) {
                                    view = (TextView) findViewById(R.id.termproxy_address_1);
                                    termproxyHostName1 = getRequiredText(getString(R.string.termproxy_address), view);
                                    if (termproxyHostName1 == null) {
                                        return false;
                                    }
                                    view = (TextView) findViewById(R.id.termproxy_port_1);
                                    termproxyPort1 = getRequiredText(getString(R.string.termproxy_port), view);
                                    if (termproxyPort1 == null) {
                                        return false;
                                    }
                                    termproxySpinner = (Spinner) findViewById(R.id.termproxy_server_2);
                                    termproxyType2 = termproxySpinner.getSelectedItemPosition();
                                    if (termproxyType2 != 0) {
                                        view = (TextView) findViewById(R.id.termproxy_address_2);
                                        termproxyHostName2 = getRequiredText(getString(R.string.termproxy_address), view);
                                        if (termproxyHostName2 == null) {
                                            return false;
                                        }
                                        view = (TextView) findViewById(R.id.termproxy_port_2);
                                        termproxyPort2 = getRequiredText(getString(R.string.termproxy_port), view);
                                        if (termproxyPort2 == null) {
                                            return false;
                                        }
                                        termproxySpinner = (Spinner) findViewById(R.id.termproxy_server_3);
                                        termproxyType3 = termproxySpinner.getSelectedItemPosition();
                                        if (termproxyType3 != 0) {
                                            view = (TextView) findViewById(R.id.termproxy_address_3);
                                            termproxyHostName3 = getRequiredText(getString(R.string.termproxy_address), view);
                                            if (termproxyHostName3 == null) {
                                                return false;
                                            }
                                            view = (TextView) findViewById(R.id.termproxy_port_3);
                                            termproxyPort3 = getRequiredText(getString(R.string.termproxy_port), view);
                                            if (termproxyPort3 == null) {
                                                return false;
                                            }
                                        }
                                    }
                                }
                                // timeoutInt holds the parsed width and heightInt the parsed
                                // height; both are stored on either branch below.
                                int timeoutInt = Utilities.parseIntOrZero(telnetWidth);
                                int heightInt = Utilities.parseIntOrZero(telnetHeight);
                                TermProxyProfile termProxyProfile;
                                // A new profile must not reuse an existing name; an edited profile
                                // is not checked for a clash with other profiles.
                                if (hostProfile == null) {
                                    profile = hostProfiles.getHostProfile(id);
                                    if (profile != null) {
                                        Toast.makeText(this, getString(R.string.profile_name_unique), Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                    // The emulation type is stored as the spinner's item text,
                                    // that is, the enum name with underscores replaced by hyphens
                                    // as built in onCreate.
                                    hostProfile = new HostProfile(id, address, port, spinner.getSelectedItem().toString(), termProxyBox.isChecked(), sslBox.isChecked(), sshBox.isChecked());
                                    hostProfile.setTelnetWidth(timeoutInt);
                                    hostProfile.setTelnetHeight(heightInt);
                                    // Marking the profile manually saved stops the automatic port
                                    // rewrites from this point on. hostProfile is also non-null
                                    // from here, so a later save takes the edit branch.
                                    hostProfile.setManualSaved(true);
                                    hostProfile.setNative(true);
                                    hostProfiles.add(hostProfile);
                                } else {
                                    hostProfile.setManualSaved(true);
                                    hostProfile.setName(id);
                                    hostProfile.setAddress(address);
                                    hostProfile.setPort(port);
                                    hostProfile.setEmulationType(spinner.getSelectedItem().toString());
                                    hostProfile.setUseTermProxyOnly(termProxyBox.isChecked());
                                    hostProfile.setSslSupport(sslBox.isChecked());
                                    hostProfile.setSshEnable(sshBox.isChecked());
                                    hostProfile.setTelnetWidth(timeoutInt);
                                    hostProfile.setTelnetHeight(heightInt);
                                }
                                hostProfile.setDisplayInBlackAndWhite(blackAndWhite);
                                hostProfile.setForeground(foreground);
                                hostProfile.setBackground(background);
                                hostProfile.setKeyboardTags(keyboardTags);
                                Spinner languageSpinner = (Spinner) findViewById(R.id.server_language);
                                // The stored code page is the order of the chosen sorted entry, so
                                // selecting the default entry stores 0.
                                int position = languageSpinner.getSelectedItemPosition();
                                if (position > serverLanguages.length) {
                                    hostProfile.setCodePage(0);
                                }
                                else {
                                    hostProfile.setCodePage(serverLanguages[position].order);
                                }
                                if (sshBox.isChecked()) {
                                    // sshTunnelBox is non-null here because it was looked up under
                                    // the same ssh_cb condition during validation.
                                    hostProfile.setSshTunnel(sshTunnelBox.isChecked());
                                    if (sshTunnelBox.isChecked()) {
                                        hostProfile.setSshTunnelAddress(sshTunnelHostName);
                                        hostProfile.setSshTunnelPort(sshTunnelPort);
                                    }
                                    else {
                                        hostProfile.setSshTunnelAddress(null);
                                    }
                                    view = (TextView) findViewById(R.id.ssh_user_name);
                                    String sshLogin = view.getText().toString();
                                    hostProfile.setSshLoginName(sshLogin);
                                    view = (TextView) findViewById(R.id.ssh_password);
                                    String sshPassword = view.getText().toString();
                                    hostProfile.setSshPassword(sshPassword);
                                }
                                else {
                                    // With SSH off, all SSH fields are cleared on the profile, so
                                    // stale credentials do not stay stored.
                                    hostProfile.setSshTunnel(false);
                                    hostProfile.setSshTunnelAddress(null);
                                    hostProfile.setSshLoginName(null);
                                    hostProfile.setSshPassword(null);
                                }
                                // IBM autologin fields; each empty text is stored as null instead
                                // of an empty string, matching the null checks onCreate uses when
                                // loading them.
                                if ((emulationType >= EmulationTypeSpecific.IBM_5251_11.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())) {
                                    view = (TextView) findViewById(R.id.ibm_user_name);
                                    String userName = view.getText().toString();
                                    if (userName.length() > 0) {
                                        hostProfile.setNameToUse(userName);
                                    }
                                    else {
                                        hostProfile.setNameToUse(null);
                                    }
                                    Log.d("TerminalEmulation", "  userName: " + userName);
                                    view = (TextView) findViewById(R.id.ibm_password);
                                    String password = view.getText().toString();
                                    if (password.length() > 0) {
                                        hostProfile.setPasswordToUse(password);
                                    }
                                    else {
                                        hostProfile.setPasswordToUse(null);
                                    }
                                    CheckBox usePromptBox = (CheckBox) findViewById(R.id.ibm_use_prompt);
                                    hostProfile.setAutologinUsePromptScheme(usePromptBox.isChecked());
                                    CheckBox saveAutologinBox = (CheckBox) findViewById(R.id.ibm_store_responses);
                                    hostProfile.setAutologinStoreUserResponse(saveAutologinBox.isChecked());
                                    view = (TextView) findViewById(R.id.ibm_current_library);
                                    String library = view.getText().toString();
                                    if (library.length() > 0) {
                                        hostProfile.setAutologinLibrary(library);
                                    }
                                    else {
                                        hostProfile.setAutologinLibrary(null);
                                    }
                                    Log.d("TerminalEmulation", "  library: " + library);
                                    view = (TextView) findViewById(R.id.ibm_menu);
                                    String menu = view.getText().toString();
                                    if (menu.length() > 0) {
                                        hostProfile.setAutologinMenu(menu);
                                    }
                                    else {
                                        hostProfile.setAutologinMenu(null);
                                    }
                                    Log.d("TerminalEmulation", "  menu: " + menu);
                                    view = (TextView) findViewById(R.id.ibm_program);
                                    String program = view.getText().toString();
                                    if (program.length() > 0) {
                                        hostProfile.setAutologinProgram(program);
                                    }
                                    else {
                                        hostProfile.setAutologinProgram(null);
                                    }
                                    Log.d("TerminalEmulation", "  program: " + program);
                                    // The choice between the LU name and workstation id fields
                                    // follows emulationType, the type selected in the spinner.
                                    if (emulationType >= EmulationTypeSpecific.IBM_3278_2.ordinal()) {
                                        view = (TextView) findViewById(R.id.ibm_lu_name);
                                        String lu = view.getText().toString();
                                        if (lu.length() > 0) {
                                            hostProfile.setLuId(lu);
                                        }
                                        else {
                                            hostProfile.setLuId(null);
                                        }
                                        Log.d("TerminalEmulation", "  LU or Pool Name: " + lu);
                                    }
                                    else {
                                        view = (TextView) findViewById(R.id.ibm_workstation_id);
                                        String workstation = view.getText().toString();
                                        if (workstation.length() > 0) {
                                            hostProfile.setLuId(workstation);
                                        }
                                        else {
                                            hostProfile.setLuId(null);
                                        }
                                        Log.d("TerminalEmulation", "  workstation ID: " + workstation);
                                    }
                                }
                                else if ((emulationType >= EmulationTypeSpecific.VT100.ordinal()) && (emulationType <= EmulationTypeSpecific.HP.ordinal())) {
                                    view = (TextView) findViewById(R.id.vt_autologin_prompt_name);
                                    String prompt = view.getText().toString();
                                    if (prompt.length() > 0) {
                                        hostProfile.setLoginNamePrompt(prompt);
                                    }
                                    else {
                                        hostProfile.setLoginNamePrompt(null);
                                    }
                                    view = (TextView) findViewById(R.id.vt_autologin_resp_name);
                                    String userName = view.getText().toString();
                                    if (userName.length() > 0) {
                                        hostProfile.setNameToUse(userName);
                                    }
                                    else {
                                        hostProfile.setNameToUse(null);
                                    }
                                    Log.d("TerminalEmulation", "  userName: " + userName);
                                    view = (TextView) findViewById(R.id.vt_autologin_prompt_password);
                                    String password = view.getText().toString();
                                    if (password.length() > 0) {
                                        hostProfile.setPasswordPrompt(password);
                                    }
                                    else {
                                        hostProfile.setPasswordPrompt(null);
                                    }
                                    view = (TextView) findViewById(R.id.vt_autologin_resp_password);
                                    password = view.getText().toString();
                                    if (password.length() > 0) {
                                        hostProfile.setPasswordToUse(password);
                                    }
                                    else {
                                        hostProfile.setPasswordToUse(null);
                                    }
                                    CheckBox usePromptBox = (CheckBox) findViewById(R.id.vt_autologin_use_prompt);
                                    hostProfile.setAutologinVtUsePromptScheme(usePromptBox.isChecked());
                                    CheckBox saveAutologinBox = (CheckBox) findViewById(R.id.vt_autologin_store_responses);
                                    hostProfile.setAutologinVtStoreUserResponse(saveAutologinBox.isChecked());
                                    view = (TextView) findViewById(R.id.vt_autologin_prompt_command);
                                    prompt = view.getText().toString();
                                    if (prompt.length() > 0) {
                                        hostProfile.setCommandPrompt(prompt);
                                    }
                                    else {
                                        hostProfile.setCommandPrompt(null);
                                    }
                                    view = (TextView) findViewById(R.id.vt_autologin_resp_command);
                                    prompt = view.getText().toString();
                                    if (prompt.length() > 0) {
                                        hostProfile.setCommandToUse(prompt);
                                    }
                                    else {
                                        hostProfile.setCommandToUse(null);
                                    }
                                    view = (TextView) findViewById(R.id.telnet_negotiation_string);
                                    prompt = view.getText().toString();
                                    if (prompt.length() > 0) {
                                        hostProfile.setTelnetNegotiationString(prompt);
                                    }
                                    else {
                                        hostProfile.setTelnetNegotiationString(null);
                                    }
                                }
                                // Autolaunch is stored as the string "1" or "0". onCreate treats
                                // "1" as checked for this profile and treats any non-null value
                                // other than "0" in another profile as claiming autolaunch.
                                CheckBox autolaunchCheckbox = (CheckBox) findViewById(R.id.autolaunch_cb);
                                if (autolaunchCheckbox.isChecked()) {
                                    hostProfile.setAutoLaunchSession("1");
                                } else {
                                    hostProfile.setAutoLaunchSession("0");
                                }
                                // Without a first proxy, every stored TermProxy entry from index 0
                                // onward is dropped.
                                if (termproxyType1 == 0) {
                                    hostProfile.removeTermProxiesFrom(0);
                                }
                                else {
                                    boolean autoreconnect1;
                                    String searchstring1;
                                    boolean sslSupport1;
                                    boolean customEncryption1;
                                    int reconnect1;
                                    // The terminate spinner position is passed as the disconnect
                                    // value of the proxy.
                                    termproxySpinner = (Spinner) findViewById(R.id.termproxy_terminate_1);
                                    reconnect1 = termproxySpinner.getSelectedItemPosition();
                                    CheckBox reconnectBox1 = (CheckBox) findViewById(R.id.termproxy_reconnect_cb_1);
                                    autoreconnect1 = reconnectBox1.isChecked();
                                    view = (TextView) findViewById(R.id.termproxy_reconnect_1);
                                    searchstring1 = view.getText().toString();
                                    if (searchstring1.length() == 0) {
                                        searchstring1 = null;
                                    }
                                    CheckBox sslBox1 = (CheckBox) findViewById(R.id.termproxy_ssl_cb_1);
                                    sslSupport1 = sslBox1.isChecked();
                                    CheckBox customEncryptionBox1 = (CheckBox) findViewById(R.id.termproxy_custom_cb_1);
                                    customEncryption1 = customEncryptionBox1.isChecked();
                                    // An existing entry at index 0 is edited in place; otherwise a
                                    // new one is created, which also gives getEncryptionKey a
                                    // stored key to resolve the asterisk mask against.
                                    TermProxyProfile termProxyProfile1 = hostProfile.getTermProxy(0);
                                    TextView keyView = (TextView) findViewById(R.id.termproxy_custom_encryption_key_1);
                                    String customEncryptionKey = null;
                                    if (customEncryptionBox1.isChecked()) {
                                        // The key is asked for only when custom encryption is
                                        // checked, so an unchecked box never triggers key toasts.
                                        customEncryptionKey = getEncryptionKey(termProxyProfile1, keyView);
                                        if (customEncryptionKey == null) {
                                            return false;
                                        }
                                    }
                                    if (termProxyProfile1 == null) {
                                        Log.d("TermProxy", "ConfigHostActivity.saveHostProfile(): creating new TermProxyProfile");
                                        termProxyProfile = new TermProxyProfile(id, termproxyType1, termproxyHostName1, termproxyPort1, reconnect1, autoreconnect1, searchstring1, sslSupport1, customEncryption1, customEncryptionKey);
                                        hostProfile.addTermProxy(termProxyProfile);
                                    }
                                    else {
                                        Log.d("TermProxy", "ConfigHostActivity.saveHostProfile(): editing existing TermProxyProfile");
                                        // The proxy id is reset to the profile name on every save,
                                        // so renaming the profile also renames its proxies.
                                        termProxyProfile1.setId(id);
                                        termProxyProfile1.setType(termproxyType1);
                                        termProxyProfile1.setAddress(termproxyHostName1);
                                        termProxyProfile1.setPort(termproxyPort1);
                                        termProxyProfile1.setDisconnect(reconnect1);
                                        termProxyProfile1.setAutoReconnect(autoreconnect1);
                                        termProxyProfile1.setReconnectString(searchstring1);
                                        termProxyProfile1.setSslSupport(sslSupport1);
                                        termProxyProfile1.setCustomEncryption(customEncryption1);
                                        if (customEncryption1) {
                                            termProxyProfile1.setEncryptionKey(customEncryptionKey);
                                        } else {
                                            // Editing with custom encryption off stores an empty
                                            // key, whereas a newly created proxy in the same state
                                            // receives null.
                                            termProxyProfile1.setEncryptionKey("");
                                        }
                                    }
                                    // Without a second proxy, entries from index 1 onward are
                                    // dropped and entry 0 is kept.
                                    if (termproxyType2 == 0) {
                                        hostProfile.removeTermProxiesFrom(1);
                                    }
                                    else {
                                        boolean autoreconnect2;
                                        String searchstring2;
                                        boolean sslSupport2;
                                        boolean customEncryption2;
                                        termproxySpinner = (Spinner) findViewById(R.id.termproxy_terminate_2);
                                        // reconnect1 is reused to hold row 2's terminate position,
                                        // and that value is passed as row 2's disconnect.
                                        reconnect1 = termproxySpinner.getSelectedItemPosition();
                                        CheckBox reconnectBox2 = (CheckBox) findViewById(R.id.termproxy_reconnect_cb_2);
                                        autoreconnect2 = reconnectBox2.isChecked();
                                        view = (TextView) findViewById(R.id.termproxy_reconnect_2);
                                        searchstring2 = view.getText().toString();
                                        if (searchstring2.length() == 0) {
                                            searchstring2 = null;
                                        }
                                        CheckBox sslBox2 = (CheckBox) findViewById(R.id.termproxy_ssl_cb_2);
                                        sslSupport2 = sslBox2.isChecked();
                                        CheckBox customEncryptionBox2 = (CheckBox) findViewById(R.id.termproxy_custom_cb_2);
                                        customEncryption2 = customEncryptionBox2.isChecked();
                                        TermProxyProfile termProxyProfile2 = hostProfile.getTermProxy(1);
                                        TextView keyView2 = (TextView) findViewById(R.id.termproxy_custom_encryption_key_2);
                                        customEncryptionKey2 = null;
                                        if (customEncryptionBox2.isChecked()) {
                                            customEncryptionKey2 = getEncryptionKey(termProxyProfile2, keyView2);
                                            if (customEncryptionKey2 == null) {
                                                return false;
                                            }
                                        }
                                        if (termProxyProfile2 == null) {
                                            termProxyProfile = new TermProxyProfile(id, termproxyType2, termproxyHostName2, termproxyPort2, reconnect1, autoreconnect2, searchstring2, sslSupport2, customEncryption2, customEncryptionKey2);
                                            hostProfile.addTermProxy(termProxyProfile);
                                        }
                                        else {
                                            termProxyProfile2.setId(id);
                                            termProxyProfile2.setType(termproxyType2);
                                            termProxyProfile2.setAddress(termproxyHostName2);
                                            termProxyProfile2.setPort(termproxyPort2);
                                            termProxyProfile2.setDisconnect(reconnect1);
                                            termProxyProfile2.setAutoReconnect(autoreconnect2);
                                            termProxyProfile2.setReconnectString(searchstring2);
                                            termProxyProfile2.setSslSupport(sslSupport2);
                                            termProxyProfile2.setCustomEncryption(customEncryption2);
                                            if (customEncryption2) {
                                                termProxyProfile2.setEncryptionKey(customEncryptionKey2);
                                            } else {
                                                termProxyProfile2.setEncryptionKey("");
                                            }
                                        }
                                        // Without a third proxy, only entries from index 2 onward
                                        // are dropped.
                                        if (termproxyType3 == 0) {
                                            hostProfile.removeTermProxiesFrom(2);
                                        }
                                        else {
                                            boolean autoreconnect3;
                                            String searchstring3;
                                            boolean sslSupport3;
                                            boolean customEncryption3;
                                            termproxySpinner = (Spinner) findViewById(R.id.termproxy_terminate_3);
                                            // reconnect1 now holds row 3's terminate position for
                                            // the third proxy.
                                            reconnect1 = termproxySpinner.getSelectedItemPosition();
                                            CheckBox reconnectBox3 = (CheckBox) findViewById(R.id.termproxy_reconnect_cb_3);
                                            autoreconnect3 = reconnectBox3.isChecked();
                                            view = (TextView) findViewById(R.id.termproxy_reconnect_3);
                                            searchstring3 = view.getText().toString();
                                            if (searchstring3.length() == 0) {
                                                searchstring3 = null;
                                            }
                                            CheckBox sslBox3 = (CheckBox) findViewById(R.id.termproxy_ssl_cb_3);
                                            sslSupport3 = sslBox3.isChecked();
                                            CheckBox customEncryptionBox3 = (CheckBox) findViewById(R.id.termproxy_custom_cb_3);
                                            customEncryption3 = customEncryptionBox3.isChecked();
                                            TermProxyProfile termProxyProfile3 = hostProfile.getTermProxy(2);
                                            TextView keyView3 = (TextView) findViewById(R.id.termproxy_custom_encryption_key_3);
                                            customEncryptionKey3 = null;
                                            if (customEncryptionBox3.isChecked()) {
                                                customEncryptionKey3 = getEncryptionKey(termProxyProfile3, keyView3);
                                                if (customEncryptionKey3 == null) {
                                                    return false;
                                                }
                                            }
                                            if (termProxyProfile3 == null) {
                                                termProxyProfile = new TermProxyProfile(id, termproxyType3, termproxyHostName3, termproxyPort3, reconnect1, autoreconnect3, searchstring3, sslSupport3, customEncryption3, customEncryptionKey3);
                                                hostProfile.addTermProxy(termProxyProfile);
                                            }
                                            else {
                                                termProxyProfile3.setId(id);
                                                termProxyProfile3.setType(termproxyType3);
                                                termProxyProfile3.setAddress(termproxyHostName3);
                                                termProxyProfile3.setPort(termproxyPort3);
                                                termProxyProfile3.setDisconnect(reconnect1);
                                                termProxyProfile3.setAutoReconnect(autoreconnect3);
                                                termProxyProfile3.setReconnectString(searchstring3);
                                                termProxyProfile3.setSslSupport(sslSupport3);
                                                termProxyProfile3.setCustomEncryption(customEncryption3);
                                                if (customEncryption3) {
                                                    termProxyProfile3.setEncryptionKey(customEncryptionKey3);
                                                } else {
                                                    termProxyProfile3.setEncryptionKey("");
                                                }
                                            }
                                        }
                                    }
                                }
                                // Persists the whole shared profile list. It is reached only when
                                // every check above has passed, including the TermProxy-only
                                // check.
                                hostProfiles.save(getApplicationContext());
                            }
                        }
                    }
                }
            }
        }
        // retVal is false here only for the name, address, port, tag, autologin and TermProxy-only
        // failures; every other failure has already returned false.
        return retVal;
    }
    
    /**
     * Accepts an autologin value only when it has at most 255 characters before trimming, and,
     * after trimming, starts and ends with '%', contains exactly two '%' and is longer than 2
     * characters. Examples: "%user%" passes; "%%" fails on length; "%a%b%" fails with three
     * percent signs; "" fails because its count is 0.
     */
    private boolean validateAutoLogin(String loginhost) {
        boolean retVal = true;
        if (loginhost.length() > 255) {
            retVal = false;
            Toast.makeText(this, getString(R.string.auto_login_format), Toast.LENGTH_LONG).show();
        } else {
            loginhost = loginhost.trim();
            int count = 0;
            boolean allPercentFirstandLast = true;
            for (int i = 0; i < loginhost.length(); i++) {
                if (((i == 0) || (i == (loginhost.length() - 1)))
                        && (loginhost.charAt(i) != '%')) {
                    allPercentFirstandLast = false;
                }
                if (loginhost.charAt(i) == '%') {
                    count++;
                }
            }
            if (! ((count == 2) && allPercentFirstandLast && (loginhost.length() > 2))) {
                retVal = false;
                Toast.makeText(this, getString(R.string.auto_login_format), Toast.LENGTH_LONG).show();
            }
        }
        return retVal;
    }
    
    /**
     * Removes the profile being edited from the shared list. The hostProfile field itself is not
     * cleared.
     */
    final void removeHostProfile() {
        Log.d("HostProfiles", "ConfigHostActivity.removeHostProfile() - IN");
        HostProfiles hostProfiles = HostProfiles.getInstance(getApplicationContext());
        hostProfiles.remove(getApplicationContext(), hostProfile);
    }
    
    /**
     * Replaces the language spinner's adapter with one over serverLanguages and applies
     * serverLanguageIndex. That index must already be valid, which populateServerLanguages ensures
     * before calling this.
     */
    private void populateServerLanguageSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.server_language);
        ArrayAdapter<SortableItem> pageAdapter = new ArrayAdapter<SortableItem>(this, android.R.layout.simple_spinner_item, serverLanguages);
        pageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(pageAdapter);
        spinner.setSelection(serverLanguageIndex);
    }
    
    /**
     * Builds a new 17-entry array on each call. Each item pairs a fixed English string with a
     * localized label. Array order defines the color spinner positions, so reordering entries
     * changes which stored name a position maps to in both selectColor and saveHostProfile.
     */
    private ConfigNamedItem[] getColorOptions() {
        return new ConfigNamedItem[] {
                new ConfigNamedItem(this, "Default", getString(R.string.color_default)),
                new ConfigNamedItem(this, "Black", getString(R.string.color_black)),
                new ConfigNamedItem(this, "Red", getString(R.string.color_red)),
                new ConfigNamedItem(this, "Green", getString(R.string.color_green)),
                new ConfigNamedItem(this, "Yellow", getString(R.string.color_yellow)),
                new ConfigNamedItem(this, "Blue", getString(R.string.color_blue)),
                new ConfigNamedItem(this, "Magenta", getString(R.string.color_magenta)),
                new ConfigNamedItem(this, "Cyan", getString(R.string.color_cyan)),
                new ConfigNamedItem(this, "White", getString(R.string.color_white)),
                new ConfigNamedItem(this, "Bright Black", getString(R.string.color_bright_black)),
                new ConfigNamedItem(this, "Bright Red", getString(R.string.color_bright_red)),
                new ConfigNamedItem(this, "Bright Green", getString(R.string.color_bright_green)),
                new ConfigNamedItem(this, "Bright Yellow", getString(R.string.color_bright_yellow)),
                new ConfigNamedItem(this, "Bright Blue", getString(R.string.color_bright_blue)),
                new ConfigNamedItem(this, "Bright Magenta", getString(R.string.color_bright_magenta)),
                new ConfigNamedItem(this, "Bright Cyan", getString(R.string.color_bright_cyan)),
                new ConfigNamedItem(this, "Bright White", getString(R.string.color_bright_white))
        };
    }
    
    /**
     * Shows the sections that fit the selected emulation type. The SSH section follows ssh_cb, and
     * the language section is always visible. Every family-specific section is hidden first, then
     * the matching ones are shown. Both IBM ranges force the SSH tunnel box checked and disabled.
     * VT enables the tunnel box and fills empty prompts with defaults. Other types change nothing
     * further. The prompt-scheme box of the family gets a new PasswordVisibilityListener, and its
     * password field gets a sans-serif typeface.
     */
    protected void updateEmulationLayouts() {
        CheckBox sshTunnelCheckBox = (CheckBox) findViewById(R.id.ssh_tunnel_cb);
        CheckBox sshCheckBox = (CheckBox) findViewById(R.id.ssh_cb);
        View sshAddress = findViewById(R.id.ssh_address);
        View sshPort = findViewById(R.id.ssh_port);
        View sshLayout = findViewById(R.id.sshSettingsLayout);
        if (sshCheckBox.isChecked()) {
            sshLayout.setVisibility(View.VISIBLE);
        }
        else {
            sshLayout.setVisibility(View.GONE);
        }
        View autologinLayout = findViewById(R.id.ibmAutologinLayout);
        View ibm5250Layout = findViewById(R.id.ibm5250SettingsLayout);
        View ibm3270Layout = findViewById(R.id.ibm3270SettingsLayout);
        View autologinLayoutVT = findViewById(R.id.vtAutologinLayout);
        View vtLayout = findViewById(R.id.vtSettingsLayout);
        View languageSettings = findViewById(R.id.languageSettingsLayout);
        // Hiding every section before showing the right ones means switching families never leaves
        // two sets of fields visible.
        autologinLayout.setVisibility(View.GONE);
        ibm5250Layout.setVisibility(View.GONE);
        ibm3270Layout.setVisibility(View.GONE);
        autologinLayoutVT.setVisibility(View.GONE);
        vtLayout.setVisibility(View.GONE);
        languageSettings.setVisibility(View.VISIBLE);
        Spinner spinner = (Spinner) findViewById(R.id.emulationType);
        int emulationType = spinner.getSelectedItemPosition() + 1;
        CheckBox loginhostBox = null;
        EditText loginhostInfo = null;
        if ((emulationType >= EmulationTypeSpecific.IBM_5251_11.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3477_FC.ordinal())) {
            autologinLayout.setVisibility(View.VISIBLE);
            ibm5250Layout.setVisibility(View.VISIBLE);
            // IBM types always use the tunnel, so its address and port are kept editable while the
            // box cannot be unchecked.
            sshTunnelCheckBox.setChecked(true);
            sshTunnelCheckBox.setEnabled(false);
            sshAddress.setEnabled(true);
            sshPort.setEnabled(true);
            loginhostBox = (CheckBox) findViewById(R.id.ibm_use_prompt);
            loginhostInfo = (EditText) findViewById(R.id.ibm_password);
        } else if ((emulationType >= EmulationTypeSpecific.IBM_3278_2.ordinal()) && (emulationType <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())) {
            autologinLayout.setVisibility(View.VISIBLE);
            ibm3270Layout.setVisibility(View.VISIBLE);
            sshTunnelCheckBox.setChecked(true);
            sshTunnelCheckBox.setEnabled(false);
            sshAddress.setEnabled(true);
            sshPort.setEnabled(true);
            loginhostBox = (CheckBox) findViewById(R.id.ibm_use_prompt);
            loginhostInfo = (EditText) findViewById(R.id.ibm_password);
        } else if ((emulationType >= EmulationTypeSpecific.VT100.ordinal()) && (emulationType <= EmulationTypeSpecific.HP.ordinal())) {
            autologinLayoutVT.setVisibility(View.VISIBLE);
            vtLayout.setVisibility(View.VISIBLE);
            sshTunnelCheckBox.setEnabled(true);
            // The tunnel box is cleared for VT only while userInteracted is false; otherwise the
            // user's choice is kept.
            if (! userInteracted) {
                sshTunnelCheckBox.setChecked(false);
            } 
            TextView view = (TextView) findViewById(R.id.vt_autologin_prompt_name);
            String text = view.getText().toString();
            // Defaults are written only into empty prompt fields, so text the user entered
            // survives switching types.
            if (text.length() == 0) {
                view.setText(R.string.default_login_prompt);
            }
            view = (TextView) findViewById(R.id.vt_autologin_prompt_password);
            text = view.getText().toString();
            if (text.length() == 0) {
                view.setText(R.string.default_password_prompt);
            }
            loginhostBox = (CheckBox) findViewById(R.id.vt_autologin_use_prompt);
            loginhostInfo = (EditText) findViewById(R.id.vt_autologin_resp_password);
        }
        if (loginhostBox != null) {
            // CompoundButton keeps one checked-change listener, so each call replaces the previous
            // one instead of stacking listeners.
            loginhostBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        }
        if (loginhostInfo != null) {
            loginhostInfo.setTypeface(Typeface.SANS_SERIF);
        }
    }
    
    @Override
    public void onBackPressed() {
        Log.d("TerminalEmulation", "ConfigHostActivity.onBackPressed()");
        if (hasUnsavedChanges) {
            new AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirm_title))
            .setMessage(getString(R.string.confirm_content))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.yes, new SaveAndFinishDialogListener(this))
            .setNegativeButton(R.string.no, new SaveAndExitDialogListener(this))
            .setNeutralButton(R.string.cancel, new SaveDialogListener(this))
            .show();
        }
        else {
            super.onBackPressed();
        }
    }
    
    /**
     * Taken from the "can_delete" intent extra when an existing entry is opened; it decides
     * whether the delete button is enabled.
     */
    private boolean canDelete = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TerminalEmulation", "ConfigHostActivity.onCreate()");
        setContentView(R.layout.config_host_edit);
        userInteracted = true;
        CodePages.initialize(this);
        Spinner spinner = (Spinner) findViewById(R.id.emulationType);
        ArrayList<String> emuTypes = new ArrayList<String>();
        // Lists ordinals 1 up to MAX minus one and skips HP. This is the source of the position
        // plus one mapping used throughout the class.
        for (int i = 1; i < EmulationTypeSpecific.MAX.ordinal(); i++) {
            if (i != EmulationTypeSpecific.HP.ordinal()) {
                emuTypes.add(EmulationTypeSpecific.values()[i].toString().replace("_", "-"));
            }
        }
        ArrayAdapter<String> emuAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emuTypes);
        emuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(emuAdapter);
        // Disabled until updateTunnelControls enables it for SSL.
        Button keyStoreViewerLauncher = (Button) findViewById(R.id.certificates_select);
        keyStoreViewerLauncher.setEnabled(false);
        keyStoreViewerLauncher.setOnClickListener(new OpenKeyStoreClickListener(this));
        // One watcher instance is shared by most text fields, so all of them report to the same
        // object.
        TextChangeWatcher textWatcher = new TextChangeWatcher(this);
        View sshAddress = findViewById(R.id.ssh_address);
        View sshPort = findViewById(R.id.ssh_port);
        ArrayList<View> sshValidationList = new ArrayList<View>();
        sshValidationList.add(sshAddress);
        sshValidationList.add(sshPort);
        CheckBox sshTunnelCheckBox = (CheckBox) findViewById(R.id.ssh_tunnel_cb);
        sshTunnelCheckBox.setOnClickListener(new SshTunnelCheckBoxWatcher(this, null, sshValidationList));
        // Matches the IBM state that updateEmulationLayouts enforces, since the emulation spinner
        // starts at position 0.
        sshTunnelCheckBox.setChecked(true);
        sshTunnelCheckBox.setEnabled(false);
        CheckBox sshCheckBox = (CheckBox) findViewById(R.id.ssh_cb);
        sshCheckBox.setChecked(false);
        View sshLayout = findViewById(R.id.sshSettingsLayout);
        sshLayout.setVisibility(View.GONE);
        TextView sshAddressText = (TextView) findViewById(R.id.ssh_address);
        sshAddressText.addTextChangedListener(textWatcher);
        TextView sshPortText = (TextView) findViewById(R.id.ssh_port);
        sshPortText.addTextChangedListener(textWatcher);
        TextView sshUserNameText = (TextView) findViewById(R.id.ssh_user_name);
        sshUserNameText.addTextChangedListener(textWatcher);
        TextView sshPasswordText = (TextView) findViewById(R.id.ssh_password);
        sshPasswordText.addTextChangedListener(textWatcher);
        CheckBox sslCheckBox = (CheckBox) findViewById(R.id.ssl_cb);
        sslCheckBox.setOnClickListener(new SslCheckBoxWatcher(this, sshCheckBox, null));
        sslCheckBox.setChecked(false);
        TextView telnetWidthText = (TextView) findViewById(R.id.telnet_width);
        telnetWidthText.addTextChangedListener(textWatcher);
        TextView telnetHeightText = (TextView) findViewById(R.id.telnet_height);
        telnetHeightText.addTextChangedListener(textWatcher);
        CheckBox blackAndWhiteCheckBox = (CheckBox) findViewById(R.id.bw_cb);
        blackAndWhiteCheckBox.setOnCheckedChangeListener(new ForegroundBackgroundToggleListener(this));
        blackAndWhiteCheckBox.setOnClickListener(new ProfileModifiedClickListener(this));
        blackAndWhiteCheckBox.setChecked(false);
        CheckBox termproxyCheckBox = (CheckBox) findViewById(R.id.termproxy_cb);
        termproxyCheckBox.setChecked(false);
        termproxyCheckBox.setOnClickListener(new SslCheckBoxWatcher(this, null, null));
        sshCheckBox.setOnClickListener(new SshCheckBoxWatcher(this, sslCheckBox, null));
        // saveButton holds the btnDelete view: hidden for a new profile, and enabled by canDelete
        // and wired to DeleteHostClickListener when editing. exitButton holds btnSave and gets
        // SaveConfirmClickListener at the end.
        Button saveButton = (Button) findViewById(R.id.btnDelete);
        Button exitButton = (Button) findViewById(R.id.btnSave);
        TextView termproxyHostName1 = (TextView) findViewById(R.id.termproxy_address_1);
        termproxyHostName1.addTextChangedListener(textWatcher);
        TextView termproxyPort1 = (TextView) findViewById(R.id.termproxy_port_1);
        termproxyPort1.addTextChangedListener(textWatcher);
        Spinner termproxyTypeSpinner1 = (Spinner) findViewById(R.id.termproxy_server_1);
        Spinner termproxyTypeSpinner2 = (Spinner) findViewById(R.id.termproxy_server_2);
        Spinner termproxyTypeSpinner3 = (Spinner) findViewById(R.id.termproxy_server_3);
        SpinnerChangeWatcher spinnerWatcher = new SpinnerChangeWatcher(this);
        Spinner termproxyDisconnectSpinner1 = (Spinner) findViewById(R.id.termproxy_terminate_1);
        // One adapter is shared by all three terminate spinners, so their positions carry the same
        // meaning. Each starts at position 2 until a loaded proxy overrides it.
        ArrayAdapter<CharSequence> disconnectAdapter1 = ArrayAdapter.createFromResource(this, R.array.list_termproxy_terminate_types, android.R.layout.simple_spinner_item);
        disconnectAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termproxyDisconnectSpinner1.setAdapter(disconnectAdapter1);
        termproxyDisconnectSpinner1.setOnItemSelectedListener(spinnerWatcher);
        termproxyDisconnectSpinner1.setSelection(2);
        CheckBox reconnectCheckBox1 = (CheckBox) findViewById(R.id.termproxy_reconnect_cb_1);
        reconnectCheckBox1.setOnClickListener(new ProfileModifiedClickListener(this));
        // Auto reconnect starts checked for each row; a loaded proxy replaces this with its stored
        // value.
        reconnectCheckBox1.setChecked(true);
        TextView searchstringView1 = (TextView) findViewById(R.id.termproxy_reconnect_1);
        searchstringView1.addTextChangedListener(textWatcher);
        Button certificatesButton1 = (Button) findViewById(R.id.termproxy_certificates_select_1);
        CheckBox sslBox1 = (CheckBox) findViewById(R.id.termproxy_ssl_cb_1);
        CheckBox customEncryptionBox1 = (CheckBox) findViewById(R.id.termproxy_custom_cb_1);
        TextView customEncryptionKeyName1 = (TextView) findViewById(R.id.termproxy_custom_encryption_key_1);
        certificatesButton1.setOnClickListener(new OpenKeyStoreButtonListener(this));
        sslBox1.setOnClickListener(new CheckBoxWidgetExWatcher(this, termproxyTypeSpinner1, customEncryptionBox1, certificatesButton1));
        // Row 1's key field gets its own EncryptedTextWatcher, while rows 2 and 3 use the shared
        // text watcher.
        customEncryptionKeyName1.addTextChangedListener(new EncryptedTextWatcher(this));
        ArrayList<View> encryptionValidationList1 = new ArrayList<View>();
        encryptionValidationList1.add(customEncryptionKeyName1);
        customEncryptionBox1.setOnClickListener(new CheckBoxWidgetWatcher(this, sslBox1, encryptionValidationList1));
        TextView termproxyHostName2 = (TextView) findViewById(R.id.termproxy_address_2);
        termproxyHostName2.addTextChangedListener(textWatcher);
        TextView termproxyPort2 = (TextView) findViewById(R.id.termproxy_port_2);
        termproxyPort2.addTextChangedListener(textWatcher);
        Spinner termproxyDisconnectSpinner2 = (Spinner) findViewById(R.id.termproxy_terminate_2);
        termproxyDisconnectSpinner2.setAdapter(disconnectAdapter1);
        termproxyDisconnectSpinner2.setOnItemSelectedListener(spinnerWatcher);
        termproxyDisconnectSpinner2.setSelection(2);
        CheckBox reconnectCheckBox2 = (CheckBox) findViewById(R.id.termproxy_reconnect_cb_2);
        reconnectCheckBox2.setOnClickListener(new ProfileModifiedClickListener(this));
        reconnectCheckBox2.setChecked(true);
        TextView searchstringView2 = (TextView) findViewById(R.id.termproxy_reconnect_2);
        searchstringView2.addTextChangedListener(textWatcher);
        Button certificatesButton2 = (Button) findViewById(R.id.termproxy_certificates_select_2);
        CheckBox sslBox2 = (CheckBox) findViewById(R.id.termproxy_ssl_cb_2);
        CheckBox customEncryptionBox2 = (CheckBox) findViewById(R.id.termproxy_custom_cb_2);
        TextView customEncryptionKeyName2 = (TextView) findViewById(R.id.termproxy_custom_encryption_key_2);
        // Row 2's certificates button starts disabled.
        certificatesButton2.setEnabled(false);
        certificatesButton2.setOnClickListener(new OpenKeyStoreLinkListener(this));
        sslBox2.setOnClickListener(new CheckBoxWidgetExWatcher(this, termproxyTypeSpinner2, customEncryptionBox2, certificatesButton2));
        customEncryptionKeyName2.addTextChangedListener(textWatcher);
        ArrayList<View> encryptionValidationList2 = new ArrayList<View>();
        encryptionValidationList2.add(customEncryptionKeyName2);
        customEncryptionBox2.setOnClickListener(new CheckBoxWidgetWatcher(this, sslBox2, encryptionValidationList2));
        TextView termproxyHostName3 = (TextView) findViewById(R.id.termproxy_address_3);
        termproxyHostName3.addTextChangedListener(textWatcher);
        TextView termproxyPort3 = (TextView) findViewById(R.id.termproxy_port_3);
        termproxyPort3.addTextChangedListener(textWatcher);
        Spinner termproxyDisconnectSpinner3 = (Spinner) findViewById(R.id.termproxy_terminate_3);
        termproxyDisconnectSpinner3.setAdapter(disconnectAdapter1);
        termproxyDisconnectSpinner3.setOnItemSelectedListener(spinnerWatcher);
        termproxyDisconnectSpinner3.setSelection(2);
        CheckBox reconnectCheckBox3 = (CheckBox) findViewById(R.id.termproxy_reconnect_cb_3);
        reconnectCheckBox3.setOnClickListener(new ProfileModifiedClickListener(this));
        reconnectCheckBox3.setChecked(true);
        TextView searchstringView3 = (TextView) findViewById(R.id.termproxy_reconnect_3);
        searchstringView3.addTextChangedListener(textWatcher);
        Button certificatesButton3 = (Button) findViewById(R.id.termproxy_certificates_select_3);
        CheckBox sslBox3 = (CheckBox) findViewById(R.id.termproxy_ssl_cb_3);
        CheckBox customEncryptionBox3 = (CheckBox) findViewById(R.id.termproxy_custom_cb_3);
        TextView customEncryptionKeyName3 = (TextView) findViewById(R.id.termproxy_custom_encryption_key_3);
        certificatesButton3.setOnClickListener(new OpenKeyStoreIconListener(this));
        sslBox3.setOnClickListener(new CheckBoxWidgetExWatcher(this, termproxyTypeSpinner3, customEncryptionBox3, certificatesButton3));
        customEncryptionKeyName3.addTextChangedListener(textWatcher);
        ArrayList<View> encryptionValidationList3 = new ArrayList<View>();
        encryptionValidationList3.add(customEncryptionKeyName3);
        customEncryptionBox3.setOnClickListener(new CheckBoxWidgetWatcher(this, sslBox3, encryptionValidationList3));
        View termproxySettings2 = findViewById(R.id.termproxySettingsLayout2);
        // All three server type spinners share one adapter, so a proxy's stored type index means
        // the same thing on every row. Row 1's listener receives the row 2 and row 3 spinners and
        // the row 2 layout; row 2's listener receives row 3's.
        ArrayAdapter<CharSequence> termproxyServerAdapter1 = ArrayAdapter.createFromResource(this, R.array.list_termproxy_server_types, android.R.layout.simple_spinner_item);
        termproxyServerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termproxyTypeSpinner1.setAdapter(termproxyServerAdapter1);
        termproxyTypeSpinner1.setOnItemSelectedListener(new ProxyServerSpinnerListener(this, termproxyHostName1, termproxyPort1, termproxyDisconnectSpinner1, reconnectCheckBox1, searchstringView1, sslBox1, certificatesButton1, customEncryptionBox1, customEncryptionKeyName1, termproxyTypeSpinner2, termproxySettings2, termproxyTypeSpinner3));
        View termproxySettings3 = findViewById(R.id.termproxySettingsLayout3);
        termproxyTypeSpinner2.setAdapter(termproxyServerAdapter1);
        termproxyTypeSpinner2.setOnItemSelectedListener(new ProxyServerSelectListener(this, termproxyHostName2, termproxyPort2, termproxyDisconnectSpinner2, reconnectCheckBox2, searchstringView2, sslBox2, certificatesButton2, customEncryptionBox2, customEncryptionKeyName2, termproxyTypeSpinner3, termproxySettings3));
        // Rows 2 and 3 start disabled; nothing in this method enables them.
        termproxyTypeSpinner2.setEnabled(false);
        termproxyTypeSpinner3.setAdapter(termproxyServerAdapter1);
        termproxyTypeSpinner3.setOnItemSelectedListener(new ProxyServerSelectListenerAlt(this, termproxyHostName3, termproxyPort3, termproxyDisconnectSpinner3, reconnectCheckBox3, searchstringView3, sslBox3, certificatesButton3, customEncryptionBox3, customEncryptionKeyName3));
        termproxyTypeSpinner3.setEnabled(false);
        EditText hostName = (EditText) findViewById(R.id.hostName);
        TextView address = (TextView) findViewById(R.id.address);
        TextView port = (TextView) findViewById(R.id.port);
        TextView keyboard_tags = (TextView) findViewById(R.id.keyboard_tags);
        CheckBox autolaunchCheckBox = (CheckBox) findViewById(R.id.autolaunch_cb);
        // These stay null unless an existing profile of an IBM or VT type is loaded. The null
        // checks further down therefore attach watchers only to the fields that were filled.
        TextView ibm_user_name = null;
        TextView ibm_prompt_name = null;
        TextView ibm_password = null;
        TextView prompt_password = null;
        TextView ibm_resp_command = null;
        TextView ibm_prompt_command = null;
        TextView library = null;
        TextView ibm_program = null;
        TextView ibm_menu = null;
        TextView negotiation_string = null;
        TextView lu_name = null;
        CheckBox loginhostCheckBox = null;
        Spinner foregroundColorSpinner = (Spinner) findViewById(R.id.foreground);
        Spinner backgroundColorSpinner = (Spinner) findViewById(R.id.background);
        // The color spinners must have their adapters before selectColor runs on a loaded profile.
        populateColorSpinner(foregroundColorSpinner);
        foregroundColorSpinner.setOnItemSelectedListener(spinnerWatcher);
        populateColorSpinner(backgroundColorSpinner);
        backgroundColorSpinner.setOnItemSelectedListener(spinnerWatcher);
        Bundle extras = getIntent().getExtras();
        int host_entry = -1;
        if (extras != null) {
            if (extras.containsKey("host_entry")) {
                host_entry = extras.getInt("host_entry");
                // host_entry is an index into the shared HostProfiles list. can_delete is read
                // only together with it.
                hostProfile = HostProfiles.getInstance(getApplicationContext()).get(host_entry);
                if (extras.containsKey("can_delete")) {
                    canDelete = extras.getBoolean("can_delete");
                }
            }
            else if (extras.containsKey("host_id")) {
                // host_id only pre-fills the name of a new profile and selects it for overtyping.
                hostName.setText(extras.getString("host_id"));
                hostName.selectAll();
            }
            if (hostProfile == null) {
                hostName.requestFocus();
                saveButton.setVisibility(View.GONE);
                // A new profile starts with the default server language, code page 0.
                populateServerLanguages(0);
            } else {
                saveButton.setEnabled(canDelete);
                hostName.setText(hostProfile.getName());
                emulationTypeOrdinal = hostProfile.getEmulationType().ordinal();
                // The emulation spinner is set before populateServerLanguages, because that method
                // reads the spinner to pick the language list.
                spinner.setSelection(emulationTypeOrdinal - 1);
                populateServerLanguages(hostProfile.getCodePage());
                selectColor(foregroundColorSpinner, hostProfile.getForeground());
                selectColor(backgroundColorSpinner, hostProfile.getBackground());
                address.setText(hostProfile.getAddress());
                port.setText(String.valueOf(hostProfile.getPort()));
                keyboard_tags.setText(hostProfile.getKeyboardTags());
                // Both checkboxes are set before updateTunnelControls so it can apply their mutual
                // exclusion and the port rule to the loaded state.
                termproxyCheckBox.setChecked(hostProfile.isUseTermProxyOnly());
                sslCheckBox.setChecked(hostProfile.isSslSupport());
                updateTunnelControls();
                sshCheckBox.setChecked(hostProfile.isSshEnable());
                updateEmulationLayouts();
                if (hostProfile.isSshEnable()) {
                    // The stored tunnel flag is applied after updateEmulationLayouts, but the
                    // second updateEmulationLayouts call below checks the box again for IBM types.
                    sshTunnelCheckBox.setChecked(hostProfile.isSshTunnel());
                    if (hostProfile.isSshTunnel()) {
                        sshAddressText.setText(hostProfile.getSshTunnelAddress());
                        sshPortText.setText(String.valueOf(hostProfile.getSshTunnelPort()));
                    }
                    else {
                        sshAddressText.setEnabled(false);
                        sshPortText.setEnabled(false);
                    }
                    sshUserNameText.setText(hostProfile.getSshLoginName());
                    sshPasswordText.setText(hostProfile.getSshPassword());
                }
                // A stored width or height of 0 leaves the field empty instead of showing "0".
                if (hostProfile.getTelnetWidth() > 0) {
                    telnetWidthText.setText(String.valueOf(hostProfile.getTelnetWidth()));
                }
                if (hostProfile.getTelnetHeight() > 0) {
                    telnetHeightText.setText(String.valueOf(hostProfile.getTelnetHeight()));
                }
                
                blackAndWhiteCheckBox.setChecked(hostProfile.getDisplayInBlackAndWhite());
                updateEmulationLayouts();
                // Stored proxies are loaded as a chain: row 2 only when entry 0 exists, and row 3
                // only when entry 1 exists.
                TermProxyProfile termProxyProfile = hostProfile.getTermProxy(0);
                if (termProxyProfile != null) {
                    termproxyTypeSpinner1.setSelection(termProxyProfile.getType());
                    termproxyHostName1.setText(termProxyProfile.getAddress());
                    termproxyPort1.setText(String.valueOf(termProxyProfile.getPort()));
                    termproxyDisconnectSpinner1.setSelection(termProxyProfile.getDisconnect());
                    reconnectCheckBox1.setChecked(termProxyProfile.isAutoReconnect());
                    searchstringView1.setText(termProxyProfile.getReconnectString());
                    sslBox1.setChecked(termProxyProfile.isSslSupport());
                    boolean customEncryption = termProxyProfile.isCustomEncryption();
                    customEncryptionBox1.setChecked(customEncryption);
                    // The key is shown as one asterisk per character, which getEncryptionKey
                    // recognizes as unchanged on save. Example: a 10-character key shows as
                    // "**********".
                    if (customEncryption) {
                        String key = termProxyProfile.getEncryptionKey();
                        StringBuffer asterisks = new StringBuffer();
                        for (int i = 0; i < key.length(); ++i) {
                            asterisks.append('*');
                        }
                        customEncryptionKeyName1.setText(asterisks.toString());
                    }
                    termProxyProfile = hostProfile.getTermProxy(1);
                    if (termProxyProfile != null) {
                        termproxyTypeSpinner2.setSelection(termProxyProfile.getType());
                        termproxyHostName2.setText(termProxyProfile.getAddress());
                        termproxyPort2.setText(String.valueOf(termProxyProfile.getPort()));
                        termproxyDisconnectSpinner2.setSelection(termProxyProfile.getDisconnect());
                        reconnectCheckBox2.setChecked(termProxyProfile.isAutoReconnect());
                        searchstringView2.setText(termProxyProfile.getReconnectString());
                        sslBox2.setChecked(termProxyProfile.isSslSupport());
                        customEncryption = termProxyProfile.isCustomEncryption();
                        customEncryptionBox2.setChecked(customEncryption);
                        if (customEncryption) {
                            String key = termProxyProfile.getEncryptionKey();
                            StringBuffer asterisks = new StringBuffer();
                            for (int i = 0; i < key.length(); ++i) {
                                asterisks.append('*');
                            }
                            customEncryptionKeyName2.setText(asterisks.toString());
                        }
                        termProxyProfile = hostProfile.getTermProxy(2);
                        if (termProxyProfile != null) {
                            termproxyTypeSpinner3.setSelection(termProxyProfile.getType());
                            termproxyHostName3.setText(termProxyProfile.getAddress());
                            termproxyPort3.setText(String.valueOf(termProxyProfile.getPort()));
                            termproxyDisconnectSpinner3.setSelection(termProxyProfile.getDisconnect());
                            reconnectCheckBox3.setChecked(termProxyProfile.isAutoReconnect());
                            searchstringView3.setText(termProxyProfile.getReconnectString());
                            sslBox3.setChecked(termProxyProfile.isSslSupport());
                            customEncryption = termProxyProfile.isCustomEncryption();
                            customEncryptionBox3.setChecked(customEncryption);
                            if (customEncryption) {
                                String key = termProxyProfile.getEncryptionKey();
                                StringBuffer asterisks = new StringBuffer();
                                for (int i = 0; i < key.length(); ++i) {
                                    asterisks.append('*');
                                }
                                customEncryptionKeyName3.setText(asterisks.toString());
                            }
                        }
                    }
                }
                // The IBM branch uses the stored profile's ordinal, not the spinner. Null stored
                // values leave the fields as they are.
                if ((emulationTypeOrdinal >= EmulationTypeSpecific.IBM_5251_11.ordinal()) && (emulationTypeOrdinal <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())) {
                    ibm_user_name = (TextView) findViewById(R.id.ibm_user_name);
                    String userName = hostProfile.getNameToUse();
                    if (userName != null) {
                        ibm_user_name.setText(userName);
                    }
                    ibm_password = (TextView) findViewById(R.id.ibm_password);
                    ibm_password.setTypeface(Typeface.SANS_SERIF);
                    String password = hostProfile.getPasswordToUse();
                    if (password != null) {
                        ibm_password.setText(password);
                    }
                    library = (TextView) findViewById(R.id.ibm_current_library);
                    String libraryString = hostProfile.getAutologinLibrary();
                    if (libraryString != null) {
                        library.setText(libraryString);
                    }
                    ibm_menu = (TextView) findViewById(R.id.ibm_menu);
                    libraryString = hostProfile.getAutologinMenu();
                    if (libraryString != null) {
                        ibm_menu.setText(libraryString);
                    }
                    ibm_program = (TextView) findViewById(R.id.ibm_program);
                    libraryString = hostProfile.getAutologinProgram();
                    if (libraryString != null) {
                        ibm_program.setText(libraryString);
                    }
                    loginhostCheckBox = (CheckBox) findViewById(R.id.ibm_use_prompt);
                    loginhostCheckBox.setChecked(hostProfile.isAutologinUsePromptScheme());
                    CheckBox saveAutologinCheckBox = (CheckBox) findViewById(R.id.ibm_store_responses);
                    saveAutologinCheckBox.setChecked(hostProfile.isAutologinStoreUserResponse());
                    // Ordinals from IBM_3278_2 up fill the LU name field; lower IBM ordinals fill
                    // the workstation id field with the same stored value.
                    if (emulationTypeOrdinal >= EmulationTypeSpecific.IBM_3278_2.ordinal()) {
                        lu_name = (TextView) findViewById(R.id.ibm_lu_name);
                        libraryString = hostProfile.getLuId();
                        if (libraryString != null) {
                            lu_name.setText(libraryString);
                        }
                    }
                    else {
                        lu_name = (TextView) findViewById(R.id.ibm_workstation_id);
                        libraryString = hostProfile.getLuId();
                        if (libraryString != null) {
                            lu_name.setText(libraryString);
                        }
                    }
                }
                else if ((emulationTypeOrdinal >= EmulationTypeSpecific.VT100.ordinal()) && (emulationTypeOrdinal <= EmulationTypeSpecific.HP.ordinal())) {
                    ibm_prompt_name = (TextView) findViewById(R.id.vt_autologin_prompt_name);
                    String promptString = hostProfile.getLoginNamePrompt();
                    Log.d("TerminalEmulation", "namePrompt = *" + promptString + "*");
                    // A null or empty stored prompt falls back to the default prompt string, so
                    // the VT prompt fields are never shown empty.
                    if ((promptString != null) && (promptString.length() != 0)) {
                        ibm_prompt_name.setText(promptString);
                    }
                    else {
                        ibm_prompt_name.setText(getString(R.string.default_login_prompt));
                    }
                    ibm_user_name = (TextView) findViewById(R.id.vt_autologin_resp_name);
                    String nameToUse = hostProfile.getNameToUse();
                    if (nameToUse != null) {
                        ibm_user_name.setText(nameToUse);
                    }
                    prompt_password = (TextView) findViewById(R.id.vt_autologin_prompt_password);
                    String passwordPrompt = hostProfile.getPasswordPrompt();
                    if ((passwordPrompt != null) && (passwordPrompt.length() != 0)) {
                        prompt_password.setText(passwordPrompt);
                    }
                    else {
                        prompt_password.setText(getString(R.string.default_password_prompt));
                    }
                    ibm_password = (TextView) findViewById(R.id.vt_autologin_resp_password);
                    ibm_password.setTypeface(Typeface.SANS_SERIF);
                    String passwordToUse = hostProfile.getPasswordToUse();
                    if (passwordToUse != null) {
                        ibm_password.setText(passwordToUse);
                    }
                    ibm_prompt_command = (TextView) findViewById(R.id.vt_autologin_prompt_command);
                    String libraryString = hostProfile.getCommandPrompt();
                    if (libraryString != null) {
                        ibm_prompt_command.setText(libraryString);
                    }
                    ibm_resp_command = (TextView) findViewById(R.id.vt_autologin_resp_command);
                    libraryString = hostProfile.getCommandToUse();
                    if (libraryString != null) {
                        ibm_resp_command.setText(libraryString);
                    }
                    loginhostCheckBox = (CheckBox) findViewById(R.id.vt_autologin_use_prompt);
                    loginhostCheckBox.setChecked(hostProfile.isAutologinVtUsePromptScheme());
                    CheckBox saveAutologinCheckBox = (CheckBox) findViewById(R.id.vt_autologin_store_responses);
                    saveAutologinCheckBox.setChecked(hostProfile.isAutologinVtStoreUserResponse());
                    negotiation_string = (TextView) findViewById(R.id.telnet_negotiation_string);
                    libraryString = hostProfile.getTelnetNegotiationString();
                    if (libraryString != null) {
                        negotiation_string.setText(libraryString);
                    }
                }
                // Unchecked unless the stored value is exactly "1".
                autolaunchCheckBox.setChecked(false);
                String autolaunch = hostProfile.getAutoLaunchSession();
                if ((autolaunch != null) && autolaunch.equals("1")) {
                    autolaunchCheckBox.setChecked(true);
                }
                address.requestFocus();
                // The delete listener is attached only for an existing profile; a new profile's
                // delete button is hidden above.
                saveButton.setOnClickListener(new DeleteHostClickListener(this));
            }
        }
        Log.d("TerminalEmulation", "ConfigHostActivity.onCreate(): checking host profile list");
        HostProfiles hostProfiles = HostProfiles.getInstance(getApplicationContext());
        boolean canAutoLaunch = false;
        // Disables this profile's autolaunch box when any other profile holds a non-null value
        // other than "0". Profiles are compared by reference, so the edited profile is skipped;
        // for a new profile every entry is examined.
        for (int i = 0; i < hostProfiles.size(); i++) {
            Log.d("TerminalEmulation", "ConfigHostActivity.onCreate(): checking host profile " + i);
            HostProfile existingProfile = hostProfiles.get(i);
            if (existingProfile != hostProfile) {
                String autolaunch = existingProfile.getAutoLaunchSession();
                if ((autolaunch != null) && (! autolaunch.equals("0"))) {
                    canAutoLaunch = true;
                }
            }
        }
        if (canAutoLaunch) {
            autolaunchCheckBox.setEnabled(false);
        }
        // Watchers are registered after the loaded values have been written, so those setText
        // calls run before any watcher is attached.
        hostName.addTextChangedListener(textWatcher);
        address.addTextChangedListener(textWatcher);
        port.addTextChangedListener(textWatcher);
        if (ibm_user_name != null) {
            ibm_user_name.addTextChangedListener(textWatcher);
        }
        if (ibm_prompt_name != null) {
            ibm_prompt_name.addTextChangedListener(textWatcher);
        }
        if (ibm_password != null) {
            ibm_password.addTextChangedListener(textWatcher);
        }
        if (prompt_password != null) {
            prompt_password.addTextChangedListener(textWatcher);
        }
        if (ibm_resp_command != null) {
            ibm_resp_command.addTextChangedListener(textWatcher);
        }
        if (ibm_prompt_command != null) {
            ibm_prompt_command.addTextChangedListener(textWatcher);
        }
        if (library != null) {
            library.addTextChangedListener(textWatcher);
        }
        if (ibm_program != null) {
            ibm_program.addTextChangedListener(textWatcher);
        }
        if (ibm_menu != null) {
            ibm_menu.addTextChangedListener(textWatcher);
        }
        if (negotiation_string != null) {
            negotiation_string.addTextChangedListener(textWatcher);
        }
        if (lu_name != null) {
            lu_name.addTextChangedListener(textWatcher);
        }
        // The loaded family's prompt-scheme box gets a PasswordVisibilityListener.
        // updateEmulationLayouts replaces it with a new instance on each call.
        if (loginhostCheckBox != null) {
            loginhostCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        }
        autolaunchCheckBox.setOnClickListener(new ProfileModifiedClickListener(this));
        // The emulation and language spinner listeners are attached only after every programmatic
        // selection above has been made.
        spinner.setOnItemSelectedListener(new EmulationTypeSelectListener(this));
        Spinner serverSpinner = (Spinner)findViewById(R.id.server_language);
        serverSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));
        SaveConfirmClickListener saveConfirmClickListener = new SaveConfirmClickListener(this);
        exitButton.setOnClickListener(saveConfirmClickListener);
        // Final pass so the visible sections match the emulation spinner, including for a new
        // profile, which skips the loading block's calls.
        updateEmulationLayouts();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TerminalEmulation", "ConfigHostActivity.onDestroy()");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.d("TerminalEmulation", "ConfigHostActivity.onPause()");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Log.d("TerminalEmulation", "ConfigHostActivity.onStop()");
    }
    
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.d("HostProfiles", "onUserInteraction()");
        userInteracted = false;
    }
}
