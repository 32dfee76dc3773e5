/*
 * Moves the app's settings between three stores: the configuration.xml file, the default
 * SharedPreferences and the PROFILES.DAT ini file, plus a keyboard bundle zip under external
 * storage. loadConfiguration reads the XML into the in-memory Configuration. It then pushes the
 * emulation values into preferences, the host profiles into PROFILES.DAT with their certificates
 * into TEKeyStore, and the productivity pack's keyboard bundle onto disk. composeConfiguration
 * goes the other way, pulling preferences back into the same Configuration before writing the XML.
 * One instance per process holds that Configuration and a certificate map, and every public method
 * reads or replaces them. The keyboard bundle is only written when setNewKeyboardFlag(true) has
 * been called before the load.
 */
package com.veltatia.te.xmlconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.veltatia.te.debug.FileUtils;
import com.veltatia.te.debug.IniStore;
import com.veltatia.te.config.EmulationParameters;
import com.veltatia.te.config.EmulationParameters.ParseMacroResult;
import com.veltatia.te.config.ProfileEntry;
import com.veltatia.te.network.security.TEKeyStore;
import com.veltatia.te.xmlconfig.bean.Configuration;
import com.veltatia.te.xmlconfig.bean.EmulationParams;
import com.veltatia.te.xmlconfig.bean.ProductivityPackConfiguration;
import com.veltatia.te.xmlconfig.bean.Profile;
import com.veltatia.te.xmlconfig.bean.ScannerDataCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the entry point of XML module.  It manages generating and
 * transforming between XML and android preferences (for host emulation) and
 * PROFILES.DAT file for keeping track of the list of host profiles.
 *
 * Whenever application wants to store or load EmulationParams in the xml
 * configuration file, it should go through this class.
 *
 * This class is singleton.
 *
 */
public class XmlTransformApi {
	
	/**
	 * Written once, under the class lock in getInstance; volatile makes the fully built object
	 * visible to threads that read it in the unlocked first null check.
	 */
	private static volatile XmlTransformApi instance;
	/**
	 * Appended as a folder name to the external storage root in the constructor, so every bundle
	 * path built from storageDirPath lands inside this one subfolder.
	 */
	private final String packageName = "com.veltatia.te";
	/**
	 * File name of the decoded keyboard bundle; writeKeyboardBundle writes it and
	 * deleteKeyboardBundleFiles removes it, both relative to storageDirPath.
	 */
	private final String customBundleFileName = "custom.zip";
	/**
	 * Folder beside the bundle zip whose direct entries deleteKeyboardBundleFiles removes; nothing
	 * in this class creates it.
	 */
	private final String customBundleDirName = "custom";
	/**
	 * Set once in the constructor and always ends with the package folder and a slash, so file
	 * names can be appended without adding a separator.
	 */
	private String storageDirPath;
	
	/**
	 * The context passed to the first getInstance call; kept for the life of the singleton and
	 * used for preferences, internal files and the keystore and store singletons.
	 */
	Context context;
	/**
	 * In-memory model shared by every method: it starts empty and loadConfiguration replaces it
	 * wholesale, while readEmulationPrefs replaces only its emulation parameters. Host profiles
	 * and the productivity pack arrive only from a loaded XML file.
	 */
	Configuration configuration;
	/**
	 * Used for existence checks and for XML read and write; deletion instead goes through
	 * context.deleteFile("configuration.xml"), which reaches the same file because both point
	 * directly into getFilesDir().
	 */
	String configFilePath;
	/**
	 * Same pairing as the config path: exists2 checks use this absolute path, while openFileOutput
	 * and deleteFile use the bare name "PROFILES.DAT" in the same internal files folder.
	 */
	String profilesFilePath;

	// list of certificates mapped by host address
	HashMap<String, String> certificates;
	
    /**
     * Constructor is private -> singleton.
     */
    private XmlTransformApi(Context context) {
    	// The context is held by a process-wide singleton, so it stays referenced after this call
    	// returns.
    	this.context = context;
    	// A fresh Configuration, so a composeConfiguration before any load only adds the emulation
    	// parameters read from preferences to an otherwise new object.
    	configuration = new Configuration();
    	certificates = new HashMap<String, String>();
    	
    	// Both files sit directly in internal storage; e.g. with getFilesDir() at
    	// "/data/user/0/app/files" these become ".../files/configuration.xml" and
    	// ".../files/PROFILES.DAT".
    	configFilePath = this.context.getFilesDir().getAbsoluteFile() + "/configuration.xml";
    	profilesFilePath = this.context.getFilesDir().getAbsoluteFile() + "/PROFILES.DAT";
    	// Example: "/storage/emulated/0" becomes "/storage/emulated/0/com.veltatia.te/". A path
    	// that already ends in "/" gets no second slash, and an empty path yields the relative
    	// "com.veltatia.te/".
    	storageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    	if (storageDirPath.length() > 0 && !storageDirPath.endsWith("/")) 
    	{
    		storageDirPath += "/";
    	}
    	storageDirPath += packageName+"/";
    }
    
	/**
     * Returns an instance of XmlTransformApi or creates a new one.
     */
    public static XmlTransformApi getInstance(Context context) {
        // The first check runs without locking so later calls return at once; the second check
        // inside the lock keeps two threads that both saw null from building two instances. Only
        // the call that creates the instance uses its context; contexts passed later are ignored.
        if (XmlTransformApi.instance == null) {
            synchronized(XmlTransformApi.class) {
        		if (XmlTransformApi.instance == null) {
        			XmlTransformApi.instance = new XmlTransformApi(context);
        		}
        	}
        }
        return XmlTransformApi.instance;
        
    }
    
	/**
	 * Loads the list of macros from Android Preferences.
	 * 
	 * @param pref
	 *            Shared preferences to read macros from.
	 * @return Array list of macro strings.
	 */
	public static ArrayList<String> collectKeyMacros(SharedPreferences pref) {
		// Walks every preference entry and keeps the value of any key containing "keyMacro_"
		// anywhere, not only as a prefix. E.g. keys "keyMacro_F1AB" and "beepVolume" give a
		// one-element list holding the F1AB macro text. The order follows the map from getAll and
		// is not sorted; an empty preference set gives an empty list.
		ArrayList<String> keyMacros = new ArrayList<String>();
        Map<String,?> prefMap = pref.getAll();
        for(Map.Entry<String,?> entry : prefMap.entrySet()){
           String key = entry.getKey();
           if (key.contains("keyMacro_")) {
               // toString turns whatever type is stored under the key into text without a cast.
               keyMacros.add(entry.getValue().toString());	
           }
        }
        return keyMacros;
	}
	
