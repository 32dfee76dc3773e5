/*
 * Shows the managed dialog with id 32, first recording that id in the activity's static
 * currentDialogId.
 */
package com.veltatia.terminal;

import android.os.Bundle;

class ShowHostKeyChangedDialogRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final Bundle bundle;

   ShowHostKeyChangedDialogRunnable(final TerminalEmulationActivity activity, final Bundle bundle) {
      this.activity = activity;
      this.bundle = bundle;
   }

   @Override
   public void run() {
      TerminalEmulationActivity.currentDialogId = 32;
      // The stored bundle is passed as the dialog arguments to its create and prepare callbacks.
      this.activity.showDialog(32,
            this.bundle);
   }
}
