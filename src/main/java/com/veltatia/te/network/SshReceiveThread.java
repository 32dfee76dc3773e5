package com.veltatia.te.network;

import android.os.SystemClock;
import android.util.Log;

import com.jcraft.jsch.ChannelShell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class SshReceiveThread implements Runnable {
	final SshClientSocket owner;
	
	SshReceiveThread(SshClientSocket owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Set before the channel opens, so a new connect waits for this thread to end.
		owner.threadRunning = true;
		long lastReadTime = 0;
		lastReadTime = SystemClock.uptimeMillis();
		PipedInputStream channelIn = new PipedInputStream();
		boolean connectionEstablished = false;
		ChannelShell channel = null;
		
		try {
			Log.d("TerminalEmulation", "SocketThread.run(): address = " + owner.host + "; port = " + owner.port);
			channel = (ChannelShell) owner.session.openChannel("shell");
			channel.setPtyType(owner.terminalType);
			// channelOut exists only from here on; earlier writes are dropped.
			owner.channelOut = new PipedOutputStream(channelIn);
			channel.setInputStream(channelIn);
			// Host output collects in memory and is drained by the loop below every 50 ms.
			ByteArrayOutputStream hostOut = new ByteArrayOutputStream(owner.bufferSize);
			channel.setOutputStream(hostOut);
			channel.connect(30000);
			Log.d("ClientSocketSSH.SocketThread", "I think we are connected");
			connectionEstablished = true;
			if (owner.listener2 != null) {
				owner.listener2.onConnected(owner.host + ":" + owner.port);
			}
			
			while (!owner.stopReceive) {
				// Grab any data the host may have sent to us.
				byte[] hostData;
				synchronized (hostOut) {
					hostData = hostOut.toByteArray();
					hostOut.reset();
				}
				
				// Are there any new messages from the host?
				int index = hostData.length;
				// Any data sets lastReadTime to 0, and the idle check below only runs while it is
				// nonzero. So the 30000 ms timeout applies only before the first data arrives.
				if (index > 0) {
					// If we have a message, update our time out stamp.
					lastReadTime = 0;
					
					// If a listener for raw data has been set up, then send it out now.
					if (owner.listener2 != null) {
						owner.listener2.onDataReceived(hostData, index);
					}
				}
				
				// Has the channel closed, or have we waited for too long with no activity?
				if (channel.isClosed()) {
					Log.i("ClientSocketSSH.SocketThread", "Socket closed remotely");
					if (owner.listener2 != null) {
						owner.listener2.onClosed("end-of-stream");
					}
					break;
				} else if (lastReadTime != 0) {
					if ((SystemClock.uptimeMillis() - lastReadTime) >= 30000) {
						// passed the timeout.  Close the socket.
						Log.w("ClientSocketSSH.SocketThread", "Timed out waiting for host data.");
						channel.disconnect();
						
						Log.d(
								"ClientSocketSSH.SocketThread",
								"Setting stopReceive to true #5");
						
						owner.stopReceive = true;
						if (owner.listener2 != null) {
							owner.listener2.onTimeout(owner.host + ":" + owner.port);
						}
					}
				}
				
				// Sleep to let the host catch up with some messages.
				Thread.sleep(50);
			}
		} catch (Exception e) {
			// Are we simply stopping jobs or did something else happen?
			if (owner.stopReceive == false) {
				// Exceptions after a requested stop are not reported. Otherwise, a failure before
				// the shell connected is reported as an error, and a failure after it as a close.
				Log.e("ClientSocketSSH.SocketThread", "error on receive: " + e.toString());
				if (owner.listener2 != null) {
					if (connectionEstablished) {
						owner.listener2.onClosed(e.toString());
					} else {
						owner.listener2.onError(e.toString());
					}
				}
			}			
		}
		
		// Close our socket connection.
		
		try {
			// Cleanup runs after both normal and exception exits. stopReceive and threadRunning
			// are set last, so a waiting connect resumes only after the channel is closed.
			channelIn.close();
			if (owner.channelOut != null) {
				owner.channelOut.close();
			}
		} catch (IOException e) {
			Log.w("ClientSocket", "Socket close error: " + e);
		}
		if (channel != null) {
			channel.disconnect();
		}
		owner.session.disconnect();
		
		Log.d(
				"ClientSocketSSH.SocketThread",
				"Setting stopReceive to true #6: " +
						"threadIsRunning = " + owner.threadRunning);
		
		owner.stopReceive = true;

		owner.threadRunning = false;
		Log.d("ClientSocketSSH.SocketThread",
				"  threadIsRunning = " + owner.threadRunning);
	}
}
