/*
 * Server-side base for the root IToughpadApi: a service extends it, and onTransact turns each
 * incoming code into a call of the matching method. Six of the seven calls return another
 * interface, which goes into the reply as its binder; the seventh returns an int. asInterface
 * gives a caller in the same process the object itself and a remote caller a ToughpadApiProxy.
 */
package com.zennolor.toughpad.android.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ToughpadApiStub extends Binder implements IToughpadApi {

    public static IToughpadApi asInterface(IBinder obj) {
        // A null binder yields null rather than a proxy.
        if (obj == null) { return null; }
        IInterface iin = obj.queryLocalInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
        // Non-null only when the binder is a local object for this descriptor; calls then skip
        // Parcel marshalling entirely.
        if (iin != null && iin instanceof IToughpadApi) {
            return (IToughpadApi)iin;
        }
        return new ToughpadApiProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers a descriptor query with this interface's name.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.zennolor.toughpad.android.contract.IToughpadApi");
                return true;

            case TRANSACTION_getApiVersion:
        {
            // Each case checks the interface token first, so a request meant for another interface
            // fails before the method runs.
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            int _result = this.getApiVersion();
            reply.writeNoException();
            // The API version is the only plain value in this interface; it travels as one int.
            reply.writeInt(_result);
            return true;
        }

            case TRANSACTION_getPowerManager:
        {
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            BarcodeReaderManager2 _result = this.getPowerManager();
            reply.writeNoException();
            // A null manager goes out as a null binder rather than calling asBinder on null, so
            // the client receives null for an absent manager.
            reply.writeStrongBinder((((_result == null)) ? (null) : (_result.asBinder())));
            return true;
        }

            case TRANSACTION_getSensorManager:
        {
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            IMagStripeReaderManager _result = this.getSensorManager();
            reply.writeNoException();
            reply.writeStrongBinder((((_result == null)) ? (null) : (_result.asBinder())));
            return true;
        }

            case TRANSACTION_getPortStatusManager:
        {
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            IPortQuery _result = this.getPortStatusManager();
            reply.writeNoException();
            reply.writeStrongBinder((((_result == null)) ? (null) : (_result.asBinder())));
            return true;
        }

            case TRANSACTION_getPortPowerManager:
        {
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            IPortPowerManager _result = this.getPortPowerManager();
            reply.writeNoException();
            reply.writeStrongBinder((((_result == null)) ? (null) : (_result.asBinder())));
            return true;
        }

            case TRANSACTION_getSerialPortManager:
        {
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            ISerialPortManager _result = this.getSerialPortManager();
            reply.writeNoException();
            reply.writeStrongBinder((((_result == null)) ? (null) : (_result.asBinder())));
            return true;
        }

            case TRANSACTION_getMiscManager:
        {
            data.enforceInterface("com.zennolor.toughpad.android.contract.IToughpadApi");
            ICradle _result = this.getMiscManager();
            reply.writeNoException();
            reply.writeStrongBinder((((_result == null)) ? (null) : (_result.asBinder())));
            return true;
        }

        }
        // Any other code is passed to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are FIRST_CALL_TRANSACTION plus 0 to 6 in method order, and a client must send the
     * same values, so inserting a method shifts every later code.
     */
    static final int TRANSACTION_getApiVersion = IBinder.FIRST_CALL_TRANSACTION + 0;

    static final int TRANSACTION_getPowerManager = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_getSensorManager = IBinder.FIRST_CALL_TRANSACTION + 2;

    static final int TRANSACTION_getPortStatusManager = IBinder.FIRST_CALL_TRANSACTION + 3;

    static final int TRANSACTION_getPortPowerManager = IBinder.FIRST_CALL_TRANSACTION + 4;

    static final int TRANSACTION_getSerialPortManager = IBinder.FIRST_CALL_TRANSACTION + 5;

    static final int TRANSACTION_getMiscManager = IBinder.FIRST_CALL_TRANSACTION + 6;
}
