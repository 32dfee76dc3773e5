/*
 * Gets licenses for this device from a license server over UDP and announces the ones it holds.
 * The constructor reads the server addresses, port and site id from the default shared
 * preferences, opens a server channel on that port and a broadcast channel on 2001 with itself as
 * listener, and starts a LicensingThread that does all sending and receiving; onPacketReceived
 * only wakes that thread. The byte helpers here build and parse the thread's packets as big-endian
 * 32-bit words and zero-terminated single-byte strings. When the thread gets a license response,
 * processLicenseResponse turns it into a License, stores it through the Authorization and forces a
 * broadcast.
 */
package com.veltatia.te.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltatia.te.charset.Utilities;
import com.veltatia.te.network.PacketListener;
import com.veltatia.te.network.UdpSocket;

public class LicenseMonitor implements PacketListener
{
	Authorization authorization = null;
	private Context mContext = null;
	UdpSocket serverChannel = null;
	UdpSocket broadcastChannel = null;
	String deviceId = null;
	/**
	 * Sent as-is in every request packet; stays "0" when the preference is missing or cannot be
	 * read.
	 */
	String siteId = "0";
	/**
	 * Counts the request restarts LicensingThread makes after a periodic broadcast finds the
	 * target unauthorized; the thread stops restarting once it reaches 3.
	 */
	int retryCount = 0;
	private LicensingThread licensingThread = null;
	
	public LicenseMonitor(Authorization authorization, Context context)
	{
		this.authorization = authorization;
		this.mContext = context;
		
		this.deviceId = Utilities.getDeviceId2(mContext);
		int port = 1820;
		String addrs = null;
		this.siteId = "0";
		
		this.retryCount = 0;
		
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			
			addrs = preferences.getString("licenseServerAddresses", "");
			// If parseInt throws, the catch leaves port at 1820 and siteId at "0", while addrs
			// keeps what was already read.
			port = Integer.parseInt(preferences.getString("licenseServerPort", "0"));
			// A stored port of 0 or below, including the "0" default, falls back to 1820.
			if (port <= 0)
				port = 1820;
			this.siteId = preferences.getString("licenseServerSiteID", "0");
		}
		catch (Exception ex)
		{
			Log.e("LicensingMonitor", "Error: " + ex.toString());
		}
		
