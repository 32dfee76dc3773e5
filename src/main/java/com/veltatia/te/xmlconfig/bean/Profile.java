package com.veltatia.te.xmlconfig.bean;

import com.veltatia.te.charset.CodePages;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.ProfileEntry;
import com.veltatia.te.ndk.TelnetLibrary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One host profile, read from and written back to an ini "profile" section plus its "TermProxy"
 * sections. Password fields hold the values returned by encryptDecryptPasswordNative on load and
 * are passed through it again on save.
 */
public class Profile {

		public static final String hostProfilesSectionName = "profile";
		private static final String aliasNameKey = "server_alias_name";
		private static final String ipAddressKey = "server_ip_address";
		private static final String portNumberKey = "port_number";
		private static final String termTypeKey = "telnet_terminal_type";
		private static final String termProxyOnlyKey = "bUseTermProxyOnly";
		private static final String sslEncryptionKey = "nSslSupport";
		private static final String sshEnableKey = "bSshEnable";
		private static final String sshTunnelKey = "bSshTunnel";
		private static final String sshTunnelAddressKey = "szSshTunnelAddress";
		private static final String sshTunnelPortKey = "nSshTunnelPort";
		private static final String sshUserNameKey = "szSshLoginName";
		private static final String sshPasswordKey = "enc_szSshPassword";
		private static final String nameToUseKey = "name_to_use";
		private static final String passToUseKey = "enc_password_to_use";
		private static final String displayInBlackAndWhiteKey = "displayInBlackAndWhite";
		private static final String foregroundKey = "foreground";
		private static final String backgroundKey = "background";
		private static final String managedKey = "bManagedKey";
		private static final String manualSavedKey = "bManualSaved";
		private static final String autologinNameInputKey = "autologinNameInput";
		private static final String autologinPsdInputKey = "autologinPsdInput";
		private static final String isNativeKey = "isNative";
		private static final String autoLogLibKey = "szAutologinCurrentLibrary";
		private static final String autoLogMenuKey = "szAutologinMenu";
		private static final String autoLogProgKey = "szAutologinProgram";
		private static final String autologinStoreUserResponseKey = "autologinStoreUserResponse";
		private static final String autologinVtStoreUserResponseKey = "autologinVtStoreUserResponse";
		private static final String autologinUsePromptSchemeKey = "autologinUsePromptScheme";
		private static final String autologinVtUsePromptSchemeKey = "autologinVtUsePromptScheme";
		private static final String autoLogNamePromptKey = "login_name_prompt";
		private static final String autoLogPassPromptKey = "password_prompt";
		private static final String autoLogCommandPromptKey = "command_prompt";
		private static final String autoLogCommandKey = "command_to_use";
		private static final String autoLaunchKey = "nAutoLaunchSession";
		private static final String telnetNegotiationKey = "telnet_negotiation_string";
		private static final String workstationIDKey = "LU_ID";
		private static final String codePageKey = "nCodePage";
		private static final String telnetWidthKey = "telnetWidth";
		private static final String telnetHeightKey = "telnetHeight";
		private static final String keyboardTagsKey = "keyboardTags";
		public static final String termProxySectionName = "TermProxy";

		private String profileName;
		private String language;

		private String address;
		private String port;

		private Boolean managed;
		private Boolean manualSaved;
		private Boolean useTermProxyOnly;
		private Boolean useSslTls;
		private String sslCertificate;

		private Boolean sshUse;
		private Boolean sshTunnel;
		private String sshAddress;
		private String sshPort;
		private String sshUsername;
		private String sshPassword;

		private Boolean bwOnly;
		private String foreground = "";
		private String background = "";

		private String autologinUsername;
		private String autologinPassword;
		private String autologinNameInput = "";
		private String autologinPsdInput = "";
		private Boolean isNative;
		private String autologin5250Library;
		private String autologin5250Menu;
		private String autologin5250Program;
		private Boolean autologinStoreUserResponse;
		private Boolean autologinVtStoreUserResponse;
		private Boolean autologinUsePromptScheme;
		private Boolean autologinVTUsePromptScheme;
		private String autologinVtUsernamePrompt;
		private String autologinVtPasswordPrompt;
		private String autologinVtCommandPrompt;
		private String autologinVtCommand;

