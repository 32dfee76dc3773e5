/*
 * Handles No on the SSH test prompt: logs under the SSHTest2 tag, connects the stored session's
 * socket with false and null, then removes the dialog.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

import com.veltatia.te.session.Session;

class SshTestNoClickListener implements DialogInterface.OnClickListener {

   final TerminalEmulationActivity activity;
   final Session session;
   final String host;
   final String user;
   final String password;
   final int dialogId;

   SshTestNoClickListener(final TerminalEmulationActivity activity, final Session session,
         final String host, final String user, final String password, final int dialogId) {
      this.activity = activity;
      this.session = session;
      this.host = host;
      this.user = user;
      this.password = password;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      Log.d("SSHTest2", "User selected No");

      // The call matches SessionNoClickListener's; only the log tag differs.
      this.session.connectSocket(this.host, this.user, this.password, false, null);
      // Removal comes after connectSocket returns, and the cached dialog for this id is discarded.
      this.activity.removeDialog(this.dialogId);
   }
}