	/**
	 * Transfers all values from EmulationParams that are not null to Android
	 * Preferences. Warning: this also overwrites all values in preferences that
	 * previously had a different value.
	 * 
	 * @return True on success, false on failure.
	 * 
	 */
	private boolean writeEmulationPrefs() {
		// Without emulation parameters nothing is written, preferences keep their values and the
		// caller gets false.
		EmulationParams eParams = this.configuration.getEmulationParameters();
		if (eParams == null)
			return false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		// Every put below is collected in this single editor and only reaches the preference file
		// at the commit at the end of the method.
		SharedPreferences.Editor editor = prefs.edit();
		// assign all the values
		if (eParams.getAdvancedPassword() != null)
			editor.putString("advancedPassword", eParams.getAdvancedPassword());
		// Each setting is written only when the XML supplied it; null means absent, so the device
		// keeps its current value. Key strings must match those in readEmulationPrefs exactly,
		// even where they differ from the getter names, e.g. getIgnore8bitControlCodes is stored
		// as "controlCodesReceive".
		if (eParams.getAutoSendScans() != null)
			editor.putString("autoSendScans", eParams.getAutoSendScans());
		if (eParams.getBackspaceSendsDelete() != null)
			editor.putBoolean("backspaceKeySendsDelete", eParams.getBackspaceSendsDelete());
		if (eParams.getBeepVolume() != null)
			editor.putString("beepVolume", eParams.getBeepVolume());
		if (eParams.getConfigurationPassword() != null)
			editor.putString("configPassword", eParams.getConfigurationPassword());
		if (eParams.getIgnore8bitControlCodes() != null)
			editor.putBoolean("controlCodesReceive", eParams.getIgnore8bitControlCodes());
		if (eParams.getEnableFreeCursor() != null)
			editor.putBoolean("enableFreeCursor", eParams.getEnableFreeCursor());
		if (eParams.getUseEnterAsReset() != null)
			editor.putBoolean("enterAsReset", eParams.getUseEnterAsReset());
		if (eParams.getEnterKeySwapped() != null)
			editor.putBoolean("enterKeySwapped", eParams.getEnterKeySwapped());
		if (eParams.getIncomingScreenBeep() != null)
			editor.putBoolean("incomingScreenBeep", eParams.getIncomingScreenBeep());
		// The three license server values are stored under keys named after the license server
		// rather than the getters; readEmulationPrefs reads them back under the same keys.
		if (eParams.getServerAddress() != null)
			editor.putString("licenseServerAddresses", eParams.getServerAddress());
		if (eParams.getServerPort() != null)
			editor.putString("licenseServerPort", eParams.getServerPort());
		if (eParams.getSiteId() != null)
			editor.putString("licenseServerSiteID", eParams.getSiteId());
		if (eParams.getOversizedScanning() != null)
			editor.putString("oversizedScanning", eParams.getOversizedScanning());
		if (eParams.getRetryWorkstationId() != null)
			editor.putBoolean("retryWorkstationID", eParams.getRetryWorkstationId());
		if (eParams.getSilentMode() != null)
			editor.putBoolean("silentMode", eParams.getSilentMode());
		if (eParams.getTimingMark() != null)
			editor.putBoolean("useTimingMarkHeartbeat", eParams.getTimingMark());
		if (eParams.getVtLineMode() != null)
			editor.putBoolean("vtLineMode", eParams.getVtLineMode());
		if (eParams.getNewAnswerBack() != null)
			editor.putString("newAnswerBack", eParams.getNewAnswerBack());
		if (eParams.getinitCapsLockState5250() != null)
			editor.putBoolean("initialCapsLock5250", eParams.getinitCapsLockState5250());
		if (eParams.getInitialCapsLockStateVT() != null)
			editor.putBoolean("initialCapsLockVT", eParams.getInitialCapsLockStateVT());
		if (eParams.getLocalEcho() != null)
			editor.putBoolean("localEcho", eParams.getLocalEcho());
		if (eParams.getTelxonSequences() != null)
			editor.putBoolean("handleTelxon", eParams.getTelxonSequences());
		if (eParams.getTelxonSpecialScanTerminator() != null)
			editor.putString("specialTelxonScanTerminator", eParams.getTelxonSpecialScanTerminator());
		if (eParams.getHostMessageLine() != null)
			editor.putString("hostMessageLine", eParams.getHostMessageLine());
		if (eParams.getScanTerminator() != null)
			editor.putString("scanTerminator", eParams.getScanTerminator());
		// Only macros that parseMacroEntry accepts are stored; others are skipped without notice.
		// Existing keyMacro_ preferences for macros missing from this list are not removed, so
		// collectKeyMacros still returns them later.
		if (eParams.getKeyMacros() != null) {
			// E.g. a macro beginning "F1AB" goes to "keyMacro_F1AB"; two macros sharing their
			// first four characters land on one key, and the later one in the list wins.
			for (String macro : eParams.getKeyMacros()) {
				// parse to check format
				if (EmulationParameters.parseMacroEntry(macro) == ParseMacroResult.RESULT_OK) {
					// macro name is in first four characters of string. this will guarantee single entry per macro
					editor.putString("keyMacro_"+macro.substring(0, 4), macro);
				}
			}
		}
		
		// Display, keyboard, logging and signal settings follow the same rule: written when
		// present, otherwise left as they are.
		if (eParams.getLockOrientation() != null)
			editor.putBoolean("lockScreenOrientation", eParams.getLockOrientation());
		if (eParams.getDefaultFontSize() != null)
			editor.putString("defaultFontSize", eParams.getDefaultFontSize());
		if (eParams.getHideAndroidTitlebar() != null)
			editor.putBoolean("hideAndroidTitleBar", eParams.getHideAndroidTitlebar());
		if (eParams.getFixedScreen() != null)
			editor.putBoolean("FixedScreenMode", eParams.getFixedScreen());
		if (eParams.getDisablePanAndZoom() != null)
			editor.putBoolean("disablePanZoom", eParams.getDisablePanAndZoom());
		if (eParams.getDisableKeyboardMinimizing() != null)
			editor.putBoolean("disableKeyboardMin", eParams.getDisableKeyboardMinimizing());
		if (eParams.getKeyboardHeightPortrait() != null)
			editor.putString("keyboardMaxHeightPortrait", eParams.getKeyboardHeightPortrait());
		if (eParams.getKeyboardHeightLandscape() != null)
			editor.putString("keyboardMaxHeightLandscape", eParams.getKeyboardHeightLandscape());
		if (eParams.getKeyboardStartup() != null)
			editor.putBoolean("keyboardStartup", eParams.getKeyboardStartup());
		if (eParams.getLogMaxSize() != null)
			editor.putString("logFileMaxSize", eParams.getLogMaxSize());
		if (eParams.getLogActivity() != null)
			editor.putBoolean("doSessionLog", eParams.getLogActivity());
		if (eParams.getSignalQualityThreshold() != null)
			editor.putString("signalQualityThreshold", eParams.getSignalQualityThreshold());
		// Inside the scanner block, the is... switches are written every time, with no null check.
		// Once a ScannerDataCapture is present, every decoder and scanner on/off preference is
		// replaced by its value, while the string values keep the per-field null check.
		if (eParams.getScannerDataCapture() != null) {
			ScannerDataCapture capture = eParams.getScannerDataCapture();

			editor.putBoolean("dataCapture", capture.isDataCapture());
			editor.putBoolean("decoderAustralianPostal", capture.isDecodersAustraliaPostal());
			editor.putBoolean("decoderAztec", capture.isDecodersAztec());
			editor.putBoolean("decoderCanadianPostal", capture.isDecodersCanadaPostal());
			editor.putBoolean("decoderChinese2of5", capture.isDecodersChinese2of5());
			editor.putBoolean("decoderCodabar", capture.isDecodersCodabar());
			editor.putBoolean("decoderCode11", capture.isDecodersCode11());
			editor.putBoolean("decoderCode128", capture.isDecodersCode128());
			editor.putBoolean("decoderCode39", capture.isDecodersCode39());
			editor.putBoolean("decoderCode93", capture.isDecodersCode93());
			editor.putBoolean("decoderCompositeAB", capture.isDecodersCompositeAb());
			editor.putBoolean("decoderCompositeC", capture.isDecodersCompositeC());
			editor.putBoolean("decoderDiscrete2of5", capture.isDecodersDiscrete2of5());
			editor.putBoolean("decoderDatamatrix", capture.isDecodersDatamatrix());
			editor.putBoolean("decoderDutchPostal", capture.isDecodersDutchPostal());
			editor.putBoolean("decoderEAN13", capture.isDecodersEan13());
			editor.putBoolean("decoderEAN8", capture.isDecodersEan8());
			editor.putBoolean("decoderGS1Databar", capture.isDecodersGs1Databar());
			editor.putBoolean("decoderGS1DatabarExpanded", capture.isDecodersGs1DatabarExpanded());
			editor.putBoolean("decoderGS1DatabarLimited", capture.isDecodersGs1DatabarLimited());
			editor.putBoolean("decoderInterleaved", capture.isDecodersInterleaved2of5());
			editor.putBoolean("decoderJapanPostal", capture.isDecodersJapanPostal());
			editor.putBoolean("decoderKorean3of5", capture.isDecodersKorean3of5());
			editor.putBoolean("decoderMatrix2of5", capture.isDecodersMatrix2of5());
			editor.putBoolean("decoderMaxicode", capture.isDecodersMaxicode());
			editor.putBoolean("decoderMicroPDF", capture.isDecodersMicropdf());
			editor.putBoolean("decoderMicroQR", capture.isDecodersMicroqr());
			editor.putBoolean("decoderMSI", capture.isDecodersMsi());
			editor.putBoolean("decoderPDF417", capture.isDecodersPdf417());
			editor.putBoolean("decoderQRCode", capture.isDecodersQrcode());
			editor.putBoolean("decoderSignature", capture.isDecodersSignature());
			editor.putBoolean("decoderTLC39", capture.isDecodersTlc39());
			editor.putBoolean("decoderTrioptic39", capture.isDecodersTrioptic39());
			editor.putBoolean("decoderUKPostal", capture.isDecodersUkPostal());
			editor.putBoolean("decoderUPCA", capture.isDecodersUpca());
			editor.putBoolean("decoderUPCE0", capture.isDecodersUpce0());
			editor.putBoolean("decoderUPCE1", capture.isDecodersUpce1());
			editor.putBoolean("decoderUS4state", capture.isDecodersUs4state());
			editor.putBoolean("decoderUS4stateFICS", capture.isDecodersUs4stateFics());
			editor.putBoolean("decoderUSPlanet", capture.isDecodersUsPlanet());
			editor.putBoolean("decoderUSPostnet", capture.isDecodersUsPostnet());
			editor.putBoolean("decoderWebcode", capture.isDecodersWebcode());
			editor.putBoolean("decoderMSR", capture.isDecodersMsr());
			
			// Per-symbology options follow, grouped by symbology: length bounds and levels are
			// strings written only when set, and the on/off options are booleans written always.
			editor.putBoolean("codabarCLSIEditing", capture.isCodabarClsiEditing());
			if (capture.getCodabarLength1() != null)
				editor.putString("codabarLength1", capture.getCodabarLength1());
			if (capture.getCodabarLength2() != null)
				editor.putString("codabarLength2", capture.getCodabarLength2());
			editor.putBoolean("codabarNoTISEditing", capture.isCodabarMotisEditing());
			editor.putBoolean("codabarRedundancy", capture.isCodabarRedundancy());
			if (capture.getCode11Length1() != null)
				editor.putString("code11Length1", capture.getCode11Length1());
			if (capture.getCode11Length2() != null)
				editor.putString("code11Length2", capture.getCode11Length2());
			editor.putBoolean("code11Redundancy", capture.isCode11Redundancy());
			editor.putBoolean("code11ReportCheckDigit", capture.isCode11ReportCheckDigit());
			if (capture.getCode11VerifyCheckDigit() != null)
				editor.putString("code11VerifyCheckDigit", capture.getCode11VerifyCheckDigit());
			editor.putBoolean("code128CheckISBTTable", capture.isCode128CheckIsbtTable());
			editor.putBoolean("code128EnableGS1", capture.isCode128EnableGs1());
			editor.putBoolean("code128EnablePlain", capture.isCode128EnablePlain());
			editor.putBoolean("code128EnableISB", capture.isCode128EnableIsbt());
			if (capture.getCode128Length1() != null)
				editor.putString("code128Length1", capture.getCode128Length1());
			if (capture.getCode128Length2() != null)
				editor.putString("code128Length2", capture.getCode128Length2());
			editor.putBoolean("code128ConcatMode", capture.isCode128IsbtConcatenationMode());
			editor.putBoolean("code128Redundancy", capture.isCode128Redundancy());
			if (capture.getCode128SecurityLevel() != null)
				editor.putString("code128SecurityLevel", capture.getCode128SecurityLevel());
			editor.putBoolean("code39ConvertToCode32", capture.isCode39ConvertToCode32());
			// The key keeps the spelling "code39FullAsii"; readEmulationPrefs uses the identical
			// string, so both must change together.
			editor.putBoolean("code39FullAsii", capture.isCode39FullAscii());
			if (capture.getCode39Length1() != null)
				editor.putString("code39Length1", capture.getCode39Length1());
			if (capture.getCode39Length2() != null)
				editor.putString("code39Length2", capture.getCode39Length2());
			editor.putBoolean("code39Redundancy", capture.isCode39Redundancy());
			editor.putBoolean("code39ReportCheckDigit", capture.isCode39ReportCheckDigit());
			editor.putBoolean("code39ReportCode32Prefix", capture.isCode39ReportCode32Prefix());
			editor.putBoolean("code39VerifyCheckDigit", capture.isCode39VerifyCheckDigit());
			if (capture.getCode39SecurityLevel() != null)
				editor.putString("code39SecurityLevel", capture.getCode39SecurityLevel());
			if (capture.getCode93Length1() != null)
				editor.putString("code93Length1", capture.getCode93Length1());
			if (capture.getCode93Length2() != null)
				editor.putString("code93Length2", capture.getCode93Length2());
			editor.putBoolean("code93Redundancy", capture.isCode93Redundancy());
			if (capture.getCompositeabUccLinkMode() != null)
				editor.putString("comABUCCLinkMode", capture.getCompositeabUccLinkMode());
			if (capture.getDiscrete2of5Length1() != null)
				editor.putString("discreteLength1", capture.getDiscrete2of5Length1());
			if (capture.getDiscrete2of5Length2() != null)
				editor.putString("discreteLength2", capture.getDiscrete2of5Length2());
			editor.putBoolean("discreteRedundancy", capture.isDiscrete2of5Redundancy());
			if (capture.getInterleaved2of5CheckDigit() != null)
				editor.putString("interCheckDigit", capture.getInterleaved2of5CheckDigit());
			editor.putBoolean("interConvertITF", capture.isInterleaved2of5ConvertToEan13());
			if (capture.getInterleaved2of5Length1() != null)
				editor.putString("interLength1", capture.getInterleaved2of5Length1());
			if (capture.getInterleaved2of5Length2() != null)
				editor.putString("interLength2", capture.getInterleaved2of5Length2());
			editor.putBoolean("interRedundancy", capture.isInterleaved2of5Redundancy());
			editor.putBoolean("interReportCheckDigit", capture.isInterleaved2of5ReportCheckDigit());
			if (capture.getInterleaved2of5SecurityLevel() != null)
				editor.putString("interSecurityLevel", capture.getInterleaved2of5SecurityLevel());
			if (capture.getMatrix2of5Length1() != null)
				editor.putString("matrixLength1", capture.getMatrix2of5Length1());
			if (capture.getMatrix2of5Length2() != null)
				editor.putString("matrixLength2", capture.getMatrix2of5Length2());
			editor.putBoolean("matrixRedundancy", capture.isMatrix2of5Redundancy());
			editor.putBoolean("matrixReportCheckDigit", capture.isMatrix2of5ReportCheckDigit());
			editor.putBoolean("matrixVerifyCheckDigit", capture.isMatrix2of5VerifyCheckDigit());
			if (capture.getMsiCheckDigit() != null)
				editor.putString("msiCheckDigit", capture.getMsiCheckDigit());
			if (capture.getMsiCheckDigitScheme() != null)
				editor.putString("msiCheckDigitScheme", capture.getMsiCheckDigitScheme());
			if (capture.getMsiLength1() != null)
				editor.putString("msiLength1", capture.getMsiLength1());
			if (capture.getMsiLength2() != null)
				editor.putString("msiLength2", capture.getMsiLength2());
			editor.putBoolean("msiRedundancy", capture.isMsiRedundancy());
			editor.putBoolean("msiReportCheckDigit", capture.isMsiReportCheckDigit());
			editor.putBoolean("ukReportCheckDigit", capture.isUkpostalReportCheckDigit());
			if (capture.getUpcaPreamble() != null)
				editor.putString("upcaPreamble", capture.getUpcaPreamble());
			// Same for "upcaRecprtCheckDigit": the write and read keys match letter for letter.
			editor.putBoolean("upcaRecprtCheckDigit", capture.isUpcaReportCheckDigit());
			editor.putBoolean("upce0ConvertToUPCA", capture.isUpce0ConvertToUpca());
			if (capture.getUpce0Preamble() != null)
				editor.putString("upce0Preamble", capture.getUpce0Preamble());
			editor.putBoolean("upce0ReportCheckDigit", capture.isUpce0ReportCheckDigit());
			editor.putBoolean("upce1ConvertToUPCA", capture.isUpce1ConvertToUpca());
			if (capture.getUpce1Preamble() != null)
				editor.putString("upce1Preamble", capture.getUpce1Preamble());
			editor.putBoolean("upce1ReportCheckDigit", capture.isUpce1ReportCheckDigit());
			if (capture.getReaderBeamTimer() != null)
				editor.putString("readBeamTimer", capture.getReaderBeamTimer());
			editor.putBoolean("readIlluminationMode", capture.isReaderIlluminationMode());
			if (capture.getReaderInverse1dMode() != null)
				editor.putString("readInverse1DMode", capture.getReaderInverse1dMode());
			if (capture.getReaderAimType() != null)
				editor.putString("readAimType", capture.getReaderAimType());
			editor.putBoolean("readLCDMode", capture.isReaderLcdMode());
			if (capture.getReaderLinearSecurityLevel() != null)
				editor.putString("readLinearSecurityLevel", capture.getReaderLinearSecurityLevel());
			if (capture.getReaderHwEngineLowPowerTimeout() != null)
				editor.putString("readHW", capture.getReaderHwEngineLowPowerTimeout());
			if (capture.getReaderPicklist() != null)
				editor.putString("readPicklist", capture.getReaderPicklist());
			if (capture.getReaderViewfinderMode() != null)
				editor.putString("readInverseViewfinderMode", capture.getReaderViewfinderMode());
			if (capture.getCodeIdType() != null)
				editor.putString("scanCodeIdType", capture.getCodeIdType());
			if (capture.getDataCaptureLedId() != null)
				editor.putString("scanDataCaptureLEDId", capture.getDataCaptureLedId());
			if (capture.getDecodeAudioFeedback() != null)
				editor.putString("scanDecodeAudioFeedback", capture.getDecodeAudioFeedback());
			if (capture.getDecodeFeedbackLedTimer() != null)
				editor.putString("scanDecodeLEDTimer", capture.getDecodeFeedbackLedTimer());
			editor.putBoolean("scanDecodeHapticFeedback", capture.isDecodeHapticFeedback());
			editor.putBoolean("upcBookland", capture.isUpcEanBookland());
			if (capture.getUpcEanBooklandFormat() != null)
				editor.putString("upcBooklandFormat", capture.getUpcEanBooklandFormat());
			editor.putBoolean("upcConvertDataBar", capture.isUpcEanConvertToUpcean());
			editor.putBoolean("upcCoupon", capture.isUpcEanCoupon());
			if (capture.getUpcEanCouponReportMode() != null)
				editor.putString("upcCouponReportMode", capture.getUpcEanCouponReportMode());
			editor.putBoolean("upcLinearDecode", capture.isUpcEanLinearDecode());
			editor.putBoolean("upcRandomWeight", capture.isUpcEanRandomWeightCheckDigit());
			if (capture.getUpcEanRetryCount() != null)
				editor.putString("upcRetryCount", capture.getUpcEanRetryCount());
			if (capture.getUpcEanSecurityLevel() != null)
				editor.putString("upcSecurityLevel", capture.getUpcEanSecurityLevel());
			editor.putBoolean("upcSupplemental2", capture.isUpcEanSupplemental2());
			editor.putBoolean("upcSupplemental5", capture.isUpcEanSupplemental5());
			if (capture.getUpcEanSupplementalMode() != null)
				editor.putString("upcSupplementalMode", capture.getUpcEanSupplementalMode());
			// Scanner selection and the formatting prefix and suffix close the block; the
			// formatting switches after them are again written unconditionally.
			if (capture.getScannerSelection() != null)
				editor.putString("scannerselection", capture.getScannerSelection());
			if (capture.getFormattingPrefix() != null)
				editor.putString("formattingPrefix", capture.getFormattingPrefix());
			if (capture.getFormattingSuffix() != null)
				editor.putString("formattingSuffix", capture.getFormattingSuffix());
			editor.putBoolean("formattingEnable", capture.isFormattingEnable());
			editor.putBoolean("formattingSendData", capture.isFormattingSendData());
			editor.putBoolean("formattingSendAsHex", capture.isFormattingSendAsHex());
			editor.putBoolean("formattingSendTabKey", capture.isFormattingSendTabKey());
			editor.putBoolean("formattingSendEnterKey", capture.isFormattingSendEnterKey());
		}
		// commit writes synchronously but its result is not checked, so true here only means
		// emulation parameters were present.
		editor.commit();
		return true;
	}    
    