		private String autoLaunch;

		private String type; // terminal type
		private String telnetNegotiationString;
		private String workstationId;
		private String keyboardTags = "";
		private String special;

		private ArrayList<TermProxy> termProxySettings;
		private String telnetWidth, telnetHeight;

		/**
		 * managed and manualSaved start false here because createIniFileSections and isManaged
		 * unbox them. The other Boolean fields stay null, so their keys are omitted on save,
		 * except bwOnly and isNative.
		 */
		public Profile() {
			super();
			managed = false;
			manualSaved = false;

			// The return value is discarded. This call is made only by the no-argument
			// constructor.
			TelnetLibrary.isLoaded();
		}

		/**
		 * Generate a Profile object using the given map.
		 *
		 * @param profileMap A map containing the entries of the hostProfile section
		 */
		public Profile(HashMap<String, String> profileMap) {
			super();

			// bools that get written to ini file as 'true' or 'false' strings
			// need to be converted back and forth
			if (Boolean.TRUE.toString().equals(profileMap.get(manualSavedKey)))
				manualSaved = true;
			else manualSaved = false;

			// Boolean.valueOf returns false for a missing key. Every Boolean field filled this way
			// is therefore never null after this constructor.
			managed = (Boolean.valueOf(profileMap.get(managedKey)));

			profileName = profileMap.get(aliasNameKey);
			type = profileMap.get(termTypeKey);
			address = profileMap.get(ipAddressKey);
			port = profileMap.get(portNumberKey);
			useTermProxyOnly = Boolean.valueOf(profileMap.get(termProxyOnlyKey));
			useSslTls = Boolean.valueOf(profileMap.get(sslEncryptionKey));
			sshUse = Boolean.valueOf(profileMap.get(sshEnableKey));
			sshTunnel = Boolean.valueOf(profileMap.get(sshTunnelKey));
			sshAddress = profileMap.get(sshTunnelAddressKey);
			sshPort = profileMap.get(sshTunnelPortKey);
			sshUsername = profileMap.get(sshUserNameKey);

			bwOnly = Boolean.valueOf(profileMap.get(displayInBlackAndWhiteKey));
			// A missing key leaves null here, replacing the "" field initializer. The same applies
			// to autologinNameInput and keyboardTags.
			foreground = profileMap.get(foregroundKey);
			background = profileMap.get(backgroundKey);

			String sshPasswd = profileMap.get(sshPasswordKey);
			if (sshPasswd != null)
			{
				// profileName must be assigned before this call, because it is passed to the
				// password routine with every stored password. Loading uses PRE_CONVERSION and
				// saving uses POST_CONVERSION. A profile renamed between load and save has its
				// passwords written under the new name.
				sshPassword = HostProfile.encryptDecryptPasswordNative(sshPasswd, profileName, HostProfile.HexConversion.PRE_CONVERSION.ordinal());
			}
			else
				sshPassword = null;

			autologinUsername = profileMap.get(nameToUseKey);
			String pass = profileMap.get(passToUseKey);
			if (pass != null)
			{
				String decryptSSOpass = HostProfile.encryptDecryptPasswordNative(pass, profileName, HostProfile.HexConversion.PRE_CONVERSION.ordinal());
				autologinPassword = decryptSSOpass;
			}
			else
				autologinPassword = null;

			autologinNameInput = profileMap.get(autologinNameInputKey);
			String autoLoginPsd = profileMap.get(autologinPsdInputKey);
			if( autoLoginPsd != null) {
				String decryptNInputPsd = HostProfile.encryptDecryptPasswordNative(autoLoginPsd, profileName, HostProfile.HexConversion.PRE_CONVERSION.ordinal());
				autologinPsdInput = decryptNInputPsd;
			}
			else
				autologinPsdInput = null;

			isNative = Boolean.valueOf(profileMap.get(isNativeKey));
			autologin5250Library = profileMap.get(autoLogLibKey);
			autologin5250Menu = profileMap.get(autoLogMenuKey);
			autologin5250Program = profileMap.get(autoLogProgKey);
			autologinStoreUserResponse = Boolean.valueOf(profileMap.get(autologinStoreUserResponseKey));
			autologinVtStoreUserResponse = Boolean.valueOf(profileMap.get(autologinVtStoreUserResponseKey));
			autologinUsePromptScheme = Boolean.valueOf(profileMap.get(autologinUsePromptSchemeKey));
			autologinVTUsePromptScheme = Boolean.valueOf(profileMap.get(autologinVtUsePromptSchemeKey));
			autologinVtUsernamePrompt = profileMap.get(autoLogNamePromptKey);
			autologinVtPasswordPrompt = profileMap.get(autoLogPassPromptKey);
			autologinVtCommandPrompt = profileMap.get(autoLogCommandPromptKey);
			autologinVtCommand = profileMap.get(autoLogCommandKey);
			keyboardTags = profileMap.get(keyboardTagsKey);

			// the key is only written when autoLaunch is set, so it may be missing
			if ("1".equals(profileMap.get(autoLaunchKey)))
				autoLaunch = "true";
			else autoLaunch = "false";

			telnetNegotiationString = profileMap.get(telnetNegotiationKey);
			workstationId = profileMap.get(workstationIDKey);
			// The stored code page is turned into a charset name here. On save it is converted
			// back using both the terminal type and the language, so changing type can change the
			// code page written.
			language = CodePages.getCharsetName(profileMap.get(codePageKey));

			// TermProxy sections are not read from this map. The list starts empty and is filled
			// through addTermProxy or setTermProxy.
			termProxySettings = new ArrayList<TermProxy>();

			telnetWidth = profileMap.get(telnetWidthKey);
			telnetHeight = profileMap.get(telnetHeightKey);
			// special is "" here but null after the no-argument constructor. It is never written
			// to the ini sections.
			special = "";
		}

