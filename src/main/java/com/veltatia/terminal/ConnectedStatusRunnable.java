package com.veltatia.terminal;

class ConnectedStatusRunnable implements Runnable {

   final TerminalEmulationActivity activity;

   ConnectedStatusRunnable(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // On connect, the status is updated, keyboard control is turned on and the connecting flag
      // is cleared.
      this.activity.screenView.setStatusText(this.activity.getResources().getString(R.string.connected_msg));
      this.activity.screenView.setControlKeyboard(true);
      this.activity.screenView.connecting = false;
   }
}
