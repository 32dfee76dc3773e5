/*
 * Holds one host connection profile for the terminal emulator and converts it to and from the
 * string key/value map kept in the profiles ini file. The map constructor reads each key and
 * decrypts the three stored passwords through the native routine, using the profile name as key
 * name. toConfigEntries writes the same keys back with the passwords encrypted, followed by one
 * TermProxy entry per attached proxy. The effective-address, effective-name and effective-password
 * methods resolve %-delimited placeholders and choose between the IBM and VT autologin settings
 * when a connection is made. Saving can change the object itself, because it clears the autologin
 * credentials when storing them is turned off for the current emulation type.
 */
package com.veltatia.te.config;

import android.util.Log;

import com.veltatia.terminal.EmulationType;
import com.veltatia.terminal.EmulationType.EmulationTypeGeneral;
import com.veltatia.terminal.EmulationType.EmulationTypeSpecific;
import com.veltatia.te.charset.CodePages;
import com.veltatia.te.charset.Utilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

public class HostProfile {

	/**
	 * Its ordinal is passed as the direction argument of encryptDecryptPasswordNative:
	 * PRE_CONVERSION (0) when stored passwords are read, POST_CONVERSION (1) when they are
	 * written.
	 */
	public enum HexConversion {PRE_CONVERSION,POST_CONVERSION}

	private String name = null;
	private String address = null;
	/**
	 * Telnet default; every port parse in this class falls back to 23 on a missing or non-numeric
	 * value.
	 */
	private int port = 23;
	private EmulationType emulationType;
	private boolean useTermProxyOnly = false;
	private boolean sslSupport = false;
	private boolean sshEnable = false;
	private boolean sshTunnel = false;
	private String sshTunnelAddress = null;
	/**
	 * Left at 0 by the short constructor; the map constructor and setSshTunnelPort fall back to 22
	 * instead.
	 */
	private int sshTunnelPort;
	private String sshLoginName = null;
	private String sshPassword = null;
	private boolean isNative = false;
	/**
	 * Both start as empty strings, but the map constructor overwrites autologinName with the raw
	 * map value, which is null when the key is absent; autologinPassword keeps "" unless its key
	 * is present.
	 */
	private String autologinName = "";
	private String autologinPassword = "";
	private String nameToUse = null;
	private String passwordToUse = null;
	private String autologinLibrary = null;
	private String autologinMenu = null;
	private String autologinProgram = null;
	private String loginNamePrompt = null;
	private String passwordPrompt = null;
	private String commandPrompt = null;
	private String commandToUse = null;
	private String autoLaunchSession = null;
	private String telnetNegotiationString = null;
	private String luId = null;
	private String keyboardTags = "";
	private boolean manualSaved = false;
	private boolean managedKey = false;
	/**
	 * Replaces the %...% segment of the address in getEffectiveAddress when that segment is not a
	 * MinusOne token; it is never read from or written to the profile map, so it is only set
	 * through setLocalAddressSubstitute.
	 */
	private String localAddressSubstitute = "";
	private int telnetWidth;
	private int telnetHeight;
	
	public native static int[] getServerLanguagesNative(boolean isGrouped,boolean orderByServerId);
	public native static String encryptDecryptPasswordNative(String pswToEncryptDecrypt, String keyStrName, int preOrPostConversion);
	
	private int codePage;
	
	/**
	 * Boxed so it can be null: the short constructor leaves it null, the map constructor always
	 * sets it, and toConfigEntries writes null as "false".
	 */
	private Boolean displayInBlackAndWhite;
	private String foreground;
	private String background;

	private boolean autologinStoreUserResponse;
	private boolean autologinVtStoreUserResponse;
	private boolean autologinUsePromptScheme;
	private boolean autologinVtUsePromptScheme;
	
	/**
	 * Proxies in the order they were attached; getTermProxy and removeTermProxiesFrom work by
	 * position in this list.
	 */
	private ArrayList<TermProxyProfile> termProxies;

	/**
	 * Looks up a code page description by the decimal text of the id, so 37 is looked up as "37".
	 */
	public static String encodeNumber(int serverLanguageId) 
	{
		return CodePages.getDescription(Integer.toString(serverLanguageId));
	}
	