		/**
		 * Create the ini file sections for this profile and its term proxies, passwords encrypted.
		 *
		 * @return List of sections that will be written to the file
		 */
		public ArrayList<ProfileEntry> createIniFileSections() {
			ArrayList<ProfileEntry> iniSections = new ArrayList<ProfileEntry>();
			ProfileEntry profileEntry;
			HashMap<String, String> profileMap = new HashMap<String, String>();

			// manualSaved and managed are always written, including false. Both are unboxed here,
			// so they must be non-null, which the constructors and setManaged guarantee but
			// setManualSaved(null) does not.
			profileMap.put(manualSavedKey, Boolean.valueOf(manualSaved).toString()); //Need to write as String for false.
			profileMap.put(managedKey, Boolean.valueOf(managed).toString());
			if (profileName != null)
				profileMap.put(aliasNameKey, profileName);
			if (address != null)
				profileMap.put(ipAddressKey, address);
			if (port != null)
				profileMap.put(portNumberKey, port);
			if (type != null)
				profileMap.put(termTypeKey, type);
			if (useTermProxyOnly != null)
				profileMap.put(termProxyOnlyKey, String.valueOf(useTermProxyOnly));

			if (useSslTls != null)
			{
				// When both TLS and SSH are on, only one is kept. A non-empty SSH user name keeps
				// SSH and turns TLS off; otherwise SSH is turned off. This changes the object's
				// own fields, so saving a profile changes what the getters return afterwards.
				if(useSslTls == true && sshUse != null && sshUse == true)
				{
					if(sshUsername != null && sshUsername.length() > 0) //set tls false if ssh
					{
						useSslTls = false;
					}
					else
					{
						sshUse = false;
					}
				}
				profileMap.put(sslEncryptionKey, String.valueOf(useSslTls));
			}

			// SSH keys are written only when sshUse is true after the check above. The tunnel
			// address and port are written only when sshTunnel is non-null, even if sshTunnel is
			// false.
			if(sshUse != null && sshUse)
			{

				profileMap.put(sshEnableKey, String.valueOf(sshUse));
				if (sshTunnel != null)
				{
					profileMap.put(sshTunnelKey, String.valueOf(sshTunnel));

					if (sshAddress != null)
						profileMap.put(sshTunnelAddressKey, sshAddress);

					if (sshPort != null)
						profileMap.put(sshTunnelPortKey, String.valueOf(sshPort));
				}

				// The SSH user name and password are written only when the user name is non-empty.
				// A password set without a user name is dropped from the ini section.
				if(sshUsername != null && sshUsername.length() > 0)
				{

					if (sshUsername != null)
						profileMap.put(sshUserNameKey, sshUsername);

					if (sshPassword != null)
					{
						String encrSSHpassword = sshPassword;
						// The value is written in the form returned by POST_CONVERSION, which is
						// the form the map constructor expects to read back with PRE_CONVERSION.
						encrSSHpassword = HostProfile.encryptDecryptPasswordNative(encrSSHpassword, profileName, HostProfile.HexConversion.POST_CONVERSION.ordinal());
						profileMap.put(sshPasswordKey, encrSSHpassword);
					}
				}
			}

			// This key is always written. String.valueOf on a null Boolean writes "null", which
			// Boolean.valueOf reads back as false.
			profileMap.put(displayInBlackAndWhiteKey, String.valueOf(bwOnly));
			if (foreground != null)
				profileMap.put(foregroundKey, foreground);
			if (background != null)
				profileMap.put(backgroundKey, background);

			if (autologinUsername != null)
				profileMap.put(nameToUseKey, autologinUsername);

			if (autologinPassword != null)
			{
				String encrSSOpassword = autologinPassword;
				encrSSOpassword = HostProfile.encryptDecryptPasswordNative(encrSSOpassword, profileName, HostProfile.HexConversion.POST_CONVERSION.ordinal());
				profileMap.put(passToUseKey, encrSSOpassword);
			}

			if(autologinNameInput != null)
				profileMap.put(autologinNameInputKey,autologinNameInput);

			if(autologinPsdInput != null)
			{
				String encrSSOpassword = autologinPsdInput;
				encrSSOpassword = HostProfile.encryptDecryptPasswordNative(encrSSOpassword, profileName, HostProfile.HexConversion.POST_CONVERSION.ordinal());
				profileMap.put(autologinPsdInputKey,encrSSOpassword);
			}

			// This key is always written as well. A null isNative is written as "null" and comes
			// back as false.
			profileMap.put(isNativeKey, String.valueOf(isNative));
			if (autologin5250Library != null)
				profileMap.put(autoLogLibKey, autologin5250Library);
			if (autologin5250Menu != null)
				profileMap.put(autoLogMenuKey, autologin5250Menu);
			if (autologin5250Program != null)
				profileMap.put(autoLogProgKey, autologin5250Program);
			if (autologinVtUsernamePrompt != null)
				profileMap.put(autoLogNamePromptKey, autologinVtUsernamePrompt);
			if (autologinVtPasswordPrompt != null)
				profileMap.put(autoLogPassPromptKey, autologinVtPasswordPrompt);
			if (autologinVtCommandPrompt != null)
				profileMap.put(autoLogCommandPromptKey, autologinVtCommandPrompt);
			if (autologinVtCommand != null)
				profileMap.put(autoLogCommandKey, autologinVtCommand);

			// A null autoLaunch, as left by the no-argument constructor, omits the key. Otherwise
			// "true" in any case is written as "1" and anything else as "0".
			if (autoLaunch != null)
			{
				if (autoLaunch.equalsIgnoreCase("true"))
					profileMap.put("nAutoLaunchSession", "1");
				else profileMap.put("nAutoLaunchSession", "0");
			}

			if (autologinStoreUserResponse != null)
				profileMap.put(autologinStoreUserResponseKey, String.valueOf(autologinStoreUserResponse));

			if (autologinVtStoreUserResponse != null)
				profileMap.put(autologinVtStoreUserResponseKey, String.valueOf(autologinVtStoreUserResponse));

			if (autologinUsePromptScheme != null)
				profileMap.put(autologinUsePromptSchemeKey, String.valueOf(autologinUsePromptScheme));

			if (autologinVTUsePromptScheme != null)
				profileMap.put(autologinVtUsePromptSchemeKey, String.valueOf(autologinVTUsePromptScheme));

			if (telnetNegotiationString != null)
				profileMap.put(telnetNegotiationKey, telnetNegotiationString);
			if (workstationId != null)
				profileMap.put(workstationIDKey, workstationId);
			if (language != null)
				profileMap.put(codePageKey, CodePages.getSupportedCodePage(type, language));

			if (telnetWidth != null)
				profileMap.put(telnetWidthKey, telnetWidth);
			if (telnetHeight != null)
				profileMap.put(telnetHeightKey, telnetHeight);

			if(keyboardTags != null)
				profileMap.put(keyboardTagsKey, keyboardTags);

			// Add profile to table
			profileEntry = new ProfileEntry(hostProfilesSectionName, profileMap);
			iniSections.add(profileEntry);

			// Add termProxy sections to table
			if (termProxySettings != null) {
				for (int j = 0; j < termProxySettings.size(); j++) {
					// Each term proxy builds its own section map, given profileName. The profile's
					// map was already handed to its ProfileEntry, so reusing the variable does not
					// alter that entry. Proxy sections follow the profile section in list order.
					profileMap = termProxySettings.get(j).createIniFileSection(profileName);
					profileEntry = new ProfileEntry(termProxySectionName, profileMap);
					iniSections.add(profileEntry);
				}
			}

			return iniSections;
		}

