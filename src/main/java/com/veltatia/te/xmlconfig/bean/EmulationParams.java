/*
 * Holds the emulation settings read from the emulationParameters element as private fields with
 * plain getters and setters and no other logic. XStream fills the fields directly by name, so each
 * field name is also its XML element name; renaming one changes the XML form and makes existing
 * files carrying the old element fail to read. Every field starts null, so an element missing from
 * the file stays null rather than taking a default, and callers must handle null for each setting.
 */
package com.veltatia.te.xmlconfig.bean;

import java.util.ArrayList;

public class EmulationParams {

	/**
	 * String fields keep the element text exactly as read, so numeric-looking settings such as
	 * beepVolume, defaultFontSize, serverPort and logMaxSize are parsed, if at all, by callers.
	 */
	private String advancedPassword;
	private String autoSendScans;
	/**
	 * Boolean wrappers rather than boolean let null stand for an absent element; auto-unboxing a
	 * null value into boolean throws NullPointerException.
	 */
	private Boolean backspaceSendsDelete;
	private String beepVolume;
	private String configurationPassword;
	private String defaultFontSize;
	private Boolean disableKeyboardMinimizing;
	private Boolean disablePanAndZoom;
	private Boolean enableFreeCursor;
	private Boolean enterKeySwapped;

	/**
	 * Package-private, unlike the other fields; each entry is written as a <KeyMacro> element
	 * because ConfigurationIo aliases String to that name, and the list stays null when keyMacros
	 * is absent.
	 */
	ArrayList<String> keyMacros;
	
	private Boolean fixedScreen;
	private Boolean hideAndroidTitlebar;
	private String hostMessageLine;
	private Boolean ignore8bitControlCodes;
	private Boolean incomingScreenBeep;
	private Boolean initCapsLockState5250;
	private Boolean initialCapsLockStateVT;
	private String keyboardHeightLandscape;
	private String keyboardHeightPortrait;
	private Boolean keyboardStartup;
	private Boolean localEcho;
	private Boolean lockOrientation;
	private Boolean logActivity;
	private String logMaxSize;
	private String newAnswerBack;
	private String oversizedScanning;
	private String scanTerminator;
	private String serverAddress;
	private String serverPort;
	private String signalQualityThreshold;
	private Boolean silentMode;
	private String siteId;
	private String telxonSpecialScanTerminator;	
	private Boolean retryWorkstationId;
	private Boolean telxonSequences;
	private Boolean timingMark;
	private Boolean useEnterAsReset;
	private Boolean vtLineMode;

	/**
	 * A nested bean from the same package, which readConfiguration's package wildcard permits; it
	 * stays null when its element is absent.
	 */
	private ScannerDataCapture scannerDataCapture;
	
	/**
	 * Getters return the field directly, so null means the element was absent or a setter stored
	 * null.
	 */
	public String getAdvancedPassword() {
		return advancedPassword;
	}

	public String getAutoSendScans() {
		return autoSendScans;
	}

	public Boolean getBackspaceSendsDelete() {
		return backspaceSendsDelete;
	}

	public String getBeepVolume() {
		return beepVolume;
	}

	public String getConfigurationPassword() {
		return configurationPassword;
	}

	public String getDefaultFontSize() {
		return defaultFontSize;
	}

	public Boolean getDisableKeyboardMinimizing() {
		return disableKeyboardMinimizing;
	}

	public Boolean getDisablePanAndZoom() {
		return disablePanAndZoom;
	}

	public Boolean getEnableFreeCursor() {
		return enableFreeCursor;
	}

	public Boolean getEnterKeySwapped() {
		return enterKeySwapped;
	}

	public Boolean getFixedScreen() {
		return fixedScreen;
	}

	public Boolean getHideAndroidTitlebar() {
		return hideAndroidTitlebar;
	}

	public String getHostMessageLine() {
		return hostMessageLine;
	}

	public Boolean getIgnore8bitControlCodes() {
		return ignore8bitControlCodes;
	}
	
	public Boolean getIncomingScreenBeep() {
		return incomingScreenBeep;
	}

