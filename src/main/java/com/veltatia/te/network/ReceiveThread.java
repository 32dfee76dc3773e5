/*
 * Owns the socket for one connection. It opens a non-blocking channel, either directly or through
 * the SSH forward, and waits up to 30 s for it to connect. It then loops: each pass sends one
 * queued chunk if there is one, or else reads once and sleeps 50 ms. The owner's stopReceive and
 * threadRunning flags are the shared stop signal and liveness mark, and every exit path sets
 * stopReceive so that write() and disconnect() stop waiting on this thread.
 */
package com.veltatia.te.network;

import android.os.SystemClock;
import android.util.Log;

import com.veltatia.te.charset.CrashReporter;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

class ReceiveThread implements Runnable {
	final ClientSocketTelnet owner;
		
	ReceiveThread(final ClientSocketTelnet owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.threadRunning = true;
		// Records this thread so that disconnect() can tell when it is being called from here.
		owner.receiveThread = Thread.currentThread();
		SocketChannel clntChan = null;
		boolean wasConnected = false;	// Gives us what we need to decide if we can get a ConnectionClosed or not		
		// Holds the thread start time; the same variable later times the wait for host data, and 0
		// marks that data has arrived.
		long timeout = SystemClock.uptimeMillis();
	    
		int assignedPort = 0;
		
		try {
			Log.d("TerminalEmulation", "Thread Started");
			

			// This handler is set as the default for every thread in the process, not only this
			// one.
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
			
			clntChan = SocketChannel.open();
			clntChan.configureBlocking(false);
			clntChan.socket().setKeepAlive(owner.connected);
			Log.d("TerminalEmulation", "Connecting to " + owner.host + ":" + owner.port + ":" + (owner.localPortBase + 29181));
	
			if (owner.portForwarding) {
				// With localPortBase 100 the requested local port is 29281; the port the forward
				// returns is the one dialled on loopback.
				assignedPort = owner.session.setPortForwardingL(owner.localPortBase + 29181, owner.host, owner.port);
				Log.d("TerminalEmulation", "Local port forwarding: assignedPort = " + assignedPort);
				Log.d("TerminalEmulation", "Connecting to " + owner.host + ":" + owner.port + " via SSH tunnel");
				clntChan.connect(new InetSocketAddress("127.0.0.1", assignedPort));
				
			} else {
				Log.d("TerminalEmulation", "Connecting to " + owner.host + ":" + owner.port);
				clntChan.connect(new InetSocketAddress(owner.host, owner.port));
			}
			
			// Polls every 50 ms and ends on connection, on a stop request, or after 30000 ms.
			while (!owner.stopReceive && !clntChan.finishConnect() && SystemClock.uptimeMillis() - timeout < 30000) {
				Thread.sleep(50); // sleep 50 ms while waiting for connection
			}

			if (owner.stopReceive) {
				Log.w("TerminalEmulation", "Connection interrupted.");
				
				owner.notifyListener("Closed Connection (before connection)", null);
				clntChan.close();
				Log.d("TerminalEmulation", "Setting stopReceive to true #3");
				owner.stopReceive = true;
				if (owner.portForwarding) {
					owner.session.delPortForwardingL(assignedPort);
					owner.session.disconnect();
				}
				owner.threadRunning = false;
				return;
			}
			
			// If finishConnect still fails here, the 30 s limit ended the wait above.
			if (!clntChan.finishConnect()) {
				Log.w("TerminalEmulation", "Timed out waiting for a connection to the host.");
				owner.notifyListener("Closed Connection (Timed out)", null);
				clntChan.close();
				Log.d("TerminalEmulation", "Setting stopReceive to true #4");
				owner.stopReceive = true;
				if (owner.portForwarding) {
					owner.session.delPortForwardingL(assignedPort);
					owner.session.disconnect();
				}
				
				if (owner.listener != null) {
					owner.listener.onError("Timed out waiting for connection.");
				}
				
				owner.threadRunning = false;
				return;
			}
			
			wasConnected = true;
			
			// If we have a listener, then tell them we connected successfully
			if( owner.listener != null ) {
				owner.listener.onConnected( owner.host + ":" + owner.port );
			}
			
			for (;;) {
				if (owner.stopReceive) {
					break;
				}

				ByteBuffer bb = null;
				
				synchronized(owner.writeQueue) {
					if (!owner.writeQueue.isEmpty()) {
						bb = owner.writeQueue.remove();
					}
				}
			
				if (bb != null) {
					// write() left the position at the end of the data, so flip makes the chunk
					// readable from index 0.
					bb.flip();
					while (bb.hasRemaining()) {
						int written = clntChan.write(bb);
						Log.d("TerminalEmulation", "Sent " + written + " bytes");
						
						// The whole backing array is passed on each pass, not only the bytes just
						// written.
						owner.notifyListener(String.format("Wrote %d Byte(s)", written), bb.array());

						// In non-blocking mode a write can be partial; the rest is retried every
						// 10 ms, and the chunk is fully sent before any read.
						if (bb.hasRemaining())
							Thread.sleep(10);
					}
					bb.clear();
				} else {
					owner.readBuffer.clear();
					// A non-blocking read returns 0 when nothing is waiting and -1 at end of
					// stream.
					int bytesRead = clntChan.read(owner.readBuffer);

					if (bytesRead > 0) {
						Log.d("TerminalEmulation", "Received " + bytesRead + " bytes");
	
						// Zero switches off the data timeout for the rest of the connection.
						timeout = 0;
					
						assert (owner.readBuffer.hasArray());
						owner.readBuffer.flip();

						// If there is a listener, we'll pass the data on into that function etc.
						if (owner.listener != null) {
							// The listener gets the shared backing array, with valid bytes at 0 to
							// bytesRead-1; the next read overwrites them.
							owner.listener.onDataReceived( owner.readBuffer.array(), bytesRead);
						}
						Log.d("TerminalEmulation", "After call to dataFromSocket");
					} else if (bytesRead < 0) {
						Log.i("TerminalEmulation", "Socket closed remotely");

						// If there is a listener, we'll tell them we were closed, they can close on their own time.
						if( owner.listener != null ) {
							owner.listener.onClosed( "end-of-stream" );
						}
						break;
					}
	
					// Give up if no host data has arrived within 30 seconds of connecting.
					if (timeout != 0 && SystemClock.uptimeMillis() - timeout >= 30000) {
						Log.w("TerminalEmulation", "Timed out waiting for host data.");
						clntChan.close();
						Log.d("TerminalEmulation", "Setting stopReceive to true #5");
						// The loop then exits at its next stopReceive check, after the sleep
						// below.
						owner.stopReceive = true;			
						
						// If there is a listener, we'll allow them to close 
						if (owner.listener != null) {
							owner.listener.onTimeout(owner.host + ":" + owner.port);
						}	
					}
                    Thread.sleep(50);
				}
			}
		} catch (Exception e) {
			// Errors after a requested stop, such as a socket closed by disconnect, stay silent;
			// wasConnected chooses onClosed over onError.
			if (!owner.stopReceive) {
				Log.e("TerminalEmulation", "error on receive: " + e.toString());
				Log.e("TerminalEmulation", "error on receive: ", e);
						
				// If we have a listener, then we'll tell them we had an error.
				if (owner.listener != null) {
					if (wasConnected) {
						owner.listener.onClosed( e.toString() );
					} else {
						owner.listener.onError( e.toString() );
					}
				}
			}
		}
		
		try {
			// Every exit that reaches here, including end of stream and the data timeout, removes
			// the tunnel and ends the SSH session.
			if (owner.portForwarding) {
				owner.session.delPortForwardingL(assignedPort);
				owner.session.disconnect();
			}

			// On a channel that is already closed these calls can throw; the catch below only logs
			// that.
			clntChan.socket().shutdownInput();
			clntChan.socket().shutdownOutput();
		} catch (Exception ex) {
			Log.d("TerminalEmulation", "Socket disconnect error: " + ex);
		}

		try {
			clntChan.close();
		} catch (Exception ex) {
			Log.w("TerminalEmulation", "Socket close error: " + ex);
		}

		Log.d("TerminalEmulation", "Setting stopReceive to true #6: threadIsRunning = " + owner.threadRunning);
		owner.stopReceive = true;
		owner.threadRunning = false;
		Log.d("TerminalEmulation", "  threadIsRunning = " + owner.threadRunning);
	}
}
