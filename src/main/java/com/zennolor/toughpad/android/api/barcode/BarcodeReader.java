package com.zennolor.toughpad.android.api.barcode;

/**
 * Defines an interface for dealing with Barcode Readers.
 */
public interface BarcodeReader {	
	
	/**
	 * Constant for defining that a barcode device is a One Dimensional Laser
	 * Scanner.
	 */
	public static final int BARCODE_TYPE_ONE_DIMENSIONAL = 1;

	/**
	 * Constant for defining that a barcode device is a Two Dimensional Imager.
	 */	
	public static final int BARCODE_TYPE_TWO_DIMENSIONAL = 2;

	/**
	 * Constant for defining that a barcode device is a Camera.
	 */	
	public static final int BARCODE_TYPE_CAMERA = 3;

	/**
	 * Add a barcode listener to the current barcode device which will be
	 * notified of barcode reading events.
	 * @param listener The listener to be notified of barcode reading events.
	 */
	public void addBarcodeListener(BarcodeListener listener);

	/**
	 * Remove all barcode listeners from the current barcode device and do not
	 * notify them of new barcode events anymore.
	 */
	public void clearBarcodeListener();

	/**
	 * Disable this barcode device and exit streaming mode. Has no effect if the
	 * device is already disabled.
	 */
	public void disable();

	/**
	 * Enable this barcode device and enter streaming mode.
	 * @param timeout the number of milliseconds to wait before timing out the
	 * current read attempt. A timeout may occur if the user is unable to
	 * scan a barcode within the current time period. If a value of 0 is given
	 * then there is no timeout.
	 */
	public void enable(long timeout);

	/**
	 * Get the barcode type for the current device. The barcode type denotes
	 * whether the barcode device is an integrated 1D, 2D, or camera scanner.
	 * 
	 * @return The barcode type for the current Barcode Reader device.  
	 */
	public int getBarcodeType();
	
	/**
	 * Retrieve the current battery charge level (as a percentage) from the barcode reader. If
	 * the barcode device does not have an internal battery, then it will return -1. 
	 * @return The current battery charge in percentage (-1 of not supported by the current device).
	 */
	public int getBatteryCharge();
	
	/**
	 * Retrieve the firmware version from the barcode reader.
	 * @return The firmware version of the barcode reader.
	 */
	public String getDeviceFirmwareVersion();

	/**
	 * Retrieve the name of the Barcode Reader.
	 * @return The name of the Barcode Reader.
	 */
	public String getDeviceName();
	
	/**
	 * Retrieve the serial number from the barcode reader.
	 * @return The current serial number of the connected barcode reader.
	 */
	public String getDeviceSerialNumber();

	/**
	 * Get the battery charging status of the current device (if it has a battery). If 
	 * this returns true, then the battery is charging. If this returns false, then the
	 * battery is not charging (may be discharging or fully charged already). 
	 * @return The current battery charging status, or false if the device does not have a
	 * rechargable battery.
	 */
	public boolean isBatteryCharging();
	
	/**
	 * Returns whether or not this barcode device is enabled.
	 * 
	 * @return True if the barcode device is enabled.
	 */
	public boolean isEnabled();

	/**
	 * Returns whether the current device is an external device (TRUE) or an
	 * integrated device (FALSE).
	 * 
	 * @return TRUE if the device is external, FALSE if the device is integrated.
	 */
	public boolean isExternal();

	/**
	 * Returns whether or not the hardware triggers are available.
	 * 
	 * @return True if the hardware triggers are available.
	 */
	public boolean isHardwareTriggerAvailable();

	/**
	 * Get whether or not the hardware trigger button (if available) is
	 * enabled. If it is disabled, then the hardware trigger will not be able to
	 * start or stop decoding.
	 * 
	 * @return True if the hardware trigger button (if available) is enabled.
	 */
	public boolean isHardwareTriggerEnabled();

	/**
	 * Press or release the software trigger.
	 * 
	 * @param pressed press (<code>True</code>) or release (<code>False</code>) the
	 * software trigger. 
	 */
	public void pressSoftwareTrigger(boolean pressed); 
	
	/**
	 * Remove a barcode listener from the set of barcode listeners associated
	 * with the current barcode device.
	 * 
	 * @param listener The listener to be removed.
	 */	
	public void removeBarcodeListener(BarcodeListener listener);

	/**
	 * Set whether or not the hardware trigger button (if available) is
	 * enabled. If it is disabled, then the hardware trigger will not be able to
	 * start or stop decoding. This is useful for controlling
	 * the device in a different way rather than simply handling button events.
	 * 
	 * @param enabled True if the hardware trigger button (if available) is enabled.
	 */
	public void setHardwareTriggerEnabled(boolean enabled);

}