	/**
	 * Builds a profile from editor values. A null or non-numeric port gives 23, because
	 * Integer.valueOf(null) also throws NumberFormatException, and a null emulation type selects
	 * IBM_5251_11; all other fields keep their declared defaults.
	 */
	public HostProfile(String name, String address, String port,
			String emulationType, boolean useTermProxyOnly, boolean sslSupport, boolean sshEnable) {
		this.name = name;
		this.address = address;
		try {
			this.port = Integer.valueOf(port);
		} catch (NumberFormatException e){
			this.port = 23;
		}
			
		if (emulationType != null){
			this.emulationType = new EmulationType(emulationType);
		} else 
			this.emulationType = new EmulationType(EmulationTypeSpecific.IBM_5251_11);
		this.useTermProxyOnly = useTermProxyOnly;
		this.sslSupport = sslSupport;
		this.sshEnable = sshEnable;
		termProxies = new ArrayList<TermProxyProfile>();
	}

	/**
	 * Reads one profile section from the ini file. Absent keys leave strings null and booleans
	 * false, because Boolean.valueOf(null) returns false.
	 */
	public HostProfile(HashMap<String, String> userProfilePropValues){
		name = userProfilePropValues.get("server_alias_name");
		address = userProfilePropValues.get("server_ip_address");
		try {
			port = Integer.valueOf(userProfilePropValues.get("port_number"));
		} catch (NumberFormatException e){
			port = 23;
		}
			
		String tempStr;
		tempStr = userProfilePropValues.get("telnet_terminal_type");
		if (tempStr != null){
			emulationType = new EmulationType(tempStr);
		} else 
			emulationType = new EmulationType(EmulationTypeSpecific.IBM_5251_11);
		useTermProxyOnly = Boolean.valueOf(userProfilePropValues.get("bUseTermProxyOnly")).booleanValue();
		sslSupport = Boolean.valueOf(userProfilePropValues.get("nSslSupport")).booleanValue();
		sshEnable = Boolean.valueOf(userProfilePropValues.get("bSshEnable")).booleanValue();
		sshTunnel = Boolean.valueOf(userProfilePropValues.get("bSshTunnel")).booleanValue();
		sshTunnelAddress = userProfilePropValues.get("szSshTunnelAddress");		
		displayInBlackAndWhite = Boolean.valueOf(userProfilePropValues.get("displayInBlackAndWhite"));
		foreground = userProfilePropValues.get("foreground");
		background = userProfilePropValues.get("background");
		try {
			sshTunnelPort = Integer.valueOf(userProfilePropValues.get("nSshTunnelPort"));
		} catch (NumberFormatException e){
			sshTunnelPort = 22;
		}
		sshLoginName = userProfilePropValues.get("szSshLoginName");
		sshPassword = userProfilePropValues.get("enc_szSshPassword");
		// Stored passwords are decrypted with the profile name as key name; toConfigEntries calls
		// the same routine with POST_CONVERSION and the name as it stands at save time.
		if(sshPassword != null){
			sshPassword = HostProfile.encryptDecryptPasswordNative(sshPassword,name,HexConversion.PRE_CONVERSION.ordinal());
		}
		nameToUse = userProfilePropValues.get("name_to_use");
		passwordToUse = userProfilePropValues.get("enc_password_to_use");
		if(passwordToUse != null){
			passwordToUse = HostProfile.encryptDecryptPasswordNative(passwordToUse,name,HexConversion.PRE_CONVERSION.ordinal());
		}
		autologinName = userProfilePropValues.get("autologinNameInput");
		tempStr = userProfilePropValues.get("autologinPsdInput");
		if(tempStr != null){
			autologinPassword = HostProfile.encryptDecryptPasswordNative(tempStr,name,HexConversion.PRE_CONVERSION.ordinal());
		}
		isNative = Boolean.valueOf(userProfilePropValues.get("isNative")).booleanValue();
		autologinLibrary = userProfilePropValues.get("szAutologinCurrentLibrary");
		autologinMenu = userProfilePropValues.get("szAutologinMenu");
		autologinProgram = userProfilePropValues.get("szAutologinProgram");
		loginNamePrompt = userProfilePropValues.get("login_name_prompt");
		passwordPrompt = userProfilePropValues.get("password_prompt");
		commandPrompt = userProfilePropValues.get("command_prompt");
		commandToUse = userProfilePropValues.get("command_to_use");
		autoLaunchSession = userProfilePropValues.get("nAutoLaunchSession");
		telnetNegotiationString = userProfilePropValues.get("telnet_negotiation_string");
		luId = userProfilePropValues.get("LU_ID");
		
		// Requires the exact lowercase text "true", unlike the Boolean.valueOf reads around it,
		// which ignore case.
		String bManuallySaved = userProfilePropValues.get("bManualSaved");
		manualSaved = Boolean.TRUE.toString().equals(bManuallySaved);
		
		String bManagedKey = userProfilePropValues.get("bManagedKey");
		managedKey = Boolean.valueOf(bManagedKey);
		
		// A missing or non-numeric code page both become 0.
		tempStr = userProfilePropValues.get("nCodePage");
		if (tempStr != null){
			try {
				codePage = Integer.valueOf(tempStr);
			} catch (NumberFormatException e){
				codePage = 0;
			}
		} else {
			codePage = 0;
		}
		
		
		// Starts empty; HostProfiles attaches proxies from the TermProxy sections only after every
		// profile has been built.
		termProxies = new ArrayList<TermProxyProfile>();
		
		tempStr = userProfilePropValues.get("telnetWidth");
		telnetWidth = Utilities.parseIntOrZero(tempStr);
		tempStr = userProfilePropValues.get("telnetHeight");
		telnetHeight = Utilities.parseIntOrZero(tempStr);
		
		tempStr = userProfilePropValues.get("autologinStoreUserResponse");
		autologinStoreUserResponse = Boolean.valueOf(tempStr).booleanValue();
		tempStr = userProfilePropValues.get("autologinVtStoreUserResponse");
		autologinVtStoreUserResponse = Boolean.valueOf(tempStr).booleanValue();
		tempStr = userProfilePropValues.get("autologinUsePromptScheme");
		autologinUsePromptScheme = Boolean.valueOf(tempStr).booleanValue();
		tempStr = userProfilePropValues.get("autologinVtUsePromptScheme");
		autologinVtUsePromptScheme = Boolean.valueOf(tempStr).booleanValue();
		
		// Null when the key is absent, which overrides the "" default; toConfigEntries then leaves
		// the key out.
		keyboardTags = userProfilePropValues.get("keyboardTags");
	}
	
