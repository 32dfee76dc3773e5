/*
 * Handles the Cancel button of a prompt by logging it and removing the managed dialog under the id
 * given at construction.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

   final TerminalEmulationActivity activity;
   final int dialogId;

   CancelDialogClickListener(final TerminalEmulationActivity activity, final int dialogId) {
      this.activity = activity;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      Log.d("TerminalEmulation", "User selected Cancel");

      // removeDialog discards the cached dialog, so the next showDialog with this id builds it
      // again from scratch.
      this.activity.removeDialog(this.dialogId);
   }
}
