package com.zennolor.toughpad.android.api.barcode;

/**
 * Receives the barcodes that a BarcodeReader reads.
 */
public interface BarcodeListener {

	public void onRead(BarcodeReader reader, BarcodeData data);
}
