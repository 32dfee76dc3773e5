/*
 * On dialog dismissal, cancels the pending runnable on the given handler and clears the connecting
 * flag.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.os.Handler;

class ResetConnectingOnDismiss implements DialogInterface.OnDismissListener {

   final TerminalEmulationActivity activity;
   final Handler handler;
   final Runnable runnable;

   ResetConnectingOnDismiss(final TerminalEmulationActivity activity, final Handler handler,
         final Runnable runnable) {
      this.activity = activity;
      this.handler = handler;
      this.runnable = runnable;
   }

   @Override
   public void onDismiss(final DialogInterface dialog) {
      // Removing the callback first stops the posted work from running after the user has closed
      // the dialog.
      this.handler.removeCallbacks(this.runnable);
      this.activity.mainView.connecting = false;
   }
}
