/*
 * Runs on the background thread that Session.connect starts for non-SSH sessions and opens the
 * session's SSL or plain socket to the current TermProxy or host address. On success it sends any
 * TermProxy handshake through handleConnecting and then calls the listener's onConnected. A false
 * result or any exception is reported with onConnectFailed.
 */
package com.veltatia.te.session;

import android.util.Log;

import com.veltatia.te.config.TermProxyProfile;
import com.veltatia.te.network.ClientSocketTelnet;
import com.veltatia.te.network.SslClientSocket;
import com.veltatia.te.protocol.ProtocolJNI;

class SessionConnectTask implements Runnable {
	
	final Session session;

	SessionConnectTask(Session s) {
		this.session = s;
	}
	
	@Override
	public void run() {
		ProtocolJNI.setRetryDevName(this.session.sessionId);
		try {
			Log.d("TerminalEmulation", "  connecting socket");
			TermProxyProfile tp = this.session.profile.getTermProxy(this.session.profileIndex);
			
			// Mirrors the SSL test used when the socket was created; the cast relies on the two
			// agreeing.
			if (this.session.profile.isSslSupport() || (this.session.termProxyActive && tp != null && tp.isSslSupport())) {
				SslClientSocket socket = (SslClientSocket)this.session.clientSocket;
        		if (socket.connect(this.session.getTermProxyHost(), this.session.getTermProxyPort())) {
        			Log.d("TerminalEmulation", "  socket connection succeeded");
        			
        			this.session.handleConnecting();
        			
        			this.session.callback.onConnected(this.session);
        		} else {
        			Log.d("TerminalEmulation", "  socket connection failed");
	    			this.session.callback.onConnectFailed(this.session, null);
	    		}
	    	} else {
	    		ClientSocketTelnet socket = (ClientSocketTelnet)this.session.clientSocket;
        		if (socket.connect(this.session.getTermProxyHost(), this.session.getTermProxyPort())) {
        			Log.d("TerminalEmulation", "  socket connection succeeded");
        			
        			this.session.handleConnecting();
        			
        			this.session.callback.onConnected(this.session);
        		} else {
        			Log.d("TerminalEmulation", "  socket connection failed");
	    			this.session.callback.onConnectFailed(this.session, null);
	    		}
			}
		} catch (Exception e) {
			Log.d("TerminalEmulation", "  socket connection failed: " + e.toString());
		
			this.session.callback.onConnectFailed(this.session, null);
		}
		Log.d("TerminalEmulation", "ConnectToHost.doInBackground() - OUT");
	}
}
