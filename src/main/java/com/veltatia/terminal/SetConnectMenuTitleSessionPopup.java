/*
 * Sets the connect menu item's title to the session popup string read through the resources,
 * giving the same text.
 */
package com.veltatia.terminal;

class SetConnectMenuTitleSessionPopup implements Runnable {

   final TerminalEmulationActivity activity;

   SetConnectMenuTitleSessionPopup(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.optionsMenu.findItem(R.id.MainMenu_Connect).setTitle(
            this.activity.getResources().getString(R.string.session_popup));
   }
}
