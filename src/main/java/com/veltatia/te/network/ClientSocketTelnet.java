/*
 * Opens a terminal connection either straight over TCP or through an SSH local port forward, and
 * queues outgoing bytes for a worker thread to send. On the SSH path, connect(Context, ...) loads
 * stored host keys from an app file, builds an SshSession and starts ConnectThread, which starts
 * ReceiveThread once the session is up. On the plain path, connect(String, int) starts
 * ReceiveThread directly, and the portForwarding flag tells that thread which path to take.
 * write() only appends to writeQueue and ReceiveThread drains it; stopReceive, which ReceiveThread
 * sets as it ends, stops both write() and disconnect() from relying on that thread.
 */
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class ClientSocketTelnet extends ClientSocket {
	
	/**
	 * ReceiveThread reuses this buffer for every read, so its capacity (the base class bufferSize)
	 * caps how many bytes one onDataReceived call can carry.
	 */
	ByteBuffer readBuffer;
	/**
	 * Holds one chunk per write() call, in call order; write() and ReceiveThread run on different
	 * threads, so both lock the queue object itself.
	 */
	Queue<ByteBuffer> writeQueue; 
	
	/**
	 * The host-key fields from here to storeFingerprint are handed unchanged to SshSession.connect
	 * by ConnectThread.
	 */
	String hostAlias;
	String hostType;
	String hostFingerprint;
	boolean storeFingerprint;
	Context context;
	SSHConnectCallbackIntf hostKeyCallback;
	/**
	 * When true, ReceiveThread opens the SSH tunnel; the SSH connect sets it and the plain connect
	 * clears it.
	 */
	boolean portForwarding;
	int localPortBase;

	public ClientSocketTelnet(SocketEventListener listener, int bufferSize) {
		super(listener, bufferSize);
		readBuffer = ByteBuffer.allocate(this.bufferSize);
		readBuffer.clear();
		
		writeQueue = new LinkedList<ByteBuffer>();
	}
	
	/**
	 * Returns CONNECT_RESULT_SUCCESS as soon as the connect thread starts, not when the session is
	 * up, so later failures arrive only through the listener's onError; CONNECT_RESULT_EXCEPTION
	 * means the stored host keys or the session could not be set up.
	 */
	public ConnectResult connect(Context context, int localPortBase, String userName, String password, String sshHost, int sshPort, String terminalHost, int terminalPort, String hostAlias, String hostType, String hostFingerprint, boolean storeFingerprint, SSHConnectCallbackIntf hostkeyCallback) {
		Log.d("TerminalEmulation", "ClientSocketTelnet.connect() - IN");
		// Calls the base class directly, so the override below, which starts a ReceiveThread at
		// once and clears portForwarding, does not run here; the return value is not checked.
		super.connect(terminalHost, terminalPort);		
		portForwarding = true;
		boolean connectSocketError = false;
		ConnectResult connectResult = ConnectResult.CONNECT_RESULT_SUCCESS;
				
		this.context = context;
		this.hostAlias = hostAlias;
		this.hostType = hostType;
		this.hostFingerprint = hostFingerprint;
		this.storeFingerprint = storeFingerprint;
		this.hostKeyCallback = hostkeyCallback;
		
		// The fingerprint is cached under "host:port", so sshHost "gw" and sshPort 22 give the key
		// "gw:22"; a later save for the same pair replaces it.
		if (storeFingerprint && !TextUtils.isEmpty(hostFingerprint)) {
			SharedPreferences prefs = context.getSharedPreferences("CachedSSHFingerprint", 0);
			SharedPreferences.Editor editor = prefs.edit();
			String fingerprint_key = sshHost + ":" + sshPort;
			editor.putString(fingerprint_key, hostFingerprint);
			editor.commit();
		}
		
        JSch jsch = new JSch();

		FileInputStream fis = null;
		try {
			// On the first connection this file may not exist; that case is only logged, and
			// connecting goes on with an empty key repository.
			fis = context.openFileInput("SshHostKey.dat");
			jsch.setKnownHosts(fis);
			
			HostKeyRepository hostkeyRepository = jsch.getHostKeyRepository();

			if (hostkeyRepository != null) {
	        	HostKey[] hks = hostkeyRepository.getHostKey();
				if (hks != null) {
					for (HostKey hk : hks) {
						Log.i("JSCH", "Host Key: " + hk.getHost() + "," + hk.getFingerPrint(jsch) + "," + hk.getType());
					}
				}
			}
			
			fis.close();
		} 
		catch (FileNotFoundException e) {
			Log.w("TerminalEmulation", e.toString());
		}
		catch (JSchException e) {
			Log.w("TerminalEmulation", e.toString());
			try { fis.close(); } catch (IOException ce) { Log.w("TerminalEmulation", ce.toString()); }
			connectSocketError = true;
			connectResult = ConnectResult.CONNECT_RESULT_EXCEPTION;
		}
		catch (IOException e) {
			Log.w("TerminalEmulation", e.toString());
		}
		
		if (!connectSocketError) {
			try {
				Log.d("TerminalEmulation", "ClientSocketTelnet.connect()");
				Log.d("TerminalEmulation", "        address = " + terminalHost);
				Log.d("TerminalEmulation", "        port = " + terminalPort);
				Log.d("TerminalEmulation", "        hostAlias = " + hostAlias);
				Log.d("TerminalEmulation", "        hostType = " + hostType);
				Log.d("TerminalEmulation", "        hostFingerprint = " + hostFingerprint);
				this.localPortBase = localPortBase;
				
		        // The session is created from the same JSch instance, so it checks hosts against
		        // the keys loaded above.
		        session = new SshSession(jsch, jsch.getSession(userName, sshHost, sshPort));
		        session.setPassword(password);
		        
		        Log.d("TerminalEmulation", "ClientSocketTelnet.connect(): starting connect thread");
				// The fields assigned above must be set before this start, because ConnectThread
				// reads them from its own thread.
				new Thread(new ConnectThread(this)).start();

			} catch (JSchException e) {
				Log.w("TerminalEmulation", e.toString());
				connectResult = ConnectResult.CONNECT_RESULT_EXCEPTION;			
			}
		}
		
		return connectResult;
	}
	
	@Override
	public void write(byte buffer[]) {
		try {
			// After stopReceive nothing drains the queue, so data is dropped instead of queued;
			// the bytes are copied so the caller may reuse its array.
			if( !this.stopReceive && writeQueue != null ) {
				ByteBuffer bb = ByteBuffer.allocate( buffer.length );
				bb.put( buffer, 0, buffer.length );

				synchronized( writeQueue ) {
					writeQueue.add( bb );
				}
			}
		} catch( Exception e ) {
			Log.e("TerminalEmulation","Error: " + e.toString() );
		}
	}
		
	@Override
	public boolean connect(String remoteIpAddress, int remotePort) {
		// A failed base connect marks the socket stopped, so write() discards data and
		// disconnect() does not wait.
		if (!super.connect(remoteIpAddress, remotePort)) {
			stopReceive = true;
			return false;
		}
		portForwarding = false;

		// Drops chunks left over from an earlier connection before the new thread starts sending.
		writeQueue.clear();
		
		// Start a thread, that handles receiving/processing data.
		Log.d("TerminalEmulation", "ClientSocketTelnet.connect(): Starting new ReceiveThread");
		new Thread(new ReceiveThread(this)).start();
		return true;
	}

	@Override
	public void disconnect() {
		Log.d("TerminalEmulation", "ClientSocketTelnet.disconnect() - IN");
		try {
			// Waits until ReceiveThread has taken every pending write off the queue, since nothing
			// else empties it; a thread that has ended (stopReceive set) never will.
			while (!writeQueue.isEmpty() && !stopReceive && Thread.currentThread() != receiveThread) {
				Thread.sleep(0);
			}
		} catch (InterruptedException e) {
			Log.w("TerminalEmulation", "ClientSocketTelnet.disconnect(): " + e.toString());
		}

		super.disconnect();
		Log.d("TerminalEmulation", "ClientSocketTelnet.disconnect() - OUT");
	}
}