		try
		{
			// If either socket or the thread cannot be created, licensingThread stays null and
			// setTargetId, onPacketReceived and forceLicenseBroadcast then do nothing.
			this.serverChannel = new UdpSocket(mContext, this, 1000, port);
			if (addrs != null && addrs.length() > 0)
				this.serverChannel.setBroadcastAddresses(addrs);
			this.broadcastChannel = new UdpSocket(mContext, this, 1000, 2001);
			this.licensingThread = new LicensingThread(this);
			(new Thread(this.licensingThread)).start();
		}
		catch (Exception ex)
		{
			Log.e("LicensingMonitor", "Error: " + ex.toString());
		}
	}
	
	/**
	 * Copies the string's bytes to buf at offset and returns the offset just past them; with
	 * terminate one zero byte follows, so "ab" written at 16 returns 19. The assert expects every
	 * byte from 1 to 126, and buf must have room since nothing checks its length.
	 */
	protected int writeString(String str, byte[] buf, int offset, boolean terminate)
	{
		byte[] bytes = str.getBytes();
		for (int i = 0; i < bytes.length; ++i)
		{
			assert bytes[i] > 0 && bytes[i] < 127;

			buf[offset + i] = bytes[i];
		}
		offset += bytes.length;

		if (terminate)
		{
			writeShort((short)0, buf, offset);
			offset += 1;
		}

		return offset;
	}

	/**
	 * Same layout as writeString, but from a char array, keeping only the low byte of each char.
	 */
	protected int writeChars(char[] str, byte[] buf, int offset, boolean terminate)
	{
		for (int i = 0; i < str.length; ++i)
		{
			assert str[i] > 0 && str[i] < 127;

			buf[offset + i] = (byte)str[i];
		}
		offset += str.length;

		if (terminate)
		{
			writeShort((short)0, buf, offset);
			offset += 1;
		}

		return offset;
	}

	/**
	 * Reverses the byte order of the low 32 bits, so 0x01020304 becomes 0x04030201; higher bits
	 * are dropped.
	 */
	protected long toNetworkLong(long longValue)
	{
		byte[] dataBytes = new byte[4];
		writeLong(longValue, dataBytes, 0);
		byte[] swappedBytes = new byte[4];
		swappedBytes[3] = dataBytes[0];
		swappedBytes[2] = dataBytes[1];
		swappedBytes[1] = dataBytes[2];
		swappedBytes[0] = dataBytes[3];
		return readLong(swappedBytes, 0);
	}
	
	/**
	 * With a negative length it reads up to the first zero byte or the end of data. Each byte
	 * becomes the char of the same value, with no charset. An offset at or past the end gives an
	 * empty string.
	 */
	protected String readString(byte[] data, int length, int offset)
	{
		if (length < 0)
		{
			/* No given length, just scan for a trailing terminator instead */
			for (length = 0; length < (data.length - offset); length++)
			{
				if (data[offset + length] == 0)
				{
					break;
				}
			}
		}

		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
		{
			assert data[offset + i] > 0 && data[offset + i] < 127;

			chars[i] = (char)(data[offset + i] & 0x0ff);
		}

		return new String(chars);
	}
	
	/**
	 * Stops the thread first, waiting up to two seconds for it to exit, before the channels it
	 * polls are flushed and closed. Nulling each field makes a repeat call do nothing.
	 */
	public void shutdown()
	{
		if (licensingThread != null)
		{
			licensingThread.shutdown();
			licensingThread = null;
		}
		
		if (serverChannel != null)
		{
			serverChannel.flush();
			serverChannel.close();
			serverChannel = null;
		}
		
		if (broadcastChannel != null)
		{
			broadcastChannel.flush();
			broadcastChannel.close();
			broadcastChannel = null;
		}
	}
	
	public void setTargetId(int targetId)
	{
		if (this.licensingThread != null)
			this.licensingThread.setTargetId(targetId);
	}
	
	/**
	 * Stores the low 32 bits of longValue big-endian in four bytes at offset; higher bits are
	 * dropped.
	 */
	protected void writeLong(long longValue, byte[] buf, int offset)
	{
		buf[offset + 0] = (byte)((longValue & 0xff000000) >> 24);
		buf[offset + 1] = (byte)((longValue & 0x00ff0000) >> 16);
		buf[offset + 2] = (byte)((longValue & 0x0000ff00) >> 8);
		buf[offset + 3] = (byte)((longValue & 0x000000ff) >> 0);
	}

	/**
	 * Writes one byte, the low byte of shortValue; the string writers use it for their single zero
	 * terminator.
	 */
	protected void writeShort(short shortValue, byte[] buf, int offset)
	{
		buf[offset + 0] = (byte)((shortValue & 0x000000ff) >> 0);
	}

	/**
	 * Reads seven zero-terminated fields from offset: serial number, product, version, users,
	 * expiration, checksum and timestamp. Users and timestamp must parse as decimal ints or the
	 * method returns false. An eighth field, the active date, is optional. Returns true only when
	 * the License passes IsValid(true).
	 */
	boolean processLicenseResponse(byte[] data, int offset)
	{
		String serialNumber = "";
		String product = "";
		String version = "";
		int users = 0;
		String expiration = "";
		String checksum = "";
		int timestamp = 0;
		License.LicenseSource source = License.LicenseSource.WLS_License_Server;

		try
		{
			serialNumber = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			
			product = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			
			version = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			
			String strUsers = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			users = Integer.parseInt(strUsers);
			
			expiration = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			
			checksum = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			
			String strTimestamp = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
			timestamp = Integer.parseInt(strTimestamp);
		}
		catch (Exception e)
		{
			Log.e("RegisterLicense", "Error: " + e.toString());
			return false;
		}
		
		String activeDate = null;
		try
		{
			activeDate = this.readString(data, -1, offset);
			offset = this.findStringEnd(data, offset);
		}
		catch (Exception e)
		{
			activeDate = null;
		}
		
		if (activeDate == null || activeDate.length() != 8)
		{
			// No usable active date received, fall back to the current date
			String date = LicenseList.GetCurrentDate();
			
			// reorder the current date into the active date string format
			activeDate = date.substring(4, 8) + date.substring(0, 4);
		}
		
		License license = new License(serialNumber, product, users, version, expiration, activeDate, checksum, source, timestamp);
		
		if (!license.IsValid(true))
			Log.w("RegisterLicense", "Received invalid license from the license server");
		else
		{
			// When replaceLicenseUserNumber reports no match, the license is added as a new one.
			if (!this.authorization.replaceLicenseUserNumber(license))
				this.authorization.addLicense(license);
			
			// Wakes the thread so its next step broadcasts every name in broadcastNames at once
			// instead of after the 30-minute interval.
			this.forceLicenseBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads four bytes big-endian as an unsigned value. The shift by 24 gives a negative int when
	 * the top byte is 0x80 or more, and the final mask removes the sign extension, so bytes FF 00
	 * 00 01 give 0xFF000001.
	 */
	protected long readLong(byte[] data, int offset)
	{
		long value;

		value = (0xff & data[offset + 0]) << 24;
		value += (0xff & data[offset + 1]) << 16;
		value += (0xff & data[offset + 2]) << 8;
		value += (0xff & data[offset + 3]) << 0;

		value &= 0xffffffffL;

		return value;
	}

	/**
	 * Only wakes the thread; its processPackets drains both channels.
	 */
	@Override
	public void onPacketReceived()
	{
		if (licensingThread != null)
			licensingThread.notifyDataAvailable();
	}
	
	/**
	 * Returns the index just past the zero terminator of the string at offset, so bytes a, b, 0 at
	 * offset 0 give 3; with no terminator it returns data.length + 1.
	 */
	protected int findStringEnd(byte[] data, int offset)
	{
		int idx = 0;
		for (idx = 0; idx < (data.length - offset) && data[offset + idx] != 0; ++idx)
		{
			// keep looping
		}
		
		return (offset + idx + 1);
	}

	public void forceLicenseBroadcast()
	{
		if (licensingThread != null)
			licensingThread.forceLicenseBroadcast();
	}
}
