package com.veltatia.te.network;

import android.util.Log;

import java.net.SocketException;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

class SslHandshakeListener implements HandshakeCompletedListener {
	final SslReceiveThread owner;
	
	SslHandshakeListener(SslReceiveThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handshakeCompleted(HandshakeCompletedEvent arg0) {
		Log.d("TerminalEmulation",
				"ClientSocketSSL: ReceiveThread.run(): " +
						"handshakeCompleted event received");
		
		// First, set a read timeout of 50 milliseconds.
		try {
			// Turns the blocking read into a 50 ms poll, so the read loop can get to queued
			// writes. The listener is removed after the first handshake, so a later handshake does
			// not run this again.
			owner.socket.setSoTimeout(50);
			// There is no need to continue listening for this event.
			owner.socket.removeHandshakeCompletedListener(owner.handshakeListener);
		} catch (SocketException e) {
			Log.d("TerminalEmulation",
					"ClientSocketSSL: ReceiveThread.run(): " +
							e.toString());
		}
	}
}
