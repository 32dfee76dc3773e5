/*
 * Cancel button of the unmanaged-info prompt; its click handler takes no action of its own.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

class ScanPromptCancelListener implements DialogInterface.OnClickListener {

   final PullConfigReceiver receiver;

   ScanPromptCancelListener(final PullConfigReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
   }
}
