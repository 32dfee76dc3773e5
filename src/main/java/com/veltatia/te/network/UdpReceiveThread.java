package com.veltatia.te.network;

import android.util.Log;

import com.veltatia.te.charset.CrashReporter;

import java.net.DatagramPacket;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;

/**
 * Each queued packet is handed to consumers as-is, so a new packet and buffer are made after each
 * delivery. A packet is reused only after a timeout or unreachable-port error.
 */
class UdpReceiveThread implements Runnable {
	final UdpSocket owner;
	DatagramPacket packet = null;
		
	UdpReceiveThread(final UdpSocket owner) {
		this.owner = owner;
		packet = null;
	}	

	@Override
	public void run() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		
		// Exits at once if the socket failed to open or packetSize is 0, since a zero-length
		// buffer could hold no data.
		if (owner.socket != null && owner.receiveQueue != null && owner.packetSize != 0) {
			try {
				// Set the Timeout of the socket, so that we can disconnect properly if need be.
				owner.socket.setSoTimeout(5000);
				owner.receiveStopped = false;
				
				// This can be interrupted by closing the socket.
				while (!owner.receiveStopped) {
					try {	
						if (packet == null) {
							byte[] buf = new byte[owner.packetSize]; 
							packet = new DatagramPacket(buf, owner.packetSize);
						}
						
						owner.socket.receive(packet);
					} 
					catch (SocketTimeoutException e) {
						// The socket has timed out; receive again.
						continue;
					}
					catch (PortUnreachableException e) {
						Log.d("UdpSocket", "Unreachable port detected.");
						// Safe to ignore; keep reading on the port.
						continue;
					}
					
					Log.d("UdpSocket", "Received data size " + packet.getLength());
						
					synchronized(owner.receiveQueue) {							
						owner.receiveQueue.add(packet);
					}

					if (owner.listener != null) {
						owner.listener.onPacketReceived();
					}
					// Forces a fresh buffer on the next pass so the queued packet is not
					// overwritten.
					packet = null;
				}
			} catch (Exception e) {
				if (!owner.receiveStopped) {
					Log.e("UdpSocket", "Error on receive: " + e.toString());
				}
			}
		}
	}
}
