/*
 * Broadcast receiver that passes every received intent to handleDecodeData of the EMDKScannerImpl
 * it was built with.
 */
package com.veltatia.te.functions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultReceiver extends BroadcastReceiver {
	final EMDKScannerImpl scanner;
	
	ScanResultReceiver(EMDKScannerImpl scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		scanner.handleDecodeData(intent);
	}
}
