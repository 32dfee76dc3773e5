/*
 * Declares the Binder contract for one serial port: enable it with five integer settings, disable
 * it, query its enabled state and device name, and fetch separate file descriptors for input and
 * output.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * The serial port interface.
 *
 */
public interface ISerialPort extends IInterface {

    public void enable(int baudRate, int dataSize, int parity, int stopBits, int flowControl) throws RemoteException;

    public boolean isEnabled() throws RemoteException;

    public ParcelFileDescriptor getInputDescriptor() throws RemoteException;

    public ParcelFileDescriptor getOutputDescriptor() throws RemoteException;

    public void disable() throws RemoteException;

    public String getDeviceName() throws RemoteException;
}
