/*
 * Scanner component for a hardware barcode reader reached through ToughpadApi. init starts the API
 * connection, and onApiConnected then attaches this object to the first reader and enables it.
 * onRead broadcasts each decoded barcode twice, while camera scans are handed to a
 * ZXingScannerImpl. Symbology enable flags live in symbolsMap, which the query and setter methods
 * share and which is null after release. requestTag is set by startCameraToScan and reset to 0
 * after every onRead.
 */
package com.veltatia.te.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennolor.toughpad.android.api.ToughpadApi;
import com.zennolor.toughpad.android.api.ToughpadApiListener;
import com.zennolor.toughpad.android.api.barcode.BarcodeData;
import com.zennolor.toughpad.android.api.barcode.BarcodeListener;
import com.zennolor.toughpad.android.api.barcode.BarcodeReader;
import com.zennolor.toughpad.android.api.barcode.BarcodeReaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PanasonicScannerImpl implements ToughpadApiListener, BarcodeListener, ScannerComponent {
	/**
	 * Passed to reader.enable each time setScannerEnabled turns the scanner on.
	 */
	private static final int TIME_OUT = 5000;
	
	private Context context;
	private BarcodeReader reader;
	/**
	 * Camera scanner created in the constructor; only startCameraToScan uses it.
	 */
	private ScannerComponent cameraScanner;
	/**
	 * Symbology name to enable flag. Every entry starts as TRUE, and no method adds a key after
	 * the constructor, so the supported set is fixed.
	 */
	private Map<String, Boolean> symbolsMap;
	/**
	 * Tag from the last startCameraToScan call, sent with the next onRead broadcast; 0 when none
	 * is pending.
	 */
	private int requestTag = 0;
	/**
	 * While false, startCameraToScan ignores requests; set by setScannerEnabled and cleared by
	 * release.
	 */
	private boolean scannerEnabled = true;

    public PanasonicScannerImpl() {
    	this.cameraScanner = new ZXingScannerImpl();
		symbolsMap = new HashMap<String, Boolean>();
    	symbolsMap.put("ankercode",  Boolean.TRUE);
		symbolsMap.put("australiapost",  Boolean.TRUE);
		symbolsMap.put("aztec",  Boolean.TRUE);
		symbolsMap.put("booklandean",  Boolean.TRUE);
		symbolsMap.put("bpo",  Boolean.TRUE);
		symbolsMap.put("canadapost",  Boolean.TRUE);
		symbolsMap.put("ccaean128",  Boolean.TRUE);
		symbolsMap.put("ccaean13",  Boolean.TRUE);
		symbolsMap.put("ccaean8",  Boolean.TRUE);
		symbolsMap.put("ccarss14",  Boolean.TRUE);
		symbolsMap.put("ccarssexpanded",  Boolean.TRUE);
		symbolsMap.put("ccarsslimited",  Boolean.TRUE);
		symbolsMap.put("ccaupca",  Boolean.TRUE);
		symbolsMap.put("ccaupce",  Boolean.TRUE);
		symbolsMap.put("ccbean128",  Boolean.TRUE);
		symbolsMap.put("ccbean13",  Boolean.TRUE);
		symbolsMap.put("ccbean8",  Boolean.TRUE);
		symbolsMap.put("ccbrss14",  Boolean.TRUE);
		symbolsMap.put("ccbrssexpanded",  Boolean.TRUE);
		symbolsMap.put("ccbrsslimited",  Boolean.TRUE);
		symbolsMap.put("ccbupca",  Boolean.TRUE);
		symbolsMap.put("ccbupce",  Boolean.TRUE);
		symbolsMap.put("chinese2of5",  Boolean.TRUE);
		symbolsMap.put("codabar",  Boolean.TRUE);
		symbolsMap.put("codablock",  Boolean.TRUE);
		symbolsMap.put("code1",  Boolean.TRUE);
		symbolsMap.put("code11",  Boolean.TRUE);
		symbolsMap.put("code128",  Boolean.TRUE);
		symbolsMap.put("code16k",  Boolean.TRUE);
		symbolsMap.put("code32",  Boolean.TRUE);
		symbolsMap.put("code39",  Boolean.TRUE);
		symbolsMap.put("code49",  Boolean.TRUE);
		symbolsMap.put("code93",  Boolean.TRUE);
		symbolsMap.put("couponcode",  Boolean.TRUE);
		symbolsMap.put("datamatrix",  Boolean.TRUE);
		symbolsMap.put("discrete2of5",  Boolean.TRUE);
		symbolsMap.put("dutchpost",  Boolean.TRUE);
		symbolsMap.put("ean_upc",  Boolean.TRUE);
		symbolsMap.put("ean128",  Boolean.TRUE);
		symbolsMap.put("ean13",  Boolean.TRUE);
		symbolsMap.put("ean13supplemental2",  Boolean.TRUE);
		symbolsMap.put("ean13supplemental5",  Boolean.TRUE);
		symbolsMap.put("ean8",  Boolean.TRUE);
		symbolsMap.put("ean8supplemental2",  Boolean.TRUE);
		symbolsMap.put("ean8supplemental5",  Boolean.TRUE);
		symbolsMap.put("gs1composite",  Boolean.TRUE);
		symbolsMap.put("hanxin",  Boolean.TRUE);
		symbolsMap.put("iata2of5",  Boolean.TRUE);
		symbolsMap.put("infomail",  Boolean.TRUE);
		symbolsMap.put("intellegentmail",  Boolean.TRUE);
		symbolsMap.put("interleaved2of5",  Boolean.TRUE);
		symbolsMap.put("isbt128",  Boolean.TRUE);
		symbolsMap.put("isbt123con",  Boolean.TRUE);
		symbolsMap.put("issnean",  Boolean.TRUE);
		symbolsMap.put("japanpost",  Boolean.TRUE);
		symbolsMap.put("koreanpost",  Boolean.TRUE);
		symbolsMap.put("macromicropdf",  Boolean.TRUE);
		symbolsMap.put("macropdf",  Boolean.TRUE);
		symbolsMap.put("matrix2of5",  Boolean.TRUE);
		symbolsMap.put("maxicode",  Boolean.TRUE);
		symbolsMap.put("micropdf",  Boolean.TRUE);
		symbolsMap.put("micropdfcca",  Boolean.TRUE);
		symbolsMap.put("microqrcode",  Boolean.TRUE);
		symbolsMap.put("msi",  Boolean.TRUE);
		symbolsMap.put("nw7",  Boolean.TRUE);
		symbolsMap.put("pdf417",  Boolean.TRUE);
		symbolsMap.put("planet",  Boolean.TRUE);
		symbolsMap.put("plesseycode",  Boolean.TRUE);
		symbolsMap.put("postnet",  Boolean.TRUE);
		symbolsMap.put("qrcode",  Boolean.TRUE);
		symbolsMap.put("rss14",  Boolean.TRUE);
		symbolsMap.put("rssexpanded",  Boolean.TRUE);
		symbolsMap.put("rsslimited",  Boolean.TRUE);
		symbolsMap.put("scanlet",  Boolean.TRUE);
		symbolsMap.put("signaturecapture",  Boolean.TRUE);
		symbolsMap.put("swedenpost",  Boolean.TRUE);
		symbolsMap.put("telepen",  Boolean.TRUE);
		symbolsMap.put("tlc39",  Boolean.TRUE);
		symbolsMap.put("triopticcode39",  Boolean.TRUE);
		symbolsMap.put("ucccoupon",  Boolean.TRUE);
		symbolsMap.put("ukpost",  Boolean.TRUE);
		symbolsMap.put("unknown",  Boolean.TRUE);
		symbolsMap.put("upca",  Boolean.TRUE);
		symbolsMap.put("upcasupplemental2",  Boolean.TRUE);
		symbolsMap.put("upcasupplemental5",  Boolean.TRUE);
		symbolsMap.put("upcd",  Boolean.TRUE);
		symbolsMap.put("upce0",  Boolean.TRUE);
		symbolsMap.put("upce0supplemental2",  Boolean.TRUE);
		symbolsMap.put("upceosupplemental5",  Boolean.TRUE);
		symbolsMap.put("upce1",  Boolean.TRUE);
		symbolsMap.put("upce1supplemental2",  Boolean.TRUE);
		symbolsMap.put("upce1supplemental5",  Boolean.TRUE);
		symbolsMap.put("usps4cb",  Boolean.TRUE);
    }

	public Constants.ComponentName componentName() {
		return Constants.ComponentName.Scanner;
	}

	/**
	 * Supported means only that the key exists. Enabled, below, also needs the flag to be TRUE,
	 * and an unknown name gives false for both.
	 */
	public boolean doesScannerSupportSymbol(String symbology) {
		return symbolsMap.containsKey(symbology);
	}


	public boolean doesScannerSymbolEnabled(String symbology) {
		Boolean value = symbolsMap.get(symbology);
		return value != null && value;
	}


	public boolean doesSupportPassiveMSR() {
		return false;
	}
	
	public boolean doesSupportPassiveScan() {
		return true;
	}


	/**
	 * Returns true right after starting the connection, so ComponentRegistry keeps this component
	 * and stops trying later candidates even though reader stays null until onApiConnected runs.
	 */
	public boolean init(Context context) {
		this.context = context;
		ToughpadApi.initialize(this.context, this);
		return true;
	}


	@Override
	public void onApiConnected(int apiLevel) {
		// Listeners are cleared before this object is added, so it is registered only once on this
		// reader even if the API connects again.
		final List<BarcodeReader> readerList = BarcodeReaderManager.getBarcodeReaders();
		reader = readerList.get(0);
		reader.clearBarcodeListener();
		reader.addBarcodeListener(this);
		// A null context is fine because setScannerEnabled does not use its context parameter.
		setScannerEnabled(null, true);
	}


	@Override
	public void onApiDisconnected() {
	}

	@Override
	public void onRead(BarcodeReader reader, BarcodeData barcodeData) {
		// Both broadcasts carry the same data and symbology; only the second carries the request
		// tag.
		final String scanData = barcodeData.getTextData();
		final String symbology = barcodeData.getSymbology();
		
		// Broadcast barcode as scanned input
		Intent intentPassive = new Intent("com.veltatia.te.functions.camera.scanned.input");
		intentPassive.putExtra("scan.extra.data", scanData);
		intentPassive.putExtra("scan.extra.format", symbology);
		context.sendBroadcast(intentPassive);

		// Broadcast barcode
		Intent intentActive = new Intent("com.veltatia.te.functions.camera.scanned");
		intentActive.putExtra("scan.extra.data", scanData);
		intentActive.putExtra("scan.extra.format", symbology);
		intentActive.putExtra("scan.extra.req.tag", requestTag);
		context.sendBroadcast(intentActive);
		
		// Reset so a later read that is not tied to a startCameraToScan request reports tag 0.
		requestTag = 0;
	}


	/**
	 * Drops the symbol flags, detaches the listener, blocks camera requests, and finally shuts
	 * down the API connection.
	 */
	public void release() {
	    symbolsMap = null;
		if (reader != null) {
			reader.clearBarcodeListener();
		}
		reader = null;
		scannerEnabled = false;

		ToughpadApi.destroy();
	}


	/**
	 * Only existing keys change, so an unknown name is ignored. For example, ("qrcode", false)
	 * makes doesScannerSymbolEnabled("qrcode") false while doesScannerSupportSymbol("qrcode")
	 * stays true.
	 */
	public void setEnableStatusForSymbol(String symbology, boolean status) {
		Boolean value = symbolsMap.get(symbology); 
		if (value != null) {
			symbolsMap.put(symbology, status);
		}
	}


	@Override
	public void setScannerEnabled(Context context, boolean status) {
		// Reader errors, including a call made before onApiConnected while reader is still null,
		// are only logged; scannerEnabled is updated either way.
		try {
			if (status)
				reader.enable(TIME_OUT);
			else
				reader.disable();
		} catch (Exception ex) {
			Log.d("PanasonicScanner", String.format("setScannerEnabled exception = %s", ex.toString()));
		}
		
		scannerEnabled = status;
	}

	@Override
	public void startCameraToScan(Context context, int requestTag) {
		// The camera scanner has its own enable flag, which is checked again after delegation.
		if (!scannerEnabled) return;
		this.requestTag = requestTag;
		cameraScanner.startCameraToScan(context, requestTag);
	}

	@Override
	public void update() {
	}

	/**
	 * False, so ComponentRegistry does not start the background service on this component's
	 * account, and the background loop skips it.
	 */
	@Override
	public boolean shouldStartBackgroundService() {
		return false;
	}

	@Override
	public void backgroundLoopFunc() {
	}

	/**
	 * Copies the keys into a new list; the order follows HashMap iteration, not insertion.
	 */
	public List<String> supportedSymbolsList() {
		Set<String> symbolsSet = symbolsMap.keySet();
		List<String> symbolsList = new ArrayList<String>();
		
		for (String s : symbolsSet) {
			symbolsList.add(s);
		}
		
		return symbolsList;
	}
	
	/**
	 * Does nothing; flags change only through setEnableStatusForSymbol.
	 */
	public void syncConfig(Bundle args) {
		
	}
}
