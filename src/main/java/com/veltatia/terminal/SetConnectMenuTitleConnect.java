/*
 * Sets the connect menu item's title to the connect string; optionsMenu must already be created
 * when this runs.
 */
package com.veltatia.terminal;

class SetConnectMenuTitleConnect implements Runnable {

   final TerminalEmulationActivity activity;

   SetConnectMenuTitleConnect(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.optionsMenu.findItem(R.id.MainMenu_Connect).setTitle(this.activity.getString(R.string.connect));
   }
}
