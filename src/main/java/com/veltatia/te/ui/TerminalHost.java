package com.veltatia.te.ui;

import com.veltatia.te.session.Session;

/**
 * Operations the UI calls on the terminal host and its sessions.
 */
public interface TerminalHost
{
	void sendKey(int keyCode);

	void hideKeyboard(boolean override);

	void clearScreen();

	void refreshScreen();

	void disconnect();
	
	Session getSession();
	
	Session getCurrentSession();

	void setConnected(boolean status);

	int getEmulationType();

	boolean isRunning();
}