	/**
	 * Creates EmulationParams object from the current values in Android
	 * Preferences.
	 * 
	 * @return True on success, false on failure.	  
	 */
	private boolean readEmulationPrefs() {
		// Every value has a fallback, so the result is complete even with empty preferences; e.g.
		// with no "licenseServerPort" stored the port becomes "1820". These literals are what
		// composeConfiguration writes out for a device that never loaded XML, so changing one
		// changes the exported file.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		EmulationParams eParams = new EmulationParams();
		// read all the values, set defaults
		eParams.setAdvancedPassword(prefs.getString("advancedPassword",	"SYSTEM")); 
		eParams.setAutoSendScans(prefs.getString("autoSendScans", "0")); 
		eParams.setBackspaceSendsDelete(prefs.getBoolean("backspaceKeySendsDelete", false)); 
		eParams.setBeepVolume(prefs.getString("beepVolume",	"1")); 
		eParams.setConfigurationPassword(prefs.getString("configPassword", "CONFIG"));
		eParams.setIgnore8bitControlCodes(prefs.getBoolean("controlCodesReceive", true)); 
		eParams.setEnableFreeCursor(prefs.getBoolean("enableFreeCursor", true));
		eParams.setUseEnterAsReset(prefs.getBoolean("enterAsReset", false)); 
		eParams.setEnterKeySwapped(prefs.getBoolean("enterKeySwapped", false)); 
		eParams.setincomingScreenBeep(prefs.getBoolean("incomingScreenBeep", true)); 
		eParams.setServerAddress(prefs.getString("licenseServerAddresses", "")); 
		eParams.setServerPort(prefs.getString("licenseServerPort", "1820"));
		eParams.setSiteId(prefs.getString("licenseServerSiteID", "0")); 
		eParams.setOversizedScanning(prefs.getString("oversizedScanning", "0"));
		eParams.setRetryWorkstationId(prefs.getBoolean("retryWorkstationID", false)); 
		eParams.setSilentMode(prefs.getBoolean("silentMode", false)); 
		eParams.setTimingMark(prefs.getBoolean("useTimingMarkHeartbeat", true));
		eParams.setVtLineMode(prefs.getBoolean("vtLineMode", false)); 
		eParams.setNewAnswerBack(prefs.getString("newAnswerBack", ""));
		eParams.setInitCapsLockState5250(prefs.getBoolean("initialCapsLock5250", true)); 
		eParams.setInitialCapsLockStateVT(prefs.getBoolean("initialCapsLockVT", false));
		eParams.setLocalEcho(prefs.getBoolean("localEcho", false));
		eParams.setTelxonSequences(prefs.getBoolean("handleTelxon", false));
		eParams.setTelxonSpecialScanTerminator(prefs.getString("specialTelxonScanTerminator", ""));
		eParams.setHostMessageLine(prefs.getString("hostMessageLine", "27"));
		// The Java literal "\\0D" is three characters: a backslash followed by 0 and D.
		eParams.setScanTerminator(prefs.getString("scanTerminator", "\\0D"));
		// Macros come from every preference whose key contains keyMacro_, which includes the keys
		// writeEmulationPrefs creates.
		eParams.setKeyMacros(collectKeyMacros(prefs));
		eParams.setLockOrientation(prefs.getBoolean("lockScreenOrientation", false));
		eParams.setDefaultFontSize(prefs.getString("defaultFontSize", "0"));
		eParams.setHideAndroidTitlebar(prefs.getBoolean("hideAndroidTitleBar", false));
		eParams.setFixedScreen(prefs.getBoolean("FixedScreenMode", false));
		eParams.setDisablePanAndZoom(prefs.getBoolean("disablePanZoom", false));
		eParams.setDisableKeyboardMinimizing(prefs.getBoolean("disableKeyboardMin", false));
		eParams.setKeyboardHeightPortrait(prefs.getString("keyboardMaxHeightPortrait", "45"));
		eParams.setKeyboardHeightLandscape(prefs.getString("keyboardMaxHeightLandscape", "45"));
		eParams.setKeyboardStartup(prefs.getBoolean("keyboardStartup", false));
		eParams.setLogActivity(prefs.getBoolean("doSessionLog", false));
		eParams.setLogMaxSize(prefs.getString("logFileMaxSize", "1024"));
		eParams.setSignalQualityThreshold(prefs.getString("signalQualityThreshold", "0"));
		// A new capture object is built on each call and filled entirely from preferences,
		// replacing any scanner settings previously held in the configuration.
		ScannerDataCapture capture = new ScannerDataCapture();
		capture.setDataCapture(prefs.getBoolean("dataCapture", false));
		capture.setDecodersAustraliaPostal(prefs.getBoolean("decoderAustralianPostal", true));
		capture.setDecodersAztec(prefs.getBoolean("decoderAztec", true));
		capture.setDecodersCanadaPostal(prefs.getBoolean("decoderCanadianPostal", true));
		capture.setDecodersChinese2of5(prefs.getBoolean("decoderChinese2of5", true));
		capture.setDecodersCodabar(prefs.getBoolean("decoderCodabar", true));
		capture.setDecodersCode11(prefs.getBoolean("decoderCode11", true));
		capture.setDecodersCode128(prefs.getBoolean("decoderCode128", true));
		capture.setDecodersCode39(prefs.getBoolean("decoderCode39", true));
		capture.setDecodersCode93(prefs.getBoolean("decoderCode93", true));
		capture.setDecodersCompositeAb(prefs.getBoolean("decoderCompositeAB", true));
		capture.setDecodersCompositeC(prefs.getBoolean("decoderCompositeC", true));
		capture.setDecodersDiscrete2of5(prefs.getBoolean("decoderDiscrete2of5", true));
		capture.setDecodersDatamatrix(prefs.getBoolean("decoderDatamatrix", true));
		capture.setDecodersDutchPostal(prefs.getBoolean("decoderDutchPostal", true));
		capture.setDecodersEan13(prefs.getBoolean("decoderEAN13", true));
		capture.setDecodersEan8(prefs.getBoolean("decoderEAN8", true));
		capture.setDecodersGs1Databar(prefs.getBoolean("decoderGS1Databar", true));
		capture.setDecodersGs1DatabarExpanded(prefs.getBoolean("decoderGS1DatabarExpanded", true));
		capture.setDecodersGs1DatabarLimited(prefs.getBoolean("decoderGS1DatabarLimited", true));
		capture.setDecodersInterleaved2of5(prefs.getBoolean("decoderInterleaved", true));
		capture.setDecodersJapanPostal(prefs.getBoolean("decoderJapanPostal", true));
		capture.setDecodersKorean3of5(prefs.getBoolean("decoderKorean3of5", true));
		capture.setDecodersMatrix2of5(prefs.getBoolean("decoderMatrix2of5", true));
		capture.setDecodersMaxicode(prefs.getBoolean("decoderMaxicode", true));
		capture.setDecodersMicropdf(prefs.getBoolean("decoderMicroPDF", true));
		capture.setDecodersMicroqr(prefs.getBoolean("decoderMicroQR", true));
		capture.setDecodersMsi(prefs.getBoolean("decoderMSI", true));
		capture.setDecodersPdf417(prefs.getBoolean("decoderPDF417", true));
		capture.setDecodersQrcode(prefs.getBoolean("decoderQRCode", true));
		capture.setDecodersSignature(prefs.getBoolean("decoderSignature", true));
		capture.setDecodersTlc39(prefs.getBoolean("decoderTLC39", true));
		capture.setDecodersTrioptic39(prefs.getBoolean("decoderTrioptic39", true));
		capture.setDecodersUkPostal(prefs.getBoolean("decoderUKPostal", true));
		capture.setDecodersUpca(prefs.getBoolean("decoderUPCA", true));
		capture.setDecodersUpce0(prefs.getBoolean("decoderUPCE0", true));
		capture.setDecodersUpce1(prefs.getBoolean("decoderUPCE1", true));
		capture.setDecodersUs4state(prefs.getBoolean("decoderUS4state", true));
		capture.setDecodersUs4stateFics(prefs.getBoolean("decoderUS4stateFICS", true));
		capture.setDecodersUsPlanet(prefs.getBoolean("decoderUSPlanet", true));
		capture.setDecodersUsPostnet(prefs.getBoolean("decoderUSPostnet", true));
		capture.setDecodersWebcode(prefs.getBoolean("decoderWebcode", true));
		// Unlike every other decoder switch above, decoderMSR falls back to false.
		capture.setDecodersMsr(prefs.getBoolean("decoderMSR", false));
		
		capture.setCodabarClsiEditing(prefs.getBoolean("codabarCLSIEditing", false));
		// String.valueOf around getString keeps the setter argument a String; with a non-null
		// fallback, a missing key gives the fallback text, e.g. "6" here.
		capture.setCodabarLength1(String.valueOf(prefs.getString("codabarLength1", "6")));
		capture.setCodabarLength2(String.valueOf(prefs.getString("codabarLength2", "55")));
		capture.setCodabarMotisEditing(prefs.getBoolean("codabarNoTISEditing", false));
		capture.setCodabarRedundancy(prefs.getBoolean("codabarRedundancy", true));
		capture.setCode11Length1(String.valueOf(prefs.getString("code11Length1", "4")));
		capture.setCode11Length2(String.valueOf(prefs.getString("code11Length2", "55")));
		capture.setCode11Redundancy(prefs.getBoolean("code11Redundancy", true));
		capture.setCode11ReportCheckDigit(prefs.getBoolean("code11ReportCheckDigit", false));
		capture.setCode11VerifyCheckDigit(String.valueOf(prefs.getString("code11VerifyCheckDigit",  "-1")));
		capture.setCode128CheckIsbtTable(prefs.getBoolean("code128CheckISBTTable", false));
		capture.setCode128EnableGs1(prefs.getBoolean("code128EnableGS1", false));
		capture.setCode128EnablePlain(prefs.getBoolean("code128EnablePlain", false));
		capture.setCode128EnableIsbt(prefs.getBoolean("code128EnableISB", false));
		capture.setCode128Length1(String.valueOf(prefs.getString("code128Length1", "0")));
		capture.setCode128Length2(String.valueOf(prefs.getString("code128Length2", "55")));
		capture.setCode128IsbtConcatenationMode(prefs.getBoolean("code128ConcatMode", false));
		capture.setCode128Redundancy(prefs.getBoolean("code128Redundancy", false));
		capture.setCode128SecurityLevel(String.valueOf(prefs.getString("code128SecurityLevel", "-1")));
		capture.setCode39ConvertToCode32(prefs.getBoolean("code39ConvertToCode32", false));
		capture.setCode39FullAscii(prefs.getBoolean("code39FullAsii", false));
		capture.setCode39Length1(String.valueOf(prefs.getString("code39Length1", "0")));
		capture.setCode39Length2(String.valueOf(prefs.getString("code39Length2", "55")));
		capture.setCode39Redundancy(prefs.getBoolean("code39Redundancy", false));
		capture.setCode39ReportCheckDigit(prefs.getBoolean("code39ReportCheckDigit", false));
		capture.setCode39ReportCode32Prefix(prefs.getBoolean("code39ReportCode32Prefix", false));
		capture.setCode39VerifyCheckDigit(prefs.getBoolean("code39VerifyCheckDigit", false));
		capture.setCode39SecurityLevel(String.valueOf(prefs.getString("code39SecurityLevel", "1")));
		capture.setCode93Length1(String.valueOf(prefs.getString("code93Length1", "0")));
		capture.setCode93Length2(String.valueOf(prefs.getString("code93Length2", "55")));
		capture.setCode93Redundancy(prefs.getBoolean("code93Redundancy", false));
		capture.setCompositeabUccLinkMode(String.valueOf(prefs.getString("comABUCCLinkMode", "-1")));
		capture.setDiscrete2of5Length1(String.valueOf(prefs.getString("discreteLength1", "0")));
		capture.setDiscrete2of5Length2(String.valueOf(prefs.getString("discreteLength2", "55")));
		capture.setDiscrete2of5Redundancy(prefs.getBoolean("discreteRedundancy", true));
		capture.setInterleaved2of5CheckDigit(String.valueOf(prefs.getString("interCheckDigit", "-1")));
		capture.setInterleaved2of5ConvertToEan13(prefs.getBoolean("interConvertITF", false));
		capture.setInterleaved2of5Length1(String.valueOf(prefs.getString("interLength1", "14")));
		capture.setInterleaved2of5Length2(String.valueOf(prefs.getString("interLength2", "10")));
		capture.setInterleaved2of5Redundancy(prefs.getBoolean("interRedundancy", false));
		capture.setInterleaved2of5ReportCheckDigit(prefs.getBoolean("interReportCheckDigit", false));
		capture.setInterleaved2of5SecurityLevel(String.valueOf(prefs.getString("interSecurityLevel", "-1")));
		capture.setMatrix2of5Length1(String.valueOf(prefs.getString("matrixLength1", "0")));
		capture.setMatrix2of5Length2(String.valueOf(prefs.getString("matrixLength2", "10")));
		capture.setMatrix2of5Redundancy(prefs.getBoolean("matrixRedundancy", false));
		capture.setMatrix2of5ReportCheckDigit(prefs.getBoolean("matrixReportCheckDigit", true));
		capture.setMatrix2of5VerifyCheckDigit(prefs.getBoolean("matrixVerifyCheckDigit", true));
		capture.setMsiCheckDigit(String.valueOf(prefs.getString("msiCheckDigit", "-1")));
		capture.setMsiCheckDigitScheme(String.valueOf(prefs.getString("msiCheckDigitScheme", "-1")));
		capture.setMsiLength1(String.valueOf(prefs.getString("msiLength1", "4")));
		capture.setMsiLength2(String.valueOf(prefs.getString("msiLength2", "55")));
		capture.setMsiRedundancy(prefs.getBoolean("msiRedundancy", true));
		capture.setMsiReportCheckDigit(prefs.getBoolean("msiReportCheckDigit", false));
		capture.setUkpostalReportCheckDigit(prefs.getBoolean("ukReportCheckDigit", false));
		capture.setUpcaPreamble(String.valueOf(prefs.getString("upcaPreamble", "-1")));
		capture.setUpcaReportCheckDigit(prefs.getBoolean("upcaRecprtCheckDigit", true));
		capture.setUpce0ConvertToUpca(prefs.getBoolean("upce0ConvertToUPCA", false));
		capture.setUpce0Preamble(String.valueOf(prefs.getString("upce0Preamble", "-1")));
		capture.setUpce0ReportCheckDigit(prefs.getBoolean("upce0ReportCheckDigit", false));
		capture.setUpce1ConvertToUpca(prefs.getBoolean("upce1ConvertToUPCA", false));
		capture.setUpce1Preamble(String.valueOf(prefs.getString("upce1Preamble", "-1")));
		capture.setUpce1ReportCheckDigit(prefs.getBoolean("upce1ReportCheckDigit", false));
		capture.setReaderBeamTimer(String.valueOf(prefs.getString("readBeamTimer", "15000")));
		capture.setReaderIlluminationMode(prefs.getBoolean("readIlluminationMode", true));
		capture.setReaderInverse1dMode(String.valueOf(prefs.getString("readInverse1DMode", "-1")));
		capture.setReaderLcdMode(prefs.getBoolean("readLCDMode", false));
		capture.setReaderLinearSecurityLevel(String.valueOf(prefs.getString("readLinearSecurityLevel", "-1")));
		capture.setReaderHwEngineLowPowerTimeout(String.valueOf(prefs.getString("readHW", "250")));
		capture.setReaderPicklist(String.valueOf(prefs.getString("readPicklist", "-1")));
		capture.setReaderViewfinderMode(String.valueOf(prefs.getString("readInverseViewfinderMode",	"-1")));
		capture.setReaderAimType(String.valueOf(prefs.getString("readAimType", "0")));
		capture.setCodeIdType(String.valueOf(prefs.getString("scanCodeIdType", "-1")));
		capture.setDataCaptureLedId(String.valueOf(prefs.getString("scanDataCaptureLEDId", "8")));
		// The only string here not wrapped in String.valueOf; a missing key still gives
		// "decode-short".
		capture.setDecodeAudioFeedback(prefs.getString("scanDecodeAudioFeedback", "decode-short"));
		capture.setDecodeFeedbackLedTimer(String.valueOf(prefs.getString("scanDecodeLEDTimer", "75")));
		capture.setDecodeHapticFeedback(prefs.getBoolean("scanDecodeHapticFeedback", true));
		capture.setUpcEanBookland(prefs.getBoolean("upcBookland", true));
		capture.setUpcEanBooklandFormat(String.valueOf(prefs.getString("upcBooklandFormat", "-1")));
		capture.setUpcEanConvertToUpcean(prefs.getBoolean("upcConvertDataBar", false));
		capture.setUpcEanCoupon(prefs.getBoolean("upcCoupon", true));
		capture.setUpcEanCouponReportMode(String.valueOf(prefs.getString("upcCouponReportMode",	"-1")));
		capture.setUpcEanLinearDecode(prefs.getBoolean("upcLinearDecode", false));
		capture.setUpcEanRandomWeightCheckDigit(prefs.getBoolean("upcRandomWeight", false));
		capture.setUpcEanRetryCount(String.valueOf(prefs.getString("upcRetryCount", "10")));
		capture.setUpcEanSecurityLevel(String.valueOf(prefs.getString("upcSecurityLevel", "-1")));
		capture.setUpcEanSupplemental2(prefs.getBoolean("upcSupplemental2", false));
		capture.setUpcEanSupplemental5(prefs.getBoolean("upcSupplemental5", false));
		capture.setUpcEanSupplementalMode(String.valueOf(prefs.getString("upcSupplementalMode",	"-1")));
		capture.setScannerSelection(String.valueOf(prefs.getString("scannerselection", "1")));
		capture.setFormattingEnable(prefs.getBoolean("formattingEnable", true));
		capture.setFormattingPrefix(String.valueOf(prefs.getString("formattingPrefix", "")));
		capture.setFormattingSuffix(String.valueOf(prefs.getString("formattingSuffix", "")));
		capture.setFormattingSendData(prefs.getBoolean("formattingSendData", true));
		capture.setFormattingSendAsHex(prefs.getBoolean("formattingSendAsHex", false));
		capture.setFormattingSendTabKey(prefs.getBoolean("formattingSendTabKey", false));
		capture.setFormattingSendEnterKey(prefs.getBoolean("formattingSendEnterKey", false));
		
		// Only the emulation part of the configuration is replaced; host profiles and the
		// productivity pack already held are kept, and the method returns true on every path.
		eParams.setScannerDataCapture(capture);
		this.configuration.setEmulationParameters(eParams);
		return true;
	}
    
