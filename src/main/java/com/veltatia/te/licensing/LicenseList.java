/*
 * Keeps the device's licenses in a singleton list that loads itself from a serialized file on
 * first use and saves itself after every add, remove or clear. Each such change then notifies the
 * registered PropertyListeners while still holding the list's own lock, the same object
 * Authorization locks on. A date string is read from and written to the file so the current date
 * never moves backwards. Licenses with serial 999998 or 999999 are never saved.
 */
package com.veltatia.te.licensing;

import android.util.Log;

import com.veltatia.te.licensing.config.PropertyListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * LicenseList object is used to serialize and manage licenses that are applied
 * to the communicating client device.  This class is a singleton, and thus can
 * only be instantiated using the getInstance() method.
 */
public class LicenseList extends ArrayList<License> {

	private static final long serialVersionUID = 1L;
	/**
	 * Latest yyyyMMdd date seen from the clock or the file; it only ever increases.
	 */
	private static String s_strCurrentDate = "20120516";

	private static LicenseList ref;
	private final String strLicenseFile = "/data/data/com.veltatia.te/files/licenses.bin";
	private ArrayList<PropertyListener> listeners = new ArrayList<PropertyListener>();
	
	private LicenseList() {
		super();
		Read();
	}
	
	/**
	 * Returns today's date, or the stored date if that is later; yyyyMMdd strings sort the same as
	 * the dates they name, so compareTo picks the later one.
	 */
	static public String GetCurrentDate()
	{
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String strDate = sf.format(new Date());
		if (strDate.compareTo(s_strCurrentDate) > 0)
			s_strCurrentDate = strDate;
		return s_strCurrentDate;
	}

	/**
	 * Reads an int format number, a date string, a version string (format 3 only, otherwise
	 * "1.1"), a count, then that many License objects; returns the stored count, not how many were
	 * kept.
	 */
	private int Read()
	{
		FileInputStream fileIn = null;
		int nLength = 0;
		try
		{
			super.clear();
			fileIn = new FileInputStream(strLicenseFile);
			ObjectInputStream objIn = new ObjectInputStream(fileIn);

			int nSerial = objIn.readInt();
			if (nSerial >= 2 && nSerial <= 3) {
				String strDate = (String) objIn.readObject();
				TestAgainstCurrentDate(strDate);

                String strVer = "1.1";
				if (nSerial >= 3)
				{
                    strVer = (String) objIn.readObject();
                }

                // We may have a 2.0 Format License to read
                boolean b10LicenseFormat = !strVer.equals("2.0");

				nLength = objIn.readInt();

                boolean bModified = false;
                int nRemaining = nLength;
				while (nRemaining-- > 0) {
                    // Read the next object in
					Object obj = objIn.readObject();
                    License lic = (License) obj;
					if (lic != null) {
                        // Call IsValid and Adjust the ID
                        boolean b20ValidLicense = lic.IsValid(true);
                        // A license is kept if IsValid(true) passes, or if the file is in 2.0
                        // format and it is a maintenance license passing IsValid(false); anything
                        // else is dropped and the file rewritten.
                        if (b20ValidLicense ||
                                (!b10LicenseFormat && lic.IsMaintenance() && lic.IsValid(false))) {
                            lic.AdjustId();
                            super.add(lic);
                        } else {
                            // The license is not valid, so drop it and
                            // rewrite the file without it
                            bModified = true;
                        }
                    }
				}
				objIn.close();
				fileIn.close();

                // Handle Modifications if necessary
                if (bModified) {
                    // Write the file
                    Write();
                }
			}
			else {
				objIn.close();
				fileIn.close();
				// An unknown format number leaves the list empty and skips the pre-license below.
				return 0;
			}
		} catch (Exception e) {
			// A missing file fails before fileIn is assigned, so that case is not logged.
			if ( fileIn != null )
				Log.e("Authorization.Read", "Error: " + e);
		}

        // If we're pre-licensed add a License to the Array
        if (Authorization.isPrelicensedDevice()) {
            Log.d("LicenseList", "Device is Prelicensed");
            // Added with super.add, so it is neither saved nor announced; this also runs after a
            // read error.
            super.add(License.createPreLicense("TE Android 2.0 VT/IBMHOST"));
			nLength++;
        }

        return nLength;

    }

	static public void TestAgainstCurrentDate(String strDate)
	{
		if (strDate.compareTo(s_strCurrentDate) > 0)
			s_strCurrentDate = strDate;
	}

	private int Write()
	{
        int nLength = 0;
		try {
			// Counts the savable licenses first so the written count matches the objects that
			// follow.
			for (License lic : this)
            {
                if (!(lic.GetSerialNumber().equals("999998") || lic.GetSerialNumber().equals("999999")))
                {
                    nLength++;
                }
            }
			FileOutputStream fileOut = new FileOutputStream(strLicenseFile);
			ObjectOutputStream objOut = new ObjectOutputStream(fileOut);

			// Always writes format 3 with version "2.0", so the next Read treats the file as 2.0.
			int nSerial = 3;
			objOut.writeInt(nSerial);
			objOut.writeObject(s_strCurrentDate);
			objOut.writeObject("2.0");
			objOut.writeInt(nLength);
			if ( nLength > 0) {
				for ( License lic : this) {
                    if (!(lic.GetSerialNumber().equals("999998") || lic.GetSerialNumber().equals("999999")))
                    {
                        objOut.writeObject(lic);
                    }
                }
			}
			objOut.close();
			fileOut.close();
		}
		catch( Exception e) {
			Log.e( "Authorization.Write", "Error: "+e);
            nLength = 0;
		}
		return nLength;
	}

	/**
	 * The singleton factory-style retrieval method
	 * @return a LicenseList object, this defines the current stored state
	 * of Authorization.
	 */
	public static LicenseList getInstance() {
		if ( ref == null) {
			synchronized( LicenseList.class) {
				if ( ref == null) {
					ref = new LicenseList();
				}
			}
		}
		return ref;
	}
	
	public boolean add(License lic) {
        boolean bSuccess;
		// Locks the singleton, the same object Authorization synchronizes on, so saving and
		// listener callbacks run inside that lock.
		synchronized( ref) {
			if (super.add(lic)) {
                Write();
                fireChangedEvent();
                bSuccess = true;
            } else {
                bSuccess = false;
            }
		}
		return bSuccess;
	}
	
	
	public void addPropertyListener( PropertyListener l) {
		synchronized( listeners) {
			// A listener already present by equals is not added again, so it is called once per
			// change.
			if ( !listeners.contains( l))
				listeners.add( l);
		}
	}
	
	public void clear() {
		synchronized( ref) {
			super.clear();
			Write();
			fireChangedEvent();
		}
	}
	
	protected void fireChangedEvent() {
		synchronized( listeners) {
			for( PropertyListener listener : listeners)
				listener.onPropertyChanged();
		}
	}
	
	public License remove( int index) {
		License lic;
		synchronized( ref) {
			// Removing a null element returns null here and skips the save and notification.
			if (( lic = super.remove( index)) != null) {
				Write();
				fireChangedEvent();
			}
		}
		return lic;
	}
	
	public boolean remove( Object o) {
		boolean status;
		synchronized( ref) {
			if (( status = super.remove( o)) == true) {
				Write();
				fireChangedEvent();
			}
		}
		return status;
	}
	
	public void removePropertyListener( PropertyListener l) {
		synchronized( listeners) {
			listeners.remove( l);
		}
	}
}
