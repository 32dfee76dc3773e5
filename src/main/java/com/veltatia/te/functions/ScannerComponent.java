package com.veltatia.te.functions;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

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

	Constants.ComponentName componentName();

	boolean doesScannerSupportSymbol(String symbology);

	boolean doesScannerSymbolEnabled(String symbology);

	boolean doesSupportPassiveMSR();

	boolean doesSupportPassiveScan();

	/**
	 * Called by ComponentRegistry through reflection; true keeps this component.
	 */
	boolean init(Context context);

	void release();

	void setEnableStatusForSymbol(String symbology, boolean status);

	List<String> supportedSymbolsList();

	void syncConfig(Bundle bundle);
}