    /**
	 * Transforms array of profiles to internal files (INI file format). 
	 * 
	 * @return True on success, false on failure.
	 */
	private boolean writeProfilesFile() {

		// When the method returns false early, this begin call has no matching end call below.
		FileUtils.ignore("XMLTransformAPI.toIniFile - Begin");

		// Fetched up front because certificates are imported per profile inside the loop, before
		// the ini file is written.
		TEKeyStore store = TEKeyStore.getInstance(this.context);
		// create array list of profile entries for each section
		ArrayList<Profile> hostProfiles = this.configuration.getHostProfiles();
		int numOfProfiles = hostProfiles.size();
		Log.d("XMLTransformAPI", "  saving " + numOfProfiles + " host profiles");
		// One list of ini entries per profile, added in host profile order, so the sections in
		// PROFILES.DAT follow the XML order.
		ArrayList<ArrayList<ProfileEntry>> sections = new ArrayList<ArrayList<ProfileEntry>>();
		for (int prof = 0; prof < hostProfiles.size(); prof++) {
			Profile currentProfile = hostProfiles.get(prof);
			sections.add(currentProfile.createIniFileSections());	
			
			// The raw certificate text is remembered under the profile's address, so a later
			// profile with the same address replaces the entry. The text is then split on the
			// marker and each non-empty piece is imported on its own. E.g.
			// "A-----CERTIFICATE-----B" imports "A" and "B", and a leading marker gives an empty
			// first piece that is skipped.
			if (currentProfile.getSslCertificate() != null) {
				String key = currentProfile.getAddress(); // Get host name for split.
				certificates.put(key, currentProfile.getSslCertificate());
				String[] split = currentProfile.getSslCertificate().split("-----CERTIFICATE-----");
				if (split != null && split.length > 0) {
					for (String nextCert : split) {
						if (!nextCert.isEmpty()) {
							store.importCertificatesFromXml(this.context, nextCert);
							Log.d("XMLTransformAPI", "transport certificates from profile to keystore");
						}
					}					
				}

			} else {
				Log.d("XMLTransformAPI", "No certificate in profile.");
			}
		}
		// The old file is removed first so the new one is written from scratch; until saveIni
		// finishes there is no PROFILES.DAT on disk.
		try {
			deleteProfilesFile();
			// openFileOutput with the bare name writes into getFilesDir(), the folder
			// profilesFilePath points to; MODE_PRIVATE makes the file private to this app.
			FileOutputStream outStream = context.openFileOutput("PROFILES.DAT", Context.MODE_PRIVATE);
			IniStore iniStore = new IniStore();
			boolean result = iniStore.saveIni(outStream, sections);
			outStream.close();
			// A failed save runs resetConfiguration, which deletes configuration.xml as well and
			// clears the dependent stores. Certificates already imported and the certificates map
			// are left as they are.
			if (!result) {
				resetConfiguration();
				return false;
			}
		} catch (IOException e) {
			Log.e("XMLTransformAPI", e.toString());
			return false;
		}

		FileUtils.ignore("XMLTransformAPI.toIniFile - End");

		return true;

	}

