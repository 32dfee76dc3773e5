package com.veltatia.te.network;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.Queue;

/**
 * UDP socket bound to one local port with broadcast enabled. A background thread queues received
 * packets for pollPacket().
 */
public class UdpSocket {
    Queue<DatagramPacket> receiveQueue = null;
	boolean receiveStopped = false;

    PacketListener listener = null;
	protected String[] broadcastAddresses = null;
	DatagramSocket socket = null;
	int packetSize = 0;
    private InetAddress remoteAddress = null;
	// The port we want to use - also used in sendTo() method
	private int port = 0;
    private int remotePort = 0;
	private Context context = null;
		
	/**
	 * The constructor will create a datagram socket.
	 */
	public UdpSocket(Context context, PacketListener listener, int datagramBufferSize, int port) {
		// Failures are logged, not thrown. If the socket cannot be created, it stays null and
		// send() and broadcast() return false.
		try {
			this.context = context;
			
			this.listener = listener;
			packetSize = datagramBufferSize;
			
			receiveQueue = new LinkedList<DatagramPacket>();

			socket = new DatagramSocket(port);
			socket.setBroadcast(true);
			// The same port is both the local bind port and the destination of every broadcast.
			this.port = port;
			
	        new Thread(new UdpReceiveThread(this)).start();
		} catch (Exception e) {
			Log.e("UdpSocket", "DatagramSocket creation error: " + e.toString());
		}
	}
	
	/**
	 * Sends the first bufferSize bytes of buffer, resolving the address by name on every call.
	 */
	private void sendTo(String address, byte[] buffer, int port, int bufferSize) throws IOException {
		DatagramPacket packet = new DatagramPacket(buffer, bufferSize, InetAddress.getByName(address), port);
		
		Log.d("UdpSocket", "Broadcasting " + bufferSize + " bytes of data.");
		socket.send(packet);
	}
	
	
	/**
	 * Currently does nothing.
	 */
	public void flush() {
	}
	
	
	/**
	 * This method should be called to set the broadcast addresses used if you want to broadcast this message to multiple
	 * locations instead of just broadcasting the message locally. The addresses should be in a comma-delimited string of IPs. 
	 * (Eg "192.168.0.255,10.21.1.255")
	 * 
	 * @param addresses
	 * 			The comma-delimited string of IP addresses.
	 * 
	 * @return True if it succeeded in setting the addresses.
	 */
	public boolean setBroadcastAddresses(String addresses) {
		// Entries are not trimmed, so "a, b" yields " b". addresses must be non-null.
		broadcastAddresses = addresses.split(",");
		return true;
	}
	
	
	/**
	 * This method should be called to set the remote IP Address to send UDP
	 * packets to. This should only be called if you are not broadcasting to
	 * multiple addresses.
	 * 
	 * @param address
	 * 			The IP Address to send UDP packets to.
	 * @param port
	 * 			The port to send UDP packets to.
	 * 
	 * @return True if the method succeeded in setting the address.
	 */
	public boolean setRemoteAddress(InetAddress address, int port) {
		this.remoteAddress = address;
		remotePort = port;
		
		return true;
	}
	
	
	/**
	 * This method will Broadcast the incoming data to the broadcastAddresses array.
	 * 
	 * @param data
	 * 			The byte-array of data to send
	 * 
	 * @return True if the data was sent successfully, False otherwise.
	 */
	public boolean broadcast(byte data[]) {
		// data must be non-null, because its length sets the size.
		return broadcast(data, data.length);
	}
	
	
	/**
	 * This method will send the data parameter via the remote address and port iff the
	 * remote address and port have been set prior to invoking this method.
	 * 
	 * @param data
	 * 			The data to send as a UDP packet.
	 * @param size
	 * 			The number of bytes of data to send.
	 * 
	 * @return True if the packet was sent successfully, false otherwise.
	 */
	public boolean send(byte data[], int size) {
		boolean success = false;
		
		// remotePort 0 means no address has been set. A size of 0 or less sends nothing but still
		// returns true.
		if (socket != null && remotePort != 0) {
			try {
				if(size > 0) {
					DatagramPacket packet = new DatagramPacket(data, size, this.remoteAddress, remotePort);
					
					Log.d("UdpSocket", "Sending " + size + " bytes of data.");
					socket.send(packet);
				}
				success = true;
			} catch (Exception e) {
				Log.e("UdpSocket", "Error on send: " + e.toString());
			}
		}
		
		return success;
	}
	
	
	/**
	 * This method will close the socket if it is open.
	 */
	public void close() {
		if (socket != null) {
			try {
				// Set before closing so the receive thread treats the exception from the closed
				// socket as shutdown and does not log it.
				receiveStopped = true;
				socket.close();
				Log.d("UdpSocket", "Socket is closed");
			} catch (Exception e) {
				Log.e("UdpSocket", "Close error: " + e.toString());
			}
			socket = null;
		}
	}
	

	/**
	 * This method will broadcast the incoming data to the broadcastAddresses.
	 * 
	 * @param data
	 * 			The byte-array of data to send.
	 * @param size
	 * 			The number of bytes of data to send.
	 * 
	 * @return True if the data was sent successfully, False otherwise.
	 */
	public boolean broadcast(byte data[], int size) {
		boolean success = false;
		
		// Check to see if socket is valid
		if (socket != null) {
			// Make sure that we have a positive size of data to send.
			if (size <= 0) {
				success = true; // We return true but don't send
			} 
			else {
				// If we have a socket, and a broadcast address (or more), we should send this data.
				try {
					// If we have no broadcast addresses, send to the limited broadcast address (255.255.255.255) 
					if (broadcastAddresses == null || broadcastAddresses.length == 0) {
						sendTo("255.255.255.255", data, port, size);
					}
					// If we have a list of addresses, then send a message to each of those address
					else {
						// The first failing address stops the remaining sends and returns false.
						// Addresses before it have already been sent.
						for (int i = 0; i < broadcastAddresses.length; ++i) {
							sendTo(broadcastAddresses[i], data, port, size);
						}
					}
					// If we get here without an exception being thrown, this succeeded.
					success = true;
				} catch (Exception e) {
					Log.e("UdpSocket", "Error on broadcast: " + e.toString());
				}
			}
		}
		return success;
	}

	
	/**
	 * Removes and returns the next received packet.
	 * 
	 * @return The packet, or null if none is queued.
	 */
	public DatagramPacket pollPacket() {
		DatagramPacket packet = null;
		
		if (receiveQueue != null) {
			// Locked on the same queue that UdpReceiveThread adds to.
			synchronized(receiveQueue) {
				if (!receiveQueue.isEmpty()) {
					packet = receiveQueue.remove();
				}
			}		
		}
		
		return packet;
	}
}
