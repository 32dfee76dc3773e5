/*
 * Switches the visible session: activates the new one, deactivates the other, refreshes and
 * redraws the view, then updates the title.
 */
package com.veltatia.terminal;

import com.veltatia.te.session.Session;

class SwitchSessionRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final Session session;
   final Session otherSession;
   final boolean reconnect;

   SwitchSessionRunnable(final TerminalEmulationActivity activity, final Session session,
         final Session otherSession, final boolean reconnect) {
      this.activity = activity;
      this.session = session;
      this.otherSession = otherSession;
      this.reconnect = reconnect;
   }

   @Override
   public void run() {
      // The new session is made active before the other is deactivated.
      this.session.setActive(true);
      this.otherSession.setActive(false);
      // false here marks this as a switch rather than the first update after connecting.
      this.activity.mainView.updateScreen(this.session, false);
      // The reconnect flag given at construction is passed straight to the redraw, with null as
      // its second argument.
      this.activity.mainView.redrawAsync(this.reconnect, null);
      this.activity.updateTitle(this.session);
   }
}