	/**
	 * Writes configuration to an XML file.
	 *
	 * <p>Reads current emulation parameters from preferences and saves the full
	 * configuration structure into configuration.xml in app-specific private storage.</p>
	 *
	 * @return True on success, false on failure.
	 */
	public boolean composeConfiguration() {
		FileUtils.ignore("XMLTransformAPI.compose - Begin");

		// Pulls the current preferences into the configuration first, so the XML reflects the
		// values last set on the device; this call always returns true and its result is ignored.
		this.readEmulationPrefs();
		// Host profiles and the productivity pack go out as held in memory, which stays empty
		// until loadConfiguration has read a file.
		boolean result = ConfigurationIo.writeConfiguration(this.configuration, this.configFilePath);
		FileUtils.ignore("XMLTransformAPI.compose - End");
		
		return result;
	}
	
	/**
	 * Loads configuration from an XML file and stores the configuration values. 
	 * It reads configuration.xml file and stores the content to current emulation paramters
	 * stored in preferences and stores list of host profiles to PROFILES.DAT file.
	 * If the file does not exist, it is composed from the current preferences.
	 * 
	 * @return true on success, false on failure.
	 */
	public boolean loadConfiguration(boolean isManaged) {
		// return false if the configuration file isn't there
		boolean result = false;
		// With no file present, one is composed from preferences and false is returned even if
		// that write succeeds. A later call can then find the file and take the load path.
		if (!FileUtils.exists2(configFilePath)) {
			composeConfiguration();
		} else {
			// load the configuration
			this.configuration = ConfigurationIo.readConfigurationFile(configFilePath);
			
			ArrayList<Profile> profiles = this.configuration.getHostProfiles();
			// We need to save managed flag to host profile
			if (profiles != null && isManaged) {
				Log.d("XMLTransformAPI", "numOfManagedHostProfiles = " + profiles.size());
				for (int counter = 0; counter < profiles.size(); counter++) {
					profiles.get(counter).setManaged(isManaged);
				}
				ConfigurationIo.writeConfiguration(this.configuration, this.configFilePath);
			}
			// Order is preferences, then PROFILES.DAT with certificates, then the keyboard bundle.
			// Their results are ignored, so true only means the XML was read; e.g. a failed
			// profile save, which runs resetConfiguration and removes configuration.xml, still
			// returns true.
			writeEmulationPrefs();
			writeProfilesFile();
			// Writes the bundle only if setNewKeyboardFlag(true) was called before this point.
			writeKeyboardBundle();
			result = true;
		}
		return result;
	}

