/*
 * Client-side proxy that turns ISerialPort calls into Binder transactions, using the codes
 * declared in SerialPortStub so both sides agree. Each method writes the interface token and any
 * arguments to a request parcel, transacts and waits for the reply, and rethrows a remote
 * exception through readException. It then reads the result in the layout SerialPortStub writes.
 * Request and reply parcels are recycled in finally blocks, so they go back to the pool even when
 * the call fails.
 */
package com.zennolor.toughpad.android.contract;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

class SerialPortProxy implements ISerialPort {

    SerialPortProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public void enable(int baudRate, int dataSize, int parity, int stopBits, int flowControl) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPort");
            // The five settings are written in parameter order, and SerialPortStub reads them back
            // with five readInt calls in that same order, so reordering either side swaps settings
            // silently.
            _data.writeInt(baudRate);
            _data.writeInt(dataSize);
            _data.writeInt(parity);
            _data.writeInt(stopBits);
            _data.writeInt(flowControl);
            mRemote.transact(SerialPortStub.TRANSACTION_enable, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public boolean isEnabled() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPort");
            mRemote.transact(SerialPortStub.TRANSACTION_isEnabled, _data, _reply, 0);
            _reply.readException();
            // Booleans arrive as ints; any nonzero value means enabled.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public ParcelFileDescriptor getInputDescriptor() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ParcelFileDescriptor _result;
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPort");
            mRemote.transact(SerialPortStub.TRANSACTION_getInputDescriptor, _data, _reply, 0);
            _reply.readException();
            // A leading int flags whether a descriptor follows: 0 means the service returned null,
            // so null is returned here; otherwise the descriptor is unparceled from the rest of
            // the reply.
            if (_reply.readInt() != 0) {
                // Unparceling gives this process its own descriptor for the same open file.
                _result = ParcelFileDescriptor.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public ParcelFileDescriptor getOutputDescriptor() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ParcelFileDescriptor _result;
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPort");
            mRemote.transact(SerialPortStub.TRANSACTION_getOutputDescriptor, _data, _reply, 0);
            _reply.readException();
            // Same presence flag as getInputDescriptor: 0 yields null.
            if (_reply.readInt() != 0) {
                _result = ParcelFileDescriptor.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public void disable() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPort");
            mRemote.transact(SerialPortStub.TRANSACTION_disable, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String getDeviceName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken("com.zennolor.toughpad.android.contract.ISerialPort");
            mRemote.transact(SerialPortStub.TRANSACTION_getDeviceName, _data, _reply, 0);
            _reply.readException();
            // If the service wrote a null name, this reads back null.
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * The remote object all transactions go to; asBinder returns it.
     */
    private IBinder mRemote;

}
