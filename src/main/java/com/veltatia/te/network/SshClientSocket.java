package com.veltatia.te.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SSHConnectCallbackIntf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PipedOutputStream;

/**
 * SSH transport over JSch. connectSsh starts a connect thread, which starts the receive thread
 * that owns the shell channel. Writes reach that channel through channelOut.
 */
public class SshClientSocket extends ClientSocket {
	// The pipe stream used to write data to the JSCH input stream.
	PipedOutputStream channelOut;
	// The listener this socket will notify when certain events occur.
	SocketEventListener listener2;
	// The Android context this socket is running under.
	Context context;
	// The object that will be notified of new hosts and changed fingerprints.
	SSHConnectCallbackIntf connectCallback;
	// An alias to associate with the new host and fingerprint.
	String hostAlias;
	// The key type to associate with the new host and fingerprint.
	String hostType;
	// The fingerprint of a host to either ensure this host is legitimate,
	// or to associate this fingerprint with this host.
	String hostFingerprint;
	// If true, then associate the hostAlias, hostType, and fingerprint with this host for future use.
	boolean saveFingerprint;
	// The type of terminal that will be emulated.
	String terminalType;

	/**
	 * Class constructor
	 */
	public SshClientSocket(SocketEventListener listener, int bufferSize, Context context) {
		super(listener, bufferSize);
	}
	
	/**
	 * This method will connect to a host address and port.  You can then
	 * write data to and receive data from this host.<br><br>
	 * 
	 * If saveFingerprint is true and a fingerprint is given, the fingerprint
	 * is cached for this address and port.
	 * 
	 * @param context
	 * 		The Android context this socket is running under.
	 * @param username The username to log into the remote host with.
	 * @param password The password to log into the remote host with.
	 * @param address
	 * 		This is the address of the host.  This is the host name or IP.
	 * @param port
	 * 		The port number on the host to connect to.
	 * @param hostAlias
	 * 		An alias to associate with the new host and fingerprint.
	 * @param hostType
	 * 		The key type to associate with the new host and fingerprint.
	 * @param hostFingerprint
	 * 		The fingerprint of a host to either ensure this host is legitimate,
	 * 		or to associate this fingerprint with this host.
	 * @param saveFingerprint
	 * 		If true, then associate the hostAlias, hostType, and fingerprint
	 * 		with this host for future use.
	 * @param connectCallback
	 * 		An object that the socket will notify of new host connections and
	 * 		existing hosts with changed fingerprints.
	 * @param listener2
	 * 		This is a SocketEventListener object that will receive events
	 *      from this socket.
	 * @param terminalType
	 * 		The type of terminal to emulate; "VT100" if null.
	 */
	public void connectSsh(Context context,
			String username,
			String password,
			String address,
			int port,
			String hostAlias,
			String hostType,
			String hostFingerprint,
			boolean saveFingerprint,
			SSHConnectCallbackIntf connectCallback,
			SocketEventListener listener2,
			String terminalType) {
		
		Log.d("TerminalEmulation", "ClientSocketSSH.connect() - IN");

		// Waits for any earlier receive thread to finish and clears stopReceive before the new
		// session is built.
		super.connect(address, port);
		this.context = context;
		this.hostAlias = hostAlias;
		this.hostType = hostType;
		this.hostFingerprint = hostFingerprint;
		this.saveFingerprint = saveFingerprint;
		this.connectCallback = connectCallback;
		this.listener2 = listener2;
		this.terminalType = "VT100";
		if (terminalType != null) {
			this.terminalType = terminalType;
		}
		
		// Load in our JSCH components.
		JSch jsch=new JSch();
		boolean success = true;
		try {
			if ((saveFingerprint) && (!TextUtils.isEmpty(this.hostFingerprint))){
				SharedPreferences settings =
						context.getSharedPreferences("CachedSSHFingerprint", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor =
						settings.edit();
				editor.putString(address + ":" + port, hostFingerprint);
				editor.commit();	
			}
			
			// A missing host-key file throws FileNotFoundException, an IOException that is only
			// logged. The connect then goes ahead with no known hosts loaded.
			FileInputStream hostKeyFile = context.openFileInput(hostKeyFileName);
			try {
				jsch.setKnownHosts(hostKeyFile);
				HostKeyRepository hkr = jsch.getHostKeyRepository();
				if(hkr != null) {
					HostKey[] hks = hkr.getHostKey();
					if (hks != null) {
						for (HostKey host : hks) {
							Log.i("JSCH", "Host Key: " + host.getHost() + "," + host.getFingerPrint(jsch) + "," + host.getType());
						}
					}
				}
			} finally {
				hostKeyFile.close();
			}
		} catch (IOException e) {
			Log.w("TerminalEmulation", e.toString());
		} catch (JSchException e) {
			Log.w("TerminalEmulation", e.toString());
			// A JSchException while loading known hosts leaves success false, so no session or
			// connect thread is created.
			listener2.onError(e.toString());
			success = false;
		}

		// Create our JSCH components.
		if (success) {
			try {
				Log.d("TerminalEmulation", "ClientSocketSSH.connect()");
				Log.d("TerminalEmulation", "        address = " + address);
				Log.d("TerminalEmulation", "        port = " + port);
				Log.d("TerminalEmulation", "        hostAlias = " + hostAlias);
				Log.d("TerminalEmulation", "        hostType = " + hostType);
				Log.d("TerminalEmulation", "        hostFingerprint = " + hostFingerprint);
				session = new SshSession(jsch, jsch.getSession(username, address, port));
				// Public key is tried first, then keyboard-interactive, then password.
				session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
				session.setPassword(password);
				// Log in to the SSH server.
				Log.d("TerminalEmulation", "ClientSocketSSH.connect(): starting connect thread");
				// session.connect blocks, so it runs on its own thread. This method returns before
				// login finishes, and results arrive through listener2 or connectCallback.
				Thread connectThread = new Thread(new SshConnectThread(this));
				connectThread.start();
			} catch (JSchException e) {
				Log.w("TerminalEmulation", e.toString());
				listener2.onError(e.toString());
			}
		}
		
		Log.d("TerminalEmulation", "ClientSocketSSH.connect(): exiting");
	}

	/** 
	 * Writes data to the SSH channel, unless the socket is stopping.
	 * 
	 * @param dataToWrite
	 * 		An array of bytes to write to the host.  This can be ASCII characters
	 * 		or specific hexadecimal values.
	 */
	@Override
	public void write(byte[] dataToWrite) {
		Log.d("TerminalEmulation", "ClientSocketSSH.write() - IN");

		// Are we stopping jobs?
		if (stopReceive == false) {
			try {
				if (channelOut != null) {
					Log.d("TerminalEmulation", "ClientSocketSSH.write(): writing to channel: " + dataToWrite.length);
					// channelOut is piped into the shell channel's input stream. A piped write
					// blocks when the pipe buffer is full, until the channel side reads.
					channelOut.write(dataToWrite, 0, dataToWrite.length);
					channelOut.flush();
					notifyListener(String.format("Wrote %d Byte(s)",
							dataToWrite.length),
							dataToWrite);
				} else {
					Log.w("TerminalEmulation", "ClientSocketSSH.write(): channel is null");
				}
			} catch (IOException e) {
				Log.w("TerminalEmulation", "ClientSocketSSH.write(): " + e.toString());
			}
		}
	}
}
