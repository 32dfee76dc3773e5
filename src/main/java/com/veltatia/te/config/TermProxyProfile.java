/*
 * Proxy connection settings with two ways in and one way out: single values from the editor, or a
 * string map from an imported profile, while toMap writes the same keys back. The map form stores
 * auto-reconnect inverted and the encryption key converted through
 * HostProfile.encryptDecryptPasswordNative with the id, using PRE_CONVERSION on import and
 * POST_CONVERSION on export. Numbers that fail to parse are logged and left at their defaults.
 */
package com.veltatia.te.config;

import android.util.Log;

import java.util.HashMap;

public class TermProxyProfile{
	/**
	 * Identifier; also the value handed to the key conversion, and replaced by the given MAC
	 * address in toMap.
	 */
	private String id;
	/**
	 * Proxy type code, exported as its decimal string.
	 */
	private int type;
	private String address;
	private int port;
    private int disconnect;
    /**
     * Held positively here; the map stores its negation, so true is written as "false" under
     * TermProxy_nNoClientAutoReconnect.
     */
    private boolean autoReconnect;
	private String reconnectString;
	private boolean sslSupport;
	private boolean customEncryption;
	/**
	 * Held in the form produced by the import conversion and converted again on export.
	 */
	private String encryptionKey;
	
	/////////////////////////////////////////////////////////////////////
	// This constructor initializes a TermProxy profile from single values
    public TermProxyProfile(final String id,
    						final int type, 
    						final String address, 
    						final String port, 
    						final int disconnect, 
    						final boolean autoReconnect, 
    						final String reconnectString,
    						final boolean sslSupport,
    						final boolean customEncryption,
    						final String encryptionKey){
    	this.id=id;
    	this.type=type;
    	this.address=address;
    	this.disconnect=disconnect;
    	this.autoReconnect=autoReconnect;
    	this.reconnectString=reconnectString;
			this.sslSupport=sslSupport;
			this.customEncryption=customEncryption;
			this.encryptionKey=encryptionKey;
		
		// Port arrives as text; a null or non-numeric value is logged and port stays 0.
		try{
			this.port=Integer.valueOf(port);
		}catch(NumberFormatException ne){
    		Log.e("TerminalEmulation","Error creating TermProxy profile: " + ne.toString());
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	// This function is for importing TermProxy profile
	public TermProxyProfile(final HashMap<String,String> profile){
		// The parses run in order and the first failure skips the rest: a bad type leaves
		// disconnect and port at 0 and both flags false, with autoReconnect false as well. A
		// missing number key fails too, since null does not parse.
		try{
			this.type = Integer.valueOf(profile.get("TermProxy_nType"));
            this.disconnect = Integer.valueOf(profile.get("TermProxy_nDisconnect"));
            this.port = Integer.valueOf(profile.get("TermProxy_nPort"));
            // inverse flag for auto-reconnect
            this.autoReconnect = !Boolean.valueOf(profile.get("TermProxy_nNoClientAutoReconnect"));
			// Boolean.valueOf never throws: a missing or non-"true" value reads as false.
			this.sslSupport=Boolean.valueOf(profile.get("TermProxy_nSslSupport"));
			this.customEncryption=Boolean.valueOf(profile.get("TermProxy_nCustomEncryption"));
		}catch(NumberFormatException ne){
    		Log.e("TerminalEmulation","Error creating TermProxy profile: " + ne.toString());
		}
		
        // String fields are copied even after a failed parse; a missing key leaves them null.
        this.id = profile.get("TermProxy_szId");
        this.address = profile.get("TermProxy_szAddr");

        this.reconnectString = profile.get("TermProxy_nReconnectString");
        
    	// The key is converted with the id read just above, so the id must be set first; a missing
    	// key leaves encryptionKey null.
    	final String importedKey = profile.get("TermProxy_nEncryptionKey");
    	if (importedKey != null) 
    	{
    		this.encryptionKey = HostProfile.encryptDecryptPasswordNative(importedKey, this.id, HostProfile.HexConversion.PRE_CONVERSION.ordinal());
    		Log.d("Encryption", "TermProxyProfile.customEncryptionKey has been set");
    	}
    	else 
    	{
    		this.encryptionKey = null;
    	}
		
	}
	
	//////////////////////////////////////////////////////////////////////////
	public HashMap<String,String> toMap(String macAddress){
		HashMap<String,String> termProxyMap =
		new HashMap<String,String>();
		// toMap overwrites this.id with the given MAC address, so the exported id and the key
		// conversion below both use it, and the object keeps it afterwards.
		this.id=macAddress;
		termProxyMap.put("TermProxy_szId",this.id);
		termProxyMap.put("TermProxy_nType",String.valueOf(this.type));
		termProxyMap.put("TermProxy_szAddr",this.address);
		termProxyMap.put("TermProxy_nPort",String.valueOf(this.port));
		termProxyMap.put("TermProxy_nDisconnect",String.valueOf(this.disconnect));
		// inverse flag for auto-reconnect
		termProxyMap.put("TermProxy_nNoClientAutoReconnect",String.valueOf(!this.autoReconnect));
		// Reconnect string is left out when null; on import a missing key gives null again.
		if(this.reconnectString!=null){
			termProxyMap.put("TermProxy_nReconnectString",this.reconnectString);
		}
		termProxyMap.put("TermProxy_nSslSupport",String.valueOf(this.sslSupport));
		termProxyMap.put("TermProxy_nCustomEncryption",String.valueOf(this.customEncryption));
		
		// Only a non-null key is exported, converted with POST_CONVERSION and the new id.
		if(this.encryptionKey != null)
		{
			termProxyMap.put("TermProxy_nEncryptionKey", HostProfile.encryptDecryptPasswordNative(this.encryptionKey, this.id, HostProfile.HexConversion.POST_CONVERSION.ordinal()));
		}

		return termProxyMap;
	}


	
	
	//////////////////////////////////////////////////////////////////////////
	// Setters
	public void setType(int type){
		this.type=type;
	}

    public void setAutoReconnect(boolean autoReconnect){
		this.autoReconnect=autoReconnect;
	}

    //////////////////////////////////////////////////////////////////////////
	// Getters
	public int getType(){
		return this.type;
	}

	public void setDisconnect(int disconnect){ this.disconnect=disconnect;}

    public void setId(String id){ this.id=id;}

    public void setSslSupport(boolean sslSupport){ this.sslSupport=sslSupport;}
    
    public String getAddress(){
    	return this.address;
    }
    
    public void setAddress(String address){ this.address=address;}


  public void setCustomEncryption(boolean bVal){this.customEncryption=bVal;}

    public int getPort(){
    	return this.port;
    }
    
    /**
     * Unlike the constructor, this parse is not caught: a null or non-numeric string throws
     * NumberFormatException to the caller.
     */
    public void setPort(String port){
    	this.port=Integer.valueOf(port);
    }
    
    public int getDisconnect(){
    	return this.disconnect;
    }

    public void setReconnectString(String reconnectString){ this.reconnectString = reconnectString;}

   public void setEncryptionKey(String encryptionKey){this.encryptionKey=encryptionKey;}
    
    public boolean isAutoReconnect(){
    	return this.autoReconnect;
    }
    
    public String getReconnectString(){
    	return this.reconnectString;
    }

  public String getId(){ return this.id;}

    public boolean isSslSupport(){ return this.sslSupport;}
  
  public boolean isCustomEncryption(){ return this.customEncryption;}
  
  public String getEncryptionKey(){ return this.encryptionKey;}
}
