/*
 * Runs one terminal session by pairing a native emulator session, keyed by sessionId, with a
 * Telnet, SSL or SSH socket and relaying traffic both ways. Keystrokes, taps, text and scanner
 * data go through native code, and any bytes it returns are written to the socket. Host data comes
 * back through onDataReceived into ProtocolJNI.processByteStream. socketStatus tracks the
 * connection phase, and outcomes go to the SessionListener stored by connect. When a TermProxy
 * host fails, the next TermProxy profile is tried, then a direct connection. Beeps, cursor changes
 * and characters queued by native code are drained by processPendingActions after each input.
 */
package com.veltatia.te.session;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jcraft.jsch.SSHConnectCallbackIntf;
import com.veltatia.terminal.EmulationType;
import com.veltatia.te.beep.BeepSupport;
import com.veltatia.te.charset.CodePages;
import com.veltatia.te.charset.Utilities;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.TermProxyProfile;
import com.veltatia.te.config.TerminalStringUtils;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.network.AbstractSocket;
import com.veltatia.te.network.ClientSocket;
import com.veltatia.te.network.ClientSocketTelnet;
import com.veltatia.te.network.SocketEventListener;
import com.veltatia.te.network.SshClientSocket;
import com.veltatia.te.network.SslClientSocket;
import com.veltatia.te.protocol.ProtocolJNI;
import com.veltatia.te.protocol.TermProxySessions;

import java.util.Arrays;

public class Session implements SocketEventListener {

	public enum DisconnectStatus {
		DISCONNECT_USER_INITIATED,
		DISCONNECT_SOCKET_FAILURE,
		DISCONNECT_SOCKET_TIMEOUT,
		DISCONNECT_SOCKET_ERROR
	}

	/**
	 * Phase checked by onDataReceived: connect sets NEGOTIATING_TERMPROXY_HANDSHAKE or
	 * CONNECT_PENDING, and the first processed host data sets CONNECTED; while NOT_CONNECTED,
	 * incoming data is logged and dropped.
	 */
	public enum SocketStatus {
		SOCKET_NOT_CONNECTED,
		SOCKET_CONNECT_PENDING,
		SOCKET_CONNECTED,
		SOCKET_NEGOTIATING_TERMPROXY_HANDSHAKE
	}

	private Context context;
	private WifiManager.WifiLock wifiLock;
	/**
	 * Key passed to every native call; it is taken from the constructor's profileIndex argument.
	 */
	int sessionId;
    /**
     * Index of the TermProxy profile in use; termProxyRetry advances it by one per failed attempt,
     * and getTermProxy returning null for it ends the proxy chain.
     */
    int profileIndex;
	int authCode;
	boolean active;
	boolean termProxyActive;
	private boolean retryAllowed = true;
    private String endMessage;
    private boolean connectCompleted;
    /**
     * Guard for processPendingActions: processingActions marks a drain in progress, and
     * actionsRequested records calls made meanwhile so the running drain makes one more pass.
     */
    private boolean processingActions;
    private boolean actionsRequested;
	
	HostProfile profile;
	AbstractSocket clientSocket;
	
	private SocketStatus socketStatus;
	private String userName;
	private String password;
	
	Authorization authorization;
	com.veltatia.te.licensing.SessionListener licenseManager;
	
	SessionListener callback;
	private SessionLogger transcriptLogger;
	private int emulationType;
	
	/**
	 * Shared by all sessions, with -1 meaning none: the active id is set by setActive, and the
	 * connecting id is set by connect and cleared by setActive or by the first data received for
	 * that session.
	 */
	private static int activeSessionId = -1;
    private static int connectingSessionId = -1;
		
	/**
	 * Holds elapsedRealtime from construction only when the session is not authorized for
	 * authCode; otherwise it stays 0.
	 */
	long connectStartTime = 0;

    ScreenUpdateListener screenHandler;

    String message;