		/**
		 * Return profile as a string
		 *
		 * @return profile as a string
		 */
		@Override
		public String toString() {
			// Every profile returns the same text, so this cannot tell profiles apart.
			return "Profile";
		}

		/**
		 * Return profileName value as a string
		 *
		 * @return profileName value as a string
		 */
		public String getProfileName() {
			return profileName;

		}

		/**
		 * Set 5250 currentLibrary value using given string.
		 *
		 * @param library 5250 currentLibrary value as a string
		 */
		public void setAutologin5250Library(String library) {
			autologin5250Library = library;
		}

		/**
		 * Return autologin 5250 library value as a string
		 *
		 * @return autologin 5250 library value as a string
		 */
		public String getAutologin5250Library() {
			return autologin5250Library;
		}

		/**
		 * Set 5250 autologin menu value using given string.
		 *
		 * @param menu 5250 autologin menu value as a string
		 */
		public void setAutologin5250Menu(String menu) {
			autologin5250Menu = menu;
		}

		/**
		 * Return autologin 5250 menu value as a string
		 *
		 * @return autologin 5250 menu value as a string
		 */
		public String getAutologin5250Menu() {
			return autologin5250Menu;
		}

		/**
		 * Set autologin 5250 program value using given string.
		 *
		 * @param program autologin 5250 program value as a string
		 */
		public void setAutologin5250Program(String program) {
			autologin5250Program = program;
		}

