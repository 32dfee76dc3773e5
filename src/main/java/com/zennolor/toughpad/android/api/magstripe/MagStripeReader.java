package com.zennolor.toughpad.android.api.magstripe;

/**
 * The basic interface to the Mag Stripe Reader devices.
 */
public interface MagStripeReader {
    /**
     * Adds a Listener to receive events for this particular MagStripeReader.
     * 
     * @param listener MagStripeListener to receive events related to this
     *            reader.
     */
    void addMagStripeListener(MagStripeListener listener);

    /**
     * Removes all Mag Stripe Reader Listeners
     */
    void clearMagStripeListeners();

    /**
     * Disables the Mag Stripe Reader.
     */
    void disable();

    /**
     * Enables the Mag Stripe Reader.
     * 
     * @param timeoutMillis Time before the Reader is automatically disabled
     *            if no events occur.
     */
    void enable(long timeoutMillis);

    /**
     * Returns the charge percentage of the batteries in the Mag Stripe Reader.
     * 
     * @return Charge percentage.
     */
    int getBatteryCharge();

    /**
     * Returns the current firmware version as reported by the Mag Stripe Reader.
     * The string returned is dependent upon the individual make and model Reader.
     * 
     * @return Device Firmware version.
     */
    String getDeviceFirmwareVersion();

    /**
     * Returns the Device Name for the attached reader. The string returned is
     * dependent upon the individual make and model Reader.
     * 
     * @return MagStripeReader name
     */
    String getDeviceName();

    /**
     * Returns the serial number for the attached reader, if available. The string
     * returned is dependent upon the individual make and model Reader.
     * 
     * @return MagStripeReader serial number.
     */
    String getDeviceSerialNumber();

    /**
     * True if the batteries in the Mag Stripe Reader are charging, or false if
     * they are not.
     * 
     * @return Returns {@code true} if the reader batteries are charging
     *         and {@code false} otherwise.
     */
    boolean isBatteryCharging();

    /**
     * Returns true if the Mag Stripe Reader is currently enabled, false if not.
     * 
     * @return Returns {@code true} if the reader is enabled and 
     *         {@code false} otherwise.
     */
    boolean isEnabled();

    /**
     * Returns true if the Mag Stripe Reader is external hardware, connected
     * through an external interface.
     * 
     * @return Returns {@code true} if the reader is an external reader
     *         and {@code false} otherwise.
     */
    boolean isExternal();

    /**
     * Removes the specified listener from the reader's listener list.
     * 
     * @param listener MagStripeListener to remove.
     */
    void removeMagStripeRListener(MagStripeListener listener);
}