	/**
	 * Deletes PROFILES.DAT file.
	 *
	 */
	public void deleteProfilesFile() {
		// The name-based deleteFile targets the same file as the path check; when no file exists
		// nothing is deleted.
		if (FileUtils.exists2(this.profilesFilePath)) {
			this.context.deleteFile("PROFILES.DAT");
			FileUtils.exists2(this.profilesFilePath);	
		}
	}

	/**
	 * Sets flag to preferences for information that keyboard bundle should be imported.
	 *
	 * <p>While this flag is set, the contents of keyboard bundle (binary data)
	 * will be written to a 'custom.zip' file in the external storage folder of the app.</p>
	 *
	 * @param isNewKeyboard True to set the flag, false to reset it.
	 *
	 * @see #writeKeyboardBundle()
	 */
	public void setNewKeyboardFlag(boolean isNewKeyboard) {
		// Uses the same default preferences that writeKeyboardBundle reads, so the two agree on
		// where the flag lives.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		SharedPreferences.Editor editor = prefs.edit();

		// The key "isNewKeyboard" must match the one read in writeKeyboardBundle.
		editor.putBoolean("isNewKeyboard", isNewKeyboard);

		// commit is synchronous, so the flag is stored before this returns and a following
		// writeKeyboardBundle sees it.
		editor.commit();
	}

