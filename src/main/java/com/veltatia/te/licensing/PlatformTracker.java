package com.veltatia.te.licensing;

import android.util.Log;

import java.net.DatagramPacket;

/**
 * Follows LicensingThread through its requests and logs their progress. It is busy while a
 * license request waits for its response; LicensingThread times each phase itself.
 */
class PlatformTracker
{
	final LicenseMonitor owner;
	private int platformRequests = 0;
	private boolean licenseRequested = false;

	PlatformTracker(LicenseMonitor owner)
	{
		this.owner = owner;
	}

	void update()
	{
		// Nothing to poll: every change arrives through the calls below.
	}

	boolean isBusy()
	{
		return licenseRequested;
	}

	void onPlatformRequest()
	{
		licenseRequested = false;
		Log.d("PlatformTracker", "Platform request " + (++platformRequests) + " (site " + owner.siteId + ")");
	}

	void onPlatformTimeout()
	{
		Log.d("PlatformTracker", "No platform response");
	}

	void onWaitForPlatforms()
	{
	}

	void onLicenseRequest()
	{
		licenseRequested = true;
		Log.d("PlatformTracker", "License request");
	}

	void onLicenseTimeout()
	{
		licenseRequested = false;
		Log.d("PlatformTracker", "No license response");
	}

	void onWaitForLicense()
	{
	}

	void onLicenseReceived()
	{
		licenseRequested = false;
		platformRequests = 0;
		Log.i("PlatformTracker", "License received");
	}

	void onLicenseBroadcastReceived(String name, DatagramPacket packet)
	{
		Log.w("PlatformTracker", "License " + name + " is also in use at " + packet.getAddress());
	}
}
