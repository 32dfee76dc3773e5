package com.veltatia.te.licensing;

import android.content.Context;
import android.util.Log;

import com.veltatia.common.DeviceHelpers;
import com.veltatia.te.licensing.config.PropertyListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This object keeps track of the current authorization state of this application.
 * It will keep track of all resident licenses, and will determine
 * if this application is licensed for host emulation, VT/HP emulation, web
 * emulation and speech.
 * It will also provide information regarding available licenses, and which
 * platform names would grant a missing entitlement.
 * <br/><br/>
 * There should be no more than one object of this type, so the constructor for
 * this class has been made inaccessible, and the getInstance() method is the 
 * singleton factory.
 * <br/><br/>
 * Emulation types are passed as a bit mask: 1 host (5250/3270), 2 VT/HP,
 * 4 web, 8 speech.
 */
public class Authorization implements PropertyListener
{
    /**
     * License monitor for the current context.
     */
    private LicenseMonitor session = null;
    
    /**
     * Local List of the current license statuses.
     */
    private LicenseList licenses = null;
    
    /**
     * List of valid broadcast channels (list may be empty if there are no licenses)
     */
    public List<String> broadcastNames = null; 
    
    /**
     * Indicates that no license checking should be performed, and the library
     * is licensed for all purposes.
     */
    private boolean allLicensed = false;

    /**
     * Authorization state for host emulation.
     * true if there is authorization for host emulation.
     */
    private boolean hasHostEmulation = false;
    
    /**
     * Authorization state for VT/HP emulation.
     * true if there is authorization for VT/HP emulation.
     */
    private boolean hasVtEmulation = false;
    
    /**
     * Authorization state for Web emulation.
     * true if there is authorization for Web emulation.
     */
    private boolean hasWebEmulation = false;

    /**
     * Authorization state for Speech.
     */
    private boolean hasSpeech = false;
    
    /**
     * Active list of host (5250/3270) Licences
     */
    private List<License> hostLicenses = null;
    
    /**
     * Active list of VT/HP Licences
     */
    private List<License> vtLicenses = null;
    
    /**
     * Active list of web Licences
     */
    private List<License> webLicenses = null;
    
    /**
     * Active list of speech Licences
     */
    private List<License> speechLicenses = null;
    
    /**
     * Singleton instance of this class.  Used to get/create the object.
     */
    private static Authorization instance;
    
    /**
     * private constructor.  Will initiate the object.
     */
    private Authorization( Context context)
    {
        super();
        init(context, false);
    }
    
