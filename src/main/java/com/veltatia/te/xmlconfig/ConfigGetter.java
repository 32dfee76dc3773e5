package com.veltatia.te.xmlconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.veltatia.terminal.R;
import com.veltatia.te.config.EmulationParametersSync;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.debug.FileUtils;
import com.veltatia.te.session.Session;
import com.veltatia.te.charset.Utilities;
import com.veltatia.te.xmlconfig.bean.DisplaySettings;
import com.veltatia.te.xmlconfig.bean.HostRecord;
import com.veltatia.te.xmlconfig.bean.HttpResult;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Fetches configuration over HTTP/S, parses, validates
 * and stores the configuration for use by the application.
 */
public class ConfigGetter {
	// Storage (private) 
	private Context context;
	ConfigUrlStore urlStore;
	private XmlTransformApi profileManager;
	private String lastUrl;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private static ConfigGetter instance;
	public static String configurationPath;
	private static String tempConfigPath;
	public static boolean serverOk;

	// Decides whether a configuration is applied
	public ConfigApplyListener configListener;

	// Construct and initialize the getter
	private ConfigGetter(Context context) {
		this.context = context;
		urlStore = ConfigUrlStore.getInstance(this.context);
		profileManager = XmlTransformApi.getInstance(this.context);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefsEditor = prefs.edit();
		tempConfigPath = this.context.getFilesDir().getAbsoluteFile()
				+ "/tempConfig.xml";
		configurationPath = this.context.getFilesDir().getAbsoluteFile()
				+ "/configuration.xml";
	}

