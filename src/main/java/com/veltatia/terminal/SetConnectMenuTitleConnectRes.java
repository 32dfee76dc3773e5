/*
 * Sets the connect menu item's title to the connect string read through the resources; the result
 * matches the getString form.
 */
package com.veltatia.terminal;

class SetConnectMenuTitleConnectRes implements Runnable {

   final TerminalEmulationActivity activity;

   SetConnectMenuTitleConnectRes(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.optionsMenu.findItem(R.id.MainMenu_Connect).setTitle(
            this.activity.getResources().getString(R.string.connect));
   }
}
