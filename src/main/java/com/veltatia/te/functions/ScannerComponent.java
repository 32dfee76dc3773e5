package com.veltatia.te.functions;

import android.content.Context;

/**
 * Scanner back ends that the registry stores under the Scanner component name.
 */
public interface ScannerComponent extends BackgroundComponent {
		 /**
		  *  set scanner enable/disabled.
		  */
	 void setScannerEnabled(Context context, boolean status);
	 /**
	  *  Start the camera for scanning.
	  */
	 void startCameraToScan(Context context, int requestTag);
	 
	/**
	 * Both implementations shown leave this empty.
	 */
	void update();
}
