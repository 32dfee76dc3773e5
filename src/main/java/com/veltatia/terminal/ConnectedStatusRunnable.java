/*
 * Updates the view for an established connection: connected status text, control keyboard enabled
 * and the connecting flag cleared.
 */
package com.veltatia.terminal;

class ConnectedStatusRunnable implements Runnable {

   final TerminalEmulationActivity activity;

   ConnectedStatusRunnable(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.mainView.setStatusText(this.activity.getResources().getString(R.string.connected_msg));
      this.activity.mainView.setControlKeyboard(true);
      this.activity.mainView.connecting = false;
   }
}
