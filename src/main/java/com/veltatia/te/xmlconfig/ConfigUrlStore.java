/*
 * Keeps configuration-download URLs and their timestamps in the default shared preferences, behind
 * one lazily created instance. Getters return an empty string or zero when a key is unset.
 * refreshUrls reloads the touchless URL from a cached file: it clears the stored touchless values
 * unless the loaded info is locked, then stores the new label and timestamp when the info is
 * active.
 */
package com.veltatia.te.xmlconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veltatia.te.xmlconfig.bean.SessionInfo;

/**
 * Persists URL for configuration download.
 */
public class ConfigUrlStore {
	// Member (private) 
	private Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * volatile so the double-checked creation in getInstance publishes a fully built store.
	 */
	private static volatile ConfigUrlStore instance;

	// Construct new URL store
	private ConfigUrlStore(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefsEditor = prefs.edit();
	}

	public static ConfigUrlStore getInstance(Context context) {
		if (instance == null) {
			// The lock is the ConfigGetter class object, which ConfigGetter's own getInstance also
			// locks on.
			synchronized (ConfigGetter.class) {
				if (instance == null) {
					instance = new ConfigUrlStore(context);
				}
			}
		}
		return instance;
	}

	private void setTouchlessLastModified(long strTime) {
		prefsEditor.putLong("touchlessUrlLastModified", strTime);
		prefsEditor.commit();
	}

	private void setTouchlessUrl(String strTime) {
		prefsEditor.putString("touchlessConfigurationURL", strTime);
		prefsEditor.commit();
	}

	private void clearTouchlessUrl() {
		prefsEditor.putString("touchlessConfigurationURL", "");
		// Zero is also the default read by getTouchlessLastModified, so a cleared entry passes the
		// same value to loadCachedConfig as an unset key.
		prefsEditor.putLong("touchlessUrlLastModified", 0);
		prefsEditor.commit();
	}
	
	// Get latest URL for configuration download
	public String getConfigUrl() {
		return prefs.getString("configurationURL", "");
	}

	public void setTimestamp(long strTime) {
		prefsEditor.putLong("timestampUrlLastModified", strTime);
		prefsEditor.commit();
	}

	public void setConfigUrl(String strTime) {
		prefsEditor.putString("configurationURL", strTime);
		prefsEditor.commit();
	}

	public String getTouchlessUrl() {
		return prefs.getString("touchlessConfigurationURL", "");
	}

	public void setEnrollUrl(String url) {
		prefsEditor.putString("enrollURL", url);
		prefsEditor.commit();
	}

	public long getTouchlessLastModified() {
		return prefs.getLong("touchlessUrlLastModified", 0);
	}

	public void setUnappliedUrl(String strTime) {
		prefsEditor.putString("unappliedURL", strTime);
		prefsEditor.commit();
	}

	public void refreshUrls() {
		SessionInfo info = ConfigurationIo.loadCachedConfig(
				"Veltatia/ConfigurationURL.xml", getTouchlessLastModified(), "url");

		// A locked info keeps the previous touchless URL; if it is also inactive, the old values
		// stay untouched.
		if (!info.isLocked()) {
			clearTouchlessUrl();
		}

		if(info.isActive()) {
			setTouchlessUrl(info.getLabel());
			setTouchlessLastModified(info.getTimestamp());
		}
	}

	public String getEnrollUrl() {
		return prefs.getString("enrollURL", "");
	}

	public void clearEnrollUrl() {
		prefsEditor.putString("enrollURL", "");
		prefsEditor.commit();
	}

	public String getUnappliedUrl() {
		return prefs.getString("unappliedURL", "");
	}
}
