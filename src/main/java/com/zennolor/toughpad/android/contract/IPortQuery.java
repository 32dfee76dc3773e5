/*
 * Declares a Binder interface with two remote boolean queries: one overall, one for a given port.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPortQuery extends IInterface {

    public boolean isAvailable() throws RemoteException;
    public boolean isPortAvailable(int port) throws RemoteException;
}