	/**
	 * Returns the octet carried by a MinusOne token, or -1. "MinusOne_12" strips to "12" and gives
	 * 12; plain "MinusOne" strips to "", fails to parse and stays -1; "MinusOne_0" and
	 * "MinusOne_255" parse but fall outside 1..254 and also give -1. Text that does not start with
	 * "MinusOne" returns -1 without any parsing.
	 */
	public int parseMinusOneValue(String value)
	{
	  int result = -1;
	  if (value != null && value.length() != 0)
	  {
	    //
	    // If the value starts with a minus one token string then try to parse the
	    // minus one value that is the last octet of the address.
	    //
	    if (value.startsWith("MinusOne"))
	    {
	      try
	      {
	        //
	        // Extract the minus one value from the token string.
	        //
	        result = Integer.parseInt(value.replace("MinusOne_", "").replace("MinusOne", ""));
	      }
	      catch (Exception e)
	      {
	      }
	      
	      //
	      // Valid minus one values are > 0 and < 255.
	      //
	      if (result <= 0 || result >= 255)
	      {
	        result = -1;
	      }
	    }
	  }
	  
	  return result;
	}
	
	public boolean isAutologinVtStoreUserResponse() {
		return autologinVtStoreUserResponse;
	}


	public boolean isAutologinUsePromptScheme() {
		return autologinUsePromptScheme;
	}


	public boolean isAutologinVtUsePromptScheme() {
		return autologinVtUsePromptScheme;
	}


	public String getAutologinName() {
		return autologinName;
	}


	public String getAutologinPassword() {
		return autologinPassword;
	}


	public Boolean getDisplayInBlackAndWhite() {
		return displayInBlackAndWhite;
	}


	public String getForeground() {
		return foreground;
	}


	public String getBackground() {
		return background;
	}


