/*
 * Server-side base for ISerialPortManager: a service extends it and implements getPorts, and
 * onTransact unpacks incoming calls and writes the result list into the reply. asInterface gives a
 * caller the local object itself when the binder lives in the same process, and otherwise a
 * SerialPortManagerProxy around the remote binder.
 */
package com.zennolor.toughpad.android.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class SerialPortManagerStub extends Binder implements ISerialPortManager {

    /**
     * Cast an IBinder object into an com.zennolor.toughpad.android.contract.ISerialPortManager interface,
     * generating a proxy if needed.
     */
    public static ISerialPortManager asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zennolor.toughpad.android.contract.ISerialPortManager");
        // A non-null result means the binder is a local object registered under this descriptor,
        // so calls skip Parcel marshalling.
        if (iin != null && iin instanceof ISerialPortManager) {
            return (ISerialPortManager)iin;
        }
        return new SerialPortManagerProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.zennolor.toughpad.android.contract.ISerialPortManager");
            return true;
         }

        case TRANSACTION_getPorts: {
            data.enforceInterface("com.zennolor.toughpad.android.contract.ISerialPortManager");
            List<IBinder> _result = this.getPorts();
            reply.writeNoException();
            reply.writeBinderList(_result);
            return true;
        }

      }
      // Codes not handled here go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    static final int TRANSACTION_getPorts = IBinder.FIRST_CALL_TRANSACTION+0;

}