		/**
		 * Return autologin 5250 program value as a string
		 *
		 * @return autologin 5250 program value as a string
		 */
		public String getAutologin5250Program(){
			return autologin5250Program;
		}

		/**
		 * Set address value using given string.
		 *
		 * @param profileAddress address value as a string
		 */
		public void setAddress (String profileAddress){
			address = profileAddress;
		}

		/**
		 * Return address value as a string
		 *
		 * @return address value as a string
		 */
		public String getAddress(){
			return address;
		}

		public String getSslCertificate(){
			return sslCertificate;
		}

		public void setSslCertificate ( String sslCertificate){
			this.sslCertificate = sslCertificate;
		}

		/**
		 * Set autologin password value using given string.
		 *
		 * @param password autoLogin password value as a string
		 */
		public void setAutologinPassword (String password){
			autologinPassword = password;
		}

		public String getAutologinPassword(){
			return autologinPassword;
		}

		public void setAutologinUsername(String username){
			autologinUsername = username;
		}

		public String getAutologinUsername(){
			return autologinUsername;
		}

		public void setAutologinVtCommand(String command){
			autologinVtCommand = command;
		}

		public String getAutoLoginVtCommand(){
			return autologinVtCommand;
		}

		public void setAutologinVtCommandPrompt(String command){
			autologinVtCommandPrompt = command;
		}

		public String getAutologinVtCommandPrompt(){
			return autologinVtCommandPrompt;
		}

		public void setAutologinVtPasswordPrompt(String password){
			autologinVtPasswordPrompt = password;
		}

		public String getAutologinVtPasswordPrompt(){
			return autologinVtPasswordPrompt;
		}

		public void setAutologinVtUsernamePrompt(String autologinVtUsernamePrompt){
			this.autologinVtUsernamePrompt = autologinVtUsernamePrompt;
		}

		public String getAutologinVtUsernamePrompt(){
			return autologinVtUsernamePrompt;
		}

		public void setAutologinStoreUserResponse(Boolean autologinStoreUserResponse){
			this.autologinStoreUserResponse = autologinStoreUserResponse;
		}

