/*
 * Declares a Binder contract with a single call that returns the raw binders of the serial ports.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The serial port manager interface.
 *
 */
public interface ISerialPortManager extends IInterface {

    public List<IBinder> getPorts() throws RemoteException;
}