    /**
     * Singleton factory method.  Returns the only global, instantiated
     * state of this object.
     * @return the only instantiation of this class.
     */
    public static Authorization getInstance( Context context)
    {
        // Double-checked creation: the context is used only by the call that builds the instance;
        // later calls ignore their context until release() clears it.
        if ( instance == null) {
            synchronized( Authorization.class) {
                if ( instance == null ) {
                    instance = new Authorization( context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Release will shut down its license monitoring object, and 
     * remove its own local instantiation.
     */
    public static void release()
    {
        // After release the next getInstance() builds a fresh instance, with a new monitor and
        // recalculated state, from whatever context it is given.
        synchronized( Authorization.class) {
            if ( instance != null ) {
                if ( instance.session != null) {
                    instance.session.shutdown();
                }
                instance = null;
            }
        }
    }
    
    /**
     * Initialize will instantiate a monitor object, and initialize the internal
     * license state.  It will then call refreshLicenses() to calculate
     * the relevant licensing state.
     */
    private void init( Context context, boolean allLicensed)
    {
        this.allLicensed = allLicensed;
        
        // get a pointer to the license list
        licenses = LicenseList.getInstance();
        
        // add ourself as a property listener
        licenses.addPropertyListener( this);

        // initialize the broadcast name lists
        broadcastNames = new LinkedList<String>();
        // These lists must exist before refreshLicenses(), which clears them first. They are
        // cleared in place, never replaced, so a held broadcastNames reference sees every
        // recalculation.
        hostLicenses = new LinkedList<License>();
        vtLicenses = new LinkedList<License>();
        webLicenses = new LinkedList<License>();
        speechLicenses = new LinkedList<License>();
        
        // create the license monitor
        session = new LicenseMonitor( this, context);
        
        // go ahead and refresh our completed features instance state
        refreshLicenses();
    }
        
    /**
     * Replaces the license monitor with a new one for the given context and
     * recalculates the licensing state.  Does nothing if there is no instance
     * or no monitor.
     */
    public static void restart( Context context)
    {
        // The old monitor is shut down before its replacement is created, and the state is
        // recalculated for the new one, all under the class lock so release() cannot run in
        // between.
        synchronized( Authorization.class) {
            if ( instance != null ) {
                if ( instance.session != null) {
                    synchronized( instance.session) {
                        instance.session.shutdown();
                        instance.session = new LicenseMonitor( instance, context);
                        instance.refreshLicenses();
                    }
                }
            }
        }
    }

    /**
     * Returns true if the current device has pre-loaded licenses
     * @return true if prelicensed
     */
    public static boolean isPrelicensedDevice()
    {
        String model = DeviceHelpers.getDeviceModel();
        // Prefix match, so any model string beginning with either value counts; this also decides
        // whether LicenseList adds a pre-license when it loads.
        return model.startsWith("MC32N0-G") || model.startsWith("MC92N0");
    }

    /**
     * Recalculates the authorization state from the current license list.
     * 2.0 licenses grant their emulation types directly; 1.x licenses grant
     * them only while a valid maintenance license is present.  The result is
     * passed to the native layer.
     */
    protected void refreshLicenses()
    {
    	// This is the same monitor LicenseList locks for add, remove and clear, so the list cannot
    	// change while the flags are rebuilt.
    	synchronized ( licenses) {
            // reset the internal properties for all entitlement types
    		hasHostEmulation = false;
        	hasVtEmulation = false;
        	hasWebEmulation = false;
        	hasSpeech = false;
        	hostLicenses.clear();
        	vtLicenses.clear();
        	webLicenses.clear();
        	speechLicenses.clear();
        	broadcastNames.clear();
        	
        	// license checking is disabled
        	if ( allLicensed ) {
        		
        		// grant all permissions
        		hasHostEmulation = true;
        		hasVtEmulation = true;
        		hasWebEmulation = true;
        		hasSpeech = true;
        		
        		// With checking disabled the license lists and broadcastNames stay empty; only the
        		// flags are set.
        		setAuthorization( hasHostEmulation, hasVtEmulation, hasWebEmulation, hasSpeech);
        		return;
        	}
        	
        	// the valid maintenance license, if any
    		License maintenance = null;
    		
        	// find a valid maintenance license
    		for( License license : licenses) {
    			// Only the first valid maintenance license in list order is used. It is tested
    			// with IsValid(false), whereas the entitlement licenses below use IsValid(true).
    			if ( license.IsMaintenance() && license.IsValid( false)) {
    				maintenance = license;
    				Log.d( "Authorization", "Maintenance license found");
    				break;
    			}
    		}
    		
    		// check licenses for host emulation
    		licLoop:
    		for( License license : licenses) {
				// Each type takes the first matching license in list order and stops, so at most
				// one license, plus the maintenance license for 1.x, is recorded per type. A 1.x
				// license earlier in the list wins over a later 2.0 one. Combined platforms such
				// as VT/IBMHOST/WEB satisfy several of these loops.
				if ( (license.GetPlatform().equals( "TE Android 2.0 IBMHOST")
    					|| license.GetPlatform().equals( "TE Android 2.0 VT/IBMHOST")
						|| license.GetPlatform().equals( "TE Android 2.0 VT/IBMHOST/WEB"))
    					&& license.IsValid( true)) {
    				
    				// we got the entitlement of choice, so grant host permission
    				Log.i( "Authorization", "Licensed for 5250/3270 emulation");
    				hasHostEmulation = true;
    				hostLicenses.add( license);
    				// broadcastNames is shared by all types, so a combined license found by
    				// several loops is listed once.
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());
    				break licLoop;
    			} 
    			else if ( maintenance != null &&
    					(license.GetPlatform().equals( "TE Android 1.1 IBMHOST")
    	    				|| license.GetPlatform().equals( "TE Android 1.1 VT/IBMHOST")
    	    				|| license.GetPlatform().equals( "TE Android 1.1 VT/IBMHOST/WEB")
    	    				|| license.GetPlatform().equals( "TE Android 1.2 IBMHOST")
    	    				|| license.GetPlatform().equals( "TE Android 1.2 VT/IBMHOST")
    	    				|| license.GetPlatform().equals( "TE Android 1.2 VT/IBMHOST/WEB")
    	    				|| license.GetPlatform().equals( "TE Android 1.3 IBMHOST")
	                		|| license.GetPlatform().equals( "TE Android 1.3 VT/IBMHOST")
	                		|| license.GetPlatform().equals( "TE Android 1.3 VT/IBMHOST/WEB")) &&
    					license.IsValid( true)) {

					// we have an older license covered by maintenance, so grant host permission
    				Log.i( "Authorization", "Licensed for 5250/3270 emulation");
    				hasHostEmulation = true;
    				hostLicenses.add( license);
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());

					// also record the maintenance license
					hostLicenses.add( maintenance);
					if ( !broadcastNames.contains( maintenance.GetBroadcastName()))
						broadcastNames.add( maintenance.GetBroadcastName());

    				break licLoop;
    			}	
    		}
    		
    		// check licenses for VT/HP emulation
    		licLoop:
    		for( License license : licenses) {
    			if ( (license.GetPlatform().equals( "TE Android 2.0 VT")
    			        || license.GetPlatform().equals( "TE Android 2.0 VT/IBMHOST")
    			        || license.GetPlatform().equals( "TE Android 2.0 VT/IBMHOST/WEB"))
    					&& license.IsValid( true)) {
    				
    				// we got the entitlement of choice, so grant VT permission
    				Log.i( "Authorization", "Licensed for VT/HP emulation");
    				hasVtEmulation = true;
    				vtLicenses.add( license);
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());
    				break licLoop;
    			} 
    			else if ( maintenance != null &&
    					(license.GetPlatform().equals( "TE Android 1.1 VT")
	    	    				|| license.GetPlatform().equals( "TE Android 1.1 VT/IBMHOST")
	    	    				|| license.GetPlatform().equals( "TE Android 1.1 VT/IBMHOST/WEB")
				                || license.GetPlatform().equals( "TE Android 1.2 VT")
	    	    				|| license.GetPlatform().equals( "TE Android 1.2 VT/IBMHOST")
	    	    				|| license.GetPlatform().equals( "TE Android 1.2 VT/IBMHOST/WEB")
				                || license.GetPlatform().equals( "TE Android 1.3 VT")
	                    		|| license.GetPlatform().equals( "TE Android 1.3 VT/IBMHOST")
	    	    				|| license.GetPlatform().equals( "TE Android 1.3 VT/IBMHOST/WEB")) &&
    					license.IsValid( true)) {

					// we have an older license covered by maintenance, so grant VT permission
    				Log.i( "Authorization", "Licensed for VT/HP emulation");
    				hasVtEmulation = true;
    				vtLicenses.add( license);
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());

					// also record the maintenance license
					vtLicenses.add( maintenance);
					if ( !broadcastNames.contains( maintenance.GetBroadcastName()))
						broadcastNames.add( maintenance.GetBroadcastName());

    				break licLoop;
    			}	
    		}
    		
    		// check licenses for web emulation
    		licLoop:
    		for( License license : licenses) {
				if ( (license.GetPlatform().equals( "TE Android 2.0 WEB")
	                    || license.GetPlatform().equals( "TE Android 2.0 VT/IBMHOST/WEB"))
    					&& license.IsValid( true)) {
    				
    				// we got the entitlement of choice, so grant web permission
    				Log.i( "Authorization", "Licensed for WEB emulation");
    				hasWebEmulation = true;
    				webLicenses.add( license);
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());
    				break licLoop;
    			} 
    			else if ( maintenance != null &&
    					(license.GetPlatform().equals( "TE Android 1.1 WEB")
        				|| license.GetPlatform().equals( "TE Android 1.1 VT/IBMHOST/WEB")
        				|| license.GetPlatform().equals( "TE Android 1.2 WEB")
        				|| license.GetPlatform().equals( "TE Android 1.2 VT/IBMHOST/WEB")
        				|| license.GetPlatform().equals( "TE Android 1.3 WEB")
	        	    	|| license.GetPlatform().equals( "TE Android 1.3 VT/IBMHOST/WEB")) &&
    					license.IsValid( true)) {

					// we have an older license covered by maintenance, so grant web permission
    				Log.i( "Authorization", "Licensed for WEB emulation");
    				hasWebEmulation = true;
    				webLicenses.add( license);
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());

					// also record the maintenance license
					webLicenses.add( maintenance);
					if ( !broadcastNames.contains( maintenance.GetBroadcastName()))
						broadcastNames.add( maintenance.GetBroadcastName());

    				break licLoop;
    			}	
    		}
    		
    		// check licenses for speech
    		licLoop:
    		for( License license : licenses) {
    			// Speech has no 1.x form and does not depend on maintenance.
    			if ( license.GetPlatform().equals( "TE Android Speakeasy") && 
    					license.IsValid( true)) {
    				
    				// we got the entitlement of choice, so grant speech permission
    				Log.i( "Authorization", "Licensed for Speech");
    				hasSpeech = true;
    				speechLicenses.add( license);
    				if ( !broadcastNames.contains( license.GetBroadcastName()))
    					broadcastNames.add( license.GetBroadcastName());
    				break licLoop;
    			}	
    		}
    	}
        	
