package com.zennolor.toughpad.android.contract;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Service-side serial port as com.zennolor.toughpad.android.a.c uses it: ISerialPort under short
 * names (see impl.SerialPortImpl).
 */
public interface ab {

    /** isEnabled */
    public boolean a() throws RemoteException;

    /** enable, with the arguments in ISerialPort.enable's order */
    public void a(int baudRate, int dataSize, int parity, int stopBits, int flowControl) throws RemoteException;

    /** getInputDescriptor */
    public ParcelFileDescriptor b() throws RemoteException;

    /** getOutputDescriptor */
    public ParcelFileDescriptor c() throws RemoteException;

    /** disable */
    public void d() throws RemoteException;

    /** getDeviceName */
    public String e() throws RemoteException;
}
