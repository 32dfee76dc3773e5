/*
 * Client-side proxy for ISerialPortManager: getPorts sends a request holding only the interface
 * token and reads the reply as a list of binders, which getSerialPorts then wraps one by one with
 * SerialPortStub.asInterface.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class SerialPortManagerProxy implements ISerialPortManager {

    SerialPortManagerProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public List<IBinder> getPorts() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<IBinder> _result;
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPortManager");
            mRemote.transact(SerialPortManagerStub.TRANSACTION_getPorts, _data, _reply, 0);
            _reply.readException();
            // Must read the list in the layout SerialPortManagerStub writes with writeBinderList.
            _result = _reply.createBinderArrayList();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    private IBinder mRemote;

}