	public Boolean getInitialCapsLockStateVT() {
		return initialCapsLockStateVT;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers that add macros change this bean.
	 */
	public ArrayList<String> getKeyMacros() {
		return keyMacros;
	}

	public String getKeyboardHeightLandscape() {
		return keyboardHeightLandscape;
	}

	public String getKeyboardHeightPortrait() {
		return keyboardHeightPortrait;
	}

	public Boolean getKeyboardStartup() {
		return keyboardStartup;
	}

	public Boolean getLocalEcho() {
		return localEcho;
	}

	public Boolean getLockOrientation() {
		return lockOrientation;
	}

	public Boolean getLogActivity() {
		return logActivity;
	}

	public String getLogMaxSize() {
		return logMaxSize;
	}

	public String getNewAnswerBack() {
		return newAnswerBack;
	}

	public String getOversizedScanning() {
		return oversizedScanning;
	}

	public Boolean getRetryWorkstationId() {
		return retryWorkstationId;
	}

	public String getScanTerminator() {
		return scanTerminator;
	}
	
	public ScannerDataCapture getScannerDataCapture() {
		return scannerDataCapture;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getServerPort() {
		return serverPort;
	}
	
	public String getSignalQualityThreshold() {
		return signalQualityThreshold;
	}
	
	
	public Boolean getSilentMode() {
		return silentMode;
	}
	
	public String getSiteId() {
		return siteId;
	}
	
	public Boolean getTelxonSequences() {
		return telxonSequences;
	}
	
	public String getTelxonSpecialScanTerminator() {
		return telxonSpecialScanTerminator;
	}
	
	public Boolean getTimingMark() {
		return timingMark;
	}

	public Boolean getUseEnterAsReset() {
		return useEnterAsReset;
	}
	
	public Boolean getVtLineMode() {
		return vtLineMode;
	}

	/**
	 * The lower-case i here and in setincomingScreenBeep does not affect XML reading, since
	 * XStream sets fields rather than calling accessors.
	 */
	public Boolean getinitCapsLockState5250() {
		return initCapsLockState5250;
	}



	/**
	 * Setters store the given value as is, null included; nothing checks ranges or formats.
	 */
	public void setAdvancedPassword(String advancedPassword) {
		this.advancedPassword = advancedPassword;
	}

	public void setAutoSendScans(String autoSendScans) {
		this.autoSendScans = autoSendScans;
	}

	public void setBackspaceSendsDelete(Boolean backspaceSendsDelete) {
		this.backspaceSendsDelete = backspaceSendsDelete;
	}

	public void setBeepVolume(String beepVolume) {
		this.beepVolume = beepVolume;
	}

	public void setConfigurationPassword(String configurationPassword) {
		this.configurationPassword = configurationPassword;
	}

	public void setDefaultFontSize(String defaultFontSize) {
		this.defaultFontSize = defaultFontSize;
	}

	public void setDisableKeyboardMinimizing(Boolean disableKeyboardMinimizing) {
		this.disableKeyboardMinimizing = disableKeyboardMinimizing;
	}

	public void setDisablePanAndZoom(Boolean disablePanAndZoom) {
		this.disablePanAndZoom = disablePanAndZoom;
	}
	
	public void setEnableFreeCursor(Boolean enableFreeCursor) {
		this.enableFreeCursor = enableFreeCursor;
	}

	public void setEnterKeySwapped(Boolean enterKeySwapped) {
		this.enterKeySwapped = enterKeySwapped;
	}

	public void setFixedScreen(Boolean fixedScreen) {
		this.fixedScreen = fixedScreen;
	}

	public void setHideAndroidTitlebar(Boolean hideAndroidTitlebar) {
		this.hideAndroidTitlebar = hideAndroidTitlebar;
	}

	public void setHostMessageLine(String hostMessageLine) {
		this.hostMessageLine = hostMessageLine;
	}

	public void setIgnore8bitControlCodes(Boolean ignore8bitControlCodes) {
		this.ignore8bitControlCodes = ignore8bitControlCodes;
	}
	
	public void setInitCapsLockState5250(Boolean initCapsLockState5250) {
		this.initCapsLockState5250 = initCapsLockState5250;
	}
	
	public void setInitialCapsLockStateVT(Boolean initialCapsLockStateVT) {
		this.initialCapsLockStateVT = initialCapsLockStateVT;
	}
	
	/**
	 * Stores the list reference, not a copy, so later changes to the caller's list show up here.
	 */
	public void setKeyMacros(ArrayList<String> keyMacros) {
		this.keyMacros = keyMacros;
	}

	public void setKeyboardHeightLandscape(String keyboardHeightLandscape) {
		this.keyboardHeightLandscape = keyboardHeightLandscape;
	}

	public void setKeyboardHeightPortrait(String keyboardHeightPortrait) {
		this.keyboardHeightPortrait = keyboardHeightPortrait;
	}

	public void setKeyboardStartup(Boolean keyboardStartup) {
		this.keyboardStartup = keyboardStartup;
	}


	public void setLocalEcho(Boolean localEcho) {
		this.localEcho = localEcho;
	}
	
	public void setLockOrientation(Boolean lockOrientation)
	{
		this.lockOrientation = lockOrientation;
	}

	public void setLogActivity(Boolean logActivity) {
		this.logActivity = logActivity;
	}

	public void setLogMaxSize(String logMaxSize) {
		this.logMaxSize = logMaxSize;
	}
	
	public void setNewAnswerBack(String newAnswerBack)
	{
		this.newAnswerBack = newAnswerBack;
	}
	
	public void setOversizedScanning(String oversizedScanning) {
		this.oversizedScanning = oversizedScanning;
	}

	public void setRetryWorkstationId(Boolean retryWorkstationId) {
		this.retryWorkstationId = retryWorkstationId;
	}

	public void setScanTerminator(String scanTerminator) {
		this.scanTerminator = scanTerminator;
	}

	public void setScannerDataCapture(ScannerDataCapture scannerDataCapture) {
		this.scannerDataCapture = scannerDataCapture;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
	
	public void setSignalQualityThreshold(String signalQualityThreshold) {
		this.signalQualityThreshold = signalQualityThreshold;
	}
	
	public void setSilentMode(Boolean silentMode)
	{
		this.silentMode = silentMode;
	}
	
	public void setSiteId(String siteId)
	{
		this.siteId = siteId;
	}
	
	public void setTelxonSequences(Boolean telxonSequences)
	{
		this.telxonSequences = telxonSequences;
	}
	
	public void setTelxonSpecialScanTerminator(String telxonSpecialScanTerminator)
	{
		this.telxonSpecialScanTerminator = telxonSpecialScanTerminator;
	}

	public void setTimingMark(Boolean timingMark) {
		this.timingMark = timingMark;
	}

	public void setUseEnterAsReset(Boolean useEnterAsReset) {
		this.useEnterAsReset = useEnterAsReset;
	}

	public void setVtLineMode(Boolean vtLineMode) {
		this.vtLineMode = vtLineMode;
	}

	/**
	 * Pairs with getIncomingScreenBeep despite the differing capitalisation.
	 */
	public void setincomingScreenBeep(Boolean incomingScreenBeep) {
		this.incomingScreenBeep = incomingScreenBeep;
	}
	/**
	 * Returns a fixed label rather than the settings, so logging this object shows no values.
	 */
	@Override
	public String toString()
	{
		return "EmulationParams";
	}


	
	
	
}