	public boolean isManualSaved() {
		return manualSaved;
	}


	public boolean isManagedKey() {
		return managedKey;
	}


	public String getKeyboardTags() {
		return keyboardTags;
	}

	private String adjustAddressOctet(String address, int octet)
	{
	  String result = "";
	  if (address != null && (octet < 1 || octet > 255) == false)
	  {
	    String[] octets = address.split("\\.");
	    if (octets.length == 4 && (octet < 0 || octet > 255) == false)
	    {
	      try
	      {
	        //
	        // Get the third octet so we can see if it is odd. If it is then
	        // make it even.
	        //
	        int thirdOctet = Integer.parseInt(octets[2]);
	        
	        //
	        // Flag is 1 for an even octet and 0 for an odd one.
	        //
	        int oddOctet = thirdOctet % 2;
	        // The flag is inverted here so that 0 marks an odd third octet, which the next step
	        // decrements.
	        if (oddOctet == 0)
	        {
	          oddOctet = 1;
	        }
	        else
	        {
	          oddOctet = 0;
	        }
	        
	        if (oddOctet == 0)
	        {
	          thirdOctet -= 1;
	        }
	        
	        //
	        // Build the new address.
	        //
	        result = octets[0];
	        result += "." + octets[1];
	        result += "." + thirdOctet;
	        result += "." + octet;
	      }
	      catch (NumberFormatException e)
	      {
	      }
	    }
	  }
	  
	  return result;
	}
	
	/**
	 * Replaces the single %...% segment of text with value and trims the result, so
	 * "srv%StoreNum%" with "12" gives "srv12". The added trailing space stops String.split from
	 * dropping the empty field after a final %, so such text still splits into three parts. Null
	 * input, or text whose split count is not three (no % at all, or more than one pair), gives
	 * "".
	 */
	private String substitutePercent(String text, String value)
	{
	  String result = "";
	  if (text != null && value != null)
	  {
      //
      // Replace the %...% segment of the text with the given value.
      //
      text += " ";
      String[] fields = text.split("%");
      if (fields.length == 3)
      {
        result = fields[0];
        result += value + fields[2];
      }
      
      result = result.trim();
	  }
	  
	  return result;
	}
	
	/**
	 * Resolves the address to connect to. A non-empty %-delimited segment is either a MinusOne
	 * token, which takes the device's local address with the token value as last octet, or any
	 * other placeholder, which is replaced by localAddressSubstitute. Without such a segment the
	 * stored address is returned unchanged.
	 */
	public String getEffectiveAddress() 
	{
    // use MinusOne token string <address>%MinusOne_x%<address>
    String result = Utilities.extractSegment(address, "%");
    if (result != null && result.length() > 0)
    {
      //
      // Make sure we have an octet value specified.
      //
      int octet = parseMinusOneValue(result);
      if (octet > 0)
      {
        //
        // We have a minus one token string. Take the local address and
        // replace its last octet with the given value.
        //
        InetAddress inetAddress = Utilities.getLocalInetAddress();
        // With no local address available, the stored address is returned with its token still in
        // it.
        if (inetAddress != null)
        {
          // This is "" if the local address does not split into four dotted parts.
          result = adjustAddressOctet(inetAddress.getHostAddress(), octet);
          Log.d("TerminalEmulation", "MinusOne Server Address: " + result);
        }
        else {
          result = address;
        }
      }
      else {
        // Substitute for %StoreNum%
        //
          result = substitutePercent(address, localAddressSubstitute);
          Log.d("TerminalEmulation", "StroeNum Server Address: " + result);
        }
    }
    else {
      result = address;
    }
    
    return result;
	}


    /**
     * When the stored name contains a non-empty %-delimited segment, the autologin name is
     * returned in its place; otherwise the stored name is returned, even if it is null.
     */
    public String getEffectiveNameToUse()
    {
        String extractedNameToUse = Utilities.extractSegment(nameToUse, "%");

        return (extractedNameToUse != null && extractedNameToUse.length() > 0) ? autologinName : nameToUse;
    }


	/**
	 * Uses the same IBM/VT choice as shouldUsePromptScheme to pick between the autologin password
	 * and the stored password.
	 */
	public String getEffectivePassword() 
	{
        return shouldUsePromptScheme() ? autologinPassword : passwordToUse;
	}