	/**
	 * Resets the configuration of device between phases when device is receiving
	 * configuration from different sources.
	 *
	 * The reset removes PROFILES.DAT file and configuration.xml file.
	 */
	public void resetConfiguration() {
		// delete existing profiles file
		if (FileUtils.exists2(this.profilesFilePath)) {
			// Same pairing of path check and name-based delete as deleteProfilesFile.
			this.context.deleteFile("PROFILES.DAT");
			FileUtils.exists2(this.profilesFilePath);
		}
		// delete existing XML file
		if (FileUtils.exists2(this.configFilePath)) {
			// With configuration.xml gone, the next loadConfiguration composes a new one from
			// preferences and returns false. Preferences, the in-memory configuration and the
			// certificates map are left untouched by this method.
			this.context.deleteFile("configuration.xml");
			FileUtils.exists2(this.configFilePath);
		}
		// clear dependent stores
		ScreenBuffer.getInstance(this.context).clear();
		ConfigUrlStore cuStore = ConfigUrlStore.getInstance(this.context);
		cuStore.clearEnrollUrl();
	}

	/**
	 * Writes bundle with keyboard definition to a 'custom.zip' file in the
	 * external storage folder of the app.
	 *
	 * If there is no productivity pack configuration, nothing is written.
	 *
	 * Keyboard-bundle related flag variable is taken from default preferences. If
	 * it's not set, no action is taken.
	 */
	public void writeKeyboardBundle() {
		FileUtils.ignore("XMLTransformAPI.keyboardBundleToFile - Begin");
		// Example: with storageDirPath "/storage/emulated/0/com.veltatia.te/" the bundle is
		// written to "/storage/emulated/0/com.veltatia.te/custom.zip".
		String customBundlePath =   storageDirPath + this.customBundleFileName;

		// check the isNewKeyboard flag
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Defaults to false, so a device that never set the flag writes nothing here.
		boolean isNewKeyboard = prefs.getBoolean("isNewKeyboard", false);
		// Existing bundle files are deleted as soon as the flag is set, even when no productivity
		// pack follows to replace them.
		if (this.configuration != null && isNewKeyboard) {
			deleteKeyboardBundleFiles();
			ProductivityPackConfiguration pp = this.configuration.getProductivityPackConfiguration();
			// Without a productivity pack the flag stays set, so the next call deletes the bundle
			// files and tries again.
			if (pp != null) {
				// Base64.DEFAULT accepts standard base64 with line breaks; input it cannot decode
				// makes Base64.decode throw IllegalArgumentException, which is not caught here and
				// leaves the flag set.
				byte[] keyboardBundleData = Base64.decode(pp.getKeyboardBundle(),
				Base64.DEFAULT);
				FileUtils.writeBytes(customBundlePath, keyboardBundleData);
				// The flag is cleared only after the write call, so later loads without a new
				// bundle leave the written file alone.
				setNewKeyboardFlag(false);
			}
		}
		FileUtils.ignore("XMLTransformAPI.keyboardBundleToFile - End");
	}
    
	/**
	 * Deletes zip file with custom bundle and all files of the custom bundle folder
	 * in the external storage folder of the app.
	 *
	 */
	public void deleteKeyboardBundleFiles() {
		// The same zip path writeKeyboardBundle builds; when the file is missing this step does
		// nothing.
		String customBundlePath = storageDirPath + this.customBundleFileName;
		File f = new File(customBundlePath);
		if (f.exists()) {
			f.delete();
		}
		// A folder beside the zip in the same app storage folder.
		String customBundleDir =  storageDirPath + this.customBundleDirName;
		File fileDir = new File(customBundleDir);
		if (fileDir.exists() && fileDir.isDirectory()) {
			// Only direct entries are deleted, and File.delete does not remove a non-empty
			// subdirectory; the folder itself is deleted last, after its entries.
			File[] files = fileDir.listFiles();
			for (File file : files) {
				file.delete();
			}
			fileDir.delete();
		}
	}
}
