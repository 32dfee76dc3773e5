/*
 * Converts a terminal proxy profile between a map of string keys and values and typed fields. The
 * map constructor reads each field by its key, and createIniFileSection builds a new map from the
 * current fields under the same keys. Missing booleans read as false, and the reconnect flag is
 * held inverted against the no-auto-reconnect key. The custom encryption key is passed through
 * HostProfile on the way out but stored as read on the way in.
 */
package com.veltatia.te.xmlconfig.bean;

import android.util.Log;

import com.veltatia.te.config.HostProfile;

import java.util.HashMap;

public class TermProxy {
	
	/**
	 * Keys under which each field is held in the profile map; only the id key is visible outside
	 * the class.
	 */
	public static final String termProxyIdKey = "TermProxy_szId";
	private static final String termProxyTypeKey = "TermProxy_nType";
	private static final String termProxyAddressKey = "TermProxy_szAddr";
	private static final String termProxyPortKey = "TermProxy_nPort";
	private static final String termProxyDisconnectKey = "TermProxy_nDisconnect";
	private static final String termProxyAutoReconnectKey = "TermProxy_nNoClientAutoReconnect";
	private static final String termProxyReconnectKey = "TermProxy_nReconnectString";
	private static final String termProxySSLEncryptionKey = "TermProxy_nSslSupport";
	private static final String termProxyCustomEncryptionKey = "TermProxy_nCustomEncryption";
	private static final String termProxyEncryptionKeyKey = "TermProxy_nEncryptionKey";
	
	
	private String id;
	private String type;
	private String address;
	private String port;
	private String terminate;
	/**
	 * Held inverted relative to the map: true here means the stored no-auto-reconnect value is not
	 * "true".
	 */
	private Boolean reconnect;
	private String reconnectString;
	private Boolean ssl;
	private Boolean customEncryption; 
	private String customEncryptionKey;
	
	public static final String TAG = "TermProxy";
	
	public TermProxy() {
		
	}
	
	/**
	 * A key missing from the map leaves its string field null, while Boolean.valueOf(null) is
	 * false, so absent ssl and customEncryption keys read as false and an absent reconnect key
	 * reads as reconnect enabled.
	 */
	public TermProxy(HashMap<String, String> profile) {
		try {
			this.id = profile.get(termProxyIdKey);				
			this.type =  profile.get(termProxyTypeKey);			
			this.address = profile.get(termProxyAddressKey);			
			this.port = profile.get(termProxyPortKey);
			this.terminate = profile.get(termProxyDisconnectKey);			
			this.reconnect = !Boolean.valueOf(profile.get(termProxyAutoReconnectKey));			
			this.reconnectString = profile.get(termProxyReconnectKey);
            // Boolean.valueOf accepts only "true" in any letter case, so a stored "1" reads as
            // false.
            this.ssl = Boolean.valueOf(profile.get(termProxySSLEncryptionKey));
            this.customEncryption = Boolean.valueOf(profile.get(termProxyCustomEncryptionKey));
            this.customEncryptionKey = profile.get(termProxyEncryptionKeyKey);
            
		} catch (NumberFormatException e) {
			Log.e(TAG, "Error creating TermProxy profile: " + e.toString());
		}
	}
	
	/**
	 * Sets this.id to the argument before writing, so getId afterwards returns it; each null
	 * field, including a null id, is left out of the map rather than written as empty.
	 */
	public HashMap<String, String> createIniFileSection(String id) {
		HashMap<String, String> termProxySection = new HashMap<String, String>();
		this.id = id;
		
		if (this.id != null) {
			termProxySection.put(termProxyIdKey, this.id);
		}
		
		if (this.type != null) {
			termProxySection.put(termProxyTypeKey, this.type);
		}
		
		if (this.address != null) {
			termProxySection.put(termProxyAddressKey, this.address);
		}
		
		if (this.port != null) {
			termProxySection.put(termProxyPortKey, this.port);
		}
		
		if (this.terminate != null) {
			termProxySection.put(termProxyDisconnectKey, this.terminate);
		}
		
		if (this.reconnect != null) {
			// Negated back so that the constructor, reading this map, recovers the same value:
			// reconnect true is written as "false".
			termProxySection.put(termProxyAutoReconnectKey, 
					String.valueOf(!this.reconnect.booleanValue()));
		}
		
		if (this.reconnectString != null) {
			termProxySection.put(termProxyReconnectKey, this.reconnectString);
		}
		
		if (this.ssl != null) {
			termProxySection.put(termProxySSLEncryptionKey, 
					String.valueOf(this.ssl));
		}
		
		if (this.customEncryption != null) {
			termProxySection.put(termProxyCustomEncryptionKey, 
					String.valueOf(this.customEncryption));
		}
		
		if (this.customEncryptionKey != null) {
			// The key is written as returned by HostProfile.encryptDecryptPasswordNative, called
			// with the id argument and the POST_CONVERSION ordinal, not as held in the field.
			String keyObfuscated = HostProfile.encryptDecryptPasswordNative(
					customEncryptionKey, id, HostProfile.HexConversion.POST_CONVERSION.ordinal());
			
			termProxySection.put(termProxyEncryptionKeyKey, keyObfuscated);
		}
		
		return termProxySection;
	}	
	
	public String getAddress() {
		return address;
	}
	public Boolean getCustomEncryption() {
		return customEncryption;
	}
	public String getCustomEncryptionKey() {
		return customEncryptionKey;
	}
	public String getId() {
		return id;
	}
	public String getPort() {
		return port;
	}
	public Boolean getReconnect() {
		return reconnect;
	}
	public String getReconnectString() {
		return reconnectString;
	}	
	public Boolean getSsl() {
		return ssl;
	}
	public String getTerminate() {
		return terminate;
	}
	public String getType() {
		return type;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setCustomEncryption(Boolean customEncryption) {
		this.customEncryption = customEncryption;
	}
	public void setCustomEncryptionKey(String customEncryptionKey) {
		this.customEncryptionKey = customEncryptionKey;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setReconnect(Boolean reconnect) {
		this.reconnect = reconnect;
	}
	public void setReconnectString(String reconnectString) {
		this.reconnectString = reconnectString;
	}
	
	public void setSsl(Boolean ssl) {
		this.ssl = ssl;
	}
	public void setTerminate(String terminate) {
		this.terminate = terminate;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Returns a fixed string, so no field values, including the encryption key, appear when
		// the object is logged or printed.
		return "TermProxy";
	}
}
