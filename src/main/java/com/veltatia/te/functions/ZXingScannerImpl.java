/*
 * Camera scanner component that keeps a fixed set of symbology names with enable flags and starts
 * ZXingScannerTempActivity for each scan request, passing the enabled names and the request tag as
 * extras. It needs no hardware, and init always returns true, so ComponentRegistry keeps it
 * whenever it reaches it; PanasonicScannerImpl also creates one as its camera scanner. It never
 * asks for the background service.
 */
package com.veltatia.te.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZXingScannerImpl implements ScannerComponent {
	/**
	 * Both extra keys are read back in ZXingScannerTempActivity.onCreate.
	 */
	protected static final String EXTRA_REQ_TAG = "extra.req.tag";
	protected static final String EXTRA_ENABLED_SYMBOL_STR = "extra.enable.symbol.str";
	private boolean scannerEnabled = true;
	/**
	 * Keys match the names produced by ZXingScannerTempActivity.mapZxingFormat, because a scan is
	 * broadcast only when its mapped name is one of the enabled keys sent from here.
	 */
	private Map<String, Boolean> symbolsMap;
	
	public ZXingScannerImpl() {
		symbolsMap = new HashMap<String, Boolean>();
		symbolsMap.put("QR_CODE", Boolean.TRUE);
		symbolsMap.put("PDF417", Boolean.TRUE);
		symbolsMap.put("Datamatrix", Boolean.TRUE);
		symbolsMap.put("Interleaved 2of5", Boolean.TRUE);
		symbolsMap.put("Codebar", Boolean.TRUE);
		symbolsMap.put("Code39", Boolean.TRUE);
		symbolsMap.put("Code93", Boolean.TRUE);
		symbolsMap.put("Code128", Boolean.TRUE);
		symbolsMap.put("UPCA", Boolean.TRUE);
		symbolsMap.put("EAN8", Boolean.TRUE);
		symbolsMap.put("EAN13", Boolean.TRUE);
		symbolsMap.put("UPC_E", Boolean.TRUE);
		symbolsMap.put("ITF", Boolean.TRUE);
		symbolsMap.put("Aztec", Boolean.TRUE);
	}
	
	public Constants.ComponentName componentName() {
		return Constants.ComponentName.Scanner;
	}
	
	public boolean doesScannerSymbolEnabled(String symbology) {
		Boolean value = symbolsMap.get(symbology);
		return value != null && value;
	}
	
	/**
	 * Gives the same answer as containsKey, because the setter only ever puts non-null values.
	 */
	public boolean doesScannerSupportSymbol(String symbology) {
        return symbolsMap.get(symbology) != null;
	}
	
	public boolean doesSupportPassiveMSR() {
		return false;
	}
	
	public boolean doesSupportPassiveScan() {
		return false;
	}
	
	public boolean init(Context context) {
		return true;
	}
	
	/**
	 * After this, every method that reads symbolsMap finds it null.
	 */
	public void release() {
  	symbolsMap = null;
	}
	
	public void setEnableStatusForSymbol(String symbology, boolean status) {
		Boolean value = symbolsMap.get(symbology); 
		if (value != null) {
			symbolsMap.put(symbology, status);
		}
	}
	
	@Override
	public void setScannerEnabled(Context context, boolean status) {
		// Only a flag; nothing outside this object is told.
		scannerEnabled = status;
	}
	
	@Override
	public void startCameraToScan(Context context, int requestTag) {
		if (!scannerEnabled) return;

		Intent intent= new Intent(context, ZXingScannerTempActivity.class);
		
		// Pass the enabled symbologies list as extra data to the temporary activity
		String enableSymbStr = "";
		// Each enabled name is added with a leading comma. For example, QR_CODE and EAN8 enabled
		// gives ",QR_CODE,EAN8" in HashMap order, and with none enabled the string is empty, so
		// the activity answers every scan with a cancel.
		Set<String> symbInfo = symbolsMap.keySet();
		if (symbInfo != null && scannerEnabled) {
			for (String symbStr : symbInfo) {
				Boolean value = symbolsMap.get(symbStr);
				if (value != null && value )
					enableSymbStr += "," + symbStr;
			}
		}
		intent.putExtra(EXTRA_ENABLED_SYMBOL_STR, enableSymbStr);
		intent.putExtra(EXTRA_REQ_TAG, requestTag);
     context.startActivity(intent); 
	}
	
	@Override
	public boolean shouldStartBackgroundService() {
		return false;
	}
	
	@Override
	public void update() {
	}
	
	@Override
	public void backgroundLoopFunc() {
	}
	
	/**
	 * Keys in the bundle are barcode symbology, and values is whether the symbology is enabled(true) or disabled(false). 
	 */
	public void syncConfig(Bundle mapBundle) {
		// getBoolean returns false for an absent key, so any symbology missing from the bundle is
		// disabled. A null bundle leaves every flag unchanged.
		if (mapBundle != null) {
			setEnableStatusForSymbol("QR_CODE", mapBundle.getBoolean("QR_CODE"));
			setEnableStatusForSymbol("PDF417", mapBundle.getBoolean("PDF417"));
			setEnableStatusForSymbol("Datamatrix", mapBundle.getBoolean("Datamatrix"));
			setEnableStatusForSymbol("Interleaved 2of5", mapBundle.getBoolean("Interleaved 2of5"));
			setEnableStatusForSymbol("Codebar", mapBundle.getBoolean("Codebar"));
			setEnableStatusForSymbol("Code93", mapBundle.getBoolean("Code93"));
			setEnableStatusForSymbol("Code39", mapBundle.getBoolean("Code39"));
			setEnableStatusForSymbol("Code128", mapBundle.getBoolean("Code128"));
			setEnableStatusForSymbol("UPCA", mapBundle.getBoolean("UPCA"));
			setEnableStatusForSymbol("EAN8", mapBundle.getBoolean("EAN8"));
			setEnableStatusForSymbol("EAN13", mapBundle.getBoolean("EAN13"));
			setEnableStatusForSymbol("UPC_E", mapBundle.getBoolean("UPC_E"));
			setEnableStatusForSymbol("ITF", mapBundle.getBoolean("ITF"));
			setEnableStatusForSymbol("Aztec", mapBundle.getBoolean("Aztec"));
		}
	}
	
	/**
	 * Copies the keys into a new list; the order follows HashMap iteration.
	 */
	public List<String> supportedSymbolsList() {
		Set<String> symbolsSet = symbolsMap.keySet();
		List<String> symbolsList = new ArrayList<String>();
		for (String s : symbolsSet) {
			symbolsList.add(s);
		}
		return symbolsList;
	}
}
