/*
 * Reports a socket timeout by setting the timeout status text and clearing the view's connecting
 * flag.
 */
package com.veltatia.terminal;

class SocketTimeoutRunnable implements Runnable {

   final TerminalEmulationActivity activity;

   SocketTimeoutRunnable(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {

      this.activity.mainView.setStatusText(this.activity.getResources().getString(R.string.socket_timeout_msg));
      this.activity.mainView.connecting = false;
   }
}
