/*
 * Drives a barcode scanner through EMDK and DataWedge broadcasts. init reads the dataCapture
 * preference, asks for the EMDK manager and registers a receiver for the scan-result action; when
 * onOpened runs with dataCapture set, a profile is built and applied so scans arrive as broadcasts
 * with that same action and category. startCameraToScan stores a request tag and fires a soft
 * trigger, and handleDecodeData then rebroadcasts each scanner result inside the app twice, once
 * raw and once tagged and optionally reformatted, before clearing the tag. A symbology map holds
 * per-symbol enabled flags that callers query and change.
 */
package com.veltatia.te.functions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.ProfileConfig;
import com.symbol.emdk.ProfileManager;
import com.veltatia.te.charset.ProfileConfigMapper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One instance is both the EMDK listener and the app's ScannerComponent, holding the context, the
 * EMDK objects and the single pending request tag shared by startCameraToScan and
 * handleDecodeData.
 */
public class EMDKScannerImpl implements EMDKManager.EMDKListener, ScannerComponent {

    protected static final String EXTRA_REQ_TAG = "extra.req.tag";

    /**
     * Tag of the pending scan request; it is set only by startCameraToScan while the scanner is
     * enabled and reset to 0 after each scanner-sourced result, so results that arrive without a
     * fresh request carry tag 0.
     */
    private int requestTag = 0;
    /**
     * Hex digit alphabet; indexOf maps an upper-cased digit to its value 0 to 15 and gives -1 for
     * any other character.
     */
    private static String hexString = "0123456789ABCDEF";

    /**
     * A symbology counts as supported exactly when its name is a key; values are the enabled
     * flags. The key set is fixed by the constructor, and release sets the map to null.
     */
    private Map<String, Boolean> symbolsMap;
    /**
     * Last state passed to setScannerEnabled; while false, startCameraToScan neither records a tag
     * nor triggers a scan.
     */
    private boolean scannerEnabled;
    private Context context;

    /**
     * Name under which the profile is written with PROFILE_FLAG.SET by both onOpened and
     * processProfileUpdate.
     */
    private String profileName = "DataCaptureProfile";
    private ProfileManager mProfileManager = null;
    private EMDKManager emdkManager = null;
    private BroadcastReceiver emdkReceiver = null;
    /**
     * Created on the first configureEMDKProfile call and reused after that, so update() re-applies
     * preferences onto the same object.
     */
    private ProfileConfig profileConfig = null;

    // Define the actions used to send commands to DataWedge
    private final String SCANNER_INPUT_PLUGIN    = "com.motorolasolutions.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN";
    /**
     * Extra key carrying the command for both the scanner input plugin action and the soft scan
     * trigger action.
     */
    private final String EXTRA_DATA              = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private final String DISABLE_SCANNING        = "DISABLE_PLUGIN";
    private final String ENABLE_SCANNING         = "ENABLE_PLUGIN";
    private final String SOFT_SCAN_TRIGGER       = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private final String STOP_SCANNING           = "STOP_SCANNING";
    private final String START_SCANNING          = "START_SCANNING";
    private final String TOGGLE_SCANNING         = "TOGGLE_SCANNING";

    /**
     * Assigned only in init, so a change to the dataCapture preference affects onOpened and update
     * only after init runs again.
     */
    private boolean dataCapture;

