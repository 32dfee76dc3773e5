/*
 * Runs the SSH login off the caller's thread. It opens the host key file for appending, then
 * passes it to the session's connect along with the owner's stored alias, key type, fingerprint
 * and callback. On success it starts an SshReceiveThread for the shell; on failure it disconnects
 * the session and reports through listener2.
 */
package com.veltatia.te.network;

import android.content.Context;
import android.util.Log;

import com.jcraft.jsch.JSchException;

import java.io.FileOutputStream;
import java.io.IOException;

class SshConnectThread implements Runnable {
	final SshClientSocket owner;
	
	SshConnectThread(SshClientSocket owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		FileOutputStream hostKeyFile = null;
		try {
			hostKeyFile = owner.context.openFileOutput(owner.hostKeyFileName,
					Context.MODE_APPEND);
			Log.d("TerminalEmulation", "ConnectThread.run(): calling connect");
			// This thread waits here until the session's connect returns; the owner fields it
			// reads were assigned in connectSsh before this thread was started.
			if (owner.session.connect(
					30000,
					owner.connectCallback,
					hostKeyFile,
					owner.hostAlias,
					owner.hostType,
					owner.hostFingerprint,
					owner.saveFingerprint)) {
					Log.d("TerminalEmulation", "ConnectThread.run(): connect returned true");
					Log.d("TerminalEmulation", "ConnectThread.run(): Starting new ReceiveThread");
					Thread receiveThread = new Thread(new SshReceiveThread(owner));
					receiveThread.start();
			} else {
				Log.d("TerminalEmulation", "ConnectThread.run(): connect returned false");
				owner.session.disconnect();
				if (owner.connectCallback == null) {
					owner.listener2.onError("connect returned false");
				}
			}
			hostKeyFile.close();
		} catch (IOException e) {
			Log.w("TerminalEmulation", e.toString());
			owner.listener2.onError(e.toString());
		} catch (JSchException e) {
			Log.w("TerminalEmulation", e.toString());
			owner.session.disconnect();
			owner.listener2.onError(e.toString());
		} finally {
			// hostKeyFile stays null when openFileOutput throws, so only a file that was opened
			// gets closed here.
			if (hostKeyFile != null) {
				try {
					hostKeyFile.close();
				} catch (IOException e) {
					Log.w("TerminalEmulation", e.toString());
				}
			}
		}
		
		Log.d("TerminalEmulation", "ConnectThread.run(): thread is exiting");
	}
}
