package com.veltatia.te.network;

/**
 * Base for sockets bound to a JSch Session; SSH host keys are read from and appended to the
 * app-private file named by hostKeyFileName.
 */
public abstract class ClientSocket extends AbstractSocket {
	// The SSH session this socket is attached to.
	protected SshSession session;

	// The name of the file that the host key is stored in.
	protected final String hostKeyFileName = "SshHostKey.dat";
	
	/**
	 * Class constructor
	 * 
	 * @param listener
	 *            This is a SocketEventListener object that will receive events
	 *            from this socket.
	 * @param bufferSize
	 *            This is the size of the buffer to use for receiving data.
	 */
	public ClientSocket(SocketEventListener listener, int bufferSize) {
		super(listener, bufferSize);
		this.listener = listener;
	}

	/**
	 * The three possible outcomes of a connect attempt.
	 */
	public enum ConnectResult {
		// The connection was successful.
		CONNECT_RESULT_SUCCESS,
		// The connection failed.
		CONNECT_RESULT_FAILED,
		// There was an exception attempting to connect.
		CONNECT_RESULT_EXCEPTION;
		
	}
}
