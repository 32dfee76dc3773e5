/*
 * Sets the connect menu item's title to the session popup string; optionsMenu must already exist
 * when this runs.
 */
package com.veltatia.terminal;

class SetConnectMenuTitleSession implements Runnable {

   final TerminalEmulationActivity activity;

   SetConnectMenuTitleSession(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.optionsMenu.findItem(R.id.MainMenu_Connect).setTitle(this.activity.getString(R.string.session_popup));
   }
}