    /**
     * Starts with the scanner enabled and all 40 listed symbologies supported and enabled; these
     * names are the only ones the symbol methods accept.
     */
    public EMDKScannerImpl() {
        scannerEnabled = true;

        symbolsMap = new HashMap<>();
        symbolsMap.put("Australian Postnet", true);
        symbolsMap.put("Aztec", true);
        symbolsMap.put("Canadian Postnet", true);
        symbolsMap.put("Chinese 2of5", true);
        symbolsMap.put("Codebar", true);
        symbolsMap.put("Code11", true);
        symbolsMap.put("Code128", true);
        symbolsMap.put("Code39", true);
        symbolsMap.put("Code93", true);
        symbolsMap.put("Composite AB", true);
        symbolsMap.put("Composite C", true);
        symbolsMap.put("Discrete 2of5", true);
        symbolsMap.put("Datamatrix", true);
        symbolsMap.put("Dutch Postnet", true);
        symbolsMap.put("EAN13", true);
        symbolsMap.put("EAN8", true);
        symbolsMap.put("GS1 Databar", true);
        symbolsMap.put("GS1 Databar Expanded", true);
        symbolsMap.put("GS1 Databar Limited", true);
        symbolsMap.put("Interleaved 2of5", true);
        symbolsMap.put("Japanese Postnet", true);
        symbolsMap.put("Korean 2of5", true);
        symbolsMap.put("Matrix 2of5", true);
        symbolsMap.put("Maxicode", true);
        symbolsMap.put("MicroPDF", true);
        symbolsMap.put("MicroQR", true);
        symbolsMap.put("MSI", true);
        symbolsMap.put("PDF417", true);
        symbolsMap.put("QR_CODE", true);
        symbolsMap.put("Signature", true);
        symbolsMap.put("TLC39", true);
        symbolsMap.put("Trioptic39", true);
        symbolsMap.put("UK Postnet", true);
        symbolsMap.put("UPCA", true);
        symbolsMap.put("UPCE0", true);
        symbolsMap.put("UPCE1", true);
        symbolsMap.put("US4State", true);
        symbolsMap.put("US4State FICS", true);
        symbolsMap.put("US Planet", true);
        symbolsMap.put("US Postnet", true);
    }

    /**
     * Fills profileConfig in place and needs context, so it must run after init. Preferences are
     * mapped first; the name, activity list and delivery settings set afterwards override anything
     * applyPreferences wrote to those fields.
     */
    private void configureEMDKProfile() {
        Log.d("EMDK", "Configure EMDK Profile");

        if (profileConfig == null) {
            profileConfig = new ProfileConfig();
        }
        ProfileConfigMapper.applyPreferences(profileConfig, context);

        // Set profile name
        profileConfig.profileName = profileName;

        // requireNonNull makes a missing activitySelection fail here with a NullPointerException
        // before the list is edited.
        ProfileConfig.ActivitySelection.ActivityElement terminalEmulatorActivity  = new ProfileConfig.ActivitySelection.ActivityElement(Objects.requireNonNull(profileConfig.activitySelection), "com.veltatia.te",
                new String[]{"TerminalEmulationActivity"});
        ProfileConfig.ActivitySelection.ActivityElement parametersActivity = new ProfileConfig.ActivitySelection.ActivityElement(Objects.requireNonNull(profileConfig.activitySelection), "com.veltatia.te",
                new String[]{"config.EmulationParameters"});
        ProfileConfig.ActivitySelection.ActivityElement configActivity = new ProfileConfig.ActivitySelection.ActivityElement(Objects.requireNonNull(profileConfig.activitySelection), "com.veltatia.te",
                new String[]{"config.ConfigHostActivity"});
        ProfileConfig.ActivitySelection.ActivityElement licensingConfigActivity = new ProfileConfig.ActivitySelection.ActivityElement(Objects.requireNonNull(profileConfig.activitySelection), "com.veltatia.te",
                new String[]{"licensing.config.LicensingConfigLicenseActivity"});

        // Apply app list configuration
        profileConfig.activitySelection.activities.clear();
        profileConfig.activitySelection.activities.add(terminalEmulatorActivity);
        profileConfig.activitySelection.activities.add(parametersActivity);
        profileConfig.activitySelection.activities.add(configActivity);
        profileConfig.activitySelection.activities.add(licensingConfigActivity);

        profileConfig.dataCapture.barcode.scanner_input_enabled = ProfileConfig.ENABLED_STATE.TRUE;

        // Keystroke output is off and intent output on, so a scan reaches the app only as a
        // broadcast with this action and the default category, which is what the receiver
        // registered in init filters on.
        profileConfig.dataCapture.dataDelivery.keystroke.ime_output_enabled = ProfileConfig.ENABLED_STATE.FALSE;

        profileConfig.dataCapture.dataDelivery.intent.output_enabled = ProfileConfig.ENABLED_STATE.TRUE;
        profileConfig.dataCapture.dataDelivery.intent.action = "com.symbol.emdk.RECVRBI";
        profileConfig.dataCapture.dataDelivery.intent.category = Intent.CATEGORY_DEFAULT;
        profileConfig.dataCapture.dataDelivery.intent.delivery= ProfileConfig.INTENT_DELIVERY.BROADCAST_INTENT;
    }

