/*
 * Keeps the process-wide list of host profiles, loaded once from the PROFILES.DAT ini file in the
 * app's private storage and written back by save. Loading first builds every "profile" section
 * into a HostProfile, then attaches each "TermProxy" section to the profile whose name matches its
 * TermProxy_szId. Registered ConfigCallback listeners are told of changes through add, clear and
 * save. The inherited remove methods without a Context neither save nor notify.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.util.Log;

import com.veltatia.te.debug.IniStore;
import com.veltatia.te.xmlconfig.XmlTransformApi;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class HostProfiles extends ArrayList<HostProfile> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared instance, created lazily by getInstance and replaced by reloadAndKeepListeners.
	 */
	private static HostProfiles ref = null;

	public static final String hostProfilesFileName = "PROFILES.DAT";

	private ArrayList<ConfigCallback> listeners;
	
	/**
	 * Creates the instance on the first call using double-checked locking; later calls ignore the
	 * context.
	 */
	public static HostProfiles getInstance(Context context){
		if (ref == null){
			synchronized (HostProfiles.class) {
				if(ref == null){
					ref = new HostProfiles(context);
				}
			}
		}
		return ref;
	}
	
	/**
	 * Rereads the file into a new instance and carries over the registered listeners; it does
	 * nothing if getInstance has never run.
	 */
	public static void reloadAndKeepListeners(Context context)
	{
		synchronized (HostProfiles.class)
		{
			if (ref != null)
			{
				// Backup listeners in old instance.
			    ArrayList<ConfigCallback> listeners = ref.listeners;
			    
			    // Load new settings.
			    ref = new HostProfiles(context);
			    
			    // Restore listeners.
			    ref.listeners = listeners;
			}
		}
	}
	
	private HostProfiles(Context context) {
		// This must exist before any profile is added, because add fires the change event, which
		// locks and walks this list.
		listeners = new ArrayList<ConfigCallback>();
		
		ArrayList<ProfileEntry> profilesEntries = null;
		FileInputStream configInputStream = null;
		try {
			configInputStream = context.openFileInput(hostProfilesFileName);
			IniStore iniStore = new IniStore();
			boolean loadIni = iniStore.loadIni(configInputStream);
			if (loadIni) {
				profilesEntries = iniStore
						.readSections(new String[] { "profile", "TermProxy" });
				configInputStream.close();
			} else {
				XmlTransformApi.getInstance(context).resetConfiguration();
				Log.e("HostProfiles", "Fail to load ini file.");
			}
		} catch (IOException e) {
			Log.i("TerminalEmulation", e.toString());
		} finally {
			if (configInputStream != null) {
				try {
					configInputStream.close();
				} catch (IOException e) {
					Log.i("TerminalEmulation", e.toString());
				}
			}
		}
		
		if (profilesEntries != null){
			for ( int i=0;i<profilesEntries.size();i++ ) {
				Log.d("TerminalEmulation", "host profile:");
				ProfileEntry entry = profilesEntries.get(i);
				if(entry.name.equals("profile")){
					HostProfile hostProfile = new HostProfile(entry.values);
					add(hostProfile);
				}
				for (Map.Entry<String, String> e : entry.values.entrySet()) {
					Log.d("TerminalEmulation", "  "+e.getKey() + ": " + e.getValue());
				}
			}
			// A second pass, so every profile exists before a proxy looks up its host, whatever
			// the order of sections in the file.
			for ( int i=0;i<profilesEntries.size();i++ ) {
				Log.d("TerminalEmulation", "TermProxy profile:");
				ProfileEntry entry = profilesEntries.get(i);
				if(entry.name.equals("TermProxy")){
					TermProxyProfile termProxyProfile = new TermProxyProfile(entry.values);
					String hostProfileName = entry.values.get("TermProxy_szId");
					HostProfile hostProfile = getHostProfile(hostProfileName);

					// A proxy whose host name matches no profile is dropped with a warning.
					if(hostProfile == null)
					{
						Log.w("TerminalEmulation", "Attempting to add TermProxy profile to non-existent host profile: " + hostProfileName);
					}
					else
					{
						hostProfile.addTermProxy(termProxyProfile);
					}
					for (Map.Entry<String, String> e : entry.values.entrySet()) {
						Log.d("TerminalEmulation", "  "+e.getKey() + ": " + e.getValue());
					}
				}
			}
		}
	}

	@Override
	public boolean add(HostProfile object) {
		Log.d("HostProfiles","HostProfiles.add() - IN");
		
		boolean result = false;
		
		// Listeners are notified only when the element was added, which for an ArrayList is every
		// call.
		if (super.add(object) == true){
			fireChangedEvent();
			result = true;
		}
		
		return result;
	}

	public void addPropertyListener(ConfigCallback listener){
		synchronized (this.listeners) {
			// Repeat registrations of the same listener are ignored.
			if (!this.listeners.contains(listener)){
				this.listeners.add(listener);
			}
		}
	}

	@Override
	public void clear() {
		Log.d("HostProfiles","HostProfiles.clear() - IN");
		
		super.clear();
		fireChangedEvent();
	}
	
	protected void fireChangedEvent(){
		synchronized (this.listeners) {
			for (ConfigCallback configCallback: this.listeners){
				configCallback.onChanged();
			}
		}
	}
	
	/**
	 * Linear search that returns the first profile whose name equals the given one, or null.
	 */
	public HostProfile getHostProfile(String name){
		HostProfile result = null;
		
		for (int i = 0; i < size(); i++){
			HostProfile hostProfile = get(i);
			if (hostProfile.getName().equals(name)){
				result = hostProfile;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null rather than an empty array when there are no profiles.
	 */
	public CharSequence[] getHostProfileIDs(){
		CharSequence result[] = null;
		
		if (super.size() > 0){
			ArrayList<String> resultArray = new ArrayList<String>();
			for (int i = 0; i < super.size(); i++){
				resultArray.add(((HostProfile)super.get(i)).getName());
			}
			if (resultArray.size() > 0){
				result = new CharSequence[resultArray.size()];
				for (int i = 0; i < resultArray.size(); i++){
					result[i] = resultArray.get(i);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Appends 0, 1, 2 and so on to the base name and returns the first one not in use; with
	 * "Host0" and "Host1" present, "Host" yields "Host2".
	 */
	public String getNextDefaultProfileID(String defaultProfileName){
		String result = defaultProfileName + String.valueOf(0);
		
		if (super.size() > 0){
			int index = 0;
			while (true){
				boolean found = false;
				for (int i = 0; i < super.size(); i++){
					HostProfile hostProfile = get(i);
					if (hostProfile.getName().equals(result)){
						found = true;
						break;
					}
				}
				if (found){
					index++;
					result = defaultProfileName + String.valueOf(index);
				} else{
					break;
				}
			}
		}
		
		return result;
	}
	
	public boolean hasHostProfile(){
		boolean result = false;
		
		CharSequence[] hostProfiles = getHostProfileIDs();
		if (hostProfiles != null && hostProfiles.length > 0){
			result = true;
		}
		
		return result;
	}
	
	public HostProfile remove(Context context, int location) {
		Log.d("HostProfiles","HostProfiles.remove(int) - IN");

		// An out-of-range index throws from ArrayList before anything is saved.
		HostProfile profile = super.remove(location);

		if (profile != null){
			save(context); // this will trigger the changed event if a profile was removed
		}
		
		return profile;
	}

	public boolean remove(Context context, Object theObject) {
		Log.d("HostProfiles","HostProfiles.remove(obj) - IN");

		boolean removed = super.remove(theObject);
		if (removed){
			save(context); // this will trigger the changed event because a profile was removed
		}
		
		return removed;
	}

	public void removePropertyListener(ConfigCallback listener){
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * Serialises every profile through toConfigEntries, which may clear autologin credentials on
	 * the profiles, then rewrites PROFILES.DAT and notifies listeners.
	 */
	public void save(Context context){
		
		Log.d("HostProfiles","HostProfiles.save() - IN");
		Log.d("HostProfiles","  saving " + super.size() + " host profiles");

		boolean result = false;

		ArrayList<ArrayList<ProfileEntry>> hostProfiles = new ArrayList<ArrayList<ProfileEntry>>();
		for (int i = 0; i < super.size(); i++) {
			HostProfile hostProfile = super.get(i);
			ArrayList<ProfileEntry> hostProfileEntries = hostProfile.toConfigEntries();
			hostProfiles.add(hostProfileEntries);
		}
		
		FileOutputStream configOutputStream;
		try {
			XmlTransformApi.getInstance(context).deleteProfilesFile();
			configOutputStream = context.openFileOutput(
					hostProfilesFileName, Context.MODE_PRIVATE);
			
			IniStore iniStore = new IniStore();
			result = iniStore.saveIni(configOutputStream, hostProfiles);
			
			configOutputStream.close();
			// A failed write resets the configuration and returns without notifying; an
			// IOException is only logged, and listeners are still notified.
			if(!result){
				XmlTransformApi.getInstance(context).resetConfiguration();
				return;
			}
		} catch (IOException e) {
			Log.e ("TerminalEmulation", e.toString());
		}
		
		fireChangedEvent();
	}

}