    /**
     * The range test relies on the declaration order of EmulationTypeSpecific: every constant
     * declared from IBM_5251_11 to IBM_3279_5_E counts as IBM, so reordering the enum changes
     * which flag is read.
     */
    public boolean shouldStoreAutologinResponse()
    {
        int ordinal = getEmulationType().ordinal();
        // IBM emulation types use their own autologin settings
        return ordinal >= EmulationTypeSpecific.IBM_5251_11.ordinal() &&
               ordinal <= EmulationTypeSpecific.IBM_3279_5_E.ordinal() ? autologinStoreUserResponse : autologinVtStoreUserResponse;
    }


    /**
     * Same ordinal range as shouldStoreAutologinResponse, here choosing between the two
     * prompt-scheme flags.
     */
    public boolean shouldUsePromptScheme()
    {
        int ordinal = getEmulationType().ordinal();
        // IBM emulation types use their own autologin settings
        return ordinal >= EmulationTypeSpecific.IBM_5251_11.ordinal() &&
               ordinal <= EmulationTypeSpecific.IBM_3279_5_E.ordinal() ? autologinUsePromptScheme : autologinVtUsePromptScheme;
    }


	/**
	 * Produces the entries saved for this host: first one "profile" entry, then one "TermProxy"
	 * entry per attached proxy in list order.
	 */
	public ArrayList<ProfileEntry> toConfigEntries() 
	{
		ArrayList<ProfileEntry> profileEntries = new ArrayList<ProfileEntry>();
		
		HashMap<String, String> userProfilePropValues = new HashMap<String, String>();
		userProfilePropValues.put("bManualSaved", Boolean.valueOf(manualSaved).toString());
		userProfilePropValues.put("bManagedKey", Boolean.valueOf(managedKey).toString());
				
		userProfilePropValues.put("server_alias_name", name);
		userProfilePropValues.put("server_ip_address", address);
		userProfilePropValues.put("port_number", String.valueOf(port));
		userProfilePropValues.put("telnet_terminal_type", getEmulationTypeAsString());
		userProfilePropValues.put("bUseTermProxyOnly", String.valueOf(useTermProxyOnly));
		userProfilePropValues.put("nSslSupport", String.valueOf(sslSupport));
		// SSH keys are written only while SSH is enabled; otherwise they are left out, and on
		// reload they come back as false, null and port 22.
		if (sshEnable){
			userProfilePropValues.put("bSshEnable", String.valueOf(sshEnable));
			userProfilePropValues.put("bSshTunnel", String.valueOf(sshTunnel));
			if (sshTunnelAddress != null)
				userProfilePropValues.put("szSshTunnelAddress", sshTunnelAddress);
			userProfilePropValues.put("nSshTunnelPort", String.valueOf(sshTunnelPort));
			if (sshLoginName != null)
				userProfilePropValues.put("szSshLoginName", sshLoginName);
			if (sshPassword != null){
				userProfilePropValues.put("enc_szSshPassword", HostProfile.encryptDecryptPasswordNative(sshPassword,name,HexConversion.POST_CONVERSION.ordinal()));
			}
		}
		
		// Null and false are both stored as "false".
		if(Boolean.TRUE.equals(displayInBlackAndWhite)){
			userProfilePropValues.put("displayInBlackAndWhite", String.valueOf(displayInBlackAndWhite));
		} else{
			userProfilePropValues.put("displayInBlackAndWhite", String.valueOf(false));
		}
		
		if(foreground != null){
			userProfilePropValues.put("foreground", foreground);
		}
		
		if(background != null){
			userProfilePropValues.put("background", background);
		}
		
		if (nameToUse != null)
			userProfilePropValues.put("name_to_use", nameToUse);
		if (passwordToUse != null){			
			String encryptedPass = HostProfile.encryptDecryptPasswordNative(passwordToUse,name,HexConversion.POST_CONVERSION.ordinal());			
			Log.d("Encryption", "encryptedPass = " + encryptedPass);
			
			userProfilePropValues.put("enc_password_to_use", encryptedPass);
		}
		// This clears the credentials on the object itself, not just in the output, so after a
		// save with storing disabled the in-memory profile also loses its autologin name and
		// password.
		if(!shouldStoreAutologinResponse())
		{
			autologinName = "";
			autologinPassword = "";
		}		
		// Null values are skipped, so the reader sees these keys as absent.
		if (autologinName != null)
			userProfilePropValues.put("autologinNameInput", autologinName);
		if (autologinPassword != null){
			userProfilePropValues.put("autologinPsdInput", HostProfile.encryptDecryptPasswordNative(autologinPassword,name,HexConversion.POST_CONVERSION.ordinal()));
		}
		userProfilePropValues.put("isNative", String.valueOf(isNative));
		if (autologinLibrary != null)
			userProfilePropValues.put("szAutologinCurrentLibrary", autologinLibrary);
		if (autologinMenu != null)
			userProfilePropValues.put("szAutologinMenu", autologinMenu);
		if (autologinProgram != null)
			userProfilePropValues.put("szAutologinProgram", autologinProgram);
		if (loginNamePrompt != null)
			userProfilePropValues.put("login_name_prompt", loginNamePrompt);
		if (passwordPrompt != null)
			userProfilePropValues.put("password_prompt", passwordPrompt);
		if (commandPrompt != null)
			userProfilePropValues.put("command_prompt", commandPrompt);
		if (commandToUse != null)
			userProfilePropValues.put("command_to_use", commandToUse);
		if (autoLaunchSession != null)
			userProfilePropValues.put("nAutoLaunchSession", autoLaunchSession);
		if (telnetNegotiationString != null)
			userProfilePropValues.put("telnet_negotiation_string", telnetNegotiationString);
		if (luId != null)
			userProfilePropValues.put("LU_ID", luId);
		if (keyboardTags != null)
			userProfilePropValues.put("keyboardTags", keyboardTags);
		
		// Numeric and autologin-flag keys are always written, so they survive a round trip even
		// when they are 0 or false.
		userProfilePropValues.put("nCodePage", String.valueOf(codePage));
		userProfilePropValues.put("telnetWidth", String.valueOf(telnetWidth));
		userProfilePropValues.put("telnetHeight", String.valueOf(telnetHeight));
		
		userProfilePropValues.put("autologinStoreUserResponse", String.valueOf(autologinStoreUserResponse));
		userProfilePropValues.put("autologinVtStoreUserResponse", String.valueOf(autologinVtStoreUserResponse));
		userProfilePropValues.put("autologinUsePromptScheme", String.valueOf(autologinUsePromptScheme));
		userProfilePropValues.put("autologinVtUsePromptScheme", String.valueOf(autologinVtUsePromptScheme));
		
		ProfileEntry hostProfileEntry = new ProfileEntry("profile", userProfilePropValues);
		profileEntries.add(hostProfileEntry);

		for(int i=0;i<termProxies.size();i++){
			TermProxyProfile termProxyTemp = termProxies.get(i);
			// The host name passed to toMap is what the loader later matches against
			// TermProxy_szId to reattach the proxy.
			HashMap<String, String> termProxyProfileMap = termProxyTemp.toMap(name);

			ProfileEntry termProxyEntry = new ProfileEntry("TermProxy", termProxyProfileMap);
			profileEntries.add(termProxyEntry);
		}

		return profileEntries;
	}

