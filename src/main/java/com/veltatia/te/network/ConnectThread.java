/*
 * Runs the SSH handshake off the caller's thread and, on success, starts ReceiveThread, which
 * opens the forwarded channel. Host keys accepted during the connect are appended to the same file
 * that ClientSocketTelnet.connect loads on later connections. Any failure is reported to the
 * owner's listener as onError.
 */
package com.veltatia.te.network;

import android.content.Context;
import android.util.Log;

import com.jcraft.jsch.JSchException;

import java.io.FileOutputStream;
import java.io.IOException;

class ConnectThread implements Runnable {
	final ClientSocketTelnet owner;
	
	ConnectThread(final ClientSocketTelnet owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// MODE_APPEND keeps keys already stored, and the finally block closes the stream
			// whatever connect returns.
			FileOutputStream fos = owner.context.openFileOutput("SshHostKey.dat", Context.MODE_APPEND);
			try {
			
			Log.d("TerminalEmulation", "ClientSocket.connect(): calling connect");
			Log.d("TerminalEmulation", "ConnectThread.run(): calling connect");
			
			// The 30000 ms value is the timeout given to the session connect.
			boolean connected = owner.session.connect(30000, owner.hostKeyCallback, fos, owner.hostAlias, owner.hostType, owner.hostFingerprint, owner.storeFingerprint);
			
			if (connected) {
					Log.d("TerminalEmulation", "ConnectThread.run(): connect returned true");
					
					Log.d("TerminalEmulation", "ConnectThread.run(): Starting new ReceiveThread");
					// Forwarding needs an established session, which is why ReceiveThread is
					// started only here on the SSH path.
					new Thread(new ReceiveThread(owner)).start();
			} 
			else {
				Log.d("TerminalEmulation", "ConnectThread.run(): connect returned false");
				owner.session.disconnect();
				
				// As in SshConnectThread: a host-key callback means the user is being asked.
				if (owner.listener != null && owner.hostKeyCallback == null) {
					owner.listener.onError("connect returned false");
				}
			}
			
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			Log.w("TerminalEmulation", e.toString());
			if (owner.listener != null) {
				owner.listener.onError(e.toString());
			}
		} catch (JSchException e) {
			Log.w("TerminalEmulation", e.toString());
			if (owner.listener != null) {
				owner.listener.onError(e.toString());
			}
		}
		
		Log.d("TerminalEmulation", "ConnectThread.run(): thread is exiting");
	}
}