		public Boolean getAutologinStoreUserResponse(){
			return autologinStoreUserResponse;
		}

		public void setAutologinVtStoreUserResponse(Boolean autologinVtStoreUserResponse){
			this.autologinVtStoreUserResponse = autologinVtStoreUserResponse;
		}

		public Boolean getAutologinVtStoreUserResponse(){
			return autologinVtStoreUserResponse;
		}

		public void setAutologinUsePromptScheme(Boolean autologinUsePromptScheme) {this.autologinUsePromptScheme = autologinUsePromptScheme; }

		public Boolean getAutologinUsePromptScheme() {return autologinUsePromptScheme; }

		public void setAutologinVTUsePromptScheme(Boolean autologinVTUsePromptScheme) {this.autologinVTUsePromptScheme = autologinVTUsePromptScheme; }

		public Boolean getAutologinVTUsePromptScheme() {return autologinVTUsePromptScheme; }

		/**
		 * Set port value using given string.
		 *
		 * @param profilePort port value as a string
		 */
		public void setPort (String profilePort){
			port = profilePort;
		}

		/**
		 * Return port value as a string
		 *
		 * @return port as a string
		 */
		public String getPort(){
			return port;
		}

		/**
		 * Return sshAddress value as a string
		 *
		 * @return sshAddress as a string
		 */
		public String getSshAddress() {
			return sshAddress;
		}

		/**
		 * Set sshAddress value using given string.
		 *
		 * @param sshAddress value as a string
		 */
		public void setSshAddress(String sshAddress) {
			this.sshAddress = sshAddress;
		}

		/**
		 * Return sshPassword value as a string
		 *
		 * @return sshPassword as a string
		 */
		public String getSshPassword() {
			return sshPassword;
		}

		/**
		 * Set sshPassword value using given string.
		 *
		 * @param sshPassword value as a string
		 */
		public void setSshPassword(String sshPassword) {
			this.sshPassword = sshPassword;
		}

		/**
		 * Return sshPort value as a string
		 *
		 * @return sshPort as a string
		 */
		public String getSshPort() {
			return sshPort;
		}

		/**
		 * Set sshPort value using given string.
		 *
		 * @param sshPort value as a string
		 */
		public void setSshPort(String sshPort) {
			this.sshPort = sshPort;
		}

		/**
		 * Return sshUsername value as a string
		 *
		 * @return sshUsername as a string
		 */
		public String getSshUsername() {
			return sshUsername;
		}

		/**
		 * Set sshUsername value using given string.
		 *
		 * @param sshUsername value as a string
		 */
		public void setSshUsername(String sshUsername) {
			this.sshUsername = sshUsername;
		}

		/**
		 * Return Language value as a string
		 *
		 * @return Language as a string
		 */
		public String getlanguage() {
			return language;
		}

		/**
		 * Set Language value using given string.
		 *
		 * @param language value as a string
		 */
		public void setlanguage(String language) {
			this.language = language;
		}

		/**
		 * Set autoLaunch value using given string.
		 *
		 * @param profileAutoLaunch autoLaunch value as a string
		 */
		public void setAutoLaunch(String profileAutoLaunch) {
			autoLaunch = profileAutoLaunch;
		}

		/**
		 * Return autoLaunch value as a string
		 *
		 * @return autoLaunch value as a string
		 */
		public String getAutoLaunch() {
			return autoLaunch;
		}

		/**
		 * Set backgroundcolor value using given string.
		 *
		 * @param profileBackground backgroundcolor value as a string
		 */
		public void setBackground(String profileBackground) {
			background = profileBackground;
		}

		/**
		 * Return backgroundcolor value as a string
		 *
		 * @return backgroundcolor value as a string
		 */
		public String getBackground() {
			return background;
		}

		/**
		 * Return BWONLY value as a boolean
		 *
		 * @return bwOnly value as a boolean
		 */
		public Boolean getBwOnly() {
			return bwOnly;
		}

		/**
		 * Set BWONLY value using given bool.
		 *
		 * @param profilebwOnly BWONLY value as a bool
		 */
		public void setBwOnly(Boolean profilebwOnly) {
			bwOnly = profilebwOnly;
		}

		public String getSpecial() { return this.special; }

		public void setSpecial(String special) { this.special = special; }