	public Session(Context c, int profileIndex, int emulationType, HostProfile profileIn, 
                    Authorization auth, int authCode, com.veltatia.te.licensing.SessionListener licenseManager) {

        Log.d("TerminalEmulation", "Session<init> - IN");

		context = c;
		sessionId = profileIndex;
		this.emulationType = emulationType;
		profile = profileIn;
		authorization = auth;
		this.authCode = authCode;
		this.licenseManager = licenseManager;
	    socketStatus = SocketStatus.SOCKET_NOT_CONNECTED;
	
		// Create our session in C code
	    TermProxyProfile termProxy = this.profile.getTermProxy(this.profileIndex);
	    // The lookup uses the field profileIndex, while the parameter serves as the native session
	    // id; a null result means a direct connection, otherwise a TermProxy native session is
	    // created.
	    if (termProxy == null) {
            createNewSessionNative(profileIndex, profileIn);
	    } else {
	        // The TermProxy id is found from emulation type, proxy profile index and session id,
	        // stored on the proxy profile, and passed to native code with the proxy address, port,
	        // disconnect and reconnect settings and encryption key.
	        String id = TermProxySessions.getInstance().findSessionIdStr(emulationType, this.profileIndex, profileIndex);
	        termProxyActive = true;
	        termProxy.setId(id);

	        createNewTermProxySessionNative(profileIndex, emulationType, this.profileIndex, profileIn, 
                                            id, termProxy.getAddress(), termProxy.getPort(), 
                                            termProxy.getDisconnect(), termProxy.getReconnectString(),
                                            termProxy.isCustomEncryption(), termProxy.getEncryptionKey());
	    }
		
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        
        if (wifi != null) {
	        wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "SampleTE.Session" + profileIndex);
	        // Not reference-counted, so the single release in disconnect frees the lock however
	        // many times it was acquired.
	        wifiLock.setReferenceCounted(false);
        } else {
        	wifiLock = null;
        }
        
        // Transcript numbering starts at 1, so session id 0 logs as 1.
        transcriptLogger = SessionLogger.create(profileIndex+1, PreferenceManager.getDefaultSharedPreferences(context));
	    onWrite("Telnet Started", null);

