/*
 * Handles Cancel on the SSH test prompt: logs under the SSHTest2 tag and removes the managed
 * dialog by its id.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

class SshTestCancelClickListener implements DialogInterface.OnClickListener {

   final TerminalEmulationActivity activity;
   final int dialogId;

   SshTestCancelClickListener(final TerminalEmulationActivity activity, final int dialogId) {
      this.activity = activity;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      Log.d("SSHTest2", "User selected Cancel");

      // Removing the dialog rather than dismissing it makes the next show build a fresh one.
      this.activity.removeDialog(this.dialogId);
   }
}
