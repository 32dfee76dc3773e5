/*
 * Binder interface with a single call that reports the cradle type as an int.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The cradle interface.
 */
public interface ICradle extends IInterface {

    public int getCradleType() throws RemoteException;
}