	    // SSL wins when the host or the current TermProxy profile asks for it; SSH is used only
	    // when enabled without tunnelling; otherwise Telnet, whose connect is later given the SSH
	    // tunnel address and port.
	    if (profile.isSslSupport() || (termProxyActive && termProxy.isSslSupport())) {
	    	Log.w("TerminalEmulation", "  creating ClientSocketSSL%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
	    	clientSocket = new SslClientSocket(this, 0, context);
		} else if (profile.isSshEnable() && !profile.isSshTunnel()) {
	    	Log.w("TerminalEmulation", "  creating ClientSocketSSH%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			clientSocket = new SshClientSocket(this, 0, context);
		} else {
	    	Log.w("TerminalEmulation", "  creating ClientSocketTelnet%%%%%%%%%%%%%%%%%%%%%%%%%%");
		    clientSocket = new ClientSocketTelnet(this, 0);
		}

	   	if (!authorization.isAuthorizedFor(authCode)) {
	   		// remember when an unauthorized session was started
	    	connectStartTime = SystemClock.elapsedRealtime();
	    }

        endMessage = "";
        connectCompleted = false;

	    Log.d("TerminalEmulation", "Session<init> - OUT");
	}
	
	/**
	 * Called by SessionConnectTask once the socket is open. For TermProxy it writes the native
	 * handshake, whose reply onDataReceived parses while the phase is
	 * NEGOTIATING_TERMPROXY_HANDSHAKE. A null handshake sends nothing, and direct sessions do
	 * nothing here.
	 */
	final void handleConnecting() {
        // Check if we are using TermProxy
		if (termProxyActive) {
            byte[] byteStream = ProtocolJNI.getTermProxyHandshake(sessionId);
            
            if (byteStream != null) {
            	Log.d("TerminalEmulation", "Session.handleConnecting(): calling clientSocket.write()");
                clientSocket.write(byteStream);
            }
        }
	}

    /**
     * Called from onError when a TermProxy connection fails. It moves to the next proxy profile;
     * when none is left it falls back to a direct native session, or reports failure for
     * TermProxy-only profiles. Both retry paths reconnect with the listener stored by an earlier
     * connect, so connect must have run at least once.
     */
    private void termProxyRetry() {
        TermProxyProfile termProxy = this.profile.getTermProxy(++this.profileIndex);
        
        if (termProxy == null) {
            if (!this.profile.isUseTermProxyOnly()) {
                Log.d("TermProxy", "Unable to connect to TermProxy host; falling back to non-TermProxy connection");
                termProxyActive = false;

                // Create a new session
                this.createNewSessionNative(this.sessionId, this.profile);
                // The socket is rebuilt only when its SSL-ness differs from the host profile. For
                // example, an SSL proxy socket with a non-SSL, SSH-enabled, untunnelled host
                // becomes an SshClientSocket, while a Telnet socket for a non-SSL host is kept as
                // is.
                if ((this.clientSocket instanceof SslClientSocket) != this.profile.isSslSupport()) {
                    this.clientSocket.closeSocket();
                    if (this.profile.isSslSupport()) {
                        this.clientSocket = new SslClientSocket(this, 0, context);
                    } else if (this.profile.isSshEnable() && !this.profile.isSshTunnel()) {
                        this.clientSocket = new SshClientSocket(this, 0, context);
                    } else {
                        this.clientSocket = new ClientSocketTelnet(this, 0);
                    }
                }
                this.connect(this.callback);
            } else {
                this.callback.onConnectFailed(this, null);
            }
        } else {
            Log.d("TermProxy", "Session.termProxyRetry(): creating new TermProxy session with profile " + this.profileIndex);
            
            // Create a new session
            String id = TermProxySessions.getInstance().findSessionIdStr(this.emulationType, this.profileIndex, this.sessionId);
            
            this.createNewTermProxySessionNative(this.sessionId, this.emulationType, this.profileIndex, this.profile, 
                                                 id, termProxy.getAddress(), termProxy.getPort(),
                                                 termProxy.getDisconnect(), termProxy.getReconnectString(),
                                                 termProxy.isCustomEncryption(), termProxy.getEncryptionKey());
            
            AbstractSocket socket = this.clientSocket;

            // Only SSL versus plain is compared: a socket whose SSL-ness matches the new proxy
            // profile is reused, otherwise it is closed and replaced.
            if (socket instanceof SslClientSocket) {
                if (!termProxy.isSslSupport()) {
                    socket.closeSocket();
                    this.clientSocket = new ClientSocketTelnet(this, 0);
                }
            } else {
                if (termProxy.isSslSupport()) {
                    socket.closeSocket();
                    this.clientSocket = new SslClientSocket(this, 0, context);
                }
            }

            connect(this.callback);
        }
    }
	
	public boolean getConnectCompleted() { return connectCompleted; }
	
	public SocketStatus getSocketStatus() { return socketStatus; }

	public static int getActiveSessionId() { return activeSessionId; }
	
	public static int getConnectingSessionId() { return connectingSessionId; }

	/**
	 * Native emulator entry points, each keyed by session id; the process* and disconnect methods
	 * return bytes for the host, and callers send them only when the array is non-null and
	 * non-empty.
	 */
	private native int[] getCursorPositionNative(int sessionid);
	
    final native String getMessageFromHostNative(int sessionid);

    final native boolean detectMessageFromHostNative(int sessionid);

    final native boolean detectMessageFromEmulatorNative(int sessionid);

	final native boolean detectScreenUpdateNative(int sessionid);

    final native String getMessageIdFromEmulatorNative(int sessionid);
	
    private native int getDefaultCodePageNative(int sessionid, int codePageIndex);

	private native boolean cursorIsOnEntryFieldNative(int sessionid);
	
	private native byte[] processScannerInputNative(int sessionid, String tag, String data);
	
	private native byte[] processKeyboardInputNative(int sessionid, int kpress);
	
	private native byte[] processScreenTapNative(int sessionid,int nrow,int ncol);	

	private native byte[] disconnectSessionNative(int sessionid);
	
    private native char[] getScreenBufferNative(int sessionid);

    private native int[] getAttrBufferNative(int sessionid);

	private native boolean createNewSessionNative(int sessionid, HostProfile profile);

	private native boolean createNewTermProxySessionNative(int tpsessionid, int emulationType, int tpProfileIndex, HostProfile profile, String id, String tpAddress, int tpPort, int tpDisconnect, String tpSuspend, boolean tpUseKey, String tpKey);

	private native boolean isLocalFunctionKeyNative(int sessionid, int kpress);
	
	private native void setSessionActiveNative(int sessionid, boolean active);
	
	/**
	 * Returns the next queued action code, or ACTION_NONE when the queue is empty; the beep
	 * getters and GetNextDisplayChar are read right after their matching action code.
	 */
	private native int GetNextPendingAction(int sessionId);
	
	private native int GetBeepVolume(int sessionId);
	private native int GetBeepFrequency(int sessionId);
	private native int GetBeepDuration(int sessionId);
	
	private native int[] GetNextDisplayChar(int sessionId);


    /**
     * The key goes through the native emulator, any resulting bytes go to the host, and then the
     * actions the key queued (beeps, cursor, characters) are drained.
     */
    public void processKeyboardInput(int keyCode) {
		byte[] byteStream;

		byteStream = processKeyboardInputNative(this.sessionId, keyCode);
		if (byteStream != null && byteStream.length > 0) {
			Log.d("TermminalEmulation", "Session.processKeyboardInput(): calling clientSocket.write()");
			
			this.clientSocket.write(byteStream);
		}
        this.processPendingActions();
	}
	
	/**
	 * Same flow as processKeyboardInput, for a tap at a screen row and column.
	 */
	public void processScreenTap(int row, int column) {
		byte[] byteStream;

		byteStream = processScreenTapNative(this.sessionId, row, column);
		if (byteStream != null && byteStream.length > 0) {
			Log.d("arcfour", "Session.processScreenTap(): calling clientSocket.write()");
			
			this.clientSocket.write(byteStream);
		}
        this.processPendingActions();
	}
	
	/**
	 * Receives characters from ACTION_DISPLAY_CHAR; setScreenHandler must have been called first,
	 * since screenHandler is used without a null check.
	 */
	public void addCharToScreen(int chDisplay, int row, int column) {
		Log.d("TerminalEmulation", "Session.addCharToScreen() has been called: chDisplay = " + chDisplay);
		screenHandler.onCursorChanged(this, chDisplay, row, column);
	}

	public void connect(SessionListener listener) {
        this.connect(listener, null);
    }
	
	/**
	 * Stores the listener, marks this session as connecting and sets the phase that onDataReceived
	 * expects. SSH sessions connect here on the calling thread after the listener gets
	 * onConnected. Other sessions connect on a new SessionConnectTask thread.
	 */
	public void connect(SessionListener listener, SSHConnectCallbackIntf inCb) {

        this.callback = listener;
        connectingSessionId = sessionId;
		
        if (this.termProxyActive) {
        	socketStatus = SocketStatus.SOCKET_NEGOTIATING_TERMPROXY_HANDSHAKE;
        } else {
        	socketStatus = SocketStatus.SOCKET_CONNECT_PENDING;
        }
		
	    // Do we need to fire off username/password callbacks or display?
	    if (profile.isSshEnable()) {
	    	// for ssh sessions, this is the SSH username and password, not the terminal
	        if (this.userName == null) {
	            // A name set by setUserName or a password set by setPassword takes precedence,
	            // because profile values are read only while the field is null. An empty value
	            // stops the connect, and socketStatus is left as already set.
	            userName = profile.getSshLoginName();
	            if (userName == null || userName.length() == 0) {
	                listener.onMissingAddress();
	                return;
	            }
	        }
	
	        if (this.password == null) {
	            password = profile.getSshPassword();
	            if (password == null || password.length() == 0) {
	                listener.onMissingPassword();
	                return;
	            }
	        }

            // The listener hears onConnected before the SSH socket is opened, not after.
            this.callback.onConnected(this);
            connectSocket(null, null, null, false, inCb);
        } else {
            new Thread(new SessionConnectTask(this)).start();
        }
	}
	
	public void setScreenHandler(ScreenUpdateListener listener) {
		screenHandler = listener;
	}
	
	public void setUserName(CharSequence name) {
		this.userName = name.toString();
	}
	
	@Override
	public void onConnected(String obj) {
		Log.i("Session", "socket has connected");
	}
	
	public void sendText(String text, int codePageId) {
        // The text is encoded with the charset of the native default code page chosen by
        // codePageId.
        byte[] data = Utilities.toBytes(text, CodePages.getCharsetName(String.valueOf(this.getDefaultCodePageNative(this.sessionId, codePageId))));
		byte[] byteStream;
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				// Each byte is fed as an unsigned key code, so byte -61 becomes 195; pending
				// actions are drained once after all bytes, not once per byte.
				int keyCode = data[i] & 0xFF;
				
				byteStream = processKeyboardInputNative(this.sessionId, keyCode);
				if (byteStream != null && byteStream.length > 0) {
					Log.d("TermminalEmulation", "Session.processKeyboardInput(): calling clientSocket.write()");
					
					this.clientSocket.write(byteStream);
				}
			}
		}
        this.processPendingActions();
	}
	
	// Sends scanner data to the remote host
	public void sendScannerInput (String scanData, String symbologyIn) {
		Log.d("TerminalEmulation", "processScannerInput");
		byte[] byteStream = processScannerInputNative(this.sessionId, scanData, symbologyIn);
		if (byteStream != null && byteStream.length > 0) {
			Log.d("TerminalEmulation", "Session.processScannerInput(): calling clientSocket.write()");
			
			this.clientSocket.write(byteStream);
		}
        this.processPendingActions();
	}
	
	/**
	 * Opens transports that take credentials: Telnet, given the SSH tunnel address and port plus
	 * the effective address, and SSH. An SslClientSocket matches neither branch and is not
	 * connected here.
	 */
	public void connectSocket(String pubKeyPath, String passPhrase, String fingerPrint, boolean runHeadless, SSHConnectCallbackIntf inCb)
	{
		
		Log.d("TerminalEmulation", "Session.ConnectToHost() - IN");

	    if (clientSocket instanceof ClientSocketTelnet) {
	    	Log.d("TerminalEmulation", "Session.ConnectToHost(): connecting ClientSocketTelnet");
	      if (((ClientSocketTelnet)clientSocket).connect(context,  sessionId, userName, password, 
	      		profile.getSshTunnelAddress(), profile.getSshTunnelPort(), 
	      		profile.getEffectiveAddress(), profile.getPort(),
                pubKeyPath, passPhrase, fingerPrint, runHeadless, inCb) == ClientSocket.ConnectResult.CONNECT_RESULT_EXCEPTION) {
	        // Only CONNECT_RESULT_EXCEPTION is reported as a failure at this point.
	        callback.onConnectFailed(this, null);
	      } 
	    } else if (clientSocket instanceof SshClientSocket) {
	    	Log.d("TerminalEmulation", "Session.ConnectToHost(): connecting ClientSocketSSH");

           // The terminal type sent over SSH is the telnet negotiation string, or the emulation
           // type name when that string is null or empty.
           String temp = profile.getTelnetNegotiationString();
           if (temp==null || temp.length() <=0)
               temp = profile.getEmulationType().name();

	    	((SshClientSocket)clientSocket).connectSsh(context, userName, password, 
	    			profile.getEffectiveAddress(), profile.getPort(),
	    			pubKeyPath, passPhrase, fingerPrint, runHeadless, inCb, this, temp);
	    }
	}

	@Override
	public void onWrite(String tag, byte[] data) {
        this.transcriptLogger.write(tag, data);
	}

    /**
     * Copies only the first numBytes so the transcript holds just the received part of a larger
     * buffer; numBytes must not exceed dataIn.length.
     */
    protected void logData(String tag, byte[] dataIn, int numBytes) {
        byte[] data = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            data[i] = dataIn[i];
        }
        this.onWrite(tag, data);
    }
    
    /**
     * Tells native code whether this session is in front and clears the connecting id. Each call
     * with true makes this the active session and starts a new MonitorForUpdates thread, so
     * repeated activation starts more than one thread.
     */
    public void setActive(boolean flag) {
        Log.d("TerminalEmulation", "Session.setActive() - sessionID " + sessionId + " active " + flag);

        this.active = flag;
        setSessionActiveNative(sessionId, this.active);
        connectingSessionId = -1;
        
        if (this.active) {
        	activeSessionId = sessionId;
        	
        	Log.d("TerminalEmulation", "  starting new MonitorForUpdates");
        	new Thread(new MonitorForUpdates(this, this)).start();
        	Log.d("TerminalEmulation", "  back from starting new MonitorForUpdates");
        }
    }

	/**
	 * The first data after the socket opens both signals readiness and is processed as screen
	 * data. The TermProxy case strips the handshake reply and falls through only when bytes
	 * remain. The pending case marks the session connected and falls through to processing.
	 */
	@Override
	public void onDataReceived(byte[] buffer, int numBytes) {
		Log.d("TerminalEmulation", "Session.dataFromSocket(): numBytes = " + numBytes);
		
		if (connectingSessionId == sessionId)
			connectingSessionId = -1;
		
        this.logData(String.format("Read %d Byte(s)", numBytes), buffer, numBytes);

        byte[] returnedData;
        
	    switch (socketStatus) {
	    
	    // TERMPROXY  There may be some extra data still to process (i.e. some initial screen data left to read)
       case SOCKET_NEGOTIATING_TERMPROXY_HANDSHAKE:
           // Returns the count of bytes left after the handshake reply. For example, numBytes 100
           // with 30 remaining keeps bytes 70 to 99 as screen data. A result of 0 means the reply
           // filled the buffer, and a negative result means failure.
           int bytesRemaining = ProtocolJNI.processReturnedHandshake(buffer, numBytes, sessionId);
           
           if (0 < bytesRemaining) {
           	Log.d("TerminalEmulation", "Session.dataFromSocket(): processReturnedHandshake(): bytesRemaining = " + bytesRemaining);

           	// still some unprocessed data left at the end of the buffer; keep only that part
               // and process it as screen data below
               buffer = Arrays.copyOfRange(buffer, numBytes - bytesRemaining, numBytes);
               numBytes = bytesRemaining;
               
               Log.d("TermProxy", "numbytes = " + numBytes);

               // fall through to mark the socket connected
           } else if (bytesRemaining < 0) {
           	Log.e("TerminalEmulation", "Session.dataFromSocket(): error returned from processReturnedHandshake()");

               callback.onConnectFailed(this, null); //TODO Need an error code here
               return;
           } else {
           	// handshake complete; wait for the next data from the host
           	socketStatus = SocketStatus.SOCKET_CONNECT_PENDING;

               return;
           }
   
	    case SOCKET_CONNECT_PENDING:
	    	// Reached either with leftover TermProxy data or with the first data of a direct
	    	// connection; the Wi-Fi lock is held from here until disconnect.
	    	socketStatus = SocketStatus.SOCKET_CONNECTED;
            if (this.wifiLock != null)
                this.wifiLock.acquire();
	    	callback.onReadyForData(this);
	    	
	    	try {
	            Thread.sleep(10);
	        } catch (InterruptedException e) {
	    		Log.w("TerminalEmulation", e.toString());
	        }
	        
	        // Fall through to process the first screen
	  		
	  	case SOCKET_CONNECTED:
	  		break;
	  		
	  	default:
	  		return;
	    }

		// The native parser updates this session's screen and may return bytes that must be sent
		// back to the host.
		returnedData = ProtocolJNI.processByteStream(buffer, numBytes, this.sessionId, this);

		if (returnedData != null && returnedData.length > 0) {
			Log.w("TerminalEmulation", "Session.dataFromSocket(): calling ClientSocket.write()");
			
            this.clientSocket.write(returnedData);
		}
	}

	public void setPassword(CharSequence passwordIn) {
		this.password = passwordIn.toString();
	}

	/**
	 * With TermProxy active, a connect failure is not reported at once: termProxyRetry tries the
	 * next proxy profile or a direct fallback first.
	 */
	@Override
	public void onError(String str) {
    	Log.w("TermProxy", "Session.socketConnectFailure(): socket was unable to connect");
		onWrite("Socket connect failure (" + str + ")", null);
		
		// Retry if using next TermProxy profile
		if (this.termProxyActive) {
			termProxyRetry();
		} else {
			callback.onConnectFailed(this, str);
		}
	}

    public void setRetryAllowed(boolean allowed) {
        this.retryAllowed = allowed;
    }

	public boolean isLocalFunctionKey(int kpress) {
		return isLocalFunctionKeyNative(this.sessionId, kpress);
	}

	@Override
	public void onTimeout(String str) {
		Log.w("Session", "socket has timed out on receive");
		onWrite("Socket timeout", null);
		callback.onTimeout(this);
	}

    public void setConnectCompleted(boolean connectCompleted) {
        this.connectCompleted = connectCompleted;
    }

	@Override
	public void onClosed(String str) {
		Log.i("Session", "Socket closed remotely (" + str + ")");
		onWrite("Closed Connection (" + str + ")", null);
		callback.onDisconnected(this);
	}

    public boolean isActive() {
        return active;
    }

    /**
     * True until disconnect() has dropped the socket.
     */
    public boolean isConnected() {
        return clientSocket != null;
    }

    /**
     * True once the host's first data has arrived, when onReadyForData was sent.
     */
    public boolean isReady() {
        return socketStatus == SocketStatus.SOCKET_CONNECTED;
    }

	/**
	 * Any status message from the socket is treated as a handshake failure, logged to the
	 * transcript and reported with onHandshakeFailed.
	 */
	@Override
	public void onStatus(String str) {
		this.onWrite(String.format("Socket handshake error: %s", str), null);
		callback.onHandshakeFailed(this);
	}

    public boolean isTermProxyActive() {
        return termProxyActive;
    }

    public void setEndMessage(String str) {
        this.endMessage= str;
    }
    
	// Checks if the cursor is on an entry field
	public boolean isCursorOnEntryField() {
		boolean ret = cursorIsOnEntryFieldNative(sessionId);
		Log.d("TerminalEmulation", "Session.cursorIsOnEntryField(): result returned from native code: " + ret);
		return ret;
	}
	
	public int[] getCursorPosition() {
		return getCursorPositionNative(this.sessionId);
	}

    /**
     * The Parsed getters expand escape sequences in the profile value; the plain getters return
     * the value unchanged.
     */
    public String getAutologinCommandParsed() {
        return TerminalStringUtils.parseEscapeSequences(this.profile.getCommandToUse(), 1);
    }

    public String getAutologinCommandPrompt() {
        return this.profile.getCommandPrompt();
    }

	public String getAutologinLibrary() {
		return this.profile.getAutologinLibrary();
	}

    public String getAutologinMenu() {
        return this.profile.getAutologinMenu();
    }

	public String getAutologinName() {
		return this.profile.getEffectiveNameToUse();
	}

    public String getAutologinNameParsed() {
        return TerminalStringUtils.parseEscapeSequences(this.profile.getEffectiveNameToUse(), 1);
    }

	public String getAutologinNamePrompt() {
        return this.profile.getLoginNamePrompt();
	}

    public String getAutologinPassPrompt() {
        return this.profile.getPasswordPrompt();
    }

	public String getAutologinPassword() {
		return this.profile.getEffectivePassword();
	}

    public String getAutologinPasswordParsed() {
        return TerminalStringUtils.parseEscapeSequences(this.profile.getEffectivePassword(), 1);
    }

	public String getAutologinProgram() {
		return this.profile.getAutologinProgram();
	}

	public String getTelnetNegotiationString() {
		return this.profile.getTelnetNegotiationString();
	}

	/**
	 * The LU id segment is chosen by session id.
	 */
	public String getWorkstationID() {
        return profile.getLuIdSegment(sessionId);
	}

    public char[] getScreenBuffer() {
        return this.getScreenBufferNative(sessionId);
    }

    public int[] getAttrBuffer() {
        return this.getAttrBufferNative(sessionId);
    }

    public void notifyMessage() {
		callback.onMessage(message);
	}

    /**
     * An SSH socket reports the effective host address and a Telnet socket the SSH tunnel address;
     * an SSL socket, or no socket after disconnect, gives null.
     */
    public String getRemoteHost() {
        AbstractSocket socket = this.clientSocket;
        if(socket instanceof SshClientSocket) {
        	// The address the socket connected to, under which it cached the fingerprint.
        	return profile.getEffectiveAddress();
        } else if(socket instanceof ClientSocketTelnet) {
        	return profile.getSshTunnelAddress();
        }
        
        return null;
    }
	
    /**
     * Mirrors getRemoteHost, returning 0 for an SSL socket or no socket.
     */
    public int getRemotePort() {
        AbstractSocket socket = this.clientSocket;
        if(socket instanceof SshClientSocket) {
            return profile.getPort();
        } else if(socket instanceof ClientSocketTelnet) {
            return profile.getSshTunnelPort();
        }
        
        return 0;
    }

    /**
     * Drains the native action queue until ACTION_NONE. If a drain is already running, on another
     * thread or re-entered from a handler, the call only sets actionsRequested and returns. The
     * running drain then makes one more full pass, so requests are not dropped and only one drain
     * runs at a time.
     */
    public void processPendingActions() {
        int action;
        
        synchronized(this)
        {
        	if (this.processingActions) {
        		this.actionsRequested = true;
        		return;
        	}
        	this.processingActions = true;
        }
                
        while( (action = GetNextPendingAction(this.sessionId)) != Session.ACTION_NONE) {
        	switch(action)
        	{
        	case ACTION_BEEP_STANDARD:
        		Log.d("MonitorForUpdates", "Action_BeepStandard requested");
        		new BeepSupport(context, this.sessionId).playStandardBeep();
        		break;
        		
        	case ACTION_BEEP_ERROR:
        		Log.d("MonitorForUpdates", "Action_BeepError requested");
        		new BeepSupport(context, this.sessionId).playDoubleBeep();
        		break;
        		
        	case ACTION_BEEP_SCAN:
        		Log.d("MonitorForUpdates", "Action_BeepScan requested");
        		new BeepSupport(context, this.sessionId).beepIfScannerEnabled();
        		break;
        		
        	case ACTION_BEEP_COMM:
        		Log.d("MonitorForUpdates", "Action_BeepComm requested");
        		new BeepSupport(context, this.sessionId).beepDefault();
        		break;
        		
        	// Custom beeps read frequency, duration and, here, volume from native code right after
        	// their action code.
        	case ACTION_BEEP_CUSTOM_WITH_VOLUME:
        		Log.d("MonitorForUpdates", "Action_BeepCustomWithVolume requested");
        		new BeepSupport(context, this.sessionId).playBeepWithVolume(GetBeepFrequency(this.sessionId), GetBeepDuration(this.sessionId), GetBeepVolume(this.sessionId));
        		break;
        		        		
        	case ACTION_BEEP_CUSTOM_NO_VOLUME:
        		Log.d("MonitorForUpdates", "Action_BeepCustomNoVolume requested");
        		new BeepSupport(context, this.sessionId).playBeep(GetBeepFrequency(this.sessionId), GetBeepDuration(this.sessionId));
        		break;
        		        	
        	case ACTION_SHOW_CURSOR:
        		// Cursor changes are skipped while no listener is set, that is before connect.
        		if (this.callback != null)
        			this.callback.onCursorVisibilityChanged(true);
        		break;
        		
        	case ACTION_HIDE_CURSOR:
        		if (this.callback != null)
        			this.callback.onCursorVisibilityChanged(false);
        		break;
        		
        	case ACTION_DISPLAY_CHAR:
        		Log.d("MonitorForUpdates", "Action_DisplayChar requested");
        		// Expects character, row and column in that order; any other length or null is
        		// ignored.
        		int[] detailBuffer = GetNextDisplayChar(this.sessionId);
        		if (detailBuffer == null || detailBuffer.length != 3)
        			break;
        		
        		Log.d("MonitorForUpdates", "calling addCharToScreen " + detailBuffer[0] + ", " + detailBuffer[1] + ", " + detailBuffer[2]);
        		this.addCharToScreen(detailBuffer[0],  detailBuffer[1],  detailBuffer[2]);
        		break;

			default:
				break;
        	}
        }
        boolean again;
        synchronized(this)
        {
        	this.processingActions = false;
        	again = this.actionsRequested;
        	this.actionsRequested = false;
        }
        // A call that arrived during the drain triggers one more pass, which also picks up
        // anything queued since.
        if (again)
        	this.processPendingActions();
    }
    
	/**********************
	 * Constants for the execution of action
	 **********************/
	public final static int ACTION_NONE = 0;
	/**
	 * Codes returned by GetNextPendingAction; processPendingActions skips any other code through
	 * its default case.
	 */
	public final static int ACTION_BEEP_STANDARD = 1;
	public final static int ACTION_BEEP_ERROR = 2;
	public final static int ACTION_BEEP_SCAN = 3;
	public final static int ACTION_BEEP_COMM = 4;
	public final static int ACTION_BEEP_CUSTOM_NO_VOLUME = 5;
	public final static int ACTION_BEEP_CUSTOM_WITH_VOLUME = 6;
	public final static int ACTION_SHOW_CURSOR = 11;
	public final static int ACTION_HIDE_CURSOR = 12;
	public final static int ACTION_DISPLAY_CHAR = 10;

	/**
	 * Sends the native disconnect bytes before closing, then drops the socket, so isConnected
	 * turns false and a second call skips the socket steps. The Wi-Fi lock is released, and the
	 * transcript is closed after a final entry.
	 */
	public void disconnect() {
		byte[] byteStream;

        if(this.clientSocket != null) {
            byteStream = this.disconnectSessionNative(sessionId);
            if (byteStream != null && byteStream.length > 0) {
                Log.w("TermProxy", "Session.disconnect(): sending disconnect packet");

                this.clientSocket.write(byteStream);
            }
            
            this.clientSocket.disconnect();
            this.clientSocket.closeSocket();
            this.clientSocket = null;
        }
		
        // Release WiFi Lock
		if (this.wifiLock != null) {
    		this.wifiLock.release();
        }
		onWrite("Telnet Done", null);
        this.transcriptLogger.close();
	}

    public HostProfile getProfile() {
        return this.profile;
    }

    public int getSessionId() {
        return this.sessionId;
    }

	public String getSessionName() {
		return this.profile.getName();
	}

    /**
     * SessionConnectTask connects to this address: the current TermProxy profile's, or the host's
     * effective address when there is none; getTermProxyPort does the same for the port.
     */
    public String getTermProxyHost() {
    	TermProxyProfile termProxy = this.profile.getTermProxy(this.profileIndex);
    	
    	String address = termProxy == null ? this.profile.getEffectiveAddress() : termProxy.getAddress();
    	
    	return address;
    }

    public int getTermProxyPort() {
    	TermProxyProfile termProxy = this.profile.getTermProxy(this.profileIndex);
    	
    	int port = termProxy == null ? this.profile.getPort() : termProxy.getPort();
    	
    	return port;
    }

	public EmulationType.EmulationTypeGeneral getEmulationType() {
		return this.profile.getEmulationTypeGeneral();
	}
	
	public String getEmulationTypeString() {
		return this.profile.getEmulationTypeAsString();
	}
	
	/**
	 * Telnet host and port are the profile's SSH tunnel address and port.
	 */
	public String getTelnetHost() {
		return this.profile.getSshTunnelAddress();
	}
	
	public int getTelnetPort() {
		return this.profile.getSshTunnelPort();
	}
	
	/**
	 * True for tunnelled SSH only, not for direct SSH.
	 */
	public boolean isSsh() {
		return this.profile.isSshTunnel();
	}
	
	public boolean isRetryAllowed() {
		return this.retryAllowed;
	}
	
    public String getEndMessage() {
        return this.endMessage;
    }
}