    @Override
    public Constants.ComponentName componentName() {
        return Constants.ComponentName.Scanner;
    }

    @Override
    public boolean doesScannerSupportSymbol(String symbol) {
        // Support only means the name is a key; the stored enabled flag is not consulted.
        return symbolsMap.get(symbol) != null;
    }

    @Override
    public boolean doesScannerSymbolEnabled(String symbol) {
        // An unknown name yields null, which counts as disabled instead of failing on unboxing.
        Boolean symbolEnableStatus = symbolsMap.get(symbol);
        return symbolEnableStatus != null && symbolEnableStatus;
    }


    @Override
    public boolean doesSupportPassiveMSR() {
        return true;
    }

    @Override
    public boolean doesSupportPassiveScan() {
        return true;
    }

    @Override
    public boolean init(Context applicationContext) {
        context = applicationContext;
        SharedPreferences appDefaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, in which case no EMDK profile is ever written.
        dataCapture = appDefaultSharedPreference.getBoolean("dataCapture", false);
        //handle scannerService CreateFailure
        EMDKResults results = EMDKManager.getEMDKManager(applicationContext.getApplicationContext(), this);
        if(results.statusCode == EMDKResults.STATUS_CODE.FAILURE) {
            Log.d("EMDK", "Failed to create EMDKManager object");
            return false;
        } else {
            // The receiver is registered only when the request did not fail, so a false return
            // leaves no receiver registered.
            IntentFilter filter = new IntentFilter("com.symbol.emdk.RECVRBI");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            emdkReceiver = new ScanResultReceiver(this);
            context.registerReceiver(emdkReceiver, filter);
            return true;
        }
    }

    /**
     * Packs pairs of hex digits, in either case, into bytes and decodes them with the platform
     * default charset; "4142" gives bytes 0x41 0x42. Input of odd length or with any non-hex
     * character is returned unchanged, so a non-hex barcode passes through as is.
     */
    private String convertHexToStr(String hex) {
        ByteArrayOutputStream bas = new ByteArrayOutputStream(hex.length() / 2);
        if (hex.length() % 2 != 0) {
            return hex;
        }
        for(int i = 0; i < hex.length(); i += 2) {
            int high = hexString.indexOf(Character.toUpperCase(hex.charAt(i)));
            int low = hexString.indexOf(Character.toUpperCase(hex.charAt(i + 1)));
            if (high < 0 || low < 0) {
                return hex;
            }
            // Two digits form one byte: 'a' and '3' give 10 << 4 | 3 = 163, that is 0xA3.
            bas.write((high << 4 | low));
        }
        return new String(bas.toByteArray());
    }

