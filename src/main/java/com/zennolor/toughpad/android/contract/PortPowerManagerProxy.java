/*
 * Client-side proxy that turns IPortPowerManager calls into Binder transactions on a remote
 * object. Each method fills a request parcel with the interface token and its arguments, calls
 * transact with a fixed code, and rethrows any exception the remote side wrote into the reply.
 * Where a result exists, it then reads a boolean. Both parcels are recycled in finally blocks,
 * even when transact or readException throws.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PortPowerManagerProxy implements IPortPowerManager {

    /**
     * The remote object every call is sent to; asBinder also returns it.
     */
    private IBinder binder;

    PortPowerManagerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void setPortPower(int port, boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The remote side checks this token against its own descriptor, so the string must
            // match it exactly.
            data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IPortPowerManager");
            data.writeInt(port);
            // Booleans travel as ints: 1 for true, 0 for false.
            data.writeInt(enable ? 1 : 0);
            // Each method uses its own literal code between 1 and 5, and it must equal the code
            // the remote side dispatches for that method, or a different handler runs. Flag 0
            // makes the call block until the reply arrives.
            binder.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPortPowerOn(int port) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IPortPowerManager");
            data.writeInt(port);
            binder.transact(1, data, reply, 0);
            reply.readException();
            // Any nonzero int reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void setPortPowerLocked(int port, boolean locked) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IPortPowerManager");
            data.writeInt(port);
            data.writeInt(locked ? 1 : 0);
            binder.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPortPowerLocked(int port) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IPortPowerManager");
            data.writeInt(port);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPortPowerFault(int port) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zennolor.toughpad.android.contract.IPortPowerManager");
            data.writeInt(port);
            binder.transact(5, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