	/**
	 * Appends without checking for duplicates or for the proxy's type.
	 */
	public void addTermProxy(TermProxyProfile termProxy){
		termProxies.add(termProxy);
	}
	
	public void setDisplayInBlackAndWhite(Boolean displayInBlackAndWhite) {
		this.displayInBlackAndWhite = displayInBlackAndWhite;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setUseTermProxyOnly(boolean useTermProxyOnly) {
		this.useTermProxyOnly = useTermProxyOnly;
	}


	public EmulationTypeGeneral getEmulationTypeGeneral() {
		return emulationType.getGeneral();
	}

	/**
	 * Formats the LU id for the given index and cuts the result to its first 10 characters; a null
	 * result is returned as it is.
	 */
	public String getLuIdSegment(int index)
	{
		String formattedSegment = TerminalStringUtils.formatTerminalString(luId, index);
		if(formattedSegment != null && formattedSegment.length() > 10){
			formattedSegment = formattedSegment.substring(0, 10);
		}
		return formattedSegment;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setSslSupport(boolean sslSupport) {
		this.sslSupport = sslSupport;
	}


	public EmulationTypeSpecific getEmulationType() {
		return emulationType.getSpecific();
	}


	/**
	 * Falls back to 23, as the constructors do.
	 */
	public void setPort(String port) {
		try {
			this.port = Integer.valueOf(port);
		} catch (NumberFormatException e){
			this.port = 23;
		}
	}

    public void setSshEnable(boolean sshEnable) {
        this.sshEnable = sshEnable;
    }
	public void setCodePage(int codePage) {
		this.codePage = codePage;
	}


	public void setTelnetWidth(int telnetWidth) {
		this.telnetWidth = telnetWidth;
	}


	public void setEmulationType(String emulationTypeStr) {
		this.emulationType = new EmulationType(emulationTypeStr);
	}


	public void setSshTunnel(boolean sshTunnel) {
		this.sshTunnel = sshTunnel;
	}


	public boolean isUseTermProxyOnly() {
		return useTermProxyOnly;
	}


	public void setTelnetHeight(int telnetHeight) {
		this.telnetHeight = telnetHeight;
	}


	public void setSshTunnelAddress(String sshTunnelAddress) {
		this.sshTunnelAddress = sshTunnelAddress;
	}


	public void setAutologinStoreUserResponse(boolean autologinStoreUserResponse) {
		this.autologinStoreUserResponse = autologinStoreUserResponse;
	}


	public boolean isSslSupport() {
		return sslSupport;
	}


	/**
	 * Falls back to 22 on a missing or non-numeric value.
	 */
	public void setSshTunnelPort(String sshTunnelPort) {
		try {
			this.sshTunnelPort = Integer.valueOf(sshTunnelPort);
		} catch (NumberFormatException e){
			this.sshTunnelPort = 22;
		}
	}


	public void setAutologinVtStoreUserResponse(boolean autologinVtStoreUserResponse) {
		this.autologinVtStoreUserResponse = autologinVtStoreUserResponse;
	}


	public boolean isSshEnable() {
		return sshEnable;
	}


	/**
	 * Returns null for an index at or past the end of the list, and also for a proxy whose type is
	 * 0, so callers can treat an untyped slot like an absent one.
	 */
	public TermProxyProfile getTermProxy(int i) {
		// If the specified index is out of range...
		if (i >= termProxies.size())
		{
			return null;
		}

		TermProxyProfile termProxyProfile = termProxies.get(i);
		// Proxies without a server type are not returned.
		if (termProxyProfile.getType() == 0)
		{
			return null;
		}
		
		return termProxyProfile;
	}


	/**
	 * Truncates the list to the given size by removing repeatedly at that index. With five proxies
	 * and 2, index 2 is removed three times, which leaves two. A size at or above the current
	 * count removes nothing.
	 */
	public void removeTermProxiesFrom(int sizeOfTermProxiesWithOriginalName) {
		int numberToRemove = termProxies.size() - sizeOfTermProxiesWithOriginalName;
		for(int i=0; i < numberToRemove; i ++)
		{
			termProxies.remove(sizeOfTermProxiesWithOriginalName);
		}
	}


	public void setSshLoginName(String sshLoginName) {
		this.sshLoginName = sshLoginName;
	}


	public void setAutologinUsePromptScheme(boolean autologinUsePromptScheme) {
		this.autologinUsePromptScheme = autologinUsePromptScheme;
	}


	public boolean isSshTunnel() {
		return sshTunnel;
	}


	public String getAddress() {
		return address;
	}


	public int getCodePage()
	{
		return this.codePage;
	}

	/**
	 * Turns the enum name into its hyphenated form, so IBM_5251_11 becomes "IBM-5251-11". This is
	 * the text toConfigEntries stores under telnet_terminal_type, and the map constructor passes
	 * it back to EmulationType(String).
	 */
	public String getEmulationTypeAsString() {
		String tempStr = emulationType.getSpecific().toString();
		tempStr = tempStr.replace("_", "-");
		return tempStr;
	}


	public String getName() {
		return name;
	}


	public int getPort() {
		return port;
	}


	public String getSshTunnelAddress() {
		return sshTunnelAddress;
	}


	public void setSshPassword(String sshPassword) {
		this.sshPassword = sshPassword;
	}


	public void setAutologinVtUsePromptScheme(boolean autologinVtUsePromptScheme) {
		this.autologinVtUsePromptScheme = autologinVtUsePromptScheme;
	}


	public int getSshTunnelPort() {
		return sshTunnelPort;
	}


	public void setNameToUse(String nameToUse) {
		this.nameToUse = nameToUse;
	}


	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}


	public String getSshLoginName() {
		return sshLoginName;
	}


	public void setPasswordToUse(String passwordToUse) {
		this.passwordToUse = passwordToUse;
	}


	public void setManualSaved(boolean manualSaved) {
		this.manualSaved = manualSaved;
	}


	public String getSshPassword() {
		return sshPassword;
	}


	public void setAutologinLibrary(String autologinLibrary) {
		this.autologinLibrary = autologinLibrary;
	}


	public String getNameToUse() {
		return nameToUse;
	}


	public void setAutologinMenu(String autologinMenu) {
		this.autologinMenu = autologinMenu;
	}


	public String getPasswordToUse() {
		return passwordToUse;
	}


	public void setAutologinProgram(String autologinProgram) {
		this.autologinProgram = autologinProgram;
	}


	public String getAutologinLibrary() {
		return autologinLibrary;
	}


	public void setLoginNamePrompt(String loginNamePrompt) {
		this.loginNamePrompt = loginNamePrompt;
	}


	public String getAutologinMenu() {
		return autologinMenu;
	}


	public void setPasswordPrompt(String passwordPrompt) {
		this.passwordPrompt = passwordPrompt;
	}


	public String getAutologinProgram() {
		return autologinProgram;
	}


	public void setCommandPrompt(String commandPrompt) {
		this.commandPrompt = commandPrompt;
	}

	
	public String getLoginNamePrompt() {
		return loginNamePrompt;
	}

	public void setCommandToUse(String commandToUse) {
		this.commandToUse = commandToUse;
	}


	public String getPasswordPrompt() {
		return passwordPrompt;
	}


	public void setAutoLaunchSession(String autoLaunchSession) {
		this.autoLaunchSession = autoLaunchSession;
	}


	public String getCommandPrompt() {
		return commandPrompt;
	}


	public void setTelnetNegotiationString(String telnetNegotiationString) {
		this.telnetNegotiationString = telnetNegotiationString;
	}


	public String getCommandToUse() {
		return commandToUse;
	}


	public void setLuId(String luId) {
		this.luId = luId;
	}


	public String getAutoLaunchSession() {
		return autoLaunchSession;
	}


	public void setAutologinName(String autologinName) {
		this.autologinName = autologinName;
	}


	public String getTelnetNegotiationString() {
		return telnetNegotiationString;
	}


	public void setAutologinPassword(String autologinPassword) {
		this.autologinPassword = autologinPassword;
	}


	public String getLuId() {
		return luId;
	}


	public void setForeground(String foreground) {
		this.foreground = foreground;
	}


	public int getTelnetWidth() {
		return telnetWidth;
	}


	public void setBackground(String background) {
		this.background = background;
	}


	public int getTelnetHeight() {
		return telnetHeight;
	}


	public void setKeyboardTags(String keyboardTags) {
		this.keyboardTags = keyboardTags;
	}


	public boolean isAutologinStoreUserResponse() {
		return autologinStoreUserResponse;
	}


	public void setLocalAddressSubstitute(String localAddressSubstitute) 
	{
		this.localAddressSubstitute = localAddressSubstitute;
	}

	/**
	 * Debug summary of the name, the address, and each proxy's id, type and address; no
	 * credentials are included.
	 */
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("\n    name: " + name); 
		builder.append("\n    address: " + address);
		
		int size = termProxies.size();
		for (int i = 0; i < size; i++)
		{
			TermProxyProfile proxy = termProxies.get(i);

			builder.append("\n    termProxy " + i + ":");
			builder.append("\n        id: "+ proxy.getId());
			builder.append("\n        serverType: " + proxy.getType());
			builder.append("\n        address: " + proxy.getAddress());
		}
		return builder.toString(); 
	}
}