    	// set the native monitor state of our current entitlement
    	setAuthorization( hasHostEmulation, hasVtEmulation, hasWebEmulation, hasSpeech);
    }

    /**
     * Passes the current authorization state to the native layer.
     */
    private native void setAuthorization( boolean host, boolean vt, boolean web, boolean speech);
    
    /**
     * Resolve an emulation type string to its target id and apply it to the
     * license monitor.  Testing of the given input is case sensitive, so
     * lowercase strings will not be matched.
     * @param type must start with one of ["IBM-", "VT", "XTERM", "WEB", "HP"] 
     * @return target id: 1 host, 2 VT/HP, 4 web, or 0 if there is no match
     */
    public int resolveEmulationType( String type)
    {
    	// Prefix and case-sensitive: "VT220" and "XTERM" give 2, "IBM-3279" gives 1, "vt100" gives
    	// 0.
    	int targetId = 0;
    	
    	// IBM prefix selects host emulation
    	if ( type.startsWith("IBM-")) {
    		targetId = 1;
    	}
    	// VT, XTERM and HP prefixes select VT/HP emulation
    	else if ( type.startsWith("VT") || type.startsWith("XTERM") || type.startsWith("HP")) {
    		targetId = 2;
    	}
    	// WEB prefix selects web emulation
    	else if ( type.startsWith("WEB")) {
    		targetId = 4;
    	}
    	else {
    		// An unrecognized type returns 0 without touching the monitor, so its previous target
    		// stays in effect.
    		Log.e( "ConnectSession", "Unrecognized emulation type: " + type);
    		return targetId;
    	}

    	applyEmulation( targetId);
    	return targetId;
    }

    /**
     * Returns true if every one of the given types of authorization is
     * currently granted.
     * @param types The emulation types to be tested, OR wise combined
     * (1 host, 2 VT/HP, 4 web, 8 speech)
     * @return true if there is permission.
     */
    public boolean isAuthorizedFor( int types)
    {
    	// Bits not set in types are ignored, so 0 is always authorized and bits above 8 are never
    	// checked. Example: 5 (host plus web) needs both granted; 3 fails if only VT/HP is
    	// granted.
    	return ((types & 1) == 0 || isHostLicensed())
				&& ((types & 2) == 0 || isVtLicensed())
				&& ((types & 4) == 0 || isWebLicensed())
				&& ((types & 8) == 0 || isSpeechLicensed());
    }
    
    /**
     * Looks for a stored license matching the supplied one.  If one is found
     * and the supplied license is not issued earlier than it, the stored
     * license takes the supplied user number.
     * @return true if a matching license was found
     */
    protected boolean replaceLicenseUserNumber( License lic)
    {
        // A match needs all six fields equal; user number and issue date are not part of it. A
        // matching entry whose issue date is later than the supplied one is skipped and the search
        // goes on.
        synchronized( licenses) {
            Iterator<License> iterator = licenses.iterator();
            while ( iterator.hasNext()) {
                License license = iterator.next();
                if ( license.GetLicensee().equals( lic.GetLicensee()) &&
                        license.GetPlatform().equals( lic.GetPlatform()) &&
                        license.GetUserLimit() == lic.GetUserLimit() &&
                        license.GetSerialNumber().equals( lic.GetSerialNumber()) &&
                        license.GetExpireDate().equals( lic.GetExpireDate()) &&
                        license.GetAuthCode().equals( lic.GetAuthCode())) {
                    
                    // here is our matching original license

                    // validate the license issue date
                    int iYear = license.GetIssueYear();
                    int iMonth = license.GetIssueMonth();
                    int iDay = license.GetIssueDay();
                    int iYear2 = lic.GetIssueYear();
                    int iMonth2 = lic.GetIssueMonth();
                    int iDay2 = lic.GetIssueDay();
                    // Accepts when the supplied issue year is 2004 or earlier, or the supplied
                    // date is on or after the stored one. Example: same year and month, supplied
                    // day 10 against stored day 12 fails.
                    if ( iYear2 <= 2004 ||
                            iYear2 > iYear ||
                            (iYear2 == iYear && iMonth2 > iMonth) ||
                            (iYear2 == iYear && iMonth2 == iMonth && iDay2 >= iDay) ) {
                        // Equal user numbers still count as a match and return true with no
                        // change.
                        if ( license.GetUserNumber() != lic.GetUserNumber()) {
                            // replace the stored license with one carrying the new user number
                            License lic2 = new License( 
                                    license.GetLicensee(),
                                    license.GetPlatform(),
                                    license.GetUserLimit(), 
                                    license.GetSerialNumber(),
                                    license.GetExpireDate(), 
                                    license.GetIssueDate(),
                                    license.GetAuthCode(),
                                    license.GetSource(),
                                    lic.GetUserNumber());
                            // The stored entry is replaced rather than edited: removed, then
                            // appended through licenses.add, which writes the file and notifies
                            // listeners. Returning right after means the iterator is not used
                            // again once the list has changed.
                            iterator.remove();
                            licenses.add( lic2);
                        }
                        return true; // have a matching license given here
                    }
                }
            }
        }
        return false;
    }

    /**
     * Used to indicate that the emulation state should be changed.
     * @param targetId TargetId to install as the emulation type
     * @see LicenseMonitor#setTargetId
     */
    public void applyEmulation( int targetId) 
    {
    	// With no monitor the call is dropped.
    	if ( session != null)
	    	synchronized( session) {
	    		session.setTargetId( targetId);
	    	}
    }

		/**
     * Validates the state of the host license permission, 
     * and return the result.  If there is any host license, this method
     * will return true.
     * @return true if host (5250/3270) emulation is licensed, false otherwise
     */
    public boolean isHostLicensed()
    {
   		// Reflects the last refreshLicenses() run, not the list at call time.
   		return hasHostEmulation;
    }
    
    /**
     * Adds a new license to the array, first removing any licenses with the
     * same platform as the supplied license.
     * @param lic is the license object to be added to the license list
     * @return true if the license was added, false if the license was null
     */
    public boolean addLicense( License lic)
    {
    	// Keeps one license per platform: an added license first displaces every stored license
    	// with the same platform.
    	if ( lic == null)
    		return false;
    	else {
	  		// Removal and addition happen under one lock, so no other thread sees the platform
	  		// missing in between.
	  		synchronized( licenses) {
	    		// first, remove any license with the same platform as the new
	    		// license object...
	    		removeLicensesByPlatform( lic.GetPlatform());
	    		// licenses.add writes the file and notifies listeners, which recalculates this
	    		// object's state before returning.
	    		licenses.add( lic);
	    		return true;
	    	}
    	}
    }
    
    /**
     * Removes all licenses which match the supplied platform token.
     * @param platform is the platform name to remove
     * @return true if any license was removed, false otherwise
     */
    public boolean removeLicensesByPlatform( String platform)
    {
    	// Removes every match, not just the first; status stays false when the platform is absent.
    	boolean status = false;
  		synchronized( licenses) {
  			// remove every license with this platform
			Iterator<License> iterator = licenses.iterator();
			while ( iterator.hasNext()) {
				License license = iterator.next();
				if ( license.GetPlatform().equals( platform)) {
					status = true;
					iterator.remove();
				}
			}
  		}
  		return status;
    }
    
    /**
     * Returns platform names for the requested emulation types.  If any
     * requested type is not licensed, the list holds the platform names that
     * would grant the missing types.  Otherwise it lists the platforms of the
     * active licenses (maintenance licenses also with ";" and their expire
     * date), leaving out pre-licenses.
     * @param types the requested emulation types, OR wise combined
     * (1 host, 2 VT/HP, 4 web, 8 speech)
     * @return the list of platform names
     */
    public List<String> getPlatformNames( int types)
    {
    	List<String> table = new LinkedList<String>();
    	List<License> array;
    	
    	synchronized( licenses) {
    
			// When any requested type is missing, only the missing types contribute names;
			// requested types that are granted add nothing here.
			if ( !isAuthorizedFor( types)) {	// general permission is lacking
			    	
				// Same choice as refreshLicenses(): the first maintenance license valid under
				// IsValid(false).
				License maintenance = null;

				for( License license : licenses) {
    				if ( license.IsMaintenance() && license.IsValid( false)) {
    					maintenance = license;
    					break;
    				}
    			}

				// Result order is speech, host, VT/HP, web. Names shared between types are guarded
				// by contains() so each appears once; names unique to one type are added directly.
				if ( (types & 8) != 0) {
					if ( !isSpeechLicensed()) table.add( "TE Android Speakeasy");
				}
				if ( (types & 1) != 0) {
					if ( !isHostLicensed()) {
						table.add( "TE Android 2.0 IBMHOST");
						if (!table.contains("TE Android 2.0 VT/IBMHOST")) table.add("TE Android 2.0 VT/IBMHOST");
						if (!table.contains("TE Android 2.0 VT/IBMHOST/WEB")) table.add("TE Android 2.0 VT/IBMHOST/WEB");

						// Without a valid maintenance license the 1.x platforms cannot grant
						// anything, so the maintenance platform is offered in their place.
						if (maintenance == null) {
							if (!table.contains("TE Android Maintenance")) table.add("TE Android Maintenance");
						} else {
							table.add("TE Android 1.1 IBMHOST");
							if (!table.contains("TE Android 1.1 VT/IBMHOST")) table.add("TE Android 1.1 VT/IBMHOST");
							if (!table.contains("TE Android 1.1 VT/IBMHOST/WEB")) table.add("TE Android 1.1 VT/IBMHOST/WEB");

							table.add("TE Android 1.2 IBMHOST");
							if (!table.contains("TE Android 1.2 VT/IBMHOST")) table.add("TE Android 1.2 VT/IBMHOST");
							if (!table.contains("TE Android 1.2 VT/IBMHOST/WEB")) table.add("TE Android 1.2 VT/IBMHOST/WEB");

							table.add("TE Android 1.3 IBMHOST");
							if (!table.contains("TE Android 1.3 VT/IBMHOST")) table.add("TE Android 1.3 VT/IBMHOST");
							if (!table.contains("TE Android 1.3 VT/IBMHOST/WEB")) table.add("TE Android 1.3 VT/IBMHOST/WEB");
						}
					}
				}
				if ( (types & 2) != 0) {
					if ( !isVtLicensed()) {
						table.add("TE Android 2.0 VT");
						if (!table.contains("TE Android 2.0 VT/IBMHOST")) table.add("TE Android 2.0 VT/IBMHOST");
						if (!table.contains("TE Android 2.0 VT/IBMHOST/WEB")) table.add("TE Android 2.0 VT/IBMHOST/WEB");


						if (maintenance == null) {
							if (!table.contains("TE Android Maintenance")) table.add("TE Android Maintenance");
						} else {
							table.add("TE Android 1.1 VT");
							if (!table.contains("TE Android 1.1 VT/IBMHOST")) table.add("TE Android 1.1 VT/IBMHOST");
							if (!table.contains("TE Android 1.1 VT/IBMHOST/WEB")) table.add("TE Android 1.1 VT/IBMHOST/WEB");

							table.add("TE Android 1.2 VT");
							if (!table.contains("TE Android 1.2 VT/IBMHOST")) table.add("TE Android 1.2 VT/IBMHOST");
							if (!table.contains("TE Android 1.2 VT/IBMHOST/WEB")) table.add("TE Android 1.2 VT/IBMHOST/WEB");

							table.add("TE Android 1.3 VT");
							if (!table.contains("TE Android 1.3 VT/IBMHOST")) table.add("TE Android 1.3 VT/IBMHOST");
							if (!table.contains("TE Android 1.3 VT/IBMHOST/WEB")) table.add("TE Android 1.3 VT/IBMHOST/WEB");
						}
					}
				}
				if ( (types & 4) != 0) {
					if ( !isWebLicensed()) {
						table.add("TE Android 2.0 WEB");
						if (!table.contains("TE Android 2.0 VT/IBMHOST/WEB")) table.add("TE Android 2.0 VT/IBMHOST/WEB");

						if (maintenance == null) {
							if (!table.contains("TE Android Maintenance")) table.add("TE Android Maintenance");
						} else {
							table.add("TE Android 1.1 WEB");
							if (!table.contains("TE Android 1.1 VT/IBMHOST/WEB")) table.add("TE Android 1.1 VT/IBMHOST/WEB");

							table.add("TE Android 1.2 WEB");
							if (!table.contains("TE Android 1.2 VT/IBMHOST/WEB")) table.add("TE Android 1.2 VT/IBMHOST/WEB");

							table.add("TE Android 1.3 WEB");
							if (!table.contains("TE Android 1.3 VT/IBMHOST/WEB")) table.add("TE Android 1.3 VT/IBMHOST/WEB");
						}
					}
				}
				return table;
			}

    		// All requested types are granted here. Entries are not deduplicated: a combined
    		// license recorded for host and VT/HP appears once per requested type, and a
    		// maintenance license appears twice per type, as platform;expireDate and bare.
    		Iterator<License> iterator;

			if ( (types & 8) != 0) {
				array = speechLicenses;
				iterator = array.iterator();
				while ( iterator.hasNext()) {
					License license = iterator.next();
					// Licenses with serial 999998 or 999999 are left out, the same filter
					// LicenseList.Write() applies.
					if (!license.GetSerialNumber().equals("999998") && !license.GetSerialNumber().equals("999999")) {
						if (license.IsMaintenance())
							table.add(license.GetPlatform() + ";" + license.GetExpireDate());
						table.add(license.GetPlatform());
					}
				}
			}
     			
		    if ( (types & 1) != 0) {
		    		array = hostLicenses;
				iterator = array.iterator();
				while ( iterator.hasNext()) {
					License license = iterator.next();
					if (!license.GetSerialNumber().equals("999998") && !license.GetSerialNumber().equals("999999")) {
						if (license.IsMaintenance())
							table.add(license.GetPlatform() + ";" + license.GetExpireDate());
						table.add(license.GetPlatform());
					}
				}
			}
			
		    if ( (types & 2) != 0) {
		    		array = vtLicenses;
				iterator = array.iterator();
				while ( iterator.hasNext()) {
					License license = iterator.next();
					if (!license.GetSerialNumber().equals("999998") && !license.GetSerialNumber().equals("999999")) {
						if (license.IsMaintenance())
							table.add(license.GetPlatform() + ";" + license.GetExpireDate());
						table.add(license.GetPlatform());
					}
				}
			}

		    if ( (types & 4) != 0) {
		    		array = webLicenses;
				iterator = array.iterator();
				while ( iterator.hasNext()) {
					License license = iterator.next();
					if (!license.GetSerialNumber().equals("999998") && !license.GetSerialNumber().equals("999999")) {
						if (license.IsMaintenance())
							table.add(license.GetPlatform() + ";" + license.GetExpireDate());
						table.add(license.GetPlatform());
					}
				}
			}
			return table;
		}
    }

    /**
     * Validates the state of the VT/HP license permission, 
     * and return the result.  If there is any VT license, this method
     * will return true.
     * @return true if VT/hp emulation is licensed, false otherwise
     */
    public boolean isVtLicensed()
    {
	    return hasVtEmulation;
    }

    /**
     * Removes all licenses which match the supplied serial number.
     * @param sn is the serial string of the license.
     * @return true if any license was removed, false otherwise
     */
    public boolean removeLicenseBySerial( String sn)
    {
    	// Removes every license with this serial; status stays false when none matches.
    	boolean status = false;
  		synchronized( licenses) {
  			// remove every license with this serial number
			Iterator<License> iterator = licenses.iterator();
			while ( iterator.hasNext()) {
				License license = iterator.next();
				if ( license.GetSerialNumber().equals( sn)) {
					status = true;
					iterator.remove();
				}
			}
  		}
  		return status;
	}

    /**
     * Validates the state of the web license permission, 
     * and return the result.  If there is any web license, this method
     * will return true.
     * @return true if web emulation is licensed, false otherwise
     */
    public boolean isWebLicensed()
    {
    	return hasWebEmulation;
    }

    /**
     * Validates whether any of the licenses exist for Speech, 
     * and return the result.  If there is any speech license, this method
     * will return true.
     * @return true if speech is licensed, false otherwise
     */
    public boolean isSpeechLicensed()
    {
	    return hasSpeech;
    }
    
    /**
     * This method will be called when the license list changes,
     * and it will cause the licensing state to be recalculated.
     */
	@Override
	public void onPropertyChanged() {
    	// licenses is the LicenseList singleton, whose mutators fire this event while holding that
    	// same lock, so this nested lock is reentrant and the recalculation sees a stable list.
    	synchronized( licenses) {
    		refreshLicenses();
    	}
	}
    
}
