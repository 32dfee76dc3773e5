package com.veltatia.te.network;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

/**
 * TLS transport. Writes are queued here and sent by SslReceiveThread between its reads.
 */
public class SslClientSocket extends AbstractSocket {
	// Our Android context we are running under.
	Context context;
	// The buffer to hold data read from the host.
	byte[] readBuffer;
	// A queue of pending data to write to the host.
	Queue<byte[]> pendingWrites;
	
	/**
	 * Class constructor
	 * 
	 * @param context
	 * 		The Android context this socket is running under.
	 * @param listener
	 * 		This is a SocketEventListener object that will receive events
	 *      from this socket.
	 * @param bufferSize
	 *      This is the size of the buffer to use for receiving data.
	 */
	public SslClientSocket(SocketEventListener listener, int bufferSize, Context context) {
		super(listener, bufferSize);
		this.context = context;
		readBuffer = new byte[this.bufferSize];
		pendingWrites = new LinkedList<byte[]>();
	}
	
	@Override
	public void write(byte[] dataToWrite) {
		try {
	        // Are we stopping jobs?
	        if (stopReceive == false) {
	    		// Sure, throw our data request in the queue.
	    		if (pendingWrites != null)
	    		{
	        		// Locked on the queue because the receive thread removes items from it
	        		// concurrently.
	        		synchronized (pendingWrites) {
		        		pendingWrites.add(dataToWrite);
	        		}
	        	}
	        }
		} catch (Exception e) {
			Log.e("TermProxy", "Error: " + e.toString());
		}
	}
	
	@Override
	public boolean connect(String address, int port) {
		// Starts a receive thread once the base connect has taken the address and port.
		if (!super.connect(address, port)) {
			return false;
		}
		// Cleared after the base connect has waited out the old thread, so writes queued for the
		// previous connection are discarded.
		pendingWrites.clear();
		Log.d("TermProxy", "ClientSocketSSL.connect(): Starting new ReceiveThread");
		Thread thread = new Thread(new SslReceiveThread(this));
		thread.start();
		return true;
	}
	
	@Override
	public void disconnect() {
		Log.d("TerminalEmulation", "ClientSocketSSL.disconnect() - IN");
		
		// Before we stop this thread, lets wait for any pending writes to ensure
		// they all get written.
		try {
			// Only the receive thread empties the queue, so this wait ends once that thread has
			// taken every queued write.
			while (pendingWrites.isEmpty() == false && Thread.currentThread() != receiveThread) {
				Thread.sleep(0);
			}
		} catch (InterruptedException e) {
			Log.w("TerminalEmulation", "ClientSocketSSL.disconnect(): " + e.toString());
		}
		super.disconnect();
		
		Log.d("TerminalEmulation", "ClientSocketSSL.disconnect() - OUT");
	}
}
