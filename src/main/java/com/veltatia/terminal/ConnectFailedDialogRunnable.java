/*
 * Marks a connection as failed in the status bar, clears the connecting flag, and shows the
 * managed dialog with id 34.
 */
package com.veltatia.terminal;

class ConnectFailedDialogRunnable implements Runnable {

   final TerminalEmulationActivity activity;

   ConnectFailedDialogRunnable(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.mainView.setStatusText(this.activity.getResources().getString(R.string.failed_msg));
      this.activity.mainView.connecting = false;
      // The id goes into the shared static before showDialog, so other code can read which dialog
      // is up.
      TerminalEmulationActivity.currentDialogId = 34;
      this.activity.showDialog(34);
   }
}
