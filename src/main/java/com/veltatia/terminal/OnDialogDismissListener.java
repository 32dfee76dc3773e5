/*
 * On dismissal of the host list dialog, clears the activity's hostListShowing flag and discards
 * the managed dialog with id 1.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

class OnDialogDismissListener implements DialogInterface.OnDismissListener {

   final TerminalEmulationActivity activity;

   OnDialogDismissListener(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(final DialogInterface dialog) {
      this.activity.hostListShowing = false;
      // Removing it makes the next showDialog(1) rebuild the list rather than reuse a stale one.
      this.activity.removeDialog(1);
   }
}
