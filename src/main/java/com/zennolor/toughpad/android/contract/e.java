package com.zennolor.toughpad.android.contract;

import android.os.Binder;

import com.zennolor.toughpad.android.api.barcode.BarcodeData;

/**
 * Callback that a service-side barcode reader (g) calls with each barcode it reads.
 */
public abstract class e extends Binder {

    public abstract void a(g service, BarcodeData data);
}