    /**
     * Applies formatting in a fixed order: drop tabs and newlines, cut the prefix length, cut the
     * suffix length, then hex-decode. Preferences are read on every call, so a change applies from
     * the next scan.
     */
    private String getScanData(String data) {
        // Also filter out barcode prefix and suffix codes if enabled.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean formattingEnable = sharedPref.getBoolean("formattingEnable", true);

        // Only the trimmed lengths of prefix and suffix are used; their characters are never
        // compared with the data.
        String formattingPrefix = sharedPref.getString("formattingPrefix", "").trim();
        String formattingSuffix = sharedPref.getString("formattingSuffix", "").trim();
        boolean formattingSendAsHex = sharedPref.getBoolean("formattingSendAsHex", false);
        boolean formattingSendTabKey = sharedPref.getBoolean("formattingSendTabKey", false);
        boolean formattingSendEnterKey = sharedPref.getBoolean("formattingSendEnterKey", false);

        if (formattingEnable) {
            if(formattingSendTabKey) {
                data = data.replace("\t", "");
            }
            if(formattingSendEnterKey) {
                data = data.replace("\n", "");
            }
            // Cutting needs data strictly longer than the prefix, and the suffix test sees the
            // already shortened data: prefix "AB", suffix "Z" and data "ABXZ" give "XZ", then "X",
            // while data "AB" keeps its prefix.
            if(formattingPrefix.length() > 0 &&
                    data.length() > formattingPrefix.length()) {
                data = data.substring(formattingPrefix.length(), data.length());
                Log.e("EMDK", data);
            }
            if(formattingSuffix.length() > 0 &&
                    data.length() > formattingSuffix.length()) {
                data = data.substring(0, data.length() - formattingSuffix.length());
            }
            // Hex decoding sees the data only after prefix and suffix removal.
            if(formattingSendAsHex) {
                data = convertHexToStr(data);
            }
        }

        return data;
    }

    /*
    Called with a DataWedge scan result; rebroadcasts the scanned data to the app.
    */
    final void handleDecodeData(Intent dataIntent) {
        Log.d("EMDK", "handleDecodeData");
        String source = dataIntent.getStringExtra("com.motorolasolutions.emdk.datawedge.source");
        String decodeData = "";
        String decodeLabelType = dataIntent.getStringExtra("com.motorolasolutions.emdk.datawedge.label_type");

        // Results whose source is not "scanner" are ignored and leave requestTag as it is.
        if(source.equalsIgnoreCase("scanner")) {
            decodeData = dataIntent.getStringExtra("com.motorolasolutions.emdk.datawedge.data_string");
            if(decodeData != null && decodeData.length() > 0) {
                // The raw data goes out first on the scanned.input action without a tag;
                // setPackage limits delivery of both broadcasts to this app's own package.
                Intent broadcastIntent = new Intent("com.veltatia.te.functions.camera.scanned.input");
                broadcastIntent.setPackage(context.getPackageName());
                broadcastIntent.putExtra("scan.extra.data", decodeData);
                broadcastIntent.putExtra("scan.extra.format", decodeLabelType);
                context.sendBroadcast(broadcastIntent);
            }

            if(decodeData != null && decodeData.length() > 0) {
                // Apply the formatting preferences for request tags 3 and 4.
                if (requestTag == 3 || requestTag == 4) {
                    decodeData = getScanData(decodeData);
                }

                Intent broadcastIntent = new Intent("com.veltatia.te.functions.camera.scanned");
                broadcastIntent.setPackage(context.getPackageName());
                broadcastIntent.putExtra("scan.extra.data", decodeData);
                broadcastIntent.putExtra("scan.extra.format", decodeLabelType);
                broadcastIntent.putExtra("scan.extra.req.tag", requestTag);
                context.sendBroadcast(broadcastIntent);
            }

            // Reset even when the data was empty, so each stored tag is reported with at most one
            // scanner result.
            requestTag = 0;
        }
    }


    @Override
    public void onClosed() {

    }

