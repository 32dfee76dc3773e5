package com.veltatia.terminal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key in the SSH user name prompt presses the dialog's OK button.
 */
class SshUsernameEditorListener implements TextView.OnEditorActionListener {
   final TerminalEmulationActivity activity;
   final AlertDialog dialog;

   SshUsernameEditorListener(final TerminalEmulationActivity activity, final AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
      this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      return true;
   }
}