		/**
		 * Return foregroundcolor value as a string
		 *
		 * @return foregroundcolor value as a string
		 */
		public String getForeground() {
			return foreground;
		}

		/**
		 * Set foreground value using given string.
		 *
		 * @param profileForeground foreground value as a string
		 */
		public void setForeground(String profileForeground) {
			foreground = profileForeground;
		}

		/**
		 * Return workstationId value as a string
		 *
		 * @return workstationId value as a string
		 */
		public String getWorkstationId() {
			return workstationId;
		}

		/**
		 * Set workstationId value using given string.
		 *
		 * @param profileWorkstationId workstationId value as a string
		 */
		public void setWorkstationId(String profileWorkstationId) {
			workstationId = profileWorkstationId;
		}

		/**
		 * Return type, terminal type value as a string
		 *
		 * @return type, terminal type value as a string
		 */
		public String getType() {
			return type;
		}

		/**
		 * Set type, terminal type value using given string.
		 *
		 * @param profileType terminal type value as a string
		 */
		public void setType(String profileType) {
			type = profileType;
		}

		/**
		 * Return telnetNegotiationString value as a string
		 *
		 * @return telnetNegotiationString as a string
		 */
		public String getTelnetNegotiationString() {
			return telnetNegotiationString;
		}

		/**
		 * Set telnetNegotiationString value using given string.
		 *
		 * @param profileTelnetNegotiation negotiationString value as a string
		 */
		public void setTelnetNegotiationString(String profileTelnetNegotiation) {
			telnetNegotiationString = profileTelnetNegotiation;
		}

		/**
		 * Return isNative value as a boolean
		 *
		 * @return isNative value as a boolean
		 */
		public Boolean getIsNative() {
			return isNative;
		}

		/**
		 * Set IsNative value using given bool.
		 *
		 * @param profileIsNative IsNative value as a bool
		 */
		public void setIsNative(Boolean profileIsNative) {
			isNative = profileIsNative;
		}

		/**
		 * Set managed value using given bool.
		 *
		 * @param profileManaged managed value as a bool
		 */
		public void setManaged(boolean profileManaged) {
			managed = profileManaged;
		}

		/**
		 * Return 'profile set from ini file' value as a boolean
		 *
		 * @return managed value as a boolean
		 */
		public boolean isManaged() {
			// Unboxing is safe because both constructors set managed and setManaged takes a
			// primitive.
			return managed;
		}

		/**
		 * Return manualSaved value as a boolean
		 *
		 * @return manualSaved value as a boolean
		 */
		public Boolean getManualSaved() {
			return manualSaved;
		}

		/**
		 * Set manualSaved value using given bool.
		 *
		 * @param profileManualSaved manualSaved value as a bool
		 */
		public void setManualSaved(Boolean profileManualSaved) {
			manualSaved = profileManualSaved;
		}

		/**
		 * Set autologin password input value using given string.
		 *
		 * @param profileAutologinPsdInput autologin password input value as a string
		 */
		public void setAutologinPsdInput(String profileAutologinPsdInput) {
			autologinPsdInput = profileAutologinPsdInput;
		}

		/**
		 * Return autologin password input value as a string
		 *
		 * @return autologin password input value as a string
		 */
		public String getAutologinPsdInput() {
			return autologinPsdInput;
		}

		/**
		 * Return keyboardTags value as a string
		 *
		 * @return keyboardTags value as a string
		 */
		public String getKeyboardTags() {
			return keyboardTags;
		}

		/**
		 * Set keyboardTags value using given string.
		 *
		 * @param keyboardTags keyboardTags value as a string
		 */
		public void setKeyboardTags(String keyboardTags) {
			this.keyboardTags = keyboardTags;
		}

		/**
		 * Set autologin username input value using given string.
		 *
		 * @param profileUsernameInput autologin username input value as a string
		 */
		public void setAutologinNameInput(String profileUsernameInput) {
			autologinNameInput = profileUsernameInput;
		}

		/**
		 * Return autologin username input value as a string
		 *
		 * @return autologin username input value as a string
		 */
		public String getAutologinNameInput() {
			return autologinNameInput;
		}

		/**
		 * Return useTermProxyOnly value as a boolean
		 *
		 * @return useTermProxyOnly value as a boolean
		 */
		public Boolean getUseTermProxyOnly() {
			return useTermProxyOnly;
		}

