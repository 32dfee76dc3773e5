/*
 * When a dialog closes, starts a reconnect if the current session is SSH-enabled and its socket is
 * not connected.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

import com.veltatia.te.session.Session;

class OnDismissReconnectListener implements DialogInterface.OnDismissListener {

   final TerminalEmulationActivity activity;

   OnDismissReconnectListener(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(final DialogInterface dialog) {
      final Session session = this.activity.getCurrentSession();
      // No current session, or a profile without SSH, means the dismissal triggers nothing.
      if ((session != null) && session.getProfile().isSshEnable()) {
         // Any socket status other than SOCKET_CONNECTED counts as disconnected and leads to
         // reconnect.
         if (session.getSocketStatus() != Session.SocketStatus.SOCKET_CONNECTED) {
            this.activity.reconnect();
         }
      }
   }
}
