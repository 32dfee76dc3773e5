/*
 * Shows the managed dialog with id 33, first recording that id in the activity's static
 * currentDialogId.
 */
package com.veltatia.terminal;

import android.os.Bundle;

class ShowHostKeyAddDialogRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final Bundle bundle;

   ShowHostKeyAddDialogRunnable(final TerminalEmulationActivity activity, final Bundle bundle) {
      this.activity = activity;
      this.bundle = bundle;
   }

   @Override
   public void run() {
      TerminalEmulationActivity.currentDialogId = 33;
      // The bundle goes to the dialog's create and prepare callbacks as their arguments.
      this.activity.showDialog(33,
            this.bundle);
   }
}