		/**
		 * Set useTermProxyOnly value using given bool.
		 *
		 * @param useTermProxyOnly useTermProxyOnly value as a bool
		 */
		public void setUseTermProxyOnly(Boolean useTermProxyOnly) {
			this.useTermProxyOnly = useTermProxyOnly;
		}

		/**
		 * Return sshTunnel value as a boolean
		 *
		 * @return sshTunnel value as a boolean
		 */
		public Boolean getSshTunnel() {
			return sshTunnel;
		}

		/**
		 * Set sshTunnel value using given bool.
		 *
		 * @param sshTunnel sshTunnel value as a bool
		 */
		public void setSshTunnel(Boolean sshTunnel) {
			this.sshTunnel = sshTunnel;
		}

		/**
		 * Return sshUse value as a bool
		 *
		 * @return sshUse value as a boolean
		 */
		public Boolean getSshUse() {
			return sshUse;
		}

		/**
		 * Set sshUse value using given bool
		 *
		 * @param sshUse value as bool
		 */
		public void setSshUse(Boolean sshUse) {
			this.sshUse = sshUse;
		}

		/**
		 * Return useSslTls value as a boolean
		 *
		 * @return useSslTls value as a boolean
		 */
		public Boolean getUseSslTls() {
			return useSslTls;
		}

		/**
		 * Set useSslTls value using given bool
		 *
		 * @param useSslTls value as bool
		 */
		public void setUseSslTls(Boolean useSslTls) {
			this.useSslTls = useSslTls;
		}

		/**
		 * Return TelnetWidth value as a string
		 *
		 * @return TelnetWidth value as a string
		 */
		public String getTelnetWidth() {
			return telnetWidth;
		}

		/**
		 * Set TelnetWidth value using given string.
		 *
		 * @param telnetWidth TelnetWidth value as a string
		 */
		public void setTelnetWidth(String telnetWidth) {
			this.telnetWidth = telnetWidth;
		}

		/**
		 * Return TelnetHeight value as a string
		 *
		 * @return TelnetHeight value as a string
		 */
		public String getTelnetHeight() {
			return telnetHeight;
		}

		/**
		 * Set TelnetHeight value using given string.
		 *
		 * @param telnetHeight TelnetHeight value as a string
		 */
		public void setTelnetHeight(String telnetHeight) {
			this.telnetHeight = telnetHeight;
		}

		/**
		 * Return termProxySettings list
		 *
		 * @return termProxySettings list
		 */
		public ArrayList<TermProxy> getTermProxy() {
			// This returns the held list itself, so changes made by the caller show up in
			// createIniFileSections. It is null for a profile from the no-argument constructor
			// until a proxy is added or a list is set.
			return termProxySettings;
		}

		/**
		 * Set termProxySettings value using given ArrayList
		 *
		 * @param termProxySettings list of term proxies
		 */
		public void setTermProxy(ArrayList<TermProxy> termProxySettings) {
			this.termProxySettings = termProxySettings;
		}

		/**
		 * Add a term proxy to termProxySettings, clearing its id
		 *
		 * @param term term proxy to add
		 */
		public void addTermProxy(TermProxy term) {
			// A profile from the no-argument constructor has no list yet, so one is created on
			// first add.
			if (termProxySettings == null)
				termProxySettings = new ArrayList<TermProxy>();

			// The caller's TermProxy object is changed: its id is cleared before it is stored. A
			// null term throws.
			term.setId(null);
			termProxySettings.add(term);

		}

		/**
		 * Return a profile if one exists with given name
		 *
		 * @param profiles all existing profiles
		 * @param profileId name of the profile to be returned
		 * @return Profile with given name, or null
		 */
		public static Profile getProfileByID(ArrayList<Profile> profiles, String profileId) {
			Profile requestedProfile = null;
			for (int i = 0; i < profiles.size(); i++) {
				requestedProfile = profiles.get(i);
				// The first profile whose name matches is returned, and later duplicates are never
				// reached. A profile with a null name throws here, and a null profileId matches
				// nothing.
				if (requestedProfile.getProfileName().equals(profileId)) {
					return requestedProfile;
				}
			}
			return null;
		}

}