	/**
	 * Only the first caller's context is kept; later calls ignore their context argument.
	 */
	public static ConfigGetter getInstance(Context context) {
		if (instance == null) {
			synchronized (ConfigGetter.class) {
				if (instance == null) {
					instance = new ConfigGetter(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Process the server response and store the configuration it carries.
	 */
	private DisplaySettings handleResponse(HostRecord host, HttpResponse response) {
		// Result codes set through setScale: 1 no connection or write failure, 2 failed
		// validation, 3 unchanged, 4 server returned 502, 5 profile unapplied (status 209).
		String result = "";
		boolean needDownload = false;
		DisplaySettings configs = new DisplaySettings();

		boolean noResponse = (response == null);
		if (noResponse) {
			configs.setFullscreen(false);
			configs.setScale(1);// failed to connect to server
			Log.d("ConfigGetter", "server did not respond");
		} else {
			int statusCode = response.getStatusLine().getStatusCode();
			// Both 200 and 209 mean the server was reached; 209 additionally marks the profile as
			// unapplied.
			if (statusCode == 200
					|| statusCode == 209) {
				serverOk = true;
				// Sanity check on profile
				ensureProfileState();
				String strTimeNew = null;
				String strTimeOld = null;
				// get the last modified time from response header
				Header cmfLastModified = response.getLastHeader("Last-Modified");
				if (cmfLastModified != null) {
					strTimeNew = cmfLastModified.getValue();
				}
				Header isManaged = response.getLastHeader("isManaged");
				if (isManaged != null) {
					String isIt = isManaged.getValue();
					configs.setAutoHide(isIt);
				}
				Log.d("ConfigGetter", "last modified: " + strTimeNew);

				// Read after ensureProfileState, which resets this to the 1970 default when no
				// host profile exists, so any positive server time then triggers a download.
				strTimeOld = getLastModified();
				String strHostOld = getLastConfigUrl();

				// Without a Last-Modified header nothing is downloaded; on 209, profiles and
				// keyboard files are cleared only when the host differs from the stored unapplied
				// URL, ignoring case.
				if (strTimeNew == null) {
					// Server sent no last modified time
					Log.d("ConfigGetter", "strTimeOld is " + strTimeOld);
					Log.d("ConfigGetter", "statusCode is " + statusCode);
					needDownload = false;
					saveUnmanagedInfo(host.path);
					if (209 == statusCode) {
						setAutoConfigMode(false);
						String oldHost = getUnappliedUrl();
						if(!oldHost.equalsIgnoreCase(host.name)) {
							setUnappliedUrl(host.name);
							clearHostProfiles();
							profileManager.deleteKeyboardBundleFiles();// clear keyboard
						}
						resetLastModified();
						Log.d("ConfigGetter", " profile unapplied: setAutoConfig(false)");
					}
				} else {					
					// The stored value is an HTTP date, but the header is read as a plain number
					// of seconds; a non-numeric header throws NumberFormatException, which is not
					// caught here.
					long timeOld = Utilities.parseDateToSeconds(strTimeOld);
					long timeNew = Long.valueOf(strTimeNew);
					Log.d("ConfigGetter", "timeold is " + timeOld + ", timeNew is " + timeNew);
					// A change of host, or a server time more than one second newer, forces a
					// download: old 1000, new 1001 stays unchanged; new 1002 downloads.
					if (!strHostOld.equals(host.name)
							|| timeNew > (1 + timeOld)) {
						needDownload = true;
						// Seconds are multiplied by 1000 for Date. This time stays temporary until
						// validateFile succeeds and copies it to configLastModifed.
						saveTmpLastModified(Utilities.formatHttpDate(new Date(1000 * timeNew)));
					}
				}

				if (!needDownload) {
					// no need to download config file
					configs.setFullscreen(false);// keep full screen page closed
					if (209 == statusCode) {
						configs.setScale(5);// profile unapplied
						// saveConfigUrl ignores a null lastUrl, and lastUrl is only set by
						// normalizeUrl.
						saveConfigUrl(lastUrl);
						Log.d("ConfigGetter", " profile unapplied: set errorCode=5");
					}else {
						configs.setScale(3);//no changed
					}
					return configs;
				}

				try {
					// If reading the body fails, result stays "" and the save step below takes the
					// missing-configuration branch, keeping scale 1.
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					String cmflasturl = getUnappliedUrl();
					// Downloading from the unapplied host clears the unapplied marker.
					if(cmflasturl.equalsIgnoreCase(host.name)) {
						setUnappliedUrl("");// clean if it is a applied profile
					}
					Log.d("ConfigGetter", "result is " + result);
				} catch (Exception e) {
					configs.setFullscreen(false);
					configs.setScale(1);// failed to connect to server
					Log.d("ConfigGetter", "Failed! " + e.getMessage());
				}
			} else {
				// Only 502 sets scale 4 and clears serverOk; any other status leaves serverOk true
				// and no scale set.
				if (502 == response.getStatusLine()
						.getStatusCode()) {
					serverOk = false;
					// server out of service
					configs.setFullscreen(false);
					configs.setScale(4);
					saveConfigUrl(lastUrl);
				} else {
					serverOk = true;
				}
				// no configs from server
				Log.d("ConfigGetter", response.getStatusLine().toString());
			}
		}

		// Save the result
		if (result != null && !result.equals("")) {
			// A body of exactly "Error" leaves the stored configuration untouched.
			if (result.equals("Error")) {
				// do not delete historical profiles
				configs.setFullscreen(false);
			} else if (FileUtils.writeText(result, tempConfigPath) == false) {
				configs.setFullscreen(false);
				configs.setScale(1);// failed to connect to server
			} else if (validateFile(tempConfigPath) == false) {
				configs.setFullscreen(false);
				configs.setScale(2);// failed to validate the xml file
			} else {
				// There is a configuration so, re/load them
				FileUtils.moveFile(tempConfigPath, configurationPath);
				// Reached only after the body was written and validated; setFontName receives the
				// whole configuration text.
				configs.setFullscreen(true);
				configs.setFontName(result);
				profileManager.setNewKeyboardFlag(true);
			}
		} else {
			// Missing configuration from server
			configs.setFullscreen(false);
		}
		return configs;
	}

	/**
	 *  Cache configuration to local folder.
	 */
	private DisplaySettings handleCachedResponse(HostRecord host, HttpResponse response) {
		// Unlike handleResponse, times are compared as HTTP dates in milliseconds with no slack,
		// and hidden hosts keep their own URL and time.
		boolean needDownload = false;
		DisplaySettings configs = new DisplaySettings();
		// This temp file replaces configuration.xml at the end only if fullscreen is still true.
		File tmpFile = FileUtils.createEmptyFile(tempConfigPath);
		String strTimeNew = null;

		if (response != null) {
			int statusCode = response.getStatusLine().getStatusCode();

			Header cmfLastModified = response.getLastHeader("Last-Modified");
			if (cmfLastModified != null) {
				strTimeNew = cmfLastModified.getValue();
			}
			// Any status other than 200 skips the comparison and reports scale 3 (unchanged); a
			// null response still goes on to compare.
			if (statusCode == 200) {
				needDownload = true;
			}
		} else {
			// response is not available
			needDownload = true;
		}

		if (needDownload) {
			ensureProfileState();
			String strHostOld;
			String strTimeOld;
			if (host.hidden) {
				strHostOld = getTouchlessConfigUrl();
				strTimeOld = getTouchlessLastModified();
			} else {
				strHostOld = getLastConfigUrl();
				strTimeOld = getLastModified();
			}
			
			// if the server sent no time, use 1970
			if (strTimeNew == null) {
				// Epoch 0 as the new time means the same host never downloads without a header,
				// while a changed host always does.
				strTimeNew = "Tue, 1 Jan 1970 00:00:00 GMT";
			}
			
			long timeOld = Utilities.parseDateToMillis(strTimeOld);
			long timeNew = Utilities.parseDateToMillis(strTimeNew);
			if (!strHostOld.equals(host.name)|| timeNew > timeOld) {
				needDownload = true;
				//save the Last-modified time
				saveTmpLastModified(strTimeNew);
			} else {
				needDownload = false;
			}
		}

		if (needDownload) {
			// download the configuration
			String result = null;
			// With a null response this throws inside the try, so result stays null.
			try {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (Exception e) {
				// keep the result empty
			}

			// Decrypted text is preferred; the raw body is used when decryption yields null.
			String resultEnc = Utilities.decryptWithDefaultKey(result);
			String decodedResult = null;
			if (resultEnc != null) {
				decodedResult = resultEnc;
			} else {
				decodedResult = result;
			}
			if (decodedResult != null) {
				// Text not starting with <Configuration> goes through loadConfigurationXml; a null
				// or empty outcome writes nothing and leaves fullscreen false.
				if (!decodedResult.startsWith("<Configuration>")) {
					decodedResult = ConfigurationIo
							.loadConfigurationXml(decodedResult);
				}
				if (decodedResult != null && decodedResult.length() > 0) {
					if (!FileUtils.writeText(decodedResult, tempConfigPath)) {
						configs.setFullscreen(false);
						configs.setScale(1);// failed to write the configuration
						return configs;
					}
					configs.setFontName(decodedResult);

					configs.setFullscreen(true);
					
					// Only hosts ending in ".xml" are validated; others are kept unchecked and
					// their time saved at once.
					if(host.name.endsWith(".xml")) {// only validate standard xml files
						if (validateFile(tempConfigPath) == false) {							
							configs.setScale(2);//failed to validate the xml file
							tmpFile.delete();
							configs.setFullscreen(false);// keep full screen page closed
						}else {
							// validateFile has already copied the temp time to configLastModifed;
							// for hidden hosts it moves to the touchless key and the main key goes
							// back to 1970.
							String strTimeNew1 = getTmpLastModified();
							if(host.hidden) {
								saveTouchlessLastModified(strTimeNew1);
								resetLastModified();
							}else {
								saveLastModified(strTimeNew1);
							}
						}
					} else {
						String strTimeNew1 = getTmpLastModified();
						if(host.hidden) {
							saveTouchlessLastModified(strTimeNew1);
							resetLastModified();
						}else {
							saveLastModified(strTimeNew1);
						}
					}
				}
			}
		} else {
			configs.setFullscreen(false);// keep full screen page closed,begin
											// unmanaged bar
			configs.setScale(3);// no changed
		}

		if (configs.isFullscreen()) {
			tmpFile.renameTo(new File(configurationPath));
			profileManager.setNewKeyboardFlag(true);
		}

		return configs;
	}

	/**
	 * Reload XML configuration files
	 */
	private void reloadProfiles(boolean newProfiles) {
		// Engine parameters are synced with id -1 first, then for the active session only when one
		// exists (id >= 0).
		profileManager.loadConfiguration(newProfiles);
		HostProfiles.reloadAndKeepListeners(context);

		// Sync events with engine
		new EmulationParametersSync(context, -1).savePrefsToEngine();
		int id = Session.getActiveSessionId();
		if (id >= 0) {
			new EmulationParametersSync(context, id).savePrefsToEngine();
		}
	}

	/**
	 * Null is ignored; an empty string clears the stored URL.
	 */
	private void setUnappliedUrl(String url) {
		if (url != null) {
			urlStore.setUnappliedUrl(url);
		}
	}

	private void saveConfigUrl(String url) {
		if (url != null) {
			urlStore.setConfigUrl(url);// for setting panel
			long time = System.currentTimeMillis();
			urlStore.setTimestamp(time);// the latest url update time
		}
	}

	// Persist the touchless configuration file last modified time
	private void saveTouchlessLastModified(String strTime) {
		// Key names must match the readers exactly, including their spelling.
		prefsEditor.putString("touchlessConfigLastModifed", strTime);
		prefsEditor.commit();
	}

	// Persist the unmanaged info
	private void saveUnmanagedInfo(String publicKey) {
		prefsEditor.putString("unmanagedInfo", publicKey);
		prefsEditor.commit();
	}

	// Get the touchless configuration file last modified time
	private String getTouchlessLastModified() {
		return prefs.getString("touchlessConfigLastModifed",
				"Tue, 1 Jan 1970 00:00:00 GMT");
	}

	// Persist the configuration file last modified time temporarily
	private void saveTmpLastModified(String strTime) {
		prefsEditor.putString("configLastModifedTmp", strTime);
		prefsEditor.commit();
	}

	// Get the temporarily stored configuration file last modified time
	private String getTmpLastModified() {
		return prefs.getString("configLastModifedTmp",
				"Tue, 1 Jan 1970 00:00:00 GMT");
	}

	// Persist the configuration file last modified time
	private void saveLastModified(String strTime) {
		prefsEditor.putString("configLastModifed", strTime);
		prefsEditor.commit();
	}

	// Get latest URL for configuration download
	private String getLastConfigUrl() {
		return urlStore.getConfigUrl();
	}

	// Validate given configuration, and return result
	private boolean validateFile(String strPath) {
		// On success this also promotes the temporary last-modified time, so callers do not save
		// it again for this path.
		DtdValidator validator = new DtdValidator();
		validator.buildSchema();
		boolean validStatus = validator.validateFile(strPath);
		if (validStatus) {
			saveLastModified(getTmpLastModified());
		}
		return validStatus;
	}

	// Get the configuration file last modified time
	private String getLastModified() {
		return prefs.getString("configLastModifed",
				"Tue, 1 Jan 1970 00:00:00 GMT");
	}

	/**
	 * Clear configuration profiles, but retain
	 * user preferences.
	 */
	private void clearHostProfiles() {
		// Clear the old named host settings
		HostProfiles hostProfiles = HostProfiles.getInstance(context);
		hostProfiles.clear();
	}

	/**
	 * Reset the profile state
	 */
	private void ensureProfileState() {
		// With no host profile the stored time goes back to 1970, forcing the next comparison to
		// download.
		if (!hasHostProfile2()) {
			resetLastModified();
		}
	}

	/**
	 * Request configuration
	 */
	public DisplaySettings requestConfig(HostRecord host) {
		// A succeeded result only asks the listener, which must be set beforehand; otherwise the
		// response, possibly null, goes to handleCachedResponse.
		HttpResult result = ConfigHttpHelper.execute(host);
		DisplaySettings configs = new DisplaySettings();
		configs.setVisible(result.succeeded);
		if (result.succeeded) {
			// Check the soft key configuration
			configs.setEnabled(configListener.shouldApplyConfig(host));
		} 
		else {
			// Use the response or reconstruct the response
			configs = handleCachedResponse(host, result.response);
		}

		return configs;
	}

	/**
	 * Returns "" rather than null when no URL is stored.
	 */
	public String getConfigurationUrl() {
		String strTime = "";

		if (urlStore.getConfigUrl() != null)
			strTime = urlStore.getConfigUrl();

		return strTime;
	}

	/**
	 * get configuration last modified time
	 */
	public String getLastModifiedFor(String url) {
		// Returns either the 1970 default or the parsed stored time.
		String strTime = "Tue, 1 Jan 1970 00:00:00 GMT";// default time, it will get an updated configuration
		String unmanagedInfo = getUnmanagedInfo();
		
		// This getter writes preferences: a different url resets the stored time, so the default
		// is returned.
		if(!unmanagedInfo.equals(url))
			resetLastModified();
		
		String configtime = getLastModified();
		if(!configtime.equals(strTime)) {
			strTime = Utilities.parseDateOrDefault(configtime);
		}
		
		return strTime;
	}

	/**
	 * Apply configuration
	 */
	public void applyConfig(HostRecord host, boolean newProfiles) {
		
		// Profiles are reloaded before saving the URL; hidden hosts keep their URL in the
		// touchless keys instead.
		reloadProfiles(newProfiles);
		
		// Do not save the URL for touchless config since it is saved separately
		if(!host.hidden) {
			// save result
			saveConfigUrl(lastUrl);
			saveUnmanagedInfo(host.path);
		}
	}

	/**
	 * Set the delegate to receive this result
	 */
	public void setConfigListener(ConfigApplyListener listener) {
		this.configListener = listener;
	}

	/**
	 * Uses apply, which writes asynchronously, unlike the commit calls elsewhere in this class.
	 */
	public void setAutoConfigMode(boolean isAutoConfigMode) {
			if (context != null && context.getApplicationContext() != null) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					if (editor != null) {
						editor.putBoolean("configurationAutoMode", isAutoConfigMode);
						editor.apply();
					} else {
						Log.d("ConfigGetter", "unable to set auto configuration mode becuase the shared preferences editor was unavailable.");
					}
				} else {
					Log.d("ConfigGetter", "unable to set auto configuration mode becuase the shared preferences were unavailable.");
				}
			} else {
				Log.d("ConfigGetter", "unable to set auto configuration mode because the context is invalid.");
			}
	}
	
	/**
	 * Clear old values and get new ones
	 */
	public DisplaySettings requestConfigRetry(HostRecord host) {
		// Same as requestConfig, except that the failure path uses handleResponse.
		HttpResult result = ConfigHttpHelper.execute(host);
		DisplaySettings configs = new DisplaySettings();
		
		configs.setVisible(result.succeeded);
		if (result.succeeded) {
			// Check the soft key configuration
			configs.setEnabled(configListener.shouldApplyConfig(host));
		} 
		else {
			// Use the response or reconstruct the response
			configs = handleResponse(host, result.response);
		}

		return configs;
	}

	public String getUnappliedUrl() {
		String strUrl = "";

		if (urlStore.getUnappliedUrl() != null)
			strUrl = urlStore.getUnappliedUrl();

		return strUrl;
	}

	// Normalize the configuration URL and remember the entered value
	public String normalizeUrl(String url) {
		String urlString = "";

		if ((null != url) && (url.trim().length() != 0)) {								
			// clean white spaces
			urlString = url.trim().replace("\n", "").replace("\t", "")
					.replace("\r", "").replace(" ", "");
			lastUrl = urlString;

			if (!urlString.contains("://")) {
				urlString = String.format("https://%s/wcm/getAppConfig", urlString);
			}

			if (!Utilities.isValidUrl(urlString)) {
				// Shows a Toast, so this must run on a thread with a Looper; an invalid URL
				// returns "".
				Toast.makeText(context, R.string.pull_cfg_url_invalid,Toast.LENGTH_SHORT).show();//$NON-NLS-1$
				urlString = "";
			}

		}
		return urlString;
	}

	public String getTouchlessConfigUrl() {
		String strTime = "";

		if (urlStore.getTouchlessUrl() != null)
			strTime = urlStore.getTouchlessUrl();

		return strTime;
	}

	// Get the unmanaged info
	public String getUnmanagedInfo() {
		return prefs.getString("unmanagedInfo",
				"");
	}

	public boolean hasHostProfile2() {
		HostProfiles hostProfiles = HostProfiles.getInstance(context);
		return hostProfiles.hasHostProfile();
	}

	// Reset the configuration file last modified time
	public void resetLastModified() {
		// Resets only the main key; the touchless time is left unchanged.
		prefsEditor.putString("configLastModifed",
				"Tue, 1 Jan 1970 00:00:00 GMT");
		prefsEditor.commit();
	}
}
