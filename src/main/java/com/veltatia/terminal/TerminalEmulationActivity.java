/*
 * Runs the main terminal emulation screen. At startup it prepares native and configuration files,
 * and it lets the user pick a host profile, asks for any address or credentials that profile
 * needs, and opens host sessions that share one MainView, one virtual keyboard and one key
 * handler. The sessions list holds the open sessions: the active one (Session.getActiveSessionId)
 * receives keys, text and scanner input, while the connecting one (Session.getConnectingSessionId)
 * answers SSH host-key and login prompts. Connection callbacks hand most of their UI work to
 * Runnables posted with runOnUiThread, and a disconnect either switches to another open session or
 * tears down the keyboard and screen. Dialogs are built by id in onCreateDialog, and their clicks
 * come back to onClick, which dispatches on the static currentDialogId, so that field is set
 * before each showDialog call.
 */
package com.veltatia.terminal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.honeywell.decodemanager.DecodeManager;
import com.jcraft.jsch.CheckHostKeyResult;
import com.jcraft.jsch.SSHConnectCallbackIntf;
import com.veltatia.common.DeviceHelpers;
import com.veltatia.te.config.AutoLoginManagementActivity;
import com.veltatia.te.config.ConfigActivity;
import com.veltatia.te.config.EmulationParameters;
import com.veltatia.te.config.EmulationParametersSync;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.functions.ComponentRegistry;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.licensing.config.LicensingConfigActivity;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.te.protocol.ProtocolJNI;
import com.veltatia.te.protocol.TermProxySessions;
import com.veltatia.te.session.Session;
import com.veltatia.te.session.SessionListener;
import com.veltatia.te.debug.FileUtils;
import com.veltatia.te.debug.ObjectStore;
import com.veltatia.te.debug.RoiMessageLoader;
import com.veltatia.te.ui.KeypressProcessor;
import com.veltatia.te.ui.MainView;
import com.veltatia.te.ui.TerminalActions;
import com.veltatia.te.ui.TerminalHost;
import com.veltatia.te.ui.TerminalPopupWindow;
import com.veltatia.te.xmlconfig.ConfigGetter;
import com.veltatia.te.xmlconfig.bean.UnmanagedInfo;
import com.veltatia.virtualkeyboard.VirtualKeyCodes;
import com.veltatia.virtualkeyboard.KeyboardActions;
import com.veltatia.virtualkeyboard.KeyboardListener;
import com.veltatia.virtualkeyboard.KeyboardSelector;
import com.veltatia.virtualkeyboard.Panel;
import com.veltatia.virtualkeyboard.VirtualButton;
import com.veltatia.virtualkeyboard.VirtualKeyboardWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//
// This is the main Activity that appears when the Terminal Emulation is started 
// by the user.  This is where you may connect to one of several possible hosts.
// Only four conversations, maximum, can exist in the same screen.  
// 
public class TerminalEmulationActivity 
    extends ScannerBaseActivity
    implements android.content.DialogInterface.OnClickListener,
               SSHConnectCallbackIntf,
               com.veltatia.te.licensing.SessionListener, 
               SessionListener,
               TerminalActions,
               TerminalHost,
               KeyboardActions,
               KeyboardListener {
	
	///////////////////////////////////////////////////////////////
	//                                                           //
	//  DATA MEMBERS                                             //
	//                                                           //
	///////////////////////////////////////////////////////////////
	//--------------------------------------------
	//              Private Members
	//--------------------------------------------
	private final String    packageName                 = "com.veltatia.te";
	/**
	 * Root path handed to initializeApplicationNative; it is built from packageName, so the two
	 * must stay in step with the private files directory that the asset copies below write into.
	 */
	private final String    internalFilesPath           = "/data/data/" + packageName + "/files/";	
	/**
	 * Copied from the assets into the private files directory by initializeApplication only when
	 * fileList does not already show it, so an existing copy is kept on later starts.
	 */
	private final String    icuDataFileName             = "icudt44l.dat";
	private final String    termCfgFileName             = "TERMCFG.BIN";
	/**
	 * Fixed external storage root searched for PROFILES.DAT in initializeApplication;
	 * externalDataPath is computed separately from Environment.getExternalStorageDirectory.
	 */
	private final String    sdCardPath                  = "/mnt/sdcard/";
	
	/**
	 * Engine boolean, read per session through EmulationParametersSync, that lets Enter (or the
	 * secondary reset code on the virtual keyboard) dismiss the message popup the way the reset
	 * keys do.
	 */
	private static String   enterAsResetPrefKey         = "enterAsReset";

	//Scanner result from the Intent
	private final String    scanResultExtra             = "SCAN_RESULT";
	
	//--------------------------------------------
	//                Dialogs
	//--------------------------------------------

	
	// Class level dialog ID numbers
	final private int       selectHostDialogId          = 1;
	/**
	 * Each id is both the showDialog key handled in onCreateDialog and the value currentDialogId
	 * takes, so that onClick knows which dialog a click came from; the ids in every group below
	 * must stay distinct.
	 */
	final private int       disconnectDialogId          = 3;
	final private int       demoTimeoutDialogId         = 4;
	final private int       licenseDialogId             = 5;
	final private int       aboutDialogId               = 6;
	final private int       pullConfigMenuDialogId      = 7;
	final private int       pullConfigUrlDialogId       = 8;
	
	//prompt dialogs
	final private int       advancedPasswordDialogId    = 20;
	final private int       configPasswordDialogId      = 21;
	final private int       licensingPasswordDialogId   = 22;
	
	final private int 		usernameDialogId            = 30;
	final private int 		passwordDialogId            = 31;
	final private int 		hostKeyChangedDialogId      = 32;
	final private int 		hostKeyAddDialogId          = 33;
	final private int 		sslErrorDialogId            = 34;
	
	final private int 		serverAddressDialogId       = 10;
	final private int 		usernameOnlyDialogId        = 11;
	final private int 		passwordOnlyDialogId        = 12;
	final private int 		twoPromptDialogId           = 13;
	final private int       outOfRangeDialogId          = 14;
	
	// allowable time between authorizations of the password dialogs, 15 minutes in milliseconds
	private long            lastAdvancedUnlockTime      = 0;
	/**
	 * Stamped with SystemClock.elapsedRealtime() after a correct config or licensing password;
	 * zero means not yet unlocked in this process, which forces the prompt.
	 */
	private long            lastConfigUnlockTime        = 0;
	/**
	 * 900,000 ms. With a stamp of 1,000,000 the screen still opens without a prompt at 1,900,000,
	 * but prompts again at 1,900,001 because the checks use strictly greater than.
	 */
	private final long      passwordTimeoutMillis       = 15 * 60 * 1000;

	private final String    licenseNotificationFileName = "LicenseNotification.txt";
	// Title for the "Licensing" dialog 
	private final String    licensingTitle              = "Licensing";

	// Keys to the value provided by the preferences used to store passwords
	private final String    configPasswordKey           = "configPassword";
	private final String    configDefaultPassword       = "CONFIG";
	private final String    advancedPasswordKey         = "advancedPassword";
	private final String    advancedDefaultPassword     = "SYSTEM";
	
	// Id of the next session to be established
	static int                 pendingSessionId;
	
	// Id of the session last disconnected by the remote host
	static int                 lastDisconnectedSessionId;

	/**
	 * Created in onCreate only when initialization succeeds; onPause removes any pending posts of
	 * resumeRunnable from it.
	 */
	Handler            handler2;
	
	/**
	 * Open sessions, looked up by id with a linear scan; the connect menu starts a new one only
	 * while fewer than four are open, and findAvailableSessionId picks ids from 0 to 3.
	 */
	ArrayList<Session> sessions = new ArrayList<Session>();
	/**
	 * Last RSSI in dBm read by isWifiSignalBelow.
	 */
	int wifiRssi;
	
	/**
	 * Screen view found in onCreate after setContentView; it stays null when initializeApplication
	 * fails and the activity finishes.
	 */
	MainView mainView;
	
	KeypressProcessor keyboardInputHandler;
	
	/**
	 * Set by onCreateOptionsMenu; until then the connect menu title updates in connectSession and
	 * disconnectAndSwitchSession are skipped.
	 */
	Menu optionsMenu;
	
	/**
	 * Floating keyboard picker; onButton dismisses a showing one before building its replacement,
	 * and onConfigurationChanged dismisses it on rotation.
	 */
	private KeyboardSelector floatingKeyboard = null;
	
	VirtualKeyboardWidget keyboardWidget;
	
	/**
	 * Guards onCreateDialog from building a second host list while one is up; set true when the
	 * list dialog is created.
	 */
	boolean hostListShowing = false;
	
	Authorization authorization;

	/**
	 * System auto-rotate value read in onCreate before it is overridden, and written back in
	 * onDestroy.
	 */
	private int savedAccelerometerRotation;
	
	private Session disconnectingSession;
	
	private EmulationType   currentEmulationType        = new EmulationType(EmulationType.EmulationTypeSpecific.ETS_NONE);
	
	/**
	 * Switched by onCursorVisibilityChanged; playKeyClick plays the click sound only while it is
	 * true.
	 */
	private boolean			clickSoundEnabled           = false;
	
	/**
	 * From the disableKeyboardMin preference; when true, hideKeyboard leaves the panel open unless
	 * it is called with override set.
	 */
	private boolean         disableKeyboardMin;
	
	private View            messagePopupView;
	/**
	 * Shows host messages over mainView; a session's stored end message is shown again by
	 * updateMessagePopup when that session becomes active.
	 */
	private TerminalPopupWindow messagePopup;
	
	private View            sessionPopupView;
	/**
	 * Lists the open sessions so the user can pick one; filled and shown by clearScreen and
	 * refreshed on rotation.
	 */
	private SessionPopupWindow sessionPopup;
	/**
	 * Built lazily by createExpandedMenuPopup the first time it is shown or updated.
	 */
	private PopupWindow     expandedMenuPopup;
	
	/**
	 * Registered in onResume and unregistered, then cleared, in onPause, so each resume builds and
	 * registers a fresh receiver.
	 */
	private PullConfigReceiver     pullConfigReceiver;
	
	private ScanIntentReceiver     scannedReceiver2;
	
	/**
	 * When false, onDestroy ends the process with System.exit; when true the flag is reset and the
	 * process keeps running.
	 */
	boolean                 restartOnDestroy            = false;
	
	/**
	 * Codes compared in onKeyCode (virtual keyboard) and onKeyDown (hardware keys) to decide when
	 * a key press dismisses the message popup.
	 */
	private static int      primaryResetKeyCode         = 27;   
	private static int      secondaryResetKeyCode       = 10;
	private static int      escapeKeyCode               = 111;
	
	/**
	 * Makes refreshScreen start the auto-launch profile only on its first call.
	 */
	private boolean         autoLaunchDone              = false;
	
	/**
	 * Shared by the single-field dialogs; each create method points it at the EditText of the
	 * dialog it builds, so onClick reads the field of whichever of them was built last.
	 */
	private static EditText 	dialogEditText;

	/**
	 * Set in onCreate; the static getInstance returns it to code that has no activity reference.
	 */
	public static TerminalEmulationActivity instance    = null;
	
	private EulaHelper startupInitializer;

	/**
	 * Created in onResume when still null, with decodeHandler receiving the decode results.
	 */
	DecodeManager decodeManager = null;
	/**
	 * Cleared when onKeyDown starts a decode and set again by onKeyUp, so holding the scan key
	 * starts one decode rather than one per key repeat.
	 */
	private boolean decodeAvailable = true;
	private final int decodeScanCode = 148;
	/**
	 * 5000 ms; used both as the delay before an unlicensed demo connection and as the argument
	 * passed to doDecode.
	 */
	private final int demoDelayMillis = 5000;

	/**
	 * Set when startUnmanagedInfoScan asks for a broadcast scan; onNewIntent then treats the next
	 * scan as unmanaged info, with no url fallback, and clears it.
	 */
	private boolean unmanagedInfoScanPending = false;
	
	/**
	 * Set by startPullConfigScan for its broadcast scan; onNewIntent then tries the text as
	 * unmanaged info and otherwise uses it as the configuration url.
	 */
	private boolean unmanagedInfoScanPendingCamera = false;
	
	WifiManager wifiManager = null;
	/**
	 * Parsed from the signalQualityThreshold preference in onCreate, 0 when the value is not a
	 * number; compared with the 0 to 100 quality computed by isWifiSignalBelow.
	 */
	int signalQualityThreshold = 0;
	AlertDialog outOfRangeDialog = null;
	// Dialogs that the Wi-Fi guard closes when the signal is lost
	Dialog progressDialog = null;
	Dialog errorDialog = null;
	AlertDialog usernameDialog = null;
	AlertDialog passwordDialog = null;
	ComponentRegistry functionsManager = null;
	/**
	 * Set at the end of onCreate; the password checks and EmulationParametersSync read it, so they
	 * rely on onCreate having finished.
	 */
	Context appContext = null;
	
	///////////////////////////////////////////////////////////////
	//                                                           //
	//  STATIC METHODS                                           //
	//                                                           //
	///////////////////////////////////////////////////////////////
	public static String getEmulationTypeName(EmulationType.EmulationTypeGeneral emulationType) { 
		// Maps the general type to the keyboard layout family used by reloadLayouts: 3270, VT for
		// both VT100 and VT220, and 5250; any other type gives an empty string.
		String typeName = "";
		if ( emulationType == EmulationType.EmulationTypeGeneral.ET_3270 ) { 
			typeName = "3270";
		} 
		else if ( emulationType == EmulationType.EmulationTypeGeneral.ET_VT100 ) { 
			typeName = "VT";
		} 
		else if ( emulationType == EmulationType.EmulationTypeGeneral.ET_VT220 ) { 
			typeName = "VT";
		} 
		else if ( emulationType == EmulationType.EmulationTypeGeneral.ET_5250 ) {
			typeName = "5250";
		}
		return typeName;
	}
	
	public static TerminalEmulationActivity getInstance() {
		return instance;
	}
	
	///////////////////////////////////////////////////////////////
	//                                                           //
	//  METHODS                                                  //
	//                                                           //
	///////////////////////////////////////////////////////////////
	
	//--------------------------------------------
	//     Private Methods
	//--------------------------------------------
	
	//
	// Start the host connection for the first profile marked for auto launch
	//
	private void connectAutoLaunchProfile ()
	{
		// Walks the profiles in order and starts the first whose auto-launch value is neither null
		// nor "0"; with values null, "0", "1", "1" the third profile is launched and the break
		// stops the fourth.
		HostProfiles configStore = HostProfiles.getInstance(getApplicationContext());

		for (int i = 0;  i < configStore.size();  i++) {
			HostProfile host = configStore.get (i);
			String autoLaunch = host.getAutoLaunchSession();
			if ( (autoLaunch == null) || (autoLaunch.equals("0") == true) ) {
				continue;
			}
			FileUtils.ignore("TerminalEmulationActivity.onCreate - autoLaunch - Begin");
			// connectSelectedProfile works on these two fields, so they are set before the call.
			selectedProfileIndex = i;
			selectedProfile = host;
			connectSelectedProfile();
			FileUtils.ignore("TerminalEmulationActivity.onCreate - autoLaunch - End");
			break;
		}
	}
	
	private boolean initializeApplication() {
		// Returns false on the first failed step (an asset copy, the native library load or native
		// init), and onCreate then finishes the activity.
		boolean        result              = false;
		
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Brand:        " + android.os.Build.BRAND      );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Device:       " + android.os.Build.DEVICE     );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Display:      " + android.os.Build.DISPLAY    );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Hardware:     " + android.os.Build.HARDWARE   );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): ID:           " + android.os.Build.ID         );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Manufacturer: " + android.os.Build.MANUFACTURER );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Model:        " + android.os.Build.MODEL      );
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): Product:      " + android.os.Build.PRODUCT    );
		
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): getApplicationContext().getFilesDir(): = " + getApplicationContext().getFilesDir());

		// Check whether the data files are already resident
		boolean        icuDatFilePresent = false;
		boolean        configFilePresent = false;
		// fileList names the files in the private files directory, the same place openFileOutput
		// writes to below, so a file copied once is found on the next start.
		String[] fileList        = getApplicationContext().fileList();
		for (int fileCount = 0;  fileCount < fileList.length;  fileCount++) {
			Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication()(): file name: = " + fileList[fileCount]);
			if ( fileList[fileCount].equals(icuDataFileName) ) {
				Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): " + icuDataFileName + " is already resident");
				icuDatFilePresent = true;
			}
			if ( fileList[fileCount].equals(termCfgFileName) ) {
				Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): " + termCfgFileName + " is already resident");
				configFilePresent = true;
			}
		}
	
		// If the data files are not resident, copy them from the asset folder contained within this application
		AssetManager  assetManager = this.getAssets();
	    // One 1 KB buffer is reused for all three copies below.
	    byte[] buf = new byte[1024]; 
	    int       assetByteCount;
	    int       totalByteCount; 
		if ( !icuDatFilePresent ) {
			Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): copying icu data file from assets");
		    try {
				InputStream   assetIn       = assetManager.open(icuDataFileName);
		        FileOutputStream fileOut = getApplicationContext().openFileOutput(icuDataFileName, Context.MODE_PRIVATE);
		        totalByteCount = 0;
			    // read returns -1 only at end of stream, so a 2500-byte asset is written as 1024,
			    // 1024 and 452 bytes.
			    while( (assetByteCount = assetIn.read(buf)) >= 0 ) {
			    	fileOut.write(buf, 0, assetByteCount);
			    	totalByteCount += assetByteCount;
			    }
			    fileOut.close();
				assetIn.close();
			    Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): totalBytes copied for ICU data file = " + totalByteCount);
		     } catch( IOException ex) {
		    	 Log.e("TerminalEmulation", ex.toString());
		    	 return (result);
		     }
		}
		// TERMCFG.BIN follows the same copy-if-absent rule as the ICU data file, with the same
		// early false return on an IOException.
		if ( !configFilePresent ) {
		    try {
		    	InputStream   assetIn     = assetManager.open(termCfgFileName);
			    FileOutputStream fileOut = getApplicationContext().openFileOutput(termCfgFileName, Context.MODE_PRIVATE);
		        totalByteCount = 0;
			    while( (assetByteCount = assetIn.read(buf)) >= 0 ) {
			    	fileOut.write(buf, 0, assetByteCount);
			    	totalByteCount += assetByteCount;
			    }
			    fileOut.close();
			    assetIn.close();
			    Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): totalBytes copied for TERMCFG.BIN = " + totalByteCount);
		     } catch( IOException ex) {
		    	 Log.e("TermCfg", ex.toString());
		    	 return result;
		     }
		}
		String state = Environment.getExternalStorageState();
		Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): state = " + state);

		// Both the PROFILES.DAT import and externalDataPath need mounted external storage; without
		// it externalDataPath keeps its earlier value.
		if ( Environment.MEDIA_MOUNTED.equals(state)) {
			Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): SD card is present");
			
			// check for '/mnt/sdcard/PROFILES.DAT' and if it is newer copy it to the files directory
			try {
				File extFile = new File(sdCardPath + "PROFILES.DAT");
				if ( extFile.exists() ) {
					Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): " + sdCardPath + "PROFILES.DAT found");
					boolean	doCopy = true;
					File internalFile = getApplicationContext().getFileStreamPath("PROFILES.DAT");
					if ( internalFile.exists() ) {
						// The card copy wins only when strictly newer: equal timestamps keep the
						// internal file, and a missing internal file always takes the copy.
						if ( extFile.lastModified() <= internalFile.lastModified() ) {
							doCopy = false;
						}
					}

					if ( doCopy ) {
						Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): copying file");
						InputStream externalIn = new FileInputStream(extFile);
				    	FileOutputStream fileOut = getApplicationContext().openFileOutput("PROFILES.DAT", Context.MODE_PRIVATE);
					    while( (assetByteCount = externalIn.read(buf)) >= 0 ) {
					    	fileOut.write(buf, 0, assetByteCount);
					    }
					    fileOut.close();
					    externalIn.close();
					}
				}
				else {
					Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): " + sdCardPath + "PROFILES.DAT not found");
				}
			} catch( FileNotFoundException ex) {
				// FileNotFoundException is a subclass of IOException, so it is caught first to get
				// its own message; neither failure stops initialization.
				Log.i("TerminalEmulation", "PROFILES.DAT not present on SD card");
			} catch( IOException ex) {
				Log.w("TerminalEmulation", " Error copying PROFILES.DAT: " + ex.toString());
			}

			//get the external path of where we are
			externalDataPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			
			// Ensures a single separator before the package folder, so "/storage/x" becomes
			// "/storage/x/com.veltatia.te/".
			if(externalDataPath.length() > 0 &&  !externalDataPath.endsWith("/"))
			{
				externalDataPath += "/";
			}
			
			externalDataPath+=packageName + "/";
		}
		else {
			Log.d("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): SD card is NOT present");
		}
		
		// Call the startup method for the NDK
		if ( TelnetLibrary.isLoaded() == false ) {
			Log.e("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): NDK library failed to load: returning false");
			return result;
		}
		// The native side receives the fixed internal files path, where the ICU and TERMCFG.BIN
		// copies above were written.
		boolean isOK = initializeApplicationNative(internalFilesPath); 
		if ( isOK == false ) {
			Log.e("TerminalEmulation", "TerminalEmulationActivity.initializeApplication(): NDK library failed to initialize: returning false");
			return result;
		}

		// Ensure the parameters held in the Java class are in sync with the NDK
		EmulationParametersSync emuParmsSync = new EmulationParametersSync(getBaseContext(), -1);
		// On the first run the engine's values seed the Java preferences and userHasSetPrefs is
		// recorded; on later runs the Java preferences are pushed into the engine, so settings
		// edited on the Java side carry over across restarts.
		SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
		if ( false == sharedPreferences.getBoolean("userHasSetPrefs", false) ) {
			// we haven't set them yet - copy from engine
			emuParmsSync.getPrefsFromEngine();
			SharedPreferences.Editor  spEditor = sharedPreferences.edit();
			spEditor.putBoolean("userHasSetPrefs", true);
			spEditor.commit();
		} else {
			// we have set them once - copy from Java
			emuParmsSync.savePrefsToEngine();
		}
		    
		//create a license manager
		authorization = Authorization.getInstance(getApplicationContext());

		// Static hooks for code that needs a Context; they are set only after the native side has
		// initialized.
		RoiMessageLoader.appContext = this; 
		ProtocolJNI.appContext        = this; 
		
		result = true;
		return result;
	}
	
    /**
     * Each step has its own try, so a failure in one still lets the later ones run; the loop
     * iterates a copy of sessions because disconnectSession removes entries from the live list.
     */
    private void uninitializeApplication() {
    	//call the JNI to uninitialize, or close the channels
    	ProtocolJNI.saveSessionIdValues(ProtocolJNI.TermProxyDisconnect.TERMPROXY_DISCONNECT_ERROR);
    	try {
	    	for (Session session : new ArrayList<Session>(sessions)) {
    			disconnectSession(session, Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
	    	}
    	}
    	catch (Exception ex) {
    		Log.e("uninitializeApplication", "Error: " + ex.toString());
    	}
		
    	try {
        	if (authorization != null) {
				Authorization.release();
        	}
    	}
    	catch (Exception ex) {
    		Log.e("uninitializeApplication", "Error: " + ex.toString());
    	}
    	
    	try {
    		// The native uninitialize call runs only when the library had loaded.
    		if (TelnetLibrary.isLoaded()) {
    			uninitializeApplicationNative();
    		}
    	}
    	catch (Exception ex) {
    		Log.e("uninitializeApplication", "Error: " + ex.toString());
    	}
    }
 
    // Launch the configuration activity
	private void openConfigActivity()
	{
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the config screen from the task when the task
		// is reset, so relaunching returns to the terminal screen.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setClassName(this, ConfigActivity.class.getName());
        startActivity(intent);
		return;
	}
	
	// Asks for the server address if the profile's address needs one, then continues with the credentials
	private void connectSelectedProfile() {
		// When the "%" segment that extractSegment takes from the address is non-empty and
		// parseMinusOneValue gives a negative value, the address must be typed in; the server
		// address dialog's OK then resumes with checkCredentialsAndConnect.
		if (selectedProfile != null) {
			String address = com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getAddress(), "%");
			if (address != null && address.length() > 0) {
				if (selectedProfile.parseMinusOneValue(address) < 0) {
					currentDialogId = serverAddressDialogId;
					showDialog(serverAddressDialogId);
				}
				else {
					checkCredentialsAndConnect();
				}
			}
			else {
				checkCredentialsAndConnect();
			}
		}
	}
	
	// Prompts for the user name and/or password the profile asks for, unless stored responses exist
	private void checkCredentialsAndConnect() {
		// Both the name and password prompt segments non-empty gives the two-field dialog, only
		// the name gives the name dialog, only the password gives the password dialog, and neither
		// connects at once. A stored autologin response skips the dialog: the stored name for the
		// first two cases, the stored password for the third.
		if (selectedProfile != null) {
			String telnetName = com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getNameToUse(), "%");
			// The password prompt counts only when shouldUsePromptScheme is true; otherwise it
			// stays empty, so a name prompt such as "login:" alone leads to the name-only dialog.
			String telnetPassword = "";
			if (selectedProfile.shouldUsePromptScheme()) {
				telnetPassword = com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getPasswordToUse(), "%");
			}
			if (telnetName != null && telnetPassword != null) {
				if (telnetName.length() > 0 && telnetPassword.length() > 0) {
					if (selectedProfile.shouldStoreAutologinResponse() && !TextUtils.isEmpty(selectedProfile.getAutologinName())) {
						connectSession(selectedProfileIndex, selectedProfile);
					}
					else {
						currentDialogId = twoPromptDialogId;
						showDialog(twoPromptDialogId);
					}
				}
				else if (telnetName.length() > 0) {
					if (selectedProfile.shouldStoreAutologinResponse() && !TextUtils.isEmpty(selectedProfile.getAutologinName())) {
						connectSession(selectedProfileIndex, selectedProfile);
					}
					else {
						currentDialogId = usernameOnlyDialogId;
						showDialog(usernameOnlyDialogId);
					}
				}
				else if (telnetPassword.length() > 0) {
					if (selectedProfile.shouldStoreAutologinResponse() && !TextUtils.isEmpty(selectedProfile.getAutologinPassword())) {
						connectSession(selectedProfileIndex, selectedProfile);
					}
					else {
						currentDialogId = passwordOnlyDialogId;
						showDialog(passwordOnlyDialogId);
					}
				}
				else {
					connectSession(selectedProfileIndex, selectedProfile);
				}
			}
			else {
				// A null segment from extractSegment connects without any prompt.
				connectSession(selectedProfileIndex, selectedProfile);
			}
		}
	}
	
	// Applies the initial caps lock setting for the emulation type of the selected profile
	private void applyCapsLockPreference() {
		// VT types read initialCapsLockVT (default false), 3270 and 5250 read initialCapsLock5250
		// (default true). A true preference turns caps lock on; a false one keeps whatever state
		// the keyboard already has, so this never turns caps lock off.
		if (selectedProfile != null) {
			Context context = getApplicationContext();
			EmulationType.EmulationTypeGeneral emulationType = selectedProfile.getEmulationTypeGeneral();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean initialCapsLock;
			if (emulationType != EmulationType.EmulationTypeGeneral.ET_3270
					&& emulationType != EmulationType.EmulationTypeGeneral.ET_5250) {
				initialCapsLock = prefs.getBoolean("initialCapsLockVT", false);
			}
			else {
				initialCapsLock = prefs.getBoolean("initialCapsLock5250", true);
			}
			boolean capsLock = !initialCapsLock ? keyboardWidget.isCapsLock() : initialCapsLock;
			keyboardWidget.setCapsLock(capsLock);
		}
	}

	/**
	 * Linear scan without an early exit, so if two sessions shared an id the later one in the list
	 * would be returned; null when none matches.
	 */
	private Session findSessionById(int sessionId)
	{
		Session foundSession = null;
		for(int i = 0; i < sessions.size(); i++)
		{
			if(sessions.get(i).getSessionId() == sessionId)
			{
				foundSession = sessions.get(i);
			}
		}
		return foundSession;
	}
	
	//
	// Start the service that downloads a configuration
	//
	protected void startPullConfigService(String url, String unmanagedInfo) {
		// The explicit package keeps the intent inside this app; the url and unmanaged info extras
		// are passed as given, null included.
		Intent pullConfigIntent = new Intent("com.veltatia.te.pullconfig");
		pullConfigIntent.setPackage(getPackageName());
		pullConfigIntent.putExtra("extra.download.url", url);
		pullConfigIntent.putExtra("extra.download.unmanaged.info", unmanagedInfo);
		startService(pullConfigIntent);
	}
	
	public void setKeyboardEnabled(boolean enabled) {
		// No effect before onCreate has found the keyboard widget.
		if (keyboardWidget != null) {
			keyboardWidget.getKeyboard().setEnabled(enabled);
		}
	}
	
	@Override
	public void runProgram() {
		// Builds one long toast with version, active host and emulation, addresses and device ids;
		// a missing lookup shows "Unavailable", and with no active session the host and emulation
		// fields print as null.
		String version = "N/A";
		String hostName = null;
		String emulation = null;
		
		try {
			 version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		String copyright = getString(R.string.copyright_notice);
		
		Session session = getSession();
		if (session != null) {
			hostName = session.getSessionName();
			if (hostName == null) {
				hostName = new String("");
			}
			emulation = session.getEmulationTypeString();
			if (emulation == null) {
				emulation = new String("");
			}
		}
		 
		InetAddress inetAddress = com.veltatia.te.charset.Utilities.getLocalIPv4Address();
		String ipv4 = inetAddress == null ? "Unavailable" : inetAddress.getHostAddress();
		
		inetAddress = com.veltatia.te.charset.Utilities.getLocalIPv6Address();
		String ipv6 = inetAddress == null ? "Unavailable" : inetAddress.getHostAddress();
		
		// MAC
        String mac = com.veltatia.te.charset.Utilities.getWifiMacAddress(getApplicationContext());
        mac = (mac == null) ? "Unavailable" : mac;
        
		// Serial
        String serial = com.veltatia.te.charset.Utilities.getSystemSerialNumber();
        serial = (serial == null) ? "Unavailable" : serial;
        
        // Unique Id
        String uniqueId = com.veltatia.te.charset.Utilities.getDeviceId2(getApplicationContext());
        uniqueId = (uniqueId == null) ? "Unavailable" : uniqueId;
        
		Toast.makeText(TerminalEmulationActivity.this, new String("Terminal Emulation Client\n" + copyright + "\nVersion " + version + "\nHost: " + hostName + "\nEmulation: " + emulation + "\nMAC: " + mac + "\nIPv4: " + ipv4 + "\nIPv6: " + ipv6 +"\nSerial: "+serial+"\nUnique ID: "+uniqueId), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onKeyCode(int scanCode) {
		Log.d("VirtualKeyboard", "TerminalEmulationActivity.onVirtualKeyboardKeycode() - IN");
		Session session = getSession();
		// Enter-as-reset is a per-session engine setting, so with no active session it counts as
		// false.
		boolean enterAsReset = session != null
				? new EmulationParametersSync(appContext, session.getSessionId()).getEngineBoolean(enterAsResetPrefKey, false)
				: false;
		// Java binds && tighter than ||, so this reads primary || (secondary && enterAsReset): the
		// primary reset code dismisses the popup whenever pressed, the secondary one only when
		// enter-as-reset is on.
		if (scanCode == primaryResetKeyCode || scanCode == secondaryResetKeyCode && enterAsReset) {
			dismissMessagePopup(session);
		}
		playKeyClick();
		Log.d("VirtualKeyboard", "TerminalEmulationActivity.onVirtualKeyboardKeycode(): scanCode = " + scanCode + "d  0x" + Integer.toHexString(scanCode));
		String status = mainView.statusText;
		// Keys reach the host only while the status text equals the connected message; the
		// message-recall key re-raises the session message instead, and local function keys are
		// not forwarded from here.
		if (session != null && status.compareToIgnoreCase(getResources().getString(R.string.connected_msg)) == 0) {
			if (scanCode == VirtualKeyCodes.keyCodes.get("vk_msg_recall").intValue()) {
				session.notifyMessage();
			}
			else if (!session.isLocalFunctionKey(scanCode)) {
				mainView.refreshViewWindow();
				keyboardInputHandler.onKeyUp(session, scanCode, null);
			}
		}
	}
	
	public void connectSession(int profileIndex, HostProfile profile) {
		FileUtils.ignore("TerminalEmulationActivity.connectSession - Begin");
		Log.d("TerminalEmulation", "TerminalEmulationActivity.connectSession() - IN");
		Log.d("TerminalEmulation", "  Host Profile: " + profile.toString());
		String emulationTypeAsString = profile.getEmulationTypeAsString();
		String address = profile.getAddress();
		Log.d("TerminalEmulation", "  address = " + address + ":" + profile.getPort());
		// A profile without an address does nothing beyond logging.
		if (address != null) {
			int authorizationFlags = authorization.resolveEmulationType(emulationTypeAsString);
			FileUtils.ignore("TerminalEmulationActivity.connectToHost - emulationType: " + emulationTypeAsString);
			FileUtils.ignore("TerminalEmulationActivity.connectToHost - authorizationFlags: " + authorizationFlags);
			// Set before either branch so the view knows a connection is under way;
			// disconnectSession and removeSession clear it.
			mainView.connecting = true;
			if (!authorization.isAuthorizedFor(authorizationFlags)) {
				FileUtils.ignore("TerminalEmulationActivity.connectToHost - authorization.IsLicensed(authorizationFlags) = false");
				// Unlicensed: show the demo notice and connect after a delay
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.demo_notification_message1)
						.setMessage(R.string.demo_notification_message2).create();
				// The demo notice stays up for demoDelayMillis (5 s) before ConnectToHostTask runs
				// on the handler; the dismiss listener gets the same handler and task.
				dialog.show();
				Handler handler = new Handler();
				ConnectToHostTask demoConnect = new ConnectToHostTask(this, dialog, profileIndex, profile, authorizationFlags, this, this, this);
				dialog.setOnDismissListener(new ResetConnectingOnDismiss(this, handler, demoConnect));
				handler.postDelayed(demoConnect, demoDelayMillis);
			}
			else {
				FileUtils.ignore("TerminalEmulationActivity.connectToHost - authorization.IsLicensed(authorizationFlags) = true");
				// The new session takes pendingSessionId, which sendKey or handleLoginFailure
				// chose through findAvailableSessionId before reaching here.
				Session session = new Session(getApplicationContext(), pendingSessionId, profileIndex, profile, authorization, authorizationFlags, this);
				sessions.add(session);
				session.setActive(true);
				EmulationType.EmulationTypeGeneral emulationType = session.getEmulationType();
				Configuration config = getResources().getConfiguration();
				String keyboards = session.getProfile().getKeyboardTags();
				// Layouts are chosen from the emulation family name, the current orientation and
				// the profile's keyboard tags.
				keyboardWidget.reloadLayouts(getEmulationTypeName(emulationType), config.orientation == Configuration.ORIENTATION_PORTRAIT, keyboards);
				// Swiping between layouts is allowed only when the tags name neither disableswipe
				// nor keyboard_scrolling; with no tags the retry flag is left unchanged.
				if (keyboards != null) {
					if (!keyboards.contains("disableswipe") && !keyboards.contains("keyboard_scrolling")) {
						session.setRetryAllowed(true);
					}
					else {
						session.setRetryAllowed(false);
					}
				}
				// The key handler and screen handler point at the session before connect, so the
				// first host data has a screen to land on.
				keyboardInputHandler.setSession(session);
				session.setScreenHandler(mainView);
				FileUtils.ignore("TerminalEmulationActivity.connectToHost - authorization Begin");
				session.connect(this, this);
				FileUtils.ignore("TerminalEmulationActivity.connectToHost - authorization End");
				FileUtils.ignore("TerminalEmulationActivity.updateScreenWithDataFromHost(session, true) - authorization Begin");
				mainView.updateScreen(session, true);
				FileUtils.ignore("TerminalEmulationActivity.updateScreenWithDataFromHost(session, true) - authorization end");
			}
			if (optionsMenu != null) {
				runOnUiThread(new SetConnectMenuTitleSessionPopup(this));
			}
			// Re-runs the rotation handling so the new keyboard takes the current orientation and
			// the popups resize.
			onConfigurationChanged(getResources().getConfiguration());
			keyboardWidget.invalidate();
		}
		FileUtils.ignore("TerminalEmulationActivity.connectSession - End");
	}
	
	// Accepts the changed host key whose fingerprint was already cached
	public void acceptChangedHostKey(Bundle bundle) {
		// Uses the connecting session, not the active one, and rebuilds the host as [host]:port.
		// The 500 ms sleep blocks the calling thread before connectSocket reopens the link with
		// the key type and fingerprint from the bundle.
		if (bundle != null) {
			Session session = getCurrentSession();
			String host = "[" + session.getTelnetHost() + "]:" + session.getTelnetPort();
			String keyType = bundle.getString("key_type");
			String fingerPrint = bundle.getString("fingerprint");
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {}
			session.connectSocket(host, keyType, fingerPrint, true, null);
		}
	}
	
	/**
	 * Clearing connect-completed stops updateMessagePopup from showing the stored end message
	 * again when the user returns to this session.
	 */
	public void dismissMessagePopup(Session session) {
		if (messagePopup != null) {
			messagePopup.dismiss();
			if (session != null) {
				session.setConnectCompleted(false);
			}
		}
	}
	
	public void disconnectSession(Session session, Session.DisconnectStatus status) {
		// false lets the helper switch to another open session when there is one.
		disconnectAndSwitchSession(session, status, false);
		mainView.connecting = false;
		if (session != null) dismissSessionPopup(session.getSessionId());
	}
	
	public void disconnectAndSwitchSession(Session session, Session.DisconnectStatus status, boolean keepOthers) {
		Log.d("TermProxy", "TerminalEmulationActivity.disconnectSession() - IN");
		if (session != null) {
			// With two or more sessions and keepOthers false another session takes over: the first
			// in the list, or the second if the first is the one closing. With [A, B, C], closing
			// A activates B and closing C activates A. Otherwise, including every keepOthers call,
			// the screen and keyboard are torn down.
			if (sessions != null && sessions.size() > 1 && !keepOthers) {
				// Switch to another open session
				Session nextSession = sessions.get(0);
				if (nextSession.getSessionId() == session.getSessionId()) {
					nextSession = sessions.get(1);
				}
				nextSession.setActive(true);
				session.setActive(false);
				if (session.isConnected() && session.isReady()) {
					session.disconnect();
				}
				else {
					session.disconnect();
				}
				sessions.remove(session);
				mainView.updateScreen(nextSession, true);
				updateMessagePopup(nextSession);
			}
			else {
				mainView.disconnect();
				keyboardWidget.close();
				sessions.remove(session);
				hideKeyboard(true);
				refreshKeyboardSelectorButton();
				session.setActive(false);
				if (session.isConnected()) {
					session.disconnect();
				}
				else {
					session.disconnect();
				}
				removeSessionOnUiThread(session);
			}
		}
		// Once the last session is gone the connect menu item goes back to its connect title.
		if (optionsMenu != null && sessions.size() == 0) {
			runOnUiThread(new SetConnectMenuTitleConnect(this));
		}
	}
	
	@Override
	public void onConnectFailed(Session session, String message) {
		Log.d("TerminalEmulation", "TerminalEmulationActivity.handleConnectionFailed() - IN");
		// The session is torn down on the calling thread, then the failure message is shown from
		// the UI thread.
		disconnectSession(session, Session.DisconnectStatus.DISCONNECT_SOCKET_FAILURE);
		runOnUiThread(new ConnectAuthFailedRunnable(this, message));
	}

	@Override
	public void onButton(VirtualButton btn) {
		String action = btn.getKeyInfo().getValue();
		HashMap<String, String> data = btn.getKeyInfo().getAttributes();
		double size = btn.getWidth();
		
		// The tests are substring matches, so their order matters: keyboard_scrolling and
		// disableswipe must be caught before the broader "keyboard" test, or they would open the
		// keyboard picker instead of toggling swiping.
		if(action.contains("scan"))
		{
			handleEscape();
		}
		else if(action.contains("keyboard_scrolling") || action.contains("disableswipe"))
		{
			keyboardWidget.getKeyboard().toggleSwitchEnabled();
		}
		else if(action.contains("keyboard"))
		{
			if(floatingKeyboard != null && floatingKeyboard.isShowing())
			{
				floatingKeyboard.dismiss();
			}
			
			// The picker is sized from the button width and keeps the button's width-to-height
			// ratio; a 120 by 60 bound gives 2.0.
			floatingKeyboard = new KeyboardSelector(keyboardWidget.getKeyboard(), size, false, true, data);
			
			floatingKeyboard.setAspectRatio((float)btn.getBoundsWidth()/(float)btn.getBoundsHeight());
			KeyboardSelector.setActivity(this);
			refreshKeyboardSelectorButton();
			floatingKeyboard.show(0, 0);
		}
		else if(action.contains("hide"))
		{
			hideKeyboard(false);
		}
	}
	
	@Override
	public void onText(String btn) {
		sendTextToSession(btn);
	}

	@Override
	public boolean isRunning() {
	    return keyboardWidget.isPanelOpen();
	}
	
	@Override
	public void show(){
	    ImageButton selectKeyboardButton = (ImageButton) findViewById(R.id.keyboardSelectorButton);
	    // The change is posted to the button's queue so it runs on the UI thread.
	    selectKeyboardButton.post(new ShowButtonRunnable(this, selectKeyboardButton));
	}
	
	@Override
	public void sendKey(int keyCode) {
		// The key code doubles as the requested session id: findAvailableSessionId keeps it when
		// free and otherwise picks the lowest free id from 0 to 3.
		pendingSessionId = findAvailableSessionId(keyCode);
		// A new connection starts only while no session is connecting: no profiles opens the
		// config screen, one profile connects straight away, and more shows the host list.
		if(getCurrentSession() == null) {
			HostProfiles hostCfgList = HostProfiles.getInstance(getApplicationContext());
			
			if(hostCfgList == null || hostCfgList.size() == 0)
			{
				openConfigActivity();
			}
			else if(hostCfgList.size() == 1)
			{
				selectedProfile = hostCfgList.get(0);
				selectedProfileIndex = 0;
				connectSelectedProfile();
			}
			else
			{
				currentDialogId = selectHostDialogId;
				showDialog(selectHostDialogId);
			}
		}
		else {
			Log.d("TerminalEmulation", "pending session not null");
		}
	}
	
	public void updateMessagePopup(Session session) {
		// Re-shows the end message stored by onMessage when the session's connect completed;
		// otherwise hides whatever popup the previous session left.
		if(session != null)
		{
			if(session.getConnectCompleted())
			{
				messagePopup.setMessage(session.getEndMessage());
				messagePopup.showAt(mainView);
			}
			else if(messagePopup != null)
			{
				messagePopup.dismiss();
			}
		}
	}
	
	public void hideKeyboard(boolean override) {
	    Log.d("VirtualKeyboard", "TerminalEmulationActivity.hideKeyboard() - IN");
	    
		// override true ignores disableKeyboardMin; the panel change is posted to the panel so it
		// runs on the UI thread.
		if(keyboardWidget.isPanelOpen()) {
			if(disableKeyboardMin && !override)
			{
				Log.d("VirtualKeyboard", "not hiding keyboard because disableKeyboardMin is set to true");
			}
			else
			{
				Panel bottomPanel = (Panel)findViewById(R.id.bottomPanel);
				bottomPanel.post(new UpdateKeyboardPanelRunnable(this, bottomPanel));
			}
		}
	}
	
	@Override
	public void reset() {
	    // disconnect in this class opens the soft keyboard and reloads its layouts; it does not
	    // close a session.
	    disconnect();
	}
	
	@Override
	public boolean isShown() {
	    return isRunning();
	}
	
	@Override
	public void hide() {
	    hideKeyboard(false);
	}
	
	public void updateTitle(Session session) {
		// Callable from worker threads, since the title change runs through runOnUiThread.
		runOnUiThread(new UpdateTitleRunnable(this, session));
	}
	
	// Called by the main view on each screen update
	public void onSessionUpdated(Session session) {
		updateTitle(session);
	}
	
	// Called by the session popup after it made the session active
	public void switchToSession(Session session) {
		updateMessagePopup(session);
		updateTitle(session);
	}
	
	// Swipes between layouts follow the session's retry flag (from the keyboard tags)
	public void setRetryAllowed(boolean allowed) {
		keyboardWidget.getKeyboard().setSwitchEnabled(allowed);
	}
	
	// Text of the current screen, as the main view last drew it
	String screenText;
	public void setScreenText(String text) {
		screenText = text;
	}
	
	public void dismissSessionPopup(int sessionId) {
		// With nothing active the popup is hidden; when the closing session is the active one its
		// popup is cleared; otherwise the popup is re-synced with the active session's stored
		// message.
		Session session = getSession();
		
		if(session == null){
			messagePopup.dismiss();
		}
		else if(session.getSessionId() == sessionId) {
			dismissMessagePopup(session);
		}
		else {
			updateMessagePopup(session);
		}
	}

	@Override
	public void onConnected(Session session) {
		String sessionName = session.getSessionName();
		// Only the session name crosses to the UI thread, where StatusConnectingRunnable updates
		// the status.
		runOnUiThread(new StatusConnectingRunnable(this, sessionName));
	}

	@Override
	public void onMessage(String message) {
		// The message is stored on the active session with connect-completed set, so
		// updateMessagePopup can show it again after switching away and back.
		if(message != null && messagePopup != null) {
			Log.d("DisplayMessage", "TerminalEmulationActivity.displayScreenMessage(): calling popup message");
			
			messagePopup.setMessage(message);
	
			messagePopup.showAt(mainView);

			Session session = getSession();
			if (session != null) {
				session.setEndMessage(message);
				session.setConnectCompleted(true);
			}
		}
	}
	
	@Override
	public void onCursorVisibilityChanged(boolean isVisible) {
		clickSoundEnabled = isVisible;
	}
	
	public int findAvailableSessionId(int sessionId)
	{
		// Example: open ids 0 and 2, request 2, which is taken, so the scan tries 0 (taken) then 1
		// (free) and returns 1. A free request such as 3 comes back unchanged, and with ids 0 to 3
		// all taken the requested id is returned as is.
		boolean idInUse = false;
		
		// Check if the session id is already used.
		for(int i = 0; i < sessions.size(); i++)
		{
			if(sessions.get(i).getSessionId() == sessionId)
			{
				idInUse = true;
				break;
			}
		}
		
		// Find an available session id
		if(idInUse)
		{
			// The inner loop leaves j equal to sessions.size() only when no session holds id i.
			for(int i = 0; i < 4; ++i)
			{
				int j = 0;
				for(; j < sessions.size(); j++)
				{
					if(sessions.get(j).getSessionId() == i)
					{
						break;
					}
				}
				
				if(j == sessions.size() || sessions.size() == 0)
				{
					sessionId = i;
					break;
				}
			}
		}
		
		return sessionId;
	}

	@Override
	public void disconnect() {
	    Log.d("VirtualKeyboard", "TerminalEmulationActivity.showKeyboard() - IN");
	    
	    // Makes the panel visible and opens it when closed, then reapplies the active session's
	    // layouts and caps lock setting.
	    Configuration config = getResources().getConfiguration();
		
		// Show and open Soft keyboard
		if(!keyboardWidget.isPanelOpen()) {
		    keyboardWidget.setVisibility(View.VISIBLE);
			((Panel)findViewById(R.id.bottomPanel)).setPanelOpen(true, true);
		}
	    
		Session session = getSession();
		if(session != null)
		{
			EmulationType.EmulationTypeGeneral emulationType = session.getEmulationType();
			
			HostProfile profile = session.getProfile();
			String keyboards = profile.getKeyboardTags();
			final String emuTypeStr = getEmulationTypeName(emulationType);
			final boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
			keyboardWidget.reloadLayouts(emuTypeStr, isPortrait, keyboards);
			
			applyCapsLockPreference();
		}
		
		Log.d("VirtualKeyboard", "TerminalEmulationActivity.showKeyboard() - OUT");
	}
	
	@Override
	public void onReadyForData(Session session) {
		Log.d("TerminalEmulation", "TerminalEmulationActivity.handleConnectionComplete() - IN");
		// Status first, then completion; both run on the UI thread in the order posted.
		runOnUiThread(new ConnectedStatusRunnable(this));
        runOnUiThread(new CompleteHostConnectionRunnable(this, session));
	}
	
	public void handleLoginFailure(String message) {
		Session session = getSession();
		// Acts only on host messages containing "Login incorrect" or "Login Failed", matched
		// case-sensitively.
		if ((session != null) && (message != null) && ((message.contains("Login incorrect")) || (message.contains("Login Failed")))) {
			String telnetName     = "";
			String telnetPassword = "";
			HostProfile profile = session.getProfile();
	
			telnetName     = com.veltatia.te.charset.Utilities.extractSegment(profile.getNameToUse(),     "%");
			if (profile.shouldUsePromptScheme() == true) {
				telnetPassword = com.veltatia.te.charset.Utilities.extractSegment(profile.getPasswordToUse(), "%");
			}
			
			// Re-prompting needs a name or password prompt; with neither, the failed session is
			// left as it is.
			if ( (telnetName != null) && (telnetPassword != null) && ((telnetName.length() > 0) || (telnetPassword.length() > 0)) ) {
				// Forget the stored responses and prompt again
				selectedProfile = profile;
				disconnectSession(session, Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
				selectedProfile.setAutologinName("");
				selectedProfile.setAutologinPassword("");
				saveProfileIfNeeded(selectedProfile);
				// Requesting id 0 takes 0 when free, else the lowest free id.
				pendingSessionId = findAvailableSessionId(0);
				connectSelectedProfile();
			}
		}
	}

	@Override
	public void setConnected(boolean reverse) {
	    Session currentSession;
	    Session newSession = null;
		// Moves to a neighbouring open session by id, wrapping over 0 to 3. With reverse true it
		// tries fromId+1 upward, so from 3 it tries 0, 1, 2, 3; with reverse false it steps down,
		// so from 0 it tries 3, 2, 1, 0. The fourth try is fromId itself, so newId changes only
		// when another session exists.
		int fromId = Session.getActiveSessionId();
		int newId = fromId;
		currentSession = findSessionById(fromId);
		
		if(reverse == true)
		{
			for(int i = 1; i <= 4; i++)
			{
				newSession = findSessionById((fromId + i) % 4);
				if(newSession != null)
				{
					newId = (fromId + i) % 4;
					break;
				}
			}
		}
		else
		{
			for(int i = 1; i <= 4; i++)
			{
				newSession = findSessionById((fromId + 4 - i) % 4);
				if(newSession != null)
				{
					newId = (fromId + 4 - i) % 4;
					break;
				}
			}
		}
		
		// Found an available session to switch to.
		if(newId != fromId)
		{
			// SwitchSessionRunnable gets the new and old sessions and the direction and is handed
			// to resizeAsync.
			mainView.resizeAsync(reverse, new SwitchSessionRunnable(this, newSession, currentSession, reverse));
		}
	}


	@Override
	public void release() {
		// No effect before onCreate has set mainView.
		if(mainView != null) {
			mainView.showKeyboard();
		}
	}

	@Override
	public void onTimeout(Session session) {
		Log.d("TermProxy", "TerminalEmulationActivity.handleSocketTimeout() - IN");
		// Same pattern as onConnectFailed: teardown here, notice from the UI thread.
		disconnectSession(session, Session.DisconnectStatus.DISCONNECT_SOCKET_TIMEOUT);
		runOnUiThread(new SocketTimeoutRunnable(this));		
	}
	
	public void sendTextToSession(String text)
	{
		Session session = getSession();
		
		if(session == null || text == null) {
			return;
		}
		
		// Text is encoded with the active profile's code page.
		session.sendText(text, session.getProfile().getCodePage());
	}

	@Override
	public void onDisconnected(Session session) {
		Log.d("TermProxy", "TerminalEmulationActivity.handleSocketRemoteDisconnect() - IN");
		
		// Recorded before teardown so later code can tell which session the host closed.
		lastDisconnectedSessionId = session.getSessionId();
		// keepOthers true sends the helper to its teardown branch even when other sessions are
		// open.
		disconnectAndSwitchSession(session, Session.DisconnectStatus.DISCONNECT_SOCKET_ERROR, true);
		runOnUiThread(new RemoteDisconnectRunnable(this));
	}
	
	@Override
	public void onHandshakeFailed(Session session){
		disconnectSession(session, Session.DisconnectStatus.DISCONNECT_SOCKET_ERROR);
		runOnUiThread(new ConnectFailedDialogRunnable(this));
	}
	
	@Override
	public void getUserResponseSSH(CheckHostKeyResult checkHostKeyResult, String keyType, String fingerprint) {
		// Key type and fingerprint travel in a Bundle to the runnables posted below.
		Bundle bundle = new Bundle();
		bundle.putString("key_type", keyType);
		bundle.putString("fingerprint", fingerprint);
		
		Log.i("", "getUserResponseSSH " + checkHostKeyResult.toString() + "-" + keyType + "-" + fingerprint);
		
		switch(checkHostKeyResult) {
		// An unknown host goes straight to the add-key dialog.
		case HOST_NOT_INCLUDED:
			Log.d("SSHTest2", "creating DIALOG_VERIFY_HOST_KEY_ADD dialog");
			runOnUiThread(new ShowHostKeyAddDialogRunnable(this, bundle));
			break;
		case HOST_CHANGED:
			Log.d("SSHTest2", "creating DIALOG_VERIFY_HOST_KEY_CHANGED dialog");
			
			// Cache of accepted fingerprints keyed by the connecting session's
			// "remoteHost:remotePort"; a matching value skips the changed-key prompt.
			SharedPreferences sharedPreferences = getSharedPreferences("CachedSSHFingerprint", Context.MODE_PRIVATE);
			
			Session session = getCurrentSession();
			
			String currentHost = session.getRemoteHost() + ":" + session.getRemotePort();
			String prefFingerprint = sharedPreferences.getString(currentHost, null);
			
			// A fingerprint cached for this host is accepted without a prompt
			if (prefFingerprint != null && prefFingerprint.equals(fingerprint)) {
				runOnUiThread(new ActivityBundleRunnable(this, bundle));
				break;
			}
			runOnUiThread(new ShowHostKeyChangedDialogRunnable(this, bundle));
			break;
		// Other results need no answer from the user here.
		default:
			break;
		}
	}

	@Override
	public void handleSession(Session session) {
		// Called when the demo period ends: the session is dropped, the stored TermProxy session
		// list is updated and saved, and the timeout notice is shown.
		disconnectSession(session, Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
		disconnectingSession = null;
		TermProxySessions.getInstance().removeDisconnected(ProtocolJNI.TermProxyDisconnect.TERMPROXY_DISCONNECT_NEVER);	
		TermProxySessions.getInstance().saveSessions(this);	
		currentDialogId = demoTimeoutDialogId;
		showDialog(demoTimeoutDialogId);
	}

	@Override
	public void refreshScreen() {
		// After the main view has been initialized, connect the auto launch profile once
		if (autoLaunchDone == false) {
			// The flag is set before the call, so a refresh reached again during the connect
			// cannot start a second launch.
			autoLaunchDone = true;
			connectAutoLaunchProfile();
		}
	}
	
	// Abandons the connection whose SSH prompt was cancelled
	public void cancelConnection(Session session) {
		disconnectSession(session, Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
	}
	
	// Retries the current session's connection
	public void reconnect() {
		// Needs a connecting session; getCurrentSession returns null when there is none.
		getCurrentSession().connect(this, this);
	}
	
	// Nothing in this program defines a remote-disconnect action, so none is taken
	static int disconnectAction = 0;
	void handleRemoteDisconnect(int action) {
	}
	
	// The configuration pull has started: follow later changes of the enrollment server
	public void onConfigPullStarted() {
		registerServerChangedReceiver();
	}
	
	// Asks whether to trust the configuration server of the url
	static void allowSslForUrl(TerminalEmulationActivity activity, String url) {
		// A null url passes a null host, which the dialog shows with its no-host message.
		activity.showUntrustedHostDialog(url == null ? null : android.net.Uri.parse(url).getHost());
	}
	
	public void removeSession(Session session)
	{
		// Drops the session from the list without disconnecting it and clears the connecting flag.
		sessions.remove(session);
		mainView.connecting = false;
	}
	
	// This receiver listens for a server change
	private BroadcastReceiver serverChangedReceiver;
	public void registerServerChangedReceiver() {
		
		// The receiver object is built once and reused for each registration; onDestroy
		// unregisters it and clears the field.
		if (serverChangedReceiver == null) {
			serverChangedReceiver = new ServerUrlReceiver(this);			
		}		
		
		IntentFilter filter = new IntentFilter("com.veltatia.enabler.server.changed");
		registerReceiver(serverChangedReceiver, filter);
	}

    public void removeSessionOnUiThread(Session session) {
        runOnUiThread(new SessionRemovedRunnable(this, session));
    }
	
	public void startPullConfigScan() {
		// One model family, matched by prefix, scans through a broadcast whose text onNewIntent
		// handles while unmanagedInfoScanPendingCamera is set; other devices scan with the camera
		// under request code 3, handled in onActivityResult.
		if (DeviceHelpers.getDeviceModel().startsWith("MC32N0")) {
			unmanagedInfoScanPendingCamera = true;
			DeviceHelpers.sendScanCommand(this, 2);
		} else {
			ComponentRegistry.getInstance(this).getScannerComponent().startCameraToScan(this, 3);
		}
	}
	
	public void keyboardButtonHandler(View v)
	{
		// Opens the picker only while the keyboard panel is closed, with a fixed size of 2.0 and
		// no button data.
		if(keyboardWidget.isPanelOpen() == false)
		{
			floatingKeyboard = new KeyboardSelector(keyboardWidget.getKeyboard(), 2.0, false, false, null);
			KeyboardSelector.setActivity(this);
			refreshKeyboardSelectorButton();
			floatingKeyboard.show(0, 0);
		}
	}
	
	public void startUnmanagedInfoScan() {
		// Like startPullConfigScan, but the camera path uses request code 4, which accepts only
		// unmanaged info.
		if (DeviceHelpers.getDeviceModel().startsWith("MC32N0")) {
			unmanagedInfoScanPending = true;
			DeviceHelpers.sendScanCommand(this, 2);
		} else {
			ComponentRegistry.getInstance(this).getScannerComponent().startCameraToScan(this, 4);
		}
	}

	@Override
	public void handleEscape() {
		// On the two listed models the built-in decoder runs through decodeManager; other devices
		// start a camera scan under request code 0, whose result onActivityResult sends to the
		// active session.
		if (!Build.MODEL.equals("D7800AD") && !Build.MODEL.equals("Dolphin 70e Black")) {
			ComponentRegistry.getInstance(this).getScannerComponent().startCameraToScan(this, 0);
		}
		else {
			try {
				Log.w("TerminalEmulation", "calling doDecode");
				decodeManager.doDecode(demoDelayMillis);
			} catch (RemoteException e) {
				Log.d("TerminalEmulation", "Scanner exception " + e.toString());
			}
		}
	}
	
	@Override
	public void clearScreen() {
		// Fills the session popup from the open sessions and shows it at the top of the content
		// area.
		sessionPopup.populate(sessions);
		sessionPopup.showAtLocation(mainView, Gravity.NO_GRAVITY, 0, this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop());
		sessionPopup.refresh();
	}

	@Override
	public Session getSession() {
		// The active session; getCurrentSession returns the connecting one instead.
		return findSessionById(Session.getActiveSessionId());
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request codes: 0 camera scan for the active session, 1 emulation parameters screen
    	// closed, 3 configuration address scan, 4 unmanaged info scan.
    	if(requestCode == 0) {
    		// scanner input for the active session
    		if (resultCode == RESULT_OK) {
	    		String contents = data.getStringExtra(scanResultExtra);
	    		String format = data.getStringExtra("SCAN_RESULT_FORMAT");
	    		
	    		Log.d("Scanning", "TerminalEmulationActivity.onActivityResult(): Scanner: format = " + format);
	    		Log.d("Scanning", "TerminalEmulationActivity.onActivityResult(): Scanner: contents = " + contents);
	            if(contents != null) {
	            	Session session = this.getSession();
	            	if(session != null) {
	            		session.sendScannerInput(format, contents);
	            	}
	            }
	    	} 
	        else if (resultCode == RESULT_CANCELED) {
	    		Log.d("Scanning", "TerminalEmulationActivity.onActivityResult(): Scanner: result cancelled");
	        }
    	}
    	else if (requestCode == 1) {
    		// The configuration activity has completed; reload the macros
    		keyboardInputHandler.loadMacros(this);
    	}
    	else if (requestCode == 3) {
    		if (resultCode == RESULT_OK) {
	    		String contents = data.getStringExtra(scanResultExtra);

	    		// Empty and all-numeric scans are rejected as configuration addresses. Other text
	    		// is tried as unmanaged info first; when it does not parse, the text itself
	    		// becomes the download url, sent with the stored unmanaged info.
	    		if (contents.isEmpty() || com.veltatia.te.charset.Utilities.isNumeric(contents)) {
					Log.d("TerminalEmulationActivity", "url - " + contents);
					Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
	    		} else {
					// Check if this is an unmanaged info
					UnmanagedInfo unmanagedInfo = lookupUnmanagedInfo(contents);
					if (unmanagedInfo != null) {
						startPullConfigService(unmanagedInfo.getCompanyId(), unmanagedInfo.getGroupId());
					} else {
						startPullConfigService(contents, xmlConfigManager.getUnmanagedInfo());
					}
	    		}
	    	}
    	}
    	else if (requestCode == 4) {
    		if (resultCode == RESULT_OK) {
	    		String contents = data.getStringExtra(scanResultExtra);

	    		// Code 4 has no url fallback: text that does not parse as unmanaged info is
	    		// rejected with the same toast.
	    		if (contents.isEmpty() || com.veltatia.te.charset.Utilities.isNumeric(contents)) {
					Log.d("TerminalEmulationActivity", "url - " + contents);
					Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
	    		} else {
	    			UnmanagedInfo info = lookupUnmanagedInfo(contents);
	    			if (info == null) { 
						Log.d("TerminalEmulationActivity", "url - " + contents);
						Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
	    			} else {
	    				startPullConfigService(info.getCompanyId(), info.getGroupId());
	    			}
	    		}
    		}
    	}
    }
    
    // Parses the scanned string into an UnmanagedInfo
    UnmanagedInfo lookupUnmanagedInfo(String uri) {
    	return ObjectStore.getInstance().parse(uri, UnmanagedInfo.class);
    }
    
    // Returns true if the Wi-Fi signal quality (0 to 100) is below the threshold
	boolean isWifiSignalBelow(int threshold) {
		wifiRssi = wifiManager.getConnectionInfo().getRssi();
		// quality will be 0 at -90dBm and 100 at -40dBm
		int quality = (wifiRssi + 90) * 2;
		// ensure that the quality is less than or equal to 100
		quality = quality <= 100 ? quality : 100;
		// ensure that the quality is greater than or equal to 0
		quality = quality >= 0 ?  quality : 0;
		Log.d("checkWifi", "quality: " + quality);
		// Example: -65 dBm gives (25) * 2 = 50, so a threshold of 60 reports below and 50 does
		// not; -30 dBm clamps to 100 and -95 dBm to 0.
		if (quality < threshold) {
			return true;
		}
		return false;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Dispatches on currentDialogId, not on the dialog passed in, so a click is handled as
    	// belonging to the dialog last recorded there. For list dialogs which is the item index;
    	// for buttons it is one of the negative BUTTON_ constants.
    	if( selectHostDialogId == currentDialogId ) {
            if (which == DialogInterface.BUTTON_NEGATIVE ) {
                dialog.cancel();
            } else {
            	// The item index is used directly as the profile index in HostProfiles.
            	selectedProfile = HostProfiles.getInstance(getApplicationContext()).get(which);
            	selectedProfileIndex = which;
    			connectSelectedProfile();
            }
        }
    	else if (disconnectDialogId == currentDialogId) {
			if (which == DialogInterface.BUTTON_NEGATIVE ) {
                dialog.cancel();
            } else {
        		disconnectCurrentSession();
            }
		}
    	else if (demoTimeoutDialogId == currentDialogId) {
			dialog.cancel();
		}
	    else if (aboutDialogId == currentDialogId) {
			dialog.cancel();
		}
    	else if (licenseDialogId == currentDialogId) {
    		removeDialog(currentDialogId);
    	}
    	else if (advancedPasswordDialogId == currentDialogId) {
    		if (which == DialogInterface.BUTTON_NEGATIVE) {
    			// If Cancel button is clicked, close the dialog
    			removeDialog(currentDialogId);
    		}
    		else {
        		// The text is read before removeDialog discards the dialog and its view; the
        		// comparison ignores case.
        		String inputText = dialogEditText.getText().toString();
        		removeDialog(currentDialogId);
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        		String savedPassword = prefs.getString(advancedPasswordKey, advancedDefaultPassword);
        		if (inputText.equalsIgnoreCase(savedPassword)) {
        			// If the password is correct start the config activity
        			lastAdvancedUnlockTime = SystemClock.elapsedRealtime();
        			openConfigActivity();
        		}
        		else {
        			Toast.makeText(appContext, R.string.password_incorrect, Toast.LENGTH_LONG).show();
        		}
    		}
    	}
    	else if (configPasswordDialogId == currentDialogId) {
    		if (which == DialogInterface.BUTTON_NEGATIVE) {
    			// If Cancel button is clicked, close the dialog
    			removeDialog(currentDialogId);
    		}
    		else {
        		String inputText = dialogEditText.getText().toString();
        		removeDialog(currentDialogId);
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        		String savedPassword = prefs.getString(configPasswordKey, configDefaultPassword);
        		if (inputText.equalsIgnoreCase(savedPassword)) {
        			// If the password is correct start the emulation parameters activity
        			lastConfigUnlockTime = SystemClock.elapsedRealtime();
        			Intent intent = new Intent(appContext, EmulationParameters.class);
        			// Request code 1 makes onActivityResult reload the macros when the screen
        			// closes.
        			startActivityForResult(intent, 1);
        		}
        		else {
        			Toast.makeText(appContext, R.string.password_incorrect, Toast.LENGTH_LONG).show();
        		}
    		}
    	}
    	else if (licensingPasswordDialogId == currentDialogId) {
    		if (which == DialogInterface.BUTTON_NEGATIVE) {
    			// If Cancel button is clicked, close the dialog
    			removeDialog(currentDialogId);
    		}
    		else {
        		String inputText = dialogEditText.getText().toString();
        		removeDialog(currentDialogId);
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        		// The licensing prompt checks the config password and stamps lastConfigUnlockTime,
        		// so unlocking licensing also unlocks terminal configuration for 15 minutes and
        		// the other way round.
        		String savedPassword = prefs.getString(configPasswordKey, configDefaultPassword);
        		if (inputText.equalsIgnoreCase(savedPassword)) {
        			// If the password is correct start the licensing activity
        			lastConfigUnlockTime = SystemClock.elapsedRealtime();
        			Intent intent = new Intent(appContext, LicensingConfigActivity.class);
        			startActivity(intent);
        		}
        		else {
        			Toast.makeText(appContext, R.string.password_incorrect, Toast.LENGTH_LONG).show();
        		}
    		}
    	}
    	else if (sslErrorDialogId == currentDialogId) {
    		dialog.cancel();
    	}
    	else if (pullConfigMenuDialogId == currentDialogId) {
    		// Items follow the array built in createServerAddressHelpDialog: 0 types the address,
    		// 1 scans it.
    		if (which == 0) {
    			// type url manually
    			currentDialogId = pullConfigUrlDialogId;
    			showDialog(pullConfigUrlDialogId);
    		} else if (which == 1) {
    			// scan url
    			startPullConfigScan();
    		}
		} else if (pullConfigUrlDialogId == currentDialogId) {
    		if (which == DialogInterface.BUTTON_POSITIVE) {
    			// Input is trimmed; empty input and all-digit input such as "12345" are rejected
    			// before a download starts.
    			String url = ((dialogEditText.getText() == null) ? null : dialogEditText.getText().toString().trim());
    			if (TextUtils.isEmpty(url)) {
					Toast.makeText(this, R.string.pull_cfg_url_empty, Toast.LENGTH_SHORT).show();
    			} else if (com.veltatia.te.charset.Utilities.isNumeric(url) == true) {
	    			// do not allow numeric URLs
					Log.d("TerminalEmulationActivity", "url - " + url);
					Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
				} else {
					ConfigGetter configManager = ConfigGetter.getInstance(getApplicationContext());
					String unmanagedInfo = configManager.getUnmanagedInfo();
					startPullConfigService(url, unmanagedInfo);
				}
    		}
		}
    	else if (serverAddressDialogId == currentDialogId) {
    		if (which == DialogInterface.BUTTON_POSITIVE) {
    			// The typed address is stored on the profile before credentials are checked;
    			// Cancel only removes the dialog.
    			String input = (dialogEditText.getText() == null) ? null : dialogEditText.getText().toString();
    			if (selectedProfile != null) {
					selectedProfile.setLocalAddressSubstitute(input);
					checkCredentialsAndConnect();
    			}
    		}
    		// removeDialog runs for both buttons so the next showDialog rebuilds the dialog with
    		// the current profile's title.
    		removeDialog(serverAddressDialogId);
		} else if(outOfRangeDialogId == currentDialogId){            
            // Any click on the out-of-range dialog disconnects the active session; its only button
            // is Disconnect.
            disconnectCurrentSession();            
        }
    }
    
    //menu
    private void createExpandedMenuPopup() {
    	View expandedMenu = LayoutInflater.from(this).inflate(R.layout.expanded_menu, null);
		
    	ListView list = (ListView) expandedMenu.findViewById(R.id.lvExpandedMenu);
		list.setOnItemClickListener(new ItemClickListener(this));
		
		final String[] menuArray = getExpandedMenuItems();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_menu, menuArray);
		list.setAdapter(adapter);
		
		list.setFocusableInTouchMode(true);
		list.setItemsCanFocus(true);
		
		// A full-screen, focusable popup; the empty BitmapDrawable background is what lets outside
		// touches dismiss it.
		expandedMenuPopup = new PopupWindow(expandedMenu, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		expandedMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		expandedMenuPopup.setOutsideTouchable(true);
		expandedMenuPopup.setFocusable(true);
    }
    
    private void updateExpandedMenu() {
    	if (expandedMenuPopup == null) {
    		createExpandedMenuPopup();
    	}
    	
		// Moves the popup to the top of the content area; -1 keeps its current width and height.
		expandedMenuPopup.update(0, this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop(), -1, -1);
    }
    
    private void showExpandedMenu() {
    	if(expandedMenuPopup == null) {
    		createExpandedMenuPopup();
    	}
		expandedMenuPopup.showAtLocation(mainView, Gravity.DISPLAY_CLIP_VERTICAL, 0, this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop());
    }
    
    private String[] getExpandedMenuItems() {
    	// handleExpandedMenuItem switches on these positions, so reordering here changes which
    	// action each label runs.
    	String[] menuArray = new String[] {
    			getString(R.string.main_menu_authorization), 
    			getString(R.string.main_menu_autologin_management),
        		getString(R.string.main_menu_licensing), 
        		getString(R.string.main_menu_pull_config), 
        		getString(R.string.keyboard_test),
                getString(R.string.about)
    	};
    	
    	return menuArray;
    }
    
    final void handleExpandedMenuItem(int position) {
    	expandedMenuPopup.dismiss();
    	switch (position) {
    	// Position 0 opens licensing configuration behind the config password; position 2 shows
    	// the license notice dialog.
    	case 0:
    		// licensing requires the config password
    		openLicensingConfig();
    		break;
    	case 1:
    		Intent intent = new Intent(TerminalEmulationActivity.this, AutoLoginManagementActivity.class);
    		startActivity(intent);
    		break;
    	case 2:
    		currentDialogId = licenseDialogId;
    		showDialog(licenseDialogId);
    		break;
    	case 3:
    		currentDialogId = pullConfigMenuDialogId;
    		showDialog(pullConfigMenuDialogId);
    		break;
    	case 4:
    		startActivity(new Intent(getApplicationContext(), KeyTestActivity.class));
    		break;
    	case 5:
    		currentDialogId = aboutDialogId;
    		showDialog(aboutDialogId);
    		break;
    	default:
    		break;
    	}
    }
    
    // if the config password has not been satisfied prompt for it
    // and upon successfully entering the password launch the licensing
    // activity
    private void openLicensingConfig()
    {
    	// An empty saved password skips the prompt; otherwise the prompt appears when
    	// lastConfigUnlockTime is zero or more than 15 minutes old.
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
   		String savedPassword = prefs.getString(configPasswordKey, configDefaultPassword);
   		// Determine whether a password is defined
   		if (savedPassword.length() != 0) {
   			// Reverify the credential if the password timeout has expired
   			if(lastConfigUnlockTime <= 0 || SystemClock.elapsedRealtime() - lastConfigUnlockTime > passwordTimeoutMillis) {
   				currentDialogId = licensingPasswordDialogId;
   	   			showDialog(licensingPasswordDialogId);
   			}
   			else {
   				Intent intent = new Intent(this, LicensingConfigActivity.class);
   				startActivity(intent);
   			}
   		}
   		else {
   			Intent intent = new Intent(this, LicensingConfigActivity.class);
   			startActivity(intent);
   		}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		Log.d("VirtualKeyboard", "TerminalEmulationActivity.onConfigurationChanged - IN");
        super.onConfigurationChanged(newConfig);
        if (sessionPopup != null) {
        	// Failures while refreshing the popups are ignored so the rest of the rotation
        	// handling still runs.
        	try {
        		sessionPopup.refresh();
        	}
        	catch (Exception e) {}
        }
		if(messagePopup != null) {
			try {
				messagePopup.refreshSize();
			}
			catch (Exception e) {}
		}
		if (floatingKeyboard != null)
		{
			floatingKeyboard.dismiss();
		}
		
		Session session = getSession();
		if(session != null) {
			EmulationType.EmulationTypeGeneral emulationType = session.getEmulationType();
			final Configuration config = getResources().getConfiguration();
			// Only the rotation flag reaches the keyboard here; layouts are reloaded by
			// connectSession and disconnect.
			getEmulationTypeName(emulationType);
			keyboardWidget.setRotate(config.orientation == Configuration.ORIENTATION_PORTRAIT); 
		}
		
		// Creates the expanded menu popup on the first change if it does not exist yet.
		updateExpandedMenu();
    }
    
	///////////////////////////////////////////////////////////////
	//                                                           //
	//  OVERRIDES                                                //
	//                                                           //
	///////////////////////////////////////////////////////////////
	//--------------------------------------------
	//            Activity Methods            
	//--------------------------------------------
	@Override
    public void onCreate(Bundle savedInstanceState) {
		FileUtils.ignore("TerminalEmulationActivity.onCreate - Begin");
		super.onCreate(savedInstanceState);
		com.veltatia.te.charset.CodePages.ensureInitialized(this);
		
		xmlConfigManager = ConfigGetter.getInstance(this);
		
		// Register allow ssl
		if(allowSslReceiver == null)
			allowSslReceiver = new SslAllowReceiver(this);
		IntentFilter filter = new IntentFilter("com.veltatia.te.user.allowssl");
		// Both receivers are registered before initialization, so they exist even when
		// initialization fails and the activity finishes; onDestroy unregisters them.
		registerReceiver( allowSslReceiver, filter);
		
		// Register scanned intent.
		if(scannedReceiver2 == null)
			scannedReceiver2 = new ScanIntentReceiver(this);
		filter = new IntentFilter("com.veltatia.te.functions.camera.scanned");
		registerReceiver( scannedReceiver2, filter);
		
		Log.d("TerminalEmulation", "Android build version = " + Build.VERSION.RELEASE );
	    Log.d("TerminalEmulation", "Device name = "+Build.MODEL);        
	    setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
		// Set early so static callers reach this activity during the rest of startup.
		instance = this;
		KeyboardSelector.setActivity(TerminalEmulationActivity.this);
		sessionPopupView = ((LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_popup, null);
		sessionPopup = new SessionPopupWindow(getApplicationContext(),sessionPopupView, this);
		
		messagePopupView = LayoutInflater.from(this).inflate(R.layout.message_popup, null);
	    messagePopup = new TerminalPopupWindow(getApplicationContext(), messagePopupView, this);	
		
		startupInitializer = new EulaHelper(this);
		startupInitializer.showEulaDialog();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// requestWindowFeature must run before setContentView, which happens later in this method.
		if ( prefs.getBoolean("hideAndroidTitleBar", false) ) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		String signalSettingStr = prefs.getString("signalQualityThreshold", "0");
		try {
			signalQualityThreshold = Integer.parseInt(signalSettingStr);
		} catch (NumberFormatException e){
			signalQualityThreshold = 0;
		}
		
		String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The package folder on external storage receives Default.zip from the assets on each
		// start, replacing any earlier copy.
		File defaultDirectoryOnSd = new File(externalPath, packageName);
		if (defaultDirectoryOnSd.exists() == false) {
			// create the directory
			defaultDirectoryOnSd.mkdir();
		}
		copyAssetToDirectory(defaultDirectoryOnSd.getAbsolutePath(), "Default.zip");
		// Initialize application	
		Log.d("TerminalEmulation", "TerminalEmulationActivity.onCreate(): TerminalEmulation is starting");
		boolean requiredInitOK = initializeApplication();
		// On failure the activity finishes without a layout, so mainView and keyboardWidget stay
		// null.
		if ( requiredInitOK ) {
			DisplayMetrics  metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Log.d("TerminalEmulation", "DisplayMetrics.DENSITY_DEFAULT = 160");
			Log.d("TerminalEmulation", "DisplayMetrics.DENSITY_HIGH = 240");
			Log.d("TerminalEmulation", "DisplayMetrics.DENSITY_LOW = 120");
			Log.d("TerminalEmulation", "DisplayMetrics.DENSITY_MEDIUM = 160");
			Log.d("TerminalEmulation", "DisplayMetrics.DENSITY_XHIGH = 320");
			Log.d("TerminalEmulation", " metrics.density = " + metrics.density);
			Log.d("TerminalEmulation", " metrics.densityDpi = " + metrics.densityDpi);
			Log.d("TerminalEmulation", " metrics.scaledDensity = " + metrics.scaledDensity);
			Log.d("TerminalEmulation", " metrics.widthPixels = " + metrics.widthPixels);
			Log.d("TerminalEmulation", " metrics.xdpi = " + metrics.xdpi);

			Map<String, ?> prefInfo = PreferenceManager.getDefaultSharedPreferences(this).getAll();
			Log.d("TerminalEmulation", "Number of TE shared preferences: " + prefInfo.size());
			for (Map.Entry<String, ?> entry : prefInfo.entrySet()) {
				// password values are not written to the log
				String value = entry.getKey().toLowerCase().contains("password") ? "****" : entry.getValue().toString();
			    Log.d("TerminalEmulation", "sp: " + entry.getKey() + ": " + value);
			}
			
			String   defaultFontSizeStr = null;
			int            defaultFontSize = 0;
			try {
				// The current auto-rotate value is saved before being set to 0 or 1 from
				// lockScreenOrientation; onDestroy writes the saved value back.
				this.savedAccelerometerRotation = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION);
				Log.d("TerminalEmulation", "ACCELEROMETER_ROTATION = " + this.savedAccelerometerRotation);
				if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lockScreenOrientation", false) == true) {
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
				}
				else {
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
				}
				defaultFontSizeStr = PreferenceManager.getDefaultSharedPreferences(this).getString("defaultFontSize", "0");
				// Font size examples: "0" or a non-numeric value gives 0, "3" is raised to 5, "72"
				// is capped at 50, "12" stays 12.
				if ( com.veltatia.te.charset.Utilities.isNumeric(defaultFontSizeStr) ) {
					defaultFontSize    = Integer.valueOf(defaultFontSizeStr);
				}
				else {
					defaultFontSize = 0;
				}
				if ( (defaultFontSize > 0) && (defaultFontSize < 5) ) {
					defaultFontSize = 5;
				}
				if ( defaultFontSize > 50 ) {
					defaultFontSize = 50;
				}
				// Read last in this try, so a missing rotation setting skips the font size and
				// this flag, leaving them at 0 and false.
				disableKeyboardMin = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("disableKeyboardMin", false);
			} catch (Settings.SettingNotFoundException ex) {
				Log.w("TerminalEmulation", " ACCELEROMETER_ROTATION setting not found");
			} catch (NumberFormatException ex) {
				Log.w("TerminalEmulation", " default font size string is " + defaultFontSizeStr);
			}
			
			setContentView(R.layout.te_view);
			mainView = (MainView) findViewById(R.id.main_view);
			
			FileUtils.ignore("TerminalEmulationActivity.onCreate - densityDpi:" + metrics.densityDpi);
			FileUtils.ignore("TerminalEmulationActivity.onCreate - defaultFontSize:" + defaultFontSize);
			
			// The view gets the clamped font size and the screen size in pixels.
			mainView.initialize(this, defaultFontSize, metrics.widthPixels, metrics.heightPixels);
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
			keyboardInputHandler = new KeypressProcessor(this, mainView, getApplicationContext(), mainLayout);            
			mainView.setFocusable(true);
			mainView.setFocusableInTouchMode(true);
			mainView.requestFocus();
		    
		    keyboardWidget = (VirtualKeyboardWidget) this.findViewById(R.id.keyboard);
			keyboardWidget.bringToFront();            

		    // Leaves the keyboard closed
		    keyboardWidget.setVisibility(View.GONE);
			keyboardWidget.setKeyListener(this);      

			keyboardWidget.setSdcardKeyboardDir(externalPath);
			keyboardWidget.setHapticFeedbackEnabled(true);
		 
			// One receiver handles the Wi-Fi RSSI, Wi-Fi state and scan-result actions plus the
			// USB state action added before registering.
			IntentFilter wifiFilter = new IntentFilter();
			wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			TermProxySessions.getInstance().loadSessions(TerminalEmulationActivity.this);
			
			final View keyboardSelectorButton = findViewById(R.id.keyboardSelectorButton);
			
			Panel bottomPanel = (Panel)findViewById(R.id.bottomPanel);
			bottomPanel.setButton(keyboardSelectorButton);
			
			usbStateReceiver = new WifiStateReceiver(this);
			wifiFilter.addAction("android.hardware.usb.action.USB_STATE");
			registerReceiver( usbStateReceiver, wifiFilter);
			handler2 = new Handler();
		} 
		else {
			finish();
		}
		
		// Both assignments run on the success and failure paths, so appContext is set even when
		// the activity finishes.
		this.functionsManager = ComponentRegistry.getInstance(this);
		
		appContext = this;
		FileUtils.ignore("TerminalEmulationActivity.onCreate - End");
    }
    
    @Override
    protected Dialog onCreateDialog(int dialogIndex, Bundle bundle) {
    	Log.d("TerminalEmulation", "onCreateDialog(): dialogId: " + dialogIndex);
    	
    	// Recorded here as well, covering showDialog calls that did not set it first.
    	currentDialogId = dialogIndex;
    	
    	AlertDialog dialog = null;
    	
    	switch(dialogIndex) {
    	case selectHostDialogId:
    		// Each case shows its dialog itself; the host list case builds nothing and returns
    		// null while hostListShowing is true.
    		if(hostListShowing == false) {
	    		dialog = createHostSelectDialog();
	    		if (dialog != null) {
	    		    dialog.setOnDismissListener(new OnDialogDismissListener(this));
	    			hostListShowing = true;
	    			dialog.show();
	    		}
    		}
    		break;
    	case disconnectDialogId:
    		dialog = createAlertDialog(null, null, getString(R.string.verify_disconnect_msg), null, false, null, R.string.yes, R.string.no, -1);
    		dialog.show();
    		break;
    	case demoTimeoutDialogId:
    		dialog = createAlertDialog(null, null, getString(R.string.demo_timeout_msg), null, false, null, R.string.ok, -1, -1);
    		dialog.show();
    		break;
    	case licenseDialogId:
    		dialog = createLicenseDialog();
    		dialog.show();
    		break;
    	case aboutDialogId:
    		dialog = createAboutDialog();
    		dialog.show();
    		break;
    	case pullConfigMenuDialogId:
    		dialog = createServerAddressHelpDialog();
    		dialog.show();
    		break;
    	case pullConfigUrlDialogId:
    		dialog = createServerAddressDialog();
    		dialog.show();
    		break;
	    case serverAddressDialogId:
		    dialog = createHostAddressDialog();
		    dialog.show();
    		break;
    	case usernameOnlyDialogId:
			// The three credential prompts are shown but not assigned to dialog, so onCreateDialog
			// returns null for them.
			createPromptDialog(usernameOnlyDialogId).show();
			break;
    	case passwordOnlyDialogId:
			createPromptDialog(passwordOnlyDialogId).show();
			break;    		
    	case twoPromptDialogId:
			createPromptDialog(twoPromptDialogId).show();
			break;
		case outOfRangeDialogId:
			dialog = createAlertDialog(
				getString(R.string.out_of_range),
				null,
				getString(R.string.signal_quality_threshold_alert_message), null, false, null,
				-1, R.string.disconnect, -1);
			
			outOfRangeDialog = dialog;
			
			dialog.setOnDismissListener(new OnDismissReconnectListener(this));
			
			dialog.show();
			break;
    	// The three password prompts share one layout; onClick tells them apart through
    	// currentDialogId.
    	case advancedPasswordDialogId:
    	case configPasswordDialogId:
    	case licensingPasswordDialogId:
    		dialog = createVerifyPasswordDialog();
    		dialog.show();
    		break;
    	case usernameDialogId:
    	      dialog = createUsernamePromptDialog(usernameDialogId);
    	      if (dialog != null) {
	    	         usernameDialog = dialog;
	    	         usernameDialog.show();
    	         }
    	      break;
    	case passwordDialogId:
    	      dialog = createPasswordPromptDialog(passwordDialogId);
    	      if (dialog != null) {
    	         passwordDialog = dialog;
    	         passwordDialog.show();
    	      }
    	      break;
    	case hostKeyChangedDialogId:
    		  dialog = createHostKeyChangedDialog(hostKeyChangedDialogId, bundle);
    		  if (dialog != null) {
    		     dialog.show();
    		  }
    		  break;
    	case hostKeyAddDialogId:
    		  dialog = createHostKeyAddDialog(hostKeyAddDialogId, bundle);
    		  if (dialog != null) {
    		     dialog.show();
    		  }
    		  break;
    	case sslErrorDialogId:
    		dialog = createAlertDialog(null, null, getString(R.string.ssl_handshake_error_msg), null, false, null, R.string.ok, -1, -1);
    		dialog.show();
    		break;
    	default:
    		break;
    	}
    	
    	return dialog;
    }
    
    // Initializes the Activity Menu when it is pressed   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
    	getMenuInflater().inflate(R.menu.te_main_menu_walgreens, menu);
		optionsMenu = menu;
		
		// The connect item's title reflects whether sessions are open; onOptionsItemSelected
		// compares that title to choose between the session popup and a new connection.
		if(sessions.size() == 0)
		{
			this.runOnUiThread(new SetConnectMenuTitleConnectRes(this));
		}
		else
		{
			this.runOnUiThread(new SetConnectMenuTitleSession(this));
		}
    	
		return true;    	
    }
    
    @Override
    public void onDestroy() {
        Log.d("TerminalEmulation", "Shutting down the client");
    	super.onDestroy();
    	
    	SoundManager.release();
    	if (keyboardInputHandler != null) {
    		keyboardInputHandler.release();
    	}
    	
		// Unregister allow ssl
    	if(allowSslReceiver != null) {
    		unregisterReceiver(allowSslReceiver);
    		allowSslReceiver = null;
    	}
		
		// Unregister usb
    	if(usbStateReceiver != null) {
    		unregisterReceiver(usbStateReceiver);
    	}
		
		// Unregister scanned intent.
    	if(scannedReceiver2 != null) {
    		unregisterReceiver(scannedReceiver2);
    		scannedReceiver2 = null;
    	}
		
    	if (serverChangedReceiver != null) {
    		unregisterReceiver(serverChangedReceiver);
    		serverChangedReceiver = null;
    	}
    	// Sessions are closed and native state released after the receivers are gone, then
    	// auto-rotate is restored.
    	uninitializeApplication();
    	android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, savedAccelerometerRotation);
    	if (restartOnDestroy == false) {
    		//
    		// Exit when the Activity is destroyed
    		//
    		// Ends the process unless restartOnDestroy was set.
    		System.exit(0);
    	}
    	else {
    		restartOnDestroy = false;
    	}
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
    	boolean result = false;
    	
    	Log.d("VirtualKeyboard", "TerminaEmulationActivity.onKeyDown(): keyCode = " + keyCode);
    	
		Session session = getSession();
		if(session != null)
		{
			// Same rule as onKeyCode but for hardware keys: the escape code dismisses the popup,
			// Enter only with the engine flag.
			boolean enterAsReset = (new EmulationParametersSync(appContext, session.getSessionId())).getEngineBoolean(enterAsResetPrefKey, false);
			if((keyCode == escapeKeyCode) || (keyCode == KeyEvent.KEYCODE_ENTER && enterAsReset == true)) {
				dismissMessagePopup(session);
			}
	    	// Back, menu and volume keys are not passed to the engine
	    	if(keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU 
	    			&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
			{
				// Keys go to the key handler unless the device is one of the two listed models and
				// the key is a scan key; on the second model only keyCode 0 events are checked for
				// scan codes.
				if(!Build.MODEL.equals("D7800AD") && (!Build.MODEL.equals("Dolphin 70e Black") || keyCode != 0))
				{
					result = keyboardInputHandler.onKeyDown(session, keyCode, event);
				}
				//Intercept all scan button presses and send to the decoder
				else if((event.getScanCode() != decodeScanCode) && (event.getScanCode() != 87) && (event.getScanCode() != 88))
				{
					result = keyboardInputHandler.onKeyDown(session, keyCode, event);
				}
				else
				{
					try {
						// Starts one decode per press; decodeAvailable stays false until onKeyUp,
						// and the press is consumed either way.
						if(decodeAvailable == true)
						{
							decodeManager.doDecode(demoDelayMillis);
							decodeAvailable = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					result = true;
				}
			}
		}
    		
    	// false with no active session, so the platform handles the key.
    	return result;
    }
    
    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
    	Log.d("VirtualKeyboard", "TerminalEmulationActivity.onKeyUp(): keyCode = " + keyCode);
    	Session session = getSession();
    	
    	if(session != null)
		{
	    	// Releasing a scan key on the listed models cancels the decode and re-arms
	    	// decodeAvailable.
	    	if((Build.MODEL.equals("D7800AD") || (Build.MODEL.equals("Dolphin 70e Black") && keyCode == 0)) && ((event.getScanCode() == decodeScanCode) || (event.getScanCode() == 87) || (event.getScanCode() == 88)))
			{
	    		try {
					decodeAvailable = true;
					decodeManager.cancelDecode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    	else
    	{
    		// With no session, Menu closes the keyboard even when disableKeyboardMin is set; other
    		// keys turn off control-keyboard mode.
    		if(keyCode == KeyEvent.KEYCODE_MENU)
	    	{
	    		hideKeyboard(true);//override the disable keyboard close flag
	    	}	
    		else
    		{
    			mainView.setControlKeyboard(false);
    		}
    	}
    	
    	// The key handler always receives the key-up, with a null session when none is active.
    	return keyboardInputHandler.onKeyUp(session, keyCode, event);
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        Log.d("Scanning", "TerminalEmulationActivity.onNewIntent() - IN");
        
        if ( intent.getAction() == null ) {
            super.onNewIntent( intent );
        }
        else  {
            // SEND carries scanner data as extras; VIEW carries it as the intent's data string.
            if ( intent.getAction().compareToIgnoreCase( "android.intent.action.SEND" ) == 0 ) {
                //
                // Scanning data sent by DataWedge
                //
                String dataType = null;
                String result   = null;

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                	for(String key : bundle.keySet()) {
                		Log.d("Scanning", "  key: " + key);
                		Object valueObj = bundle.get(key);
                		if (valueObj == null) {
                			Log.d("Scanning", "  valueObj is null");
                		}
                		else {
                			Log.d("Scanning", "  class type is " + valueObj.getClass().getCanonicalName());
                		}
                		Log.d("Scanning", "");
                    }
                }
                
                 // The source extra picks the fields: msr reads the data string with a fixed MSR
                 // type; scanner prefers the decode string, falls back to the data string, and
                 // needs a label type.
                 String src = intent.getStringExtra("com.motorolasolutions.emdk.datawedge.source");
                 Log.d("Scanning", "dataSource = *" + src + "*");
                 
                 if (src != null) {
                	 if (src.equals("msr") == true) {
    	            	dataType = new String( "MSR_DATA_TYPE" );
    	            	result = intent.getStringExtra( "com.motorolasolutions.emdk.datawedge.data_string" );
    	                Log.d("Scanning", "format = " + dataType);
    	                Log.d("Scanning", "decodeData = " + result);
                	 }
                	 else if (src.equals("scanner") == true) {   
                		 String label = intent.getStringExtra( "com.motorolasolutions.emdk.datawedge.label_type" );
                		 result = intent.getStringExtra( "com.motorolasolutions.emdk.datawedge.decode_string" );
                		 if (result == null) {
                			 result = intent.getStringExtra( "com.motorolasolutions.emdk.datawedge.data_string" );
                		 }
                		 if ((label != null) && (result != null)) {
                 	        Log.d("Scanning", "  labelType = " + label);
                 	        Log.d("Scanning", "  decodeData = " + result);
                 			final String LABEL_PREFIX = "LABEL-TYPE-";
                 			// substring drops the length of LABEL-TYPE-, so LABEL-TYPE-CODE128
                 			// becomes CODE128.
                 			dataType = label.substring(LABEL_PREFIX.length());
                 	        Log.d("Scanning", "  format = " + dataType);
                		 }
                	 }

	                if ( (dataType != null) && (result != null) ) {
	                	
						// A pending unmanaged info scan takes this result instead of the session,
						// with no url fallback, and its flag is cleared after one scan whatever
						// the outcome.
						if (unmanagedInfoScanPending == true) {
							
							if (result.isEmpty() || com.veltatia.te.charset.Utilities.isNumeric(result) == true) {
								Log.d("TerminalEmulationActivity", "url - " + result);
								Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
							} else {
								UnmanagedInfo downloadObject = lookupUnmanagedInfo(result);
								
								if (downloadObject != null) {
									startPullConfigService(downloadObject.getCompanyId(), downloadObject.getGroupId());
								} else {
									Log.d("TerminalEmulationActivity", "url - " + result);
									Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
								}
							}
							unmanagedInfoScanPending = false;
						}
						else if (unmanagedInfoScanPendingCamera == true) {
							
							if (result.isEmpty() || com.veltatia.te.charset.Utilities.isNumeric(result) == true) {
								Log.d("TerminalEmulationActivity", "url - " + result);
								Toast.makeText(this, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
							} else {
								UnmanagedInfo unmanagedInfo = lookupUnmanagedInfo(result);
								
								if (unmanagedInfo != null) {
									startPullConfigService(unmanagedInfo.getCompanyId(), unmanagedInfo.getGroupId());
								} else {
									startPullConfigService(result, xmlConfigManager.getUnmanagedInfo());
								}
							}
							unmanagedInfoScanPendingCamera = false;
						}
						else {
							Session session = this.getSession();
			            	if (session != null) {
				            	session.sendScannerInput( dataType, result );
			            	}
						}
	                }
                 }
            }
            else if ( intent.getAction().compareToIgnoreCase( "android.intent.action.VIEW" ) == 0 ) {
                //
                // Scanning data sent as a URI
                //
            	String result = intent.getDataString();
            	Session session = this.getSession();
            	if ( (result != null) && (session != null) ) {
            		// URI data has no symbology, so it is sent as UNKNOWN.
            		session.sendScannerInput( "UNKNOWN", result );
            	}
            }
        }        
    }
    
    // Executes operations when a user presses a menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Check which menu item has been pressed
    	switch(item.getItemId()) {
    		case R.id.MainMenu_Connect:
    			// The title equals the session popup string while sessions are open; the item then
    			// shows the session popup instead of connecting.
    			if(item.getTitle().toString().equals(getString(R.string.session_popup)))
    			{
    				clearScreen();
    			}
    			else
    			{	
	    			// No session is started from the menu once four are open; sendKey(0) requests
	    			// id 0 or the lowest free one.
	    			if((sessions == null) || (sessions != null && sessions.size() < 4))
					{
	    				sendKey(0);
					}
    			}
    			break;
    		case R.id.MainMenu_Disconnect:
    			closeSession();
    			break;
    		case R.id.MainMenu_HostProfiles:
    			openHostProfile();
    			break;
    		case R.id.MainMenu_EmulationParameters:
    			openTerminalConfig();
    			break;
    		case R.id.MainMenu_More:
    			showExpandedMenu();
    			break;
    		case R.id.MainMenu_Scan:
    			handleEscape();
    			break;
    		case R.id.MainMenu_Exit:
    	    	finish();
    			break;
    		default:
    			break;    		
    	}
        return true; 
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	return super.onPrepareOptionsMenu(menu);
    }

    // Called when the options menu is closed from an opened state
    @Override
    public void onOptionsMenuClosed(Menu menu) {
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	FileUtils.ignore("TerminalEmulationActivity.onResume - Begin");
		if(decodeManager == null)
		{
			// Created on the first resume only and kept across pauses.
			decodeManager = new DecodeManager(this, decodeHandler);
			Log.w("TerminalEmulation", "Creating DecodeManager");
		}
		
		if (pullConfigReceiver == null) {
    		pullConfigReceiver = new PullConfigReceiver(this);
		}
		
		IntentFilter pullConfigFilter = new IntentFilter("com.veltatia.te.pullconfig.success");
		pullConfigFilter.addAction("com.veltatia.te.require.unmanaged.info");
		pullConfigFilter.addAction("com.veltatia.te.pullconfig.unapplied");
		// Paired with the unregister in onPause.
		registerReceiver(pullConfigReceiver, pullConfigFilter);
					
		ComponentRegistry.getInstance(this).getScannerComponent().update();
		
		SoundManager.getInstance();
		SoundManager.init(getBaseContext());
		SoundManager.loadSounds();
		
		// Runs the Wi-Fi check at once on each resume; onPause removes any pending posts of it
		// from handler2.
		resumeRunnable.run();

 	   FileUtils.ignore("TerminalEmulationActivity.onResume - End");
   }
  
    @Override
    protected void onPause() {
       super.onPause();
               
		if(pullConfigReceiver != null) {
			unregisterReceiver(pullConfigReceiver);
			pullConfigReceiver = null;
		}
       handler2.removeCallbacks(resumeRunnable);
    }

	@Override
	public Session getCurrentSession() {
		// Looks up the connecting session, not the active one. Returns null when the connecting id
		// is negative or no open session has that id.
		int sessionId = Session.getConnectingSessionId();

		if( sessions != null && 
			sessionId >= 0 )
		{
			return findSessionById(sessionId);
		}
		
		return null;
	}

	public VirtualKeyboardWidget getKeyboardWidget() { 
		return keyboardWidget; 
	}
	    
	public void disconnectCurrentSession() {
		// Used by the disconnect and out-of-range dialogs; acts on the active session.
		Session session = this.getSession();
		disconnectSession(session, Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
		this.mainView.connecting = false;
		dismissMessagePopup(session);
	}
	
	public void refreshKeyboardSelectorButton() {
		ImageButton selectKeyboardButton = (ImageButton) findViewById(R.id.keyboardSelectorButton);
		selectKeyboardButton.post(new HideButtonRunnable(this, selectKeyboardButton));
	}
	
	@Override
	public int getEmulationType() {
		// Returns the orientation constant from the current configuration.
		return getResources().getConfiguration().orientation;
	}
	
	public void playKeyClick() {
		if (clickSoundEnabled == true) {
			// A new MediaPlayer per key press, released by its completion listener once the click
			// finishes.
			MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.click);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}
	
    // if the password is not blank and the password has not been satisfied prompt for it
    // and upon successfully entering the password launch the EmulationParameters activity
	@Override
	public void openTerminalConfig() {
   		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
   		String savedPassword = prefs.getString(configPasswordKey, configDefaultPassword);
   		// Determine whether a password is defined for Terminal Config
   		if (savedPassword.length() != 0) {
   			// Reverify the credential if the password timeout has expired
   			if(lastConfigUnlockTime <= 0 || SystemClock.elapsedRealtime() - lastConfigUnlockTime > passwordTimeoutMillis) {
   				currentDialogId = configPasswordDialogId;
   	   			showDialog(configPasswordDialogId);
   			}
   			else {
   				// Start the terminal configuration for a result so that the macros are reloaded
   				Intent intent = new Intent(this, EmulationParameters.class);
   				startActivityForResult(intent, 1);
   			}
   		}
   		else {
			// Start the terminal configuration for a result so that the macros are reloaded
			Intent intent = new Intent(this, EmulationParameters.class);
			startActivityForResult(intent, 1);
   		}
   		
   		return;
    }
	
	// if the password is not blank and the password has not been satisfied prompt for it
    // and upon successfully entering the password launch the ConfigActivity
	@Override
	public void openHostProfile()
    {
		HostProfiles hostProfiles = HostProfiles.getInstance(getApplicationContext());
    	if(hostProfiles == null || hostProfiles.size() == 0)
    	{
    		openConfigActivity();
    	}
    	else {
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
	   		String savedPassword = prefs.getString(advancedPasswordKey, advancedDefaultPassword);
	   		// The prompt is skipped when the advanced password is empty or the last unlock is at
	   		// most 15 minutes old; with no profiles configured the config screen opens without any
	   		// check.
	   		if (savedPassword.length() != 0 && (lastAdvancedUnlockTime <= 0 || SystemClock.elapsedRealtime() - lastAdvancedUnlockTime > passwordTimeoutMillis)) {
   				currentDialogId = advancedPasswordDialogId;
   	   			showDialog(advancedPasswordDialogId);
	   		}
	   		else {
	    		openConfigActivity();
	   		}
    	}
   		return;
    }

	@Override
	public void closeSession() {
		// Asks for confirmation; onClick's disconnect branch does the work.
		currentDialogId = disconnectDialogId;
		showDialog(disconnectDialogId);
	}
	
	@Override
	public void onMissingAddress() {
		// Shows the SSH user name prompt for the connecting session.
		currentDialogId = usernameDialogId;
	    showDialog(usernameDialogId);
	}
	
	@Override
	public void onMissingPassword() {
		// Shows the SSH password prompt for the connecting session.
		currentDialogId = passwordDialogId;
	    showDialog(passwordDialogId);
	}


	/*******************************************************************************************/
    /*                                                                                         */
    /*  The following are Private Members related to Profile management.                       */
    /*                                                                                         */
    /*******************************************************************************************/

	private AlertDialog createVerifyPasswordDialog() {
		View textEntryView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.verify_password_dialog, (ViewGroup) findViewById(R.id.root));
		
		// dialogEditText now refers to this password field until another dialog replaces it.
		dialogEditText = (EditText) textEntryView.findViewById(R.id.editText_Pwd);
		setOverlapInWindow(textEntryView);		
		// Title only, no message; OK and Cancel route to onClick.
		return createAlertDialog(getString(R.string.password_prompt_title), null, null, textEntryView, true, null, R.string.ok, R.string.cancel, -1);
    }
	
    private AlertDialog createHostAddressDialog() {
        View textEntryView = View.inflate(this, R.layout.ask_user_str1_dialog, null);
        
   	 	dialogEditText = (EditText) textEntryView.findViewById(R.id.et_input);
   	 	setOverlapInWindow(textEntryView);

   	 	AlertDialog result = null;
   	 	if (selectedProfile != null) {
   	 		// The title is the profile's address segment, showing the user which value to supply.
   	 		result = createAlertDialog(com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getAddress(), "%"), null, null, textEntryView, true, null, R.string.ok, R.string.cancel, -1);
   	 	}
   	 	else {
   	 		result = createAlertDialog(null, null, null, textEntryView, true, null, R.string.ok, R.string.cancel, -1);
   	 	}
   	 	
   	 	return result;
    }
    
    private AlertDialog createServerAddressDialog() {
        View textEntryView = View.inflate(this, R.layout.ask_user_str1_dialog, null);
        
   	 	dialogEditText = (EditText) textEntryView.findViewById(R.id.et_input);
   	    // Prefills the field with the configured url, or with a placeholder host when none is set.
   	    String serverAddress = xmlConfigManager.getConfigurationUrl();
   	 	if ( (serverAddress != null) && (serverAddress.trim().length() > 0) ) {
   	 		dialogEditText.setText(serverAddress);
   	 	}
   	 	else {
   	 		dialogEditText.setText("config-server.example");
   	 	}
   	 	setOverlapInWindow(textEntryView);
   	 	
   	 	AlertDialog result = null;
		result = createAlertDialog(getString(R.string.input_server_address), null, null, textEntryView, true, null, R.string.ok, R.string.cancel, -1);
   	 	
   	 	return result;
    }
    
    private AlertDialog createServerAddressHelpDialog() {
   	 	TextView textView = new TextView(this);
   	 	textView.setPadding(5, 5, 5, 5);
   	 	textView.setTextSize(16.0F);
   	 	textView.setMaxLines(20);
		textView.setEllipsize(TextUtils.TruncateAt.END);
   	    String serverAddress = xmlConfigManager.getConfigurationUrl();
   	 	if ( (serverAddress != null) && (serverAddress.trim().length() > 0) ) {
   	 		textView.setText(getString(R.string.how_to_get_server_address_title) + "\n" + serverAddress);
   	 	}
   	 	else {
   	 		textView.setText(getString(R.string.how_to_get_server_address_title) + "\n" + "config-server.example");
   	 	}
   	 	AlertDialog result = null;
		// Two list items and no buttons; item clicks reach onClick as which 0 or 1.
		result = createAlertDialog(null, textView, null, null, true, new String[]{getString(R.string.input_server_address), getString(R.string.scan_server_address)}, -1, -1, -1);
   	 	
   	 	return result;
    }

	private AlertDialog createLicenseDialog() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		String notificationText = null;
		
		try {
			InputStream istr = getResources().openRawResource(R.raw.licensenotification);
			if (istr != null) {
				// The buffer is sized with available() and filled by one read; an IOException
				// leaves the text null and the view empty.
				byte[] buffer = new byte[istr.available()];   
				istr.read(buffer);   
				istr.close();   
				notificationText = new String(buffer, "UTF-8");   
			}
			else {
				notificationText = null;
			}
		} catch(IOException ioe) {}

		View licenseDialog = inflater.inflate(R.layout.licensing_dialog, (ViewGroup) findViewById(R.id.root));
    	TextView tv = (TextView) licenseDialog.findViewById(R.id.licensing_tv);
    	tv.setText(notificationText);
		return  createAlertDialog(licensingTitle, null, null, licenseDialog, false, null, R.string.ok, -1, -1);
	}
    
   	private AlertDialog createAboutDialog() {
		String version = "";
		try {
			 version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = getString(R.string.na_text);
		}
		String copyright = getString(R.string.copyright_notice);
		 
		InetAddress inetAddress = com.veltatia.te.charset.Utilities.getLocalIPv4Address();
		String ipv4 = inetAddress == null ? getString(R.string.unavilable) : inetAddress.getHostAddress();
		inetAddress = com.veltatia.te.charset.Utilities.getLocalIPv6Address();
		String ipv6 = inetAddress == null ? getString(R.string.unavilable) : inetAddress.getHostAddress();
		
		// MAC
         String mac = com.veltatia.te.charset.Utilities.getWifiMacAddress(getApplicationContext());
         mac = (mac == null) ? getString(R.string.unavilable) : mac;
        
		// Serial
        String serial = com.veltatia.te.charset.Utilities.getSystemSerialNumber();
        serial = (serial == null) ? getString(R.string.unavilable) : serial;
        
        // Unique Id
        String uniqueId = com.veltatia.te.charset.Utilities.getDeviceId2(getApplicationContext());
        uniqueId = (uniqueId == null) ? getString(R.string.unavilable) : uniqueId;
        
        // SSID
        String ssid = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        // A null SSID shows the unavailable text like the other fields.
        ssid = (ssid == null) ? getString(R.string.unavilable) : ssid;
		
        String message = getString(R.string.about_dialog_product) + "\n" + copyright + "\n" + getString(R.string.version)+" " + version + "\n\n" 
        		+ getString(R.string.mac)+": " + mac + "\n" 
        		+ getString(R.string.ipv4)+": " + ipv4 + "\n" 
        		+ getString(R.string.ipv6)+": " + ipv6 + "\n" 
                + getString(R.string.ssid)+": " + ssid + "\n"
                + getString(R.string.serial)+": " + serial + "\n"
                + getString(R.string.unique_id)+": " + uniqueId;
        return createAlertDialog(getString(R.string.about_dialog_title), null, message, null, false, null, R.string.ok, -1, -1);
	}

	private AlertDialog createHostSelectDialog() {
		AlertDialog dialog = null;
		
		// A null id list gives no dialog and leaves hostListShowing unchanged.
		CharSequence[] configArray = HostProfiles.getInstance(getApplicationContext()).getHostProfileIDs();
		if (configArray != null) {
			hostListShowing = true;
			// Items route to onClick with which as the profile index; Cancel arrives as
			// BUTTON_NEGATIVE.
			dialog = createAlertDialog(getString(R.string.select_host), null, null, null, true, configArray, -1, R.string.cancel, -1);
		}
		
		return dialog;
	}
	
	private String getOpenBracket(int port) {

		// Port 22 gives a bare host; any other port is bracketed with its number, so host h on
		// port 2222 reads [h]:2222.
		if(port != 22)
		{
			return "[";
		}
		else
		{
			return "";
		}
	}
	
	private String getCloseBracket(int port) {

		if(port != 22)
		{
			return "]:" + port;
		}
		else
		{
			return "";
		}
	}
	
	private String getSessionAddressLabel(Session session) {
		String address = "";
		
		// SSH sessions label the telnet host and port; others label the TermProxy host and port.
		if(session.isSsh())
		{
			address = getOpenBracket(session.getTelnetPort()) + session.getTelnetHost() + getCloseBracket(session.getTelnetPort());
		}
		else
		{
			address = getOpenBracket(session.getTermProxyPort()) + session.getTermProxyHost() + getCloseBracket(session.getTermProxyPort());
		}
		
		return address;
	}
	
	private AlertDialog createHostKeyAddDialog(int whichDialog, Bundle bundle){
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);	
		
		Log.d("TerminalEmulation", "SSHTest2Activity.onCreateDialog(): building new dialog for DIALOG_VERIFY_HOST_KEY_ADD");
		
		StringBuilder msg = new StringBuilder(getString(R.string.verify_host_key_add_msg));
		
		// Returns null when there is no bundle or no connecting session, and onCreateDialog then
		// shows nothing.
		if(bundle == null) {
			Log.d("TerminalEmulation", "  bundle is null");
		}
		else
		{
			Session session = getCurrentSession();
			if(session != null)
			{
				Log.d("TerminalEmulation", "  bundle OK");
				String host       = getSessionAddressLabel(session);
				String keyType    = bundle.getString("key_type");
				String fingerPrint = bundle.getString("fingerprint");
				msg.append( "\n\n" + getString(R.string.type) + ": " + keyType + 
							"\n" + getString(R.string.fingerprint) + ": " + fingerPrint);
				   
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getString(R.string.verify_trusted_host));
				// Not cancelable, so the user picks Yes, No or Cancel; the listeners get the
				// session, host label and key details.
				alert.setMessage(msg)
				       .setCancelable(false)
				       .setPositiveButton(R.string.yes,
				    		   new SessionYesClickListener(this, session, host, keyType, fingerPrint, whichDialog))
					   .setNeutralButton(R.string.no, 
							   new SessionNoClickListener(this, session, host, keyType, fingerPrint, whichDialog))
				       .setNegativeButton(R.string.cancel,
				    		   new CancelDialogClickListener(this, whichDialog));
				   
				 Log.d("TerminalEmulation", "TerminalEmulationActivity.onCreateDialog(): showing dialog for DIALOG_VERIFY_HOST_KEY_ADD");
				 dialog = alert.create();
			}
		}
		
		return dialog;
	}
	
	void saveProfileIfNeeded(HostProfile profile) {
    	// Saves the whole profile list, but only for profiles that store autologin responses.
    	if (profile.shouldStoreAutologinResponse()) {
    		HostProfiles configList = HostProfiles.getInstance(getApplicationContext());
    		configList.save(getApplicationContext());
    	}		
	}
	
	private AlertDialog createHostKeyChangedDialog(int whichDialog, Bundle bundle){
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		Log.d("SSHTest2", "SSHTest2Activity.onCreateDialog(): building new dialog for DIALOG_VERIFY_HOST_KEY_CHANGED");
		
		StringBuilder msg = new StringBuilder(getString(R.string.verify_host_key_change_msg));
		
		if(bundle == null) {
			Log.d("SSHTest2", "  bundle is null");
		}
		else
		{
			Session session = getCurrentSession();
			if(session != null)
			{
				Log.d("SSHTest2", "  bundle OK");
				// Here the host is bracketed with its port for every port, unlike the add dialog,
				// which drops the brackets for port 22.
				String host       = "[" + session.getTelnetHost() + "]:" + session.getTelnetPort();
				String keyType    = bundle.getString("key_type");
				String fingerPrint = bundle.getString("fingerprint");
				
				msg.append( "\n\n" + getString(R.string.type) + ": " + keyType + 
							"\n" + getString(R.string.fingerprint) + ": " + fingerPrint);
				   
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getString(R.string.verify_trusted_host));
				alert.setMessage(msg)
				       .setCancelable(false)
				       .setPositiveButton(R.string.yes,
				    		   new ConnectYesListener(this, session, host, keyType, fingerPrint, whichDialog))
					   .setNeutralButton(R.string.no, 
							   new SshTestNoClickListener(this, session, host, keyType, fingerPrint, whichDialog))
				       .setNegativeButton(R.string.cancel,
				    		   new SshTestCancelClickListener(this, whichDialog));
				   
				 dialog = alert.create();
			}
		}
		
		return dialog;
	}
	
	private AlertDialog createPasswordPromptDialog(int whichDialog) {
		new AlertDialog.Builder(this);
		Session session = getCurrentSession();
		AlertDialog dialog;
		// null without a connecting session; onCreateDialog then shows nothing.
		if (session == null) {
			dialog = null;
		}
		else {
			View textEntryView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.get_password_dialog, (ViewGroup) findViewById(R.id.get_text_layout));
			TextView valueView = (TextView) textEntryView.findViewById(R.id.get_password_value_tv);
			((TextView) textEntryView.findViewById(R.id.get_password_prompt_tv)).setText(getString(R.string.ssh_password_prompt));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.ssh_login));
			builder.setView(textEntryView);
			setOverlapInWindow(textEntryView);
			// Not cancelable; OK passes the typed value and the session to SaveTextClickListener.
			builder.setCancelable(false)
			       .setPositiveButton(R.string.ok, new SaveTextClickListener(this, valueView, session, whichDialog))
			       .setNegativeButton(R.string.cancel, new CancelClickListener(this, whichDialog, session));
			dialog = builder.create();
		}
		return dialog;
	}
	
	// Asks whether to continue with a host that is not trusted
	void showUntrustedHostDialog(String host) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.untrust_host);
		// An empty or null host uses the message without a host name.
		if (TextUtils.isEmpty(host)) {
			builder.setMessage(R.string.untrust_host_desp_nohost);
		}
		else {
			builder.setMessage(getString(R.string.untrust_host_desp, host));
		}
		builder.setPositiveButton(R.string.untrust_host_btn_continue, new AllowSslClickListener(this));
		builder.setNegativeButton(R.string.untrust_host_btn_disconnect, new DenySslClickListener(this));
		builder.show();
	}
	
	private AlertDialog createUsernamePromptDialog(int whichDialog) {
		new AlertDialog.Builder(this);
		Session session = getCurrentSession();
		AlertDialog dialog;
		if (session == null) {
			dialog = null;
		}
		else {
			View textEntryView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.get_text_dialog, (ViewGroup) findViewById(R.id.get_text_layout));
			TextView valueView = (TextView) textEntryView.findViewById(R.id.get_text_value_tv);
			TextView promptView = (TextView) textEntryView.findViewById(R.id.get_text_prompt_tv);
			promptView.setText(getString(R.string.ssh_username_prompt));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.ssh_login));
			builder.setView(textEntryView);
			setOverlapInWindow(textEntryView);
			builder.setCancelable(false)
			       .setPositiveButton(R.string.ok, new ConfirmTextClickListener(this, valueView, session, whichDialog))
			       .setNegativeButton(R.string.cancel, new ConnectCancelListener(this, whichDialog, session));
			dialog = builder.create();
			// The editor listener receives the created dialog so the keyboard action can act on
			// it.
			promptView.setOnEditorActionListener(new SshUsernameEditorListener(this, dialog));
		}
		return dialog;
	}
	
	// Builds the dialog asking for the user name, the password or both
	private Dialog createPromptDialog(int whichDialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View promptView;
		// The two-field dialog labels its fields with the name and password prompt segments;
		// one-field dialogs put the prompt in the title and mask input only for the password.
		if (whichDialog == twoPromptDialogId) {
			promptView = View.inflate(this, R.layout.ask_user_str2_dialog, null);
			TextView namePrompt = (TextView) promptView.findViewById(R.id.tv_prompt1);
			TextView passwordPrompt = (TextView) promptView.findViewById(R.id.tv_prompt2);
			EditText nameInput = (EditText) promptView.findViewById(R.id.et_input1);
			EditText passwordInput = (EditText) promptView.findViewById(R.id.et_input2);
			if (selectedProfile != null) {
				namePrompt.setText(com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getNameToUse(), "%"));
				passwordPrompt.setText(com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getPasswordToUse(), "%"));
			}
			builder.setPositiveButton(R.string.ok, new SaveTwoFieldsClickListener(this, nameInput, passwordInput));
		}
		else {
			promptView = View.inflate(this, R.layout.ask_user_str1_dialog, null);
			EditText input = (EditText) promptView.findViewById(R.id.et_input);
			if (whichDialog == usernameOnlyDialogId) {
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				if (selectedProfile != null) {
					builder.setTitle(com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getNameToUse(), "%"));
				}
				builder.setPositiveButton(R.string.ok, new SaveFieldClickListener(this, input));
			}
			else {
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				if (selectedProfile != null) {
					builder.setTitle(com.veltatia.te.charset.Utilities.extractSegment(selectedProfile.getPasswordToUse(), "%"));
				}
				builder.setPositiveButton(R.string.ok, new SaveSecondFieldClickListener(this, input));
			}
		}
		// Cancel goes to NoOpClickListener rather than onClick.
		builder.setNegativeButton(R.string.cancel, new NoOpClickListener(this));
		builder.setView(promptView);
		setOverlapInWindow(promptView);
		return builder.create();
	}
	
	private AlertDialog createAlertDialog(CharSequence title, View customTitle, CharSequence msg, View view, boolean cancelable, CharSequence[] items, int posButton, int negButton, int neutralButton) {
		// Optional parts are left out when null, empty or not positive, so -1 omits a button.
		// Items and buttons report to this activity's onClick, which uses currentDialogId to tell
		// dialogs apart.
		AlertDialog.Builder  builder = new AlertDialog.Builder(this); 
		if ((title != null) && (title.length() > 0)) { builder.setTitle(title); }
		if (customTitle != null) { builder.setCustomTitle(customTitle); } 
		if ((msg != null) && (msg.length() > 0)) { builder.setMessage(msg); }
		if (view != null) { builder.setView(view); }
		builder.setCancelable(cancelable);
		if ((items != null) && (items.length > 0)) { builder.setItems(items, this); }
		if (posButton > 0) { builder.setPositiveButton(posButton, this); }
		if (negButton > 0) { builder.setNegativeButton(negButton, this); }
		if (neutralButton > 0) { builder.setNeutralButton(neutralButton, this); }
		
		return builder.create();
	}

	private void copyAssetToDirectory(String outDirectory, String assetName) {

        AssetManager assetManager = getAssets();

        InputStream is = null;
        OutputStream out = null;
        // Replaces any existing file of the same name; errors are logged and both streams are
        // closed again in finally.
        try {
        	is = assetManager.open(assetName);
        	File outFile = new File(outDirectory, assetName);

            out = new FileOutputStream(outFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            is.close();
            out.close();

        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + assetName, e);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

	// Path of the application folder on external storage
	private String externalDataPath;

    // Id of the dialog currently shown
    static int              currentDialogId            = -1;
    
    /**
     * Set in onCreate; the dialogs and scan handlers read the configuration url and unmanaged info
     * from it.
     */
    ConfigGetter             xmlConfigManager;

    private SslAllowReceiver allowSslReceiver;

    /**
     * Registered in onCreate only when initialization succeeds; onDestroy checks for null before
     * unregistering.
     */
    private BroadcastReceiver usbStateReceiver;

	// Profile selected for the next connection
	int                        selectedProfileIndex;
	/**
	 * Set by the host list, sendKey, auto launch and handleLoginFailure before
	 * connectSelectedProfile; the prompt dialogs and onClick read it.
	 */
	HostProfile                selectedProfile;
	
	/**
	 * Called only after TelnetLibrary.isLoaded returns true, in initializeApplication and
	 * uninitializeApplication.
	 */
	private native boolean initializeApplicationNative(String externalPath);
	private native void    uninitializeApplicationNative();

	// Checks the Wi-Fi signal quality while resumed
	private Runnable resumeRunnable = new WifiRssiChecker(this);
	
	// Receives the results of the Honeywell decoder
	private Handler decodeHandler = new BarcodeResultHandler(this);
}
