package com.zennolor.toughpad.android.contract;

/**
 * The barcode reader interface: the service-side reader g.
 */
public interface BarcodeReader2 extends g {
}
