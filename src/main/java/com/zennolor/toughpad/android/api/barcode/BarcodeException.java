package com.zennolor.toughpad.android.api.barcode;

/**
 * An exception raised by the barcode service.
 *
 */
public class BarcodeException extends Exception {

	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers must handle or declare barcode service failures.
	 */
	public BarcodeException(String message) {
		super(message);
	}

	public BarcodeException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public BarcodeException(Throwable cause) {
		super(cause);
	}
	
}