    /**
     * Returns false only when a ProfileManager exists and the SET call reports FAILURE or throws;
     * without a ProfileManager, because onOpened has not run or dataCapture was off, it writes
     * nothing and returns true.
     */
    private boolean processProfileUpdate() {
        boolean ret = true;

        if (mProfileManager != null) {
            try {
                EMDKResults results = mProfileManager.processProfile(profileName, ProfileManager.PROFILE_FLAG.SET, profileConfig);
                if (results.statusCode == EMDKResults.STATUS_CODE.FAILURE) {
                    Log.e("EMDK", "Failed to update EMDK profile");
                    ret = false;
                }
            }
            catch (Exception ex) {
                Log.e("EMDK", "Failed to update EMDK profile", ex);
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public void onOpened(EMDKManager emdkManager) {
        // Stored so release() can free the manager.
        this.emdkManager = emdkManager;
        EMDKResults results;

        // With dataCapture off no ProfileManager is fetched, so the device keeps its existing
        // profile.
        if (dataCapture == false) {
            Log.d("EMDK", "Just use the default profile.");
        } else {
            // Get the ProfileManager object to process the profiles
            mProfileManager = (ProfileManager) this.emdkManager.getInstance(EMDKManager.FEATURE_TYPE.PROFILE);

            configureEMDKProfile();
            // Apply the profile
            if (mProfileManager != null) {
                try {
                    // Failures here are only logged and do not stop the component from working.
                    results = mProfileManager.processProfile(profileName, ProfileManager.PROFILE_FLAG.SET, profileConfig);
                    if(results.statusCode == EMDKResults.STATUS_CODE.FAILURE) {
                        Log.d("EMDK", "Failed to create EMDKManager object");
                    }
                } catch (Exception ex) {
                    Log.e("EMDK", "Failed to apply EMDK profile", ex);
                }
            }
        }
    }

    @Override
    public void release() {
        symbolsMap = null;
        context.unregisterReceiver(emdkReceiver);
        emdkManager.release();
    }

    @Override
    public void setEnableStatusForSymbol(String symbol, boolean enabled) {
        // Unknown names are ignored, so this can switch a symbology on or off but never add one.
        Boolean scanSymbolIsSupport = symbolsMap.get(symbol);
        if(scanSymbolIsSupport != null) {
            symbolsMap.put(symbol, enabled);
        }
    }

    @Override
    public void setScannerEnabled(Context context, boolean shouldEnable) {
        scannerEnabled = shouldEnable;
        Intent intent = new Intent();
        intent.setAction(SCANNER_INPUT_PLUGIN);
        if(shouldEnable)
            intent.putExtra(EXTRA_DATA, ENABLE_SCANNING);
        else
            intent.putExtra(EXTRA_DATA, DISABLE_SCANNING);
        context.sendBroadcast(intent);
    }

    @Override
    public boolean shouldStartBackgroundService() {
        return false;
    }

    @Override
    public void backgroundLoopFunc() {

    }

    @Override
    public void startCameraToScan(Context context, int requestTag) {
        if(scannerEnabled){
            this.requestTag = requestTag;
            startSoftScan(context);
        }
    }

    /**
     * Sends START_SCANNING without touching requestTag, so a scan started this way is reported
     * with whatever tag is pending.
     */
    public void startSoftScan(Context context) {
        Intent intent = new Intent();
        intent.setAction(SOFT_SCAN_TRIGGER);
        intent.putExtra(EXTRA_DATA, START_SCANNING);
        context.sendBroadcast(intent);

    }

    @Override
    public List<String> supportedSymbolsList() {
        Set<String> symbolsSet = symbolsMap.keySet();
        List<String> symbolsList = new ArrayList<>();
        for (String symbol : symbolsSet) {
            symbolsList.add(symbol);
        }
        return symbolsList;
    }

    @Override
    public void syncConfig(final Bundle bundle) { }


    @Override
    public void update() {
        // Don't need configure this profile if not using a EMDK profile.
        if (dataCapture == false) {
            Log.d("EMDK", "Just use the default profile.");
        } else {
            Log.d("EMDK", "update EMDK Profile");

            configureEMDKProfile();

            if (!processProfileUpdate()) {
                Log.e("EMDK", "EMDK profile update was not applied");
            }
        }
    }
}
