package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The barcode reader manager interface: binders of the readers on the device.
 */
public interface BarcodeReaderManager2 extends IInterface {

    public List<IBinder> getBarcodeReaders() throws RemoteException;
}
