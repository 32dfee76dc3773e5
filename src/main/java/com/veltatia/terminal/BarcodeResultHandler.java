/*
 * Handles messages from the barcode decoder on the handler's thread. For a decoded scan it plays a
 * sound, logs the code id and aim id as characters with the length, and sends the barcode data to
 * the activity's current session as scanner input. Unrecognised message codes go to the base
 * Handler.
 */
package com.veltatia.terminal;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.honeywell.decodemanager.barcode.DecodeResult;
import com.veltatia.te.session.Session;

class BarcodeResultHandler extends Handler {

   final TerminalEmulationActivity activity;

   BarcodeResultHandler(final TerminalEmulationActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void handleMessage(final Message message) {
      switch (message.what) {
         // Decoded barcode data
         case 4096:
            // For this code, message.obj has to be a DecodeResult; any other object makes this
            // cast throw.
            final DecodeResult decodeResult = (DecodeResult) message.obj;
            SoundManager.playSound(1, 1.0F);
            final byte codeId = decodeResult.codeId;
            final byte aimId = decodeResult.aimId;
            final int length = decodeResult.length;

            Log.w("TerminalEmulation",
                  "Decode Result::" + decodeResult.barcodeData + "\r\n" + "codeid::(" + String.valueOf((char) codeId) + "/"
                        + String.valueOf((char) aimId) + ")" + "\r\n" + "Length:: " + length + "\r\n");
            // With no current session the scan is dropped, though the sound and log have already
            // happened.
            final Session session = this.activity.getCurrentSession();
            if (session != null) {
               // The first argument is always the literal "UNKNOWN"; the decoded code id is logged
               // but not passed on.
               session.sendScannerInput("UNKNOWN", decodeResult.barcodeData);
            }
            break;
         // Scan failed
         case 4097:
            Log.w("TerminalEmulation", "Scan fail");
            break;
         case 4098:
            // Queries the symbology list; the result is not used
            this.activity.decodeManager.getSymConfigActivityOpeartor().getAllSymbologyId().isEmpty();
            break;
         default:
            super.handleMessage(message);
      }
   }
}
