/*
 * Server-side base for ISerialPort: a service extends it and implements the six port methods.
 * onTransact maps each incoming transaction code to one of them, reads the arguments from the
 * request and writes the result into the reply. asInterface returns the local object when the
 * binder is in the same process, otherwise a SerialPortProxy, so callers use the same interface
 * either way.
 */
package com.zennolor.toughpad.android.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class SerialPortStub extends Binder implements ISerialPort {

    /**
     * Cast an IBinder object into an com.zennolor.toughpad.android.contract.ISerialPort interface,
     * generating a proxy if needed.
     */
    public static ISerialPort asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zennolor.toughpad.android.contract.ISerialPort");
        // A null result means the binder is remote or not this interface, so calls go through
        // SerialPortProxy.
        if (iin != null && iin instanceof ISerialPort) {
            return (ISerialPort)iin;
        }
        return new SerialPortProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.zennolor.toughpad.android.contract.ISerialPort");
            return true;
         }

        case TRANSACTION_enable: {
            // enforceInterface throws when the request's token is not this descriptor, before any
            // argument is read.
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPort");
            // Java evaluates arguments left to right, so the five readInt calls yield baud rate,
            // data size, parity, stop bits and flow control in the order SerialPortProxy writes
            // them.
            this.enable(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
            // If the method throws, onTransact leaves before this line and no success marker is
            // written.
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_isEnabled: {
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPort");
            boolean res = this.isEnabled();
            reply.writeNoException();
            reply.writeInt(res ? 1 : 0);
            return true;
        }

        case TRANSACTION_getInputDescriptor: {
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPort");
            ParcelFileDescriptor desc = this.getInputDescriptor();
            reply.writeNoException();
            // The 1 or 0 flag lets a null descriptor be sent; SerialPortProxy reads the same flag
            // first.
            if (desc != null) {
                reply.writeInt(1);
                // With PARCELABLE_WRITE_RETURN_VALUE the descriptor closes its copy in this
                // process once it is written.
                desc.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        case TRANSACTION_getOutputDescriptor: {
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPort");
            ParcelFileDescriptor desc = this.getOutputDescriptor();
            reply.writeNoException();
            if (desc!=null) {
                reply.writeInt(1);
                desc.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        case TRANSACTION_disable: {
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPort");
            this.disable();
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_getDeviceName: {
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPort");
            String result = this.getDeviceName();
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes run from FIRST_CALL_TRANSACTION in declaration order, and SerialPortProxy sends these
     * same constants, so both sides change together.
     */
    static final int TRANSACTION_enable = IBinder.FIRST_CALL_TRANSACTION+0;
    static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION+1;
    static final int TRANSACTION_getInputDescriptor = IBinder.FIRST_CALL_TRANSACTION+2;
    static final int TRANSACTION_getOutputDescriptor = IBinder.FIRST_CALL_TRANSACTION+3;
    static final int TRANSACTION_disable = IBinder.FIRST_CALL_TRANSACTION+4;
    static final int TRANSACTION_getDeviceName = IBinder.FIRST_CALL_TRANSACTION+5;
}
