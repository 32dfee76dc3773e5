package com.veltatia.te.network;

/**
 * Defines the interface used by ClientSocket to return data to its users.
 */

public interface SocketEventListener {
	
	/**
	 * When the socket has been connected to a remote host, this method will be called.
	 * 
	 * @param address
	 * 			The address and port of the host that was connected to.
	 */
	void onConnected(String address);
	
	/**
	 * This method is called when the socket has data for its end user to receive.
	 * 
	 * @param data
	 *			The received data.
	 * @param length
	 * 			The length of the received data.
	 */
    void onDataReceived(byte[] data, int length);
    
    /**
     * This method is called when data has been written to the socket.
     * 
     * @param message
     * 			A message describing the results of the write command.
     * @param data
     * 			The data that was written to the socket, or null.
     */
    void onWrite(String message, byte data[]);
    
    /**
     * This method is called when the socket experiences an error, and will be sent a message describing the error.
     * 
     * @param message
     * 			The message describing the error that was encountered.
     */
    void onError(String message);
    
    /**
     * This method is called when a timeout occurs and the socket has to be closed.
     * 
     * @param message
     * 			The message describing the timeout.
     */
    void onTimeout(String message);
    
    /**
     * This method is called when the connection has been closed remotely or lost.
     * 
     * @param cs
     * 			The reason the connection was closed.
     */
    void onClosed(String cs);

    /**
     * Reports a status message.
     * 
     * @param intent
     * 			The status message.
     */
    void onStatus(String intent);
}
