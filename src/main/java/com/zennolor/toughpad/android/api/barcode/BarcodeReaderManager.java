package com.zennolor.toughpad.android.api.barcode;

import android.os.IBinder;
import android.os.RemoteException;

import com.zennolor.toughpad.android.a.a;
import com.zennolor.toughpad.android.api.ToughpadApi;
import com.zennolor.toughpad.android.contract.BarcodeReader2;
import com.zennolor.toughpad.android.contract.BarcodeReaderStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides access by static methods to barcode reader features
 *
 */
public class BarcodeReaderManager {
	
	/**
	 * Returns the list of available Barcode Readers on the system. The list will
	 * be empty when there are no scanners on the system.
	 * 
	 * @return An unmodifiable list of Barcode Reader interfaces, representing the connected
	 * barcode readers.
	 */
	public static List<BarcodeReader> getBarcodeReaders() {
		try {
			// Throws RuntimeException through getToughpadApi if the API is not connected or is
			// still connecting.
			List<IBinder> barcodeReaderStubs = ToughpadApi.getToughpadApi().getPowerManager().getBarcodeReaders();
			List<BarcodeReader> scanners = new ArrayList<BarcodeReader>(barcodeReaderStubs.size());
			for(IBinder br : barcodeReaderStubs){
				// Each call wraps every binder in a new BarcodeReaderImpl. Two calls return
				// different objects for the same reader.
				BarcodeReader2 barcodeReaderStub = BarcodeReaderStub.asInterface(br);
				scanners.add(new a(barcodeReaderStub));
			}			
			// Empty when the service reports no readers. Calling add or remove on the result
			// throws UnsupportedOperationException.
			return Collections.unmodifiableList(scanners);
		} catch (RemoteException e) {			
			throw new RuntimeException(e);
		}				
	}	
}
