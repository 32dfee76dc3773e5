/*
 * Runs the licensing protocol on its own thread: each pass drains both UDP channels, updates the
 * PlatformTracker, advances a state machine, then waits, and a notify from the owner cuts the wait
 * short. A request first broadcasts a platform request listing the platform names for targetId and
 * takes the server address from an accepted Platform Response. It then sends that responder a
 * license request and hands the License Response to LicenseMonitor.processLicenseResponse.
 * Separately, every 30 minutes or on demand it broadcasts each name in broadcastNames, and when
 * another device broadcasts one of them it drops that license and requests again. Every packet
 * starts with four big-endian words: magic, a constant, timestamp and type.
 */
package com.veltatia.te.licensing;

import android.util.Log;

import com.veltatia.te.charset.CrashReporter;
import com.veltatia.te.network.UdpSocket;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class LicensingThread implements Runnable
{
	final LicenseMonitor owner;
	private LicensingState state;
	private boolean stopRequested;
	/**
	 * Set by forceLicenseBroadcast and cleared by the next step, which then broadcasts at once.
	 */
	private boolean forceBroadcast;
	/**
	 * Starts at 0, so the first step's interval check already exceeds 30 minutes and broadcasts at
	 * once.
	 */
	private long lastBroadcastTime;
	/**
	 * Timestamp put in our latest license broadcast; a type 0 packet carrying its low 32 bits is
	 * taken as our own echo and ignored.
	 */
	private long lastSendTime;
	/**
	 * Timestamp sent in the current request; a response must carry it in the transformed form
	 * checked in handlePacket.
	 */
	private long requestStartTime;
	private long phaseStartTime;
	private long phaseTimeout;
	/**
	 * Platform-request timeouts counted while the tracker is not busy; LTS_START_REQUEST resets
	 * it.
	 */
	private long retryCount;
	private int targetId;
	/**
	 * Taken from the accepted Platform Response and cleared by each new platform request; the
	 * license request carries serverAddress and is sent to responderAddress on responderPort.
	 */
	private String serverAddress;
	private InetAddress responderAddress;
	private int responderPort;
	/**
	 * platforms and tracker are only created in run, so stepStateMachine and handlePacket rely on
	 * run having started.
	 */
	private List<String> platforms;
	PlatformTracker tracker;

	LicensingThread(LicenseMonitor licensingMonitor)
	{
		owner = licensingMonitor;
		state = LicensingState.LTS_INITIAL;
		stopRequested = false;
		forceBroadcast = false;
		lastBroadcastTime = 0;
		lastSendTime = 0;
		requestStartTime = 0;
		phaseStartTime = 0;
		phaseTimeout = 0;
		retryCount = 0;
		targetId = 0;
		serverAddress = null;
		responderAddress = null;
		responderPort = 0;

		platforms = null;
		tracker = null;
	}
	
	/**
	 * Builds a type 0 packet from the header, the license name and this device's id, and
	 * broadcasts the whole 1000-byte buffer on the broadcast channel. The timestamp slot holds
	 * only the low 32 bits of currTime.
	 */
	private void broadcastLicense(long currTime, char[] licenseName)
	{
		byte[] data = new byte[1000];

		/* 4-byte magic token leading a packet */
		owner.writeLong(19940210L, data, 0);

		owner.writeLong(0x000003e8L, data, 4);

		/* Timestamp of this broadcast */
		owner.writeLong((long)currTime, data, 8);

		/* Broadcast license */
		owner.writeLong(0x00000000L, data, 12);

		/* Add the name of the license to broadcast */
		int offset = 16; 
		owner.writeChars(licenseName, data, offset, true);
		offset += licenseName.length;
		
		/* Append this device's id, starting on the name's terminator */
		if(owner.deviceId != null)
		{
			char[] deviceName = owner.deviceId.toCharArray();
			offset = owner.writeChars(deviceName, data, offset, true);
		}

		owner.broadcastChannel.broadcast(data);
	}
	
	/**
	 * Drops packets of 16 bytes or fewer, with the wrong magic, or with an empty message string,
	 * then dispatches on the type word.
	 */
	private void handlePacket(DatagramPacket packet)
	{
		if(packet == null || packet.getLength() <= 16)
			return;
		
		long magic = owner.readLong(packet.getData(), 0);
		long ts = owner.readLong(packet.getData(), 8);
		long type = owner.readLong(packet.getData(), 12);
		
		if(magic != 19940210L || packet.getData()[16] == 0)
			return;

		String message = owner.readString(packet.getData(), -1, 16);

		switch((int)type)
		{
		case 0:
			// Our own broadcast comes back carrying the low 32 bits of lastSendTime, so it is
			// skipped here.
			if (ts != (lastSendTime & 0xffffffffL))
			{
				synchronized (LicenseList.getInstance())
				{
					for (Iterator<String> iterator = owner.authorization.broadcastNames.listIterator(); iterator.hasNext(); )
					{
						String licensePlatform = iterator.next();
						// Only the first case-insensitive match is handled; the break below ends
						// the name loop.
						if (licensePlatform.equalsIgnoreCase(message))
						{
							String serialNumber = new String(message);
							// The serial is the part before the first '-', so "ABC12-PRO" gives
							// "ABC12"; with no '-' or one at index 0 the whole name is kept.
							int pos = serialNumber.indexOf('-');
							if (pos > 0)
								serialNumber = serialNumber.substring(0, pos);
							
							// Another sender broadcast one of our licenses, drop ours and request again
							owner.authorization.removeLicenseBySerial(serialNumber);
							
							tracker.onLicenseBroadcastReceived(message, packet);
							// Setting both times makes this count as the periodic broadcast, so
							// the next 30-minute interval starts now.
							lastSendTime = lastBroadcastTime = System.currentTimeMillis();
							broadcastLicense(lastSendTime, message.toCharArray());
							state = LicensingState.LTS_START_REQUEST;
							break;
						}
					}
				}
			}

			break;
		
		case 1:
		case 2:
			// Accepts a response only if its timestamp is requestStartTime with the top byte of
			// its low 32 bits raised by one, so 0x11223344 expects 0x12223344. The double byte
			// swap adds 1 to that byte and carries into the next lower byte when it is 0xFF.
			if(owner.toNetworkLong(owner.toNetworkLong(requestStartTime) + 1) == ts)
				handleResponse(packet);
			break;
		}
	}

	/**
	 * Holds this object's monitor, shared with the wait in run and the notifying methods, while
	 * draining the server channel and then the broadcast channel until pollPacket returns null. A
	 * channel nulled by LicenseMonitor.shutdown is skipped.
	 */
	private void processPackets()
	{
		synchronized(this)
		{
			/* Process received network data */
			while(null != owner.serverChannel)
			{
				DatagramPacket packet = owner.serverChannel.pollPacket();
				if(null == packet)
					break;
				
				Log.d("LicensingMonitor", "(LicServ) Received " + packet.getLength() + " bytes of data from " + packet.getAddress().toString() + ":" + packet.getPort());
			
				handlePacket(packet);
			}
	
			while(null != owner.broadcastChannel)
			{
				DatagramPacket packet = owner.broadcastChannel.pollPacket();
				if(null == packet)
					break;
				
				Log.d("LicensingMonitor", "(Broadcast) Received " + packet.getLength() + " bytes of data from " + packet.getAddress().toString() + ":" + packet.getPort());
			
				handlePacket(packet);
			}
		}
	}
	
	/**
	 * Each call handles one state case, so a request spans several loop passes. Each wait state
	 * compares the elapsed time with a 5-second phaseTimeout.
	 */
	private void stepStateMachine()
	{
		/* Reset the timers if the clock went backwards */
		long currTime = System.currentTimeMillis();
		if (currTime < lastBroadcastTime) lastBroadcastTime = currTime;
		if (currTime < phaseStartTime)    phaseStartTime    = currTime;

		switch (state)
		{
		case LTS_INITIAL:
			// Start running and wait for any needed actions
			state = LicensingState.LTS_RUNNING;
			break;

		case LTS_INITIAL_START_REQUEST:
			/* Start requesting platforms */
			state = LicensingState.LTS_START_REQUEST;
			break;

		// Starts a fresh request cycle: platform responses must echo the new requestStartTime, and
		// retryCount starts over.
		case LTS_START_REQUEST:
			requestStartTime = System.currentTimeMillis();
			retryCount = 0;
			platforms.clear();
			state = LicensingState.LTS_REQUEST_PLATFORMS;
			break;

		case LTS_REQUEST_PLATFORMS:
			tracker.onPlatformRequest();

			phaseStartTime = currTime;
			phaseTimeout = 5000;

			sendBroadcast(BroadcastType.BROADCAST_PLATFORM_REQUEST, requestStartTime);
			state = LicensingState.LTS_WAIT_FOR_PLATFORMS;
			break;

		case LTS_WAIT_FOR_PLATFORMS:
			/* Check to see if we are done waiting */
			if ((currTime - phaseStartTime) > phaseTimeout)
			{
				/*
				 * Timed out waiting for platform responses. Stop after
				 * enough retries, otherwise request platforms again.
				 */
				if (!tracker.isBusy() && (retryCount++ > 5))
				{
					// isBusy is checked first, so a busy tracker never advances retryCount.
					// Otherwise the post-increment compares the old value: old values 0 to 5
					// resend and the seventh timeout gives up, after at least 35 seconds.
					state = LicensingState.LTS_RUNNING;
				}
				else
				{
					state = LicensingState.LTS_REQUEST_PLATFORMS;
					tracker.onPlatformTimeout();
				}
			}
			else
			{
				tracker.onWaitForPlatforms();
			}
			break;

		case LTS_REQUEST_LICENSE:
			tracker.onLicenseRequest();

			phaseStartTime = currTime;
			// The license request gets its own timestamp, so the License Response must match this
			// time and not the platform request's.
			requestStartTime = currTime;
			phaseTimeout = 5000;

			sendBroadcast(BroadcastType.BROADCAST_LICENSE_REQUEST, requestStartTime);
			state = LicensingState.LTS_WAIT_FOR_LICENSE;
			break;

		case LTS_WAIT_FOR_LICENSE:
			/* Check to see if we are done waiting */
			if ((currTime - phaseStartTime) > phaseTimeout)
			{
				/*
				 * Timed out waiting for the license response, request
				 * platforms again.
				 */
				state = LicensingState.LTS_REQUEST_PLATFORMS;
				// Going back to LTS_REQUEST_PLATFORMS rather than LTS_START_REQUEST keeps
				// retryCount and the license request's timestamp, which the next platform request
				// reuses.
				tracker.onLicenseTimeout();
			}
			else
			{
				tracker.onWaitForLicense();
			}
			break;

		default:
			break;
		}
		
		// Runs when forced or when more than 30 minutes (1,800,000 ms) have passed since the last
		// broadcast; each name gets its own packet, all with the same timestamp.
		if ((this.forceBroadcast) || ((currTime - lastBroadcastTime) > (30 * 60 * 1000)))
		{
			if (forceBroadcast)
				forceBroadcast = false;
			
			lastSendTime = currTime;
			synchronized (LicenseList.getInstance())
			{
				try
				{
					for (Iterator<String> iterator = owner.authorization.broadcastNames.listIterator(); iterator.hasNext(); )
						broadcastLicense(lastSendTime, iterator.next().toCharArray());
				}
				catch (Exception ex)
				{
					Log.e("LicensingThread", "BroadcastLicense Error: " + ex.toString());
				}
				
				lastBroadcastTime = lastSendTime;
			}
		
			// After a broadcast, restarts a request while targetId is still not authorized and
			// owner.retryCount is below 3; this replaces whatever state the request had reached.
			if (owner.retryCount < 3 && owner.authorization.isAuthorizedFor(targetId) == false)
			{
				state = LicensingState.LTS_START_REQUEST;
				++owner.retryCount;
			}
		}
	}

	/**
	 * Sets stopRequested and wakes the wait, then checks every 10 ms for up to 2 s until run sets
	 * LTS_EXITED; LTS_INITIAL also counts as stopped.
	 */
	public void shutdown()
	{
		try
		{
			synchronized (this)
			{
				stopRequested = true;
				notify();
			}
			
			long stopTicks = System.currentTimeMillis();
			while (state != LicensingState.LTS_INITIAL && state != LicensingState.LTS_EXITED)
			{
				/* Wait at most two seconds */
				if ((System.currentTimeMillis() - stopTicks) >= 2000)
					break;

				Thread.sleep(10);
			}
			
			if (state != LicensingState.LTS_INITIAL && state != LicensingState.LTS_EXITED)
				Log.e("LicensingThread", "Thread did not exit!");
		}
		catch (Exception ex)
		{
			Log.e("LicensingThread", "Shutdown Error: " + ex.toString());
		}
	}

	/**
	 * Takes effect only when idle in LTS_RUNNING or before the first request; during a request the
	 * call is ignored, targetId included. stepStateMachine later turns LTS_INITIAL_START_REQUEST
	 * into LTS_START_REQUEST.
	 */
	public void setTargetId(int targetId)
	{
		if (state == LicensingState.LTS_RUNNING)
		{
			this.targetId = targetId;
			this.state = LicensingState.LTS_START_REQUEST;
		}
		else if (state == LicensingState.LTS_INITIAL || state == LicensingState.LTS_INITIAL_START_REQUEST)
		{
			this.targetId = targetId;
			this.state = LicensingState.LTS_INITIAL_START_REQUEST;
		}
	}

	/**
	 * Builds a type 2 request: header, the message string, then zero-terminated fields. A platform
	 * request lists the platform names for targetId, then an empty string, the device id, the site
	 * id and a final empty string, and is broadcast on the server channel; with no names nothing
	 * is sent. A license request carries serverAddress, device id and site id and goes only to the
	 * responder.
	 */
	void sendBroadcast(BroadcastType type, long currTicks)
	{
		byte[] data = new byte[2000];
		UdpSocket socket = null;

		/* 4-byte magic token leading a packet */
		owner.writeLong(19940210L, data, 0);

		owner.writeLong(0x000003e8L, data, 4);

		/* Timestamp of this request */
		owner.writeLong((long)currTicks, data, 8);

		/* Packet type */
		owner.writeLong(2L, data, 12);

		/* Current broadcast type */
		String message;
		if (type == BroadcastType.BROADCAST_LICENSE_REQUEST)
			message = "License Request";
		else if (type == BroadcastType.BROADCAST_PLATFORM_REQUEST)
			message = "Platform Request";
		else
			return;

		/* Write message */
		int offset = owner.writeString(message, data, 16, true);

		if (type == BroadcastType.BROADCAST_PLATFORM_REQUEST)
		{
			synchronized (LicenseList.getInstance())
			{
				/* Write platform list */
				assert targetId != 0;
				List<String> platforms = owner.authorization.getPlatformNames(targetId);
				if (platforms.isEmpty())
					return;
				
				for (Iterator<String> iterator = platforms.iterator(); iterator.hasNext(); )
					offset = owner.writeString(iterator.next(), data, offset, true);
				// An empty string with terminate writes a single zero, so two zeros in a row end
				// the platform list.
				offset = owner.writeString("", data, offset, true);
			}

			if (owner.deviceId != null)
				offset = owner.writeString(owner.deviceId, data, offset, true);
			
			/* Write the site id for this device */
			offset = owner.writeString(owner.siteId, data, offset, true);

			offset = owner.writeString("", data, offset, true);
			
			/* Reset our preferred server address */
			serverAddress = null;
			responderAddress = null;
			responderPort = 0;

			socket = owner.serverChannel;
			socket.broadcast(data, offset);
		}
		else if (type == BroadcastType.BROADCAST_LICENSE_REQUEST)
		{
			assert serverAddress != null;
			/* Write server address for license requests */
			offset = owner.writeString(serverAddress, data, offset, true);

			if (owner.deviceId != null)
				offset = owner.writeString(owner.deviceId, data, offset, true);
			
			/* Write the site id for this device */
			offset = owner.writeString(owner.siteId, data, offset, true);

			offset = owner.writeString("", data, offset, true);

			assert responderAddress != null;
			assert responderPort > 0;
			socket = owner.serverChannel;
			socket.setRemoteAddress(responderAddress, responderPort);
			socket.send(data, offset);
		}
	}

	/**
	 * The four header reads discard their results; dispatch is on the message string.
	 */
	boolean handleResponse(DatagramPacket packet)
	{
		if(packet == null || packet.getLength() <= 16)
			return false;
		
		owner.readLong(packet.getData(), 0);
		owner.readLong(packet.getData(), 4);
		owner.readLong(packet.getData(), 8);
		owner.readLong(packet.getData(), 12);
		
		String message = owner.readString(packet.getData(), -1, 16);
		
		if(message.equalsIgnoreCase("Platform Response"))
		{
			int stringCount = 0;
			byte[] data = packet.getData();
			
			// Counts the strings after the message's terminator, which starts at 16 + 17 + 1 = 34,
			// until an empty string or the end of the buffer. The inner loop runs to each
			// terminator and the outer ++i steps past it.
			for (int i = 16 + "Platform Response".length() + 1; i < data.length && data[i] != 0; ++i)
			{
				++stringCount;
				for (; i < data.length && data[i] != 0; ++i)
				{
					/* keep looping */
				}
			}
			
			if (stringCount == 0)
				return false;
			
			/* Read the first string after the message as the server to connect to */
			if (state != LicensingState.LTS_REQUEST_LICENSE)
			{
				// The guard keeps the first accepted responder until LTS_REQUEST_LICENSE sends to
				// it; later responses still return true.
				int offset = 16;
				offset = owner.findStringEnd(packet.getData(), offset);
				this.serverAddress = owner.readString(packet.getData(), -1, offset);

				/* Request license from this server */
				this.state = LicensingState.LTS_REQUEST_LICENSE;

				/* Request license on this responder's port */
				responderAddress = packet.getAddress();
				responderPort = packet.getPort();
			}
			return true;
		}
		else if (message.equalsIgnoreCase("License Response"))
		{
			int offset = 16;
			offset = owner.findStringEnd(packet.getData(), offset);
			
			// On failure the state is left as it is, so LTS_WAIT_FOR_LICENSE times out and
			// requests platforms again.
			if (owner.processLicenseResponse(packet.getData(), offset))
			{
				state = LicensingState.LTS_RUNNING;
				
				tracker.onLicenseReceived();
				
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Ends the run loop's current wait early, so new packets are handled without waiting up to 1
	 * s.
	 */
	public void notifyDataAvailable()
	{
		try
		{
			synchronized(this)
			{
				notify();
			}
		}
		catch (Exception ex)
		{
			Log.e("LicensingThread", "NotifyDataAvailable Error: " + ex.toString());
		}
	}

	/**
	 * The next stepStateMachine reads and clears the flag; notify ends the current wait so that
	 * happens soon.
	 */
	public void forceLicenseBroadcast()
	{
		try
		{
			synchronized(this)
			{
				this.forceBroadcast = true;
				notify();
			}
		}
		catch (Exception ex)
		{
			Log.e("LicensingThread", "ForceLicenseBroadcast Error: " + ex.toString());
		}
	}

	@Override
	public void run()
	{
		// Sets the default handler for every thread in the process, not just this one.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		
		requestStartTime = System.currentTimeMillis();
		platforms = new LinkedList<String>();
		tracker = new PlatformTracker(owner);
		
		state = LicensingState.LTS_INITIAL;
		do
		{
			processPackets();

			tracker.update();

			stepStateMachine();
			
			try
			{
				synchronized(this)
				{
					// Waits 1 s when idle in LTS_RUNNING with the tracker not busy, 200 ms
					// otherwise.
					if (state == LicensingState.LTS_RUNNING && tracker.isBusy() == false)
						this.wait(1000);
					else
						this.wait(200);
				}
			}
			catch (Exception ex)
			{
				Log.e("LicensingThread", "Wait Error: " + ex.toString());
			}
		}
		while (!stopRequested);
		
		// stopRequested is checked after a full pass, so one more pass runs after shutdown;
		// shutdown polls for LTS_EXITED.
		state = LicensingState.LTS_EXITED;
	}

}
