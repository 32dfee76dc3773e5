/*
 * Reports a failed connection attempt: sets the status text to the failure message and clears the
 * connecting flag.
 */
package com.veltatia.terminal;

import android.widget.Toast;

class ConnectAuthFailedRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final String errorMessage;

   ConnectAuthFailedRunnable(final TerminalEmulationActivity activity, final String errorMessage) {
      this.activity = activity;
      this.errorMessage = errorMessage;
   }

   @Override
   public void run() {
      this.activity.mainView.setStatusText(this.activity.getResources().getString(R.string.failed_msg));
      this.activity.mainView.connecting = false;
      // The toast is shown only when the message exactly equals this JSch auth-failure string; a
      // null or any other message leaves just the status text.
      if ((null != this.errorMessage) && this.errorMessage.equals("com.jcraft.jsch.JSchException: Auth fail")) {
         // The toast uses the application context of the static activity instance, not the one
         // held here.
         Toast.makeText(TerminalEmulationActivity.instance.getApplicationContext(),
               R.string.ssh_authentication_failed, Toast.LENGTH_LONG).show();
      }
   }
}
