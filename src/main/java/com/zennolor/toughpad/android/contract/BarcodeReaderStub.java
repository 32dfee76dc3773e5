/*
 * Base class for barcode readers on the service side. Each instance registers itself under
 * DESCRIPTOR when it is built, and asInterface returns that same object for a binder made in this
 * process.
 */
package com.zennolor.toughpad.android.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service-side base of a barcode reader. Readers are reached through binders that live in this
 * process.
 */
public abstract class BarcodeReaderStub extends Binder implements BarcodeReader2 {

    static final String DESCRIPTOR = "com.zennolor.toughpad.android.contract.BarcodeReader2";

    public BarcodeReaderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BarcodeReader2 asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof BarcodeReader2) {
            return (BarcodeReader2)iin;
        }
        // A binder from another process, or one holding another interface, fails here instead of
        // getting a proxy. A null binder returns null.
        throw new IllegalArgumentException("Not a barcode reader: " + obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
