package com.veltatia.te.network;

import android.os.SystemClock;
import android.util.Log;

import com.veltatia.te.charset.CrashReporter;
import com.veltatia.te.network.security.TEKeyStore;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Connects, sends queued writes and reads host data, all on one thread.
 */
class SslReceiveThread implements Runnable {
	final SslClientSocket owner;
	SSLSocket socket;
	// The object that will be notified of when the SSL handshake has completed.
	SslHandshakeListener handshakeListener;
	
	SslReceiveThread(SslClientSocket owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		long lastReadTime = 0;
		boolean connectionEstablished = false;
		
		lastReadTime = SystemClock.uptimeMillis();
		owner.receiveThread = Thread.currentThread();
		
		try {
			Log.d("TerminalEmulation", "ClientSocketSSL: ReceiveThread.run(): thread started");
			// Sets the handler for the whole process, not just this thread.
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
			
			Log.d("TerminalEmulation",
					"ClientSocketSSL: ReceiveThread.run(): " +
							"Connecting to " + owner.host + ":" + owner.port);
			TEKeyStore keyStore = TEKeyStore.getInstance(owner.context);
			KeyStore ks = keyStore.getKeyStore();
			KeyManagerFactory keyManagerFactory =
					KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// One keystore supplies both client keys and trusted certificates; keys are read with
			// a null password.
			keyManagerFactory.init(ks,null);
			TrustManagerFactory trustManagerFactory = 
					TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(ks);
			
			// Create the SSL socket
			SSLContext context = SSLContext.getInstance("TLS");
			// A null random source lets the provider choose its default.
			context.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
			// createSocket returns an already connected TCP socket, so the wait below normally
			// ends at once. The TLS handshake starts on the first read or write.
			socket = (SSLSocket)context.getSocketFactory().createSocket(owner.host, owner.port);
			socket.setUseClientMode(true);
	
			// Listen for the handshake to complete.
			handshakeListener = new SslHandshakeListener(this);
			// The handshake listener later sets the 50 ms read timeout that the read loop relies
			// on.
			socket.addHandshakeCompletedListener(handshakeListener);
			
			// Wait for the connection to complete.
			while (
					(!owner.stopReceive) &&
					(!socket.isConnected()) &&
					((SystemClock.uptimeMillis() - lastReadTime) < 30000L)) {
				Thread.sleep(50);
			}
			
			// Is the connection established?
			if (owner.stopReceive) {
				// These returns skip the lines at the end of run. threadRunning is only set true
				// inside the read loop, so it is not left set here.
				Log.w("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"Connection interrupted.");
				socket.close();
				
				owner.notifyListener("Closed Connection (before connection)",
						null);
				
				Log.d(
						"TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"Setting stopReceive to true #3");
				
				owner.stopReceive = true;
				
				return;
			} else if (socket.isConnected() == false) {
				Log.w("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"Timed out waiting for a connection to the host.");
				socket.close();
				
				owner.notifyListener("Closed Connection (Timed out)",
						null);
				
				Log.d("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"Setting stopReceive to true #4");
				
				owner.stopReceive = true;

				if (owner.listener != null) {
					owner.listener.onError("Timed out waiting for connection.");
				}
				
				return;
			}
			connectionEstablished = true;
			if (owner.listener != null) {
				owner.listener.onConnected(owner.host + ":" + owner.port);
			}

			// Are we stopping jobs?  If stopReceive == true, then disconnect()
			// was called.  If there is an exception, then the connection was dropped
			// or closed remotely.
			while (owner.stopReceive == false) {
				// Mark the thread as running.
				owner.threadRunning = true;
				
				// Is there any data we need to write to the SSL server?
				byte[] dataToWrite = null;
				
				// Writes take priority. One queued item is sent per pass, and a read happens only
				// on a pass with nothing to write.
				synchronized (owner.pendingWrites) {
					if (owner.pendingWrites.isEmpty() == false) {
						dataToWrite = owner.pendingWrites.remove();
					}
				}
				
				// If we have data to write to the server, then write it now.
				if ((dataToWrite != null) && (dataToWrite.length > 0)) {
					socket.getOutputStream().write(dataToWrite);
					owner.notifyListener(String.format("Wrote %d Byte(s)",
							dataToWrite.length),
							dataToWrite);
				} else {
					// Clear out the buffer before reading.
					Arrays.fill(owner.readBuffer, (byte) 0);
					// Wait to receive some data from the SSL server.  If
					// the timeout threshold is reached, then the read() call
					// will exit, and we can check things out.
					try {
						// bufferSize is at least 100, so read never returns 0 here. Before the
						// handshake listener sets the 50 ms timeout, this first read blocks while
						// the handshake runs. Each idle pass then sleeps 1000 ms.
						int index = socket.getInputStream().read(owner.readBuffer);
						// Are there any new messages from the server?
						if (index > 0) {
							// If we have a message, update our timeout stamp.
							lastReadTime = 0;
							
							// Send off the received data to the listener.
							if (owner.listener != null) {
								// The shared buffer is passed directly. It is zeroed and refilled
								// on the next read, so the listener must copy anything it keeps.
								owner.listener.onDataReceived(owner.readBuffer, index);
							}
						} else if (index < 0) {
							// Stream has closed.
							Log.i("TerminalEmulation",
									"Socket closed remotely");
							if (owner.listener != null) {
								owner.listener.onClosed("end-of-stream");
							}
							break;
						}
					} catch (SocketTimeoutException e) {
						// do nothing
					} catch (SSLProtocolException e) {
						Log.i("TerminalEmulation",
								e.toString());
					} 
				
					// Have we waited for too long with no activity?
					if ((lastReadTime != 0) &&
							((SystemClock.uptimeMillis() - lastReadTime) >= 30000L)) {
						// We have passed the timeout.  Close the SSL socket.
						Log.w("TerminalEmulation",
								"ClientSocketSSL: ReceiveThread.run(): " +
										"Timed out waiting for host data.");
						// Reachable only before the first data arrives, since any data sets
						// lastReadTime to 0.
						socket.close();
					
						Log.d("TerminalEmulation",
								"ClientSocketSSL: ReceiveThread.run(): " +
										"Setting stopReceive to true #5");
						
						owner.stopReceive = true;

						if (owner.listener != null) {
							owner.listener.onTimeout(owner.host + ":" + owner.port);
						}
					}
					
					// Sleep to let the SSL server catch up with some messages.
					Thread.sleep(1000);
				}
			}
		} catch (SSLHandshakeException e) {
			// Must come before the IOException clause, because it is a subclass of IOException.
			// Handshake failures are reported through onStatus instead of onError or onClosed.
			if (owner.stopReceive == false) {
				Log.e("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"error on receive: " + e.toString());
				if (owner.listener != null) {
					owner.listener.onStatus(e.toString());
				}
			}			
		} catch (IOException e) {
			// Are we simply stopping jobs or did something else happen?
			if (owner.stopReceive == false) {
				Log.e("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"error on receive: " + e.toString());
				if (owner.listener != null) {
					if (connectionEstablished) {
						owner.listener.onClosed(e.toString());
					} else {
						owner.listener.onError(e.toString());
					}
				}
			}			
		} catch (KeyStoreException e) {
			// Are we simply stopping jobs or did something else happen?
			if (owner.stopReceive == false) {
				Log.e("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"error on receive: " + e.toString());
				if (owner.listener != null) {
					if (connectionEstablished) {
						owner.listener.onClosed(e.toString());
					} else {
						owner.listener.onError(e.toString());
					}
				}
			}			
		} catch (UnrecoverableKeyException e) {
			// Are we simply stopping jobs or did something else happen?
			if (owner.stopReceive == false) {
				Log.e("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"error on receive: " + e.toString());
				if (owner.listener != null) {
					if (connectionEstablished) {
						owner.listener.onClosed(e.toString());
					} else {
						owner.listener.onError(e.toString());
					}
				}
			}			
		} catch (KeyManagementException e) {
			// Are we simply stopping jobs or did something else happen?
			if (owner.stopReceive == false) {
				Log.e("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"error on receive: " + e.toString());
				if (owner.listener != null) {
					if (connectionEstablished) {
						owner.listener.onClosed(e.toString());
					} else {
						owner.listener.onError(e.toString());
					}
				}
			}			
		} catch (NoSuchAlgorithmException e) {
			// Are we simply stopping jobs or did something else happen?
			if (owner.stopReceive == false) {
				Log.e("TerminalEmulation",
						"ClientSocketSSL: ReceiveThread.run(): " +
								"error on receive: " + e.toString());
				if (owner.listener != null) {
					if (connectionEstablished) {
						owner.listener.onClosed(e.toString());
					} else {
						owner.listener.onError(e.toString());
					}
				}
			}			
		} catch (InterruptedException e) {
			// Interruption is only logged; the thread then ends like any other exit.
			Log.w("TerminalEmulation",
					"ClientSocketSSL: ReceiveThread.run(): " +
							e.toString());		
		}
				
		Log.d(
				"TerminalEmulation",
				"ClientSocketSSL: ReceiveThread.run(): " +
						"Setting stopReceive to true #6");
		
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.w("TerminalEmulation", e.toString());
			}
		}
		
		// Raising the stop flag and clearing threadRunning lets a later connect proceed.
		owner.stopReceive = true;
		owner.threadRunning = false;
	}
}
