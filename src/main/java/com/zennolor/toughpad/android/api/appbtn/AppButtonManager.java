package com.zennolor.toughpad.android.api.appbtn;

import android.os.RemoteException;

import com.zennolor.toughpad.android.api.ToughpadApi;

/**
 * Provides access by static methods to Toughpad Application Button features.
 */
public final class AppButtonManager {
	/**
	 * Prevent instantiation.
	 */
	private AppButtonManager() {
	}

	/** 
	 * Sent when the user presses or releases an application button. <br>
	 * The button extra field will be one of {@link #BUTTON_SIDE}, {@link #BUTTON_A1}, 
	 * {@link #BUTTON_A2}, or {@link #BUTTON_A3}. <br>
	 * The state extra field will be one of {@link #EXTRA_APPBUTTON_STATE_DOWN} (pressed) or 
	 * {@link #EXTRA_APPBUTTON_STATE_UP} (released). 
	 */
	public  static final String ACTION_APPBUTTON = "com.zennolor.toughpad.android.api.appbutton.intent.APPBUTTON";

	/**
	 * Integer extra field containing which application button is affected.
	 * Will be one of {@link #BUTTON_A1}, {@link #BUTTON_A2} or
	 * {@link #BUTTON_A3} for the A1, A2 or A3 button, {@link #BUTTON_SIDE}
	 * for the side button or {@link #BUTTON_USER} for the user button, respectively.
	 */
	public  static final String EXTRA_APPBUTTON_BUTTON = "button";
	
	/** A1 application button */
	public  static final int BUTTON_A1 = 1;

	/** A2 application button */
	public  static final int BUTTON_A2 = 2;

	/** A3 application button */
	public  static final int BUTTON_A3 = 3;

	/** User application button */
	public  static final int BUTTON_USER = 4;
	
	/** side application button */
	public  static final int BUTTON_SIDE = 5;
	/**
	 * Integer extra field containing the button state, either
	 * {@link #EXTRA_APPBUTTON_STATE_DOWN} for the button being pressed or 
	 * {@link #EXTRA_APPBUTTON_STATE_UP} for it being released, respectively.
	 */
	public  static final String EXTRA_APPBUTTON_STATE = "state";

	/**
	 * Value of {@link #EXTRA_APPBUTTON_STATE} for when the button is pressed.
	 */
	public  static final int EXTRA_APPBUTTON_STATE_DOWN = 0;

	/**
	 * Value of {@link #EXTRA_APPBUTTON_STATE} for when the button is released.
	 */
	public  static final int EXTRA_APPBUTTON_STATE_UP = 1;

	/*
	 * If true, Application can receive button notification.
	 */
	public static boolean hasButtonControl(){
		// Throws RuntimeException through getToughpadApi if the API is not connected yet or is
		// still connecting. A remote failure is also rethrown unchecked.
		try {
			return ToughpadApi.getToughpadApi().getPortStatusManager().isAvailable();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The button should be one of the BUTTON_ constants (1 to 5). It is passed to the service
	 * unchecked, so any other value gets whatever the service answers.
	 */
	public static boolean isButtonAvailable(int button){
		try {
			return ToughpadApi.getToughpadApi().getPortStatusManager().isPortAvailable(button);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
