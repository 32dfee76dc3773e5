/*
 * Turns each IToughpadApi call into one blocking transaction on the remote binder. The request
 * carries only the interface token, and the reply carries an exception or the result.
 * getApiVersion reads an int. Every manager getter instead reads a binder through getBinder and
 * then wraps it in one of three ways: a PortPowerManagerProxy, SerialPortManagerStub.asInterface,
 * or the in-process lookup in local.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IToughpadApi: each call is one transaction that ToughpadApiStub.onTransact
 * answers. The managers come back as binders; those without a proxy of their own must live in
 * this process.
 */
class ToughpadApiProxy implements IToughpadApi {

    private IBinder mRemote;

    ToughpadApiProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public int getApiVersion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IToughpadApi");
            // Flags 0 make this a two-way call that waits for the reply. readException rethrows
            // any exception the remote side wrote, so the result is read only on success.
            mRemote.transact(ToughpadApiStub.TRANSACTION_getApiVersion, _data, _reply, 0);
            _reply.readException();
            return _reply.readInt();
        } finally {
            // Both parcels return to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public BarcodeReaderManager2 getPowerManager() throws RemoteException {
        return local(getBinder(ToughpadApiStub.TRANSACTION_getPowerManager), BarcodeReaderManager2.class);
    }

    public IMagStripeReaderManager getSensorManager() throws RemoteException {
        return local(getBinder(ToughpadApiStub.TRANSACTION_getSensorManager), IMagStripeReaderManager.class);
    }

    public IPortQuery getPortStatusManager() throws RemoteException {
        return local(getBinder(ToughpadApiStub.TRANSACTION_getPortStatusManager), IPortQuery.class);
    }

    public IPortPowerManager getPortPowerManager() throws RemoteException {
        IBinder binder = getBinder(ToughpadApiStub.TRANSACTION_getPortPowerManager);
        // A null binder gives null here instead of a proxy around nothing.
        return binder == null ? null : new PortPowerManagerProxy(binder);
    }

    public ISerialPortManager getSerialPortManager() throws RemoteException {
        return SerialPortManagerStub.asInterface(getBinder(ToughpadApiStub.TRANSACTION_getSerialPortManager));
    }

    public ICradle getMiscManager() throws RemoteException {
        return local(getBinder(ToughpadApiStub.TRANSACTION_getMiscManager), ICradle.class);
    }

    private IBinder getBinder(int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IToughpadApi");
            mRemote.transact(code, _data, _reply, 0);
            _reply.readException();
            // This can be null when the service sent no binder; local and the port power getter
            // turn that into a null result.
            return _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Returns the object registered under the type's full class name, for example IPortQuery for
     * getPortStatusManager. Null input gives null output, and a binder from another process or
     * with another interface throws.
     */
    private static <T> T local(IBinder binder, Class<T> type) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(type.getName());
        if (type.isInstance(iin)) {
            return type.cast(iin);
        }
        throw new IllegalArgumentException("No " + type.getSimpleName() + " in this process: " + binder);
    }
}
