package com.veltatia.te.network;

import android.util.Log;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.CheckHostKeyResult;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SSHConnectCallbackIntf;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import java.io.FileOutputStream;

/**
 * Adapter over a served JSch Session that adds the connect call the sockets use: a host key that
 * the known hosts do not hold is reported to an SSHConnectCallbackIntf with its key type and
 * fingerprint, and a key whose fingerprint the user accepted is appended to the known-hosts file.
 */
class SshSession {
	private final JSch jsch;
	private final Session session;

	SshSession(JSch jsch, Session session) {
		this.jsch = jsch;
		this.session = session;
	}

	/**
	 * Returns true once connected. A key that the known hosts lack or hold with another value is
	 * accepted only when its fingerprint equals the given one (then stored in fos if store is set);
	 * otherwise the callback hears the result and false is returned. Other failures are thrown.
	 */
	boolean connect(int timeout, SSHConnectCallbackIntf callback, FileOutputStream fos, String hostAlias,
			String hostType, String fingerprint, boolean store) throws JSchException {
		CheckingRepository repository = new CheckingRepository(jsch.getHostKeyRepository(), fos, fingerprint, store);
		session.setHostKeyRepository(repository);
		session.setConfig("StrictHostKeyChecking", "yes");
		try {
			session.connect(timeout);
			return true;
		} catch (JSchException e) {
			if (repository.result == null) {
				// this JSch names the methods that failed; the callers read the plain "Auth fail"
				boolean authFailed = e.getMessage() != null && e.getMessage().startsWith("Auth fail");
				throw authFailed ? new JSchException("Auth fail", e) : e;
			}
			Log.i("JSCH", "Host key of " + hostAlias + " not accepted: " + repository.result);
			if (callback != null) {
				callback.getUserResponseSSH(repository.result, repository.serverKey.getType(), repository.serverKey.getFingerPrint(jsch));
			}
			return false;
		}
	}

	void setPassword(String password) {
		session.setPassword(password);
	}

	void setConfig(String key, String value) {
		session.setConfig(key, value);
	}

	Channel openChannel(String type) throws JSchException {
		return session.openChannel(type);
	}

	void disconnect() {
		session.disconnect();
	}

	int setPortForwardingL(int localPort, String host, int port) throws JSchException {
		return session.setPortForwardingL(localPort, host, port);
	}

	void delPortForwardingL(int localPort) throws JSchException {
		session.delPortForwardingL(localPort);
	}

	/**
	 * The known hosts, plus the one key whose fingerprint the caller names; remembers a refusal.
	 */
	private class CheckingRepository implements HostKeyRepository {
		final HostKeyRepository known;
		final FileOutputStream fos;
		final String fingerprint;
		boolean store;
		CheckHostKeyResult result;
		HostKey serverKey;

		CheckingRepository(HostKeyRepository known, FileOutputStream fos, String fingerprint, boolean store) {
			this.known = known;
			this.fos = fos;
			this.fingerprint = fingerprint;
			this.store = store;
		}

		@Override
		public int check(String host, byte[] key) {
			int checked = known.check(host, key);
			if (checked == OK) {
				return OK;
			}
			try {
				serverKey = new HostKey(host, key);
				if (serverKey.getFingerPrint(jsch).equals(fingerprint)) {
					if (store && fos != null) {
						fos.write((serverKey.getHost() + " " + serverKey.getType() + " " + serverKey.getKey() + "\n").getBytes("UTF-8"));
						store = false;
					}
					return OK;
				}
			} catch (Exception e) {
				Log.w("JSCH", e.toString());
			}
			result = checked == CHANGED ? CheckHostKeyResult.HOST_CHANGED : CheckHostKeyResult.HOST_NOT_INCLUDED;
			return checked;
		}

		@Override
		public void add(HostKey hostkey, UserInfo ui) {
			known.add(hostkey, ui);
		}

		@Override
		public void remove(String host, String type) {
			known.remove(host, type);
		}

		@Override
		public void remove(String host, String type, byte[] key) {
			known.remove(host, type, key);
		}

		@Override
		public String getKnownHostsRepositoryID() {
			return known.getKnownHostsRepositoryID();
		}

		@Override
		public HostKey[] getHostKey() {
			return known.getHostKey();
		}

		@Override
		public HostKey[] getHostKey(String host, String type) {
			return known.getHostKey(host, type);
		}
	}
}
