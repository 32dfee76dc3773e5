/*
 * Base class for magnetic stripe readers on the service side. Each instance registers itself under
 * DESCRIPTOR when it is built, and asInterface returns that same object for a binder made in this
 * process.
 */
package com.zennolor.toughpad.android.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service-side base of a magnetic stripe reader. Readers are reached through binders that live
 * in this process.
 */
public abstract class MagStripeReaderStub extends Binder implements IMagStripeReader {

    static final String DESCRIPTOR = "com.zennolor.toughpad.android.contract.IMagStripeReader";

    public MagStripeReaderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IMagStripeReader asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IMagStripeReader) {
            return (IMagStripeReader)iin;
        }
        // A binder from another process, or one holding another interface, is rejected here rather
        // than wrapped in a proxy. A null input returns null.
        throw new IllegalArgumentException("Not a magnetic stripe reader: " + obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
