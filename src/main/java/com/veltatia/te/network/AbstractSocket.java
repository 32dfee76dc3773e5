package com.veltatia.te.network;

import android.util.Log;

public abstract class AbstractSocket {
	// If true, then the Connect request was successful, and false otherwise.
	protected boolean connected ;
	// If true, then the SocketThread should exit as soon as possible.
	protected volatile boolean stopReceive;
	// An object that will be notified of socket events.
	protected SocketEventListener listener;
	// The amount of memory to use when reading incoming data.
	protected int bufferSize;
	// The address and port the SocketThread will connect to.
	protected String host;
	protected int port;
	// If true, there is a SocketThread running in the background for this socket.
	protected volatile boolean threadRunning;
	// The thread that sends the queued writes; a disconnect made on it must not wait for them.
	protected Thread receiveThread;
	
	/**
	 * Class constructor
	 */
	public AbstractSocket(SocketEventListener listener, int bufferSize) {
		connected = false;
		stopReceive = false;
		this.listener = listener;
		this.bufferSize = bufferSize;
		// A zero or negative size falls back to 8000 bytes, and a positive size under 100 is
		// raised to 100. For example, 50 becomes 100 and -1 becomes 8000.
		if (this.bufferSize <= 0) {
			this.bufferSize = 8000;
		}
		// If the buffer size is too small, then enforce a minimum.
		else if (this.bufferSize < 100) {
			this.bufferSize = 100;
		}
	}
	
	/** 
	 * Use this method to write data to the host.
	 * 
	 * @param dataToWrite
	 * 		An array of bytes to write to the host.  This can be ASCII characters
	 * 		or specific hexadecimal values.
	 */
	public abstract void write(byte[] dataToWrite);
	
	/**
	 * This method will connect to a host address and port.  You can then
	 * write data to and receive data from this host.
	 * 
	 * @param address
	 * 		This is the address of the host.  This is the host name or IP.
	 * @param port
	 * 		The port number on the host to connect to.
	 * @return
	 * 		True if the connection was successful, and false otherwise.
	 */
	public boolean connect(String address, int port) {
		boolean success = true;
		// An empty address or a port of 0 or less returns false and leaves all state untouched. A
		// null address passes this check, because "".equals(null) is false.
		if (!"".equals(address) && port > 0) {
			this.host = address;
			this.port = port;
	
			// Make sure we are not already running
			stopReceive = true;
			// Setting stopReceive first asks a running receive thread to exit. This loop then
			// spins until that thread clears threadRunning, so two receive threads never overlap.
			while (threadRunning) {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					Log.i("TerminalEmulation", "ClientSocket.connect() exception: " + e.toString());
				}
			}
			
			// Lets go!
			stopReceive = false;
	
			// Open the socket now.
			notifyListener("Opened Connection", null);
		} else {
			success = false;
		}
		return success;
	}
	
	/**
	 * Call this method to disconnect from the host.  This will close the
	 * connection and stop the messaging thread.
	 */
	public void disconnect() {
		Log.d("TerminalEmulation", "ClientSocket.disconnect() - IN");
		
		Log.d(
				"TerminalEmulation",
				"Setting stopReceive to true #1");
		
		stopReceive = true;
		
		Log.d("TerminalEmulation", "ClientSocket.disconnect() - OUT");
		
		// The listener hears of the close at once. The receive thread only notices stopReceive on
		// its next pass.
		notifyListener("Closed Connection", null);
	}
	
	/**
	 * Only raises the stop flag. Unlike disconnect, it sends no listener event.
	 */
	public void closeSocket() {
		Log.d("Terminalemulation", "ClientSocket.closeSocket() - IN");
		
		Log.d(
				"TerminalEmulation",
				"Setting stopReceive to true #2");
		
		stopReceive = true;
		
		Log.d("TerminalEmulation", "ClientSocket.closeSocket() - OUT");
	}
	
	/**
	 * Sends the string and byte data to the SocketEventListener, if one is set.
	 * 
	 * @param message
	 * 		The message to send to the listener.
	 * @param lastSentBytes
	 * 		The byte data to send to the listener.
	 */
	protected void notifyListener( final String message, final byte[] lastSentBytes) {
		if (this.listener != null) {
			this.listener.onWrite(message, lastSentBytes);
		}
	}
}
