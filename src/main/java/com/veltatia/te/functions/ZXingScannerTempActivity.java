/*
 * Short-lived activity. onCreate reads the enabled-symbology string and request tag from its
 * launch intent, then starts an activity for the "com.veltatia.scan.camera.SCAN" action and waits
 * for its result. onActivityResult broadcasts either the scan or a cancel carrying the same tag,
 * then finishes. The two fields carry the request between these callbacks.
 */
package com.veltatia.te.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * After the camera scanner returns a barcode, broadcast it and finish.
 *
 */
public class ZXingScannerTempActivity extends Activity {
	private int requestTag;
	private String enabledSymbols;
	
	/**
	 * Converts a ZXing format name into the key spelling ZXingScannerImpl uses. For example,
	 * "UPC_A" becomes "UPCA". Any unlisted name returns a fallback that is not one of those keys,
	 * so its scan is cancelled.
	 */
	public String mapZxingFormat(String format) {
		String mappedFormat = "unknow";
		if (format.equals("AZTEC"))
			mappedFormat = "Aztec";
		else if (format.equals("CODABAR"))
			mappedFormat = "Codebar";
		else if (format.equals("CODE_39"))
			mappedFormat = "Code39";
		else if (format.equals("CODE_93"))
			mappedFormat = "Code93";
		else if (format.equals("CODE_128"))
			mappedFormat = "Code128";
		else if (format.equals("DATA_MATRIX"))
			mappedFormat = "Datamatrix";
		else if (format.equals("EAN_8"))
			mappedFormat = "EAN8";
		else if (format.equals("EAN_13"))
			mappedFormat = "EAN13";
		else if (format.equals("ITF"))
			mappedFormat = "ITF";
		else if (format.equals("MAXICODE"))
			mappedFormat = "Maxicode";
		else if (format.equals("PDF_417"))
			mappedFormat = "PDF417";
		else if (format.equals("QR_CODE"))
			mappedFormat = "QR_CODE";
		else if (format.equals("RSS_14"))
			mappedFormat = "RSS_14";
		else if (format.equals("RSS_EXPANDED"))
			mappedFormat = "RSS_EXPANDED";
		else if (format.equals("UPC_A"))
			mappedFormat = "UPCA";
		else if (format.equals("UPC_E"))
			mappedFormat = "UPC_E";
		else if (format.equals("UPC_EAN_EXTENSION"))
			mappedFormat = "UPC_EAN_EXTENSION";
		return mappedFormat;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		 if (resultCode == RESULT_OK) {
			 String contents = data.getStringExtra("SCAN_RESULT");
			 String format = data.getStringExtra("SCAN_RESULT_FORMAT");
			 // Broadcast the scan only if its symbology is enabled
			 if (enabledSymbols != null && (enabledSymbols + ",").contains("," + mapZxingFormat(format) + ",")) {
				 Intent intentActive = new Intent("com.veltatia.te.functions.camera.scanned");
				 intentActive.putExtra("scan.extra.data", contents);
				 // The raw ZXing format is broadcast, not the mapped name.
				 intentActive.putExtra("scan.extra.format", format);
				 intentActive.putExtra("scan.extra.req.tag", requestTag);
				 sendBroadcast(intentActive);
			 } else {
				 Intent intent = new Intent("com.veltatia.te.functions.camera.scan.cancel");
				 intent.putExtra("scan.extra.req.tag", requestTag);
				 sendBroadcast(intent);
			 }
		 } else {
			 Intent intent = new Intent("com.veltatia.te.functions.camera.scan.cancel");
			 intent.putExtra("scan.extra.req.tag", requestTag);
			 sendBroadcast(intent);
		 }

		 // State is cleared before finishing, so each launch handles exactly one result.
		 requestTag = 0;
		 enabledSymbols = null;
		 finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent thisIntent = getIntent();
			enabledSymbols = thisIntent.getStringExtra(ZXingScannerImpl.EXTRA_ENABLED_SYMBOL_STR);
			requestTag = thisIntent.getIntExtra(ZXingScannerImpl.EXTRA_REQ_TAG, 0);
			// When the activity is recreated with saved state, no second scan is started; the
			// fields are still re-read from the launch intent.
			if (savedInstanceState == null) {
				Intent intent = new Intent("com.veltatia.scan.camera.SCAN");
				startActivityForResult(intent, 0);
			}
	}
}
