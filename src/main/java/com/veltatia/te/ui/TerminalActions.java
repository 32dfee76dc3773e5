package com.veltatia.te.ui;

/**
 * Actions that virtual-keyboard keys and key-ups trigger on the terminal.
 */
public interface TerminalActions
{

	public abstract void openTerminalConfig();

	public abstract void openHostProfile();

	public abstract void closeSession();

	public abstract void handleEscape();

	public abstract void runProgram();

}
