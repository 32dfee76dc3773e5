package com.zennolor.toughpad.android.api.serial;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents a serial port which the user has the ability to enable and communicate with.
 */
public interface SerialPort {

    public static final int DATASIZE_5 = 0;
    public static final int DATASIZE_6 = 1;
    public static final int DATASIZE_7 = 2;
    public static final int DATASIZE_8 = 3;

    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD  = 1;
    public static final int PARITY_EVEN = 2;

    public static final int BAUDRATE_300 = 7;
    public static final int BAUDRATE_600 = 8;
    public static final int BAUDRATE_1200 = 9;
    public static final int BAUDRATE_1800 = 10;
    public static final int BAUDRATE_2400 = 11;
    public static final int BAUDRATE_4800 = 12;
    public static final int BAUDRATE_9600 = 13;
    public static final int BAUDRATE_19200 = 14;
    public static final int BAUDRATE_38400 = 15;
    public static final int BAUDRATE_57600 = 16;
    public static final int BAUDRATE_115200 = 17;

    public static final int STOPBITS_1 = 1;
    public static final int STOPBITS_2 = 2;

    public static final int FLOWCONTROL_NONE = 0;
    public static final int FLOWCONTROL_RTS_CTS = 1;
    public static final int FLOWCONTROL_XON_XOFF = 3;

    /**
     * Enables this serial port. The user will be able to communicate with the port after this call.
     */
    public void enable(int baudrate, int datasize, int parity, int stopbits, int flowControl);

    /**
     * Disables this serial port.
     */
    public void disable();

    /**
     * Returns the name of the serial port.
     * @return Returns the name of the serial port.
     */
    public String getDeviceName();

    /**
     * Signals whether or not this serial port has been enabled.
     * @return Returns true if the serial port has been enabled, otherwise false.
     */
    public boolean isEnabled();

    /**
     * Returns the input stream to this serial port.
     * @return Returns the input stream to this serial port.
     */
    public InputStream getInputStream();

    /**
     * Returns the output stream to this serial port.
     * @return Returns the output stream to this serial port.
     */
    public OutputStream getOutputStream();
}
