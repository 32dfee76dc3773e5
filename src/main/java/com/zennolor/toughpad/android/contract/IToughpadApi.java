/*
 * Declares the root Binder contract: one call returns an API version number, and six calls each
 * return another remote interface, including the serial port manager that getSerialPorts reaches
 * through it.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.RemoteException;

public interface IToughpadApi extends IInterface {

    public int getApiVersion() throws RemoteException;
    public BarcodeReaderManager2 getPowerManager() throws RemoteException;
    public IMagStripeReaderManager getSensorManager() throws RemoteException;
    public IPortQuery getPortStatusManager() throws RemoteException;
    public IPortPowerManager getPortPowerManager() throws RemoteException;
    public ISerialPortManager getSerialPortManager() throws RemoteException;
    public ICradle getMiscManager() throws RemoteException;
}
