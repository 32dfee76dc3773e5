/*
 * Handles Yes on a connection prompt: logs the choice, then connects the stored session's socket
 * with true as the fourth argument and null as the fifth.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

import com.veltatia.te.session.Session;

class SessionYesClickListener implements DialogInterface.OnClickListener {

   final TerminalEmulationActivity activity;
   final Session session;
   final String host;
   final String user;
   final String password;
   final int dialogId;

   SessionYesClickListener(final TerminalEmulationActivity activity, final Session session,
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
      Log.d("TerminalEmulation", "User selected Yes");

      // The only difference from the No listener is this true flag; the credentials are the ones
      // captured when the dialog was built.
      this.session.connectSocket(this.host, this.user, this.password, true, null);
      // The managed dialog is removed after the connect call returns, so it is rebuilt next time.
      this.activity.removeDialog(this.dialogId);
   }
}
