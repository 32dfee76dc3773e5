/*
 * Shows connection progress in the status bar: the connecting string, a space, the host name and
 * three dots.
 */
package com.veltatia.terminal;

class StatusConnectingRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final String hostName;

   StatusConnectingRunnable(final TerminalEmulationActivity activity, final String hostName) {
      this.activity = activity;
      this.hostName = hostName;
   }

   @Override
   public void run() {
      // For host "h1" the text reads as the connecting message followed by " h1...".
      this.activity.mainView.setStatusText(this.activity.getResources().getString(R.string.connecting_msg) + " " + this.hostName
            + "...");
   }
}
