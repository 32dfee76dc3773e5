/*
 * Binder interface for power on numbered ports. Each call takes a port number and either sets
 * power or the locked flag, or queries the on, locked or fault state.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The port power manager interface.
 */
public interface IPortPowerManager extends IInterface {

    public void setPortPower(int port, boolean enable) throws RemoteException;

    public boolean isPortPowerOn(int port) throws RemoteException;

    public void setPortPowerLocked(int port, boolean locked) throws RemoteException;

    public boolean isPortPowerLocked(int port) throws RemoteException;

    public boolean isPortPowerFault(int port) throws RemoteException;
}
