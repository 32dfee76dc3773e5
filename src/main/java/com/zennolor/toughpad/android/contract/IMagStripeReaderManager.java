package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The magnetic stripe reader manager interface: binders of the readers on the device.
 */
public interface IMagStripeReaderManager extends IInterface {

    public List<IBinder> getMagStripeReaders() throws RemoteException;
}
