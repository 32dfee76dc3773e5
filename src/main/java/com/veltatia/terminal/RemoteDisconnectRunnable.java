/*
 * Reports a remote disconnect in the status bar, clears the connecting flag, and hands the
 * disconnect to the activity.
 */
package com.veltatia.terminal;

class RemoteDisconnectRunnable implements Runnable {

   final TerminalEmulationActivity activity;

   RemoteDisconnectRunnable(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {

      this.activity.mainView.setStatusText(this.activity.getResources().getString(R.string.remote_disconnect_msg));
      this.activity.mainView.connecting = false;
      // The static disconnectAction is read when run executes, not when this runnable is created.
      this.activity.handleRemoteDisconnect(TerminalEmulationActivity.disconnectAction);
   }
}
