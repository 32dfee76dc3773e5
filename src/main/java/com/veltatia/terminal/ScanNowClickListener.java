/*
 * Scan now button of the unmanaged-info prompt; it starts the activity's unmanaged-info scan
 * through the receiver that built the prompt.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

class ScanNowClickListener implements DialogInterface.OnClickListener {

   final PullConfigReceiver receiver;

   ScanNowClickListener(final PullConfigReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      this.receiver.activity.startUnmanagedInfoScan();
   }
}
