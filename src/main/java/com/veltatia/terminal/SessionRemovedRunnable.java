package com.veltatia.terminal;

import com.veltatia.te.session.Session;

/**
 * Removes the closed session from the activity's list on the UI thread.
 */
class SessionRemovedRunnable implements Runnable {
   final TerminalEmulationActivity activity;
   final Session session;

   SessionRemovedRunnable(final TerminalEmulationActivity activity, final Session session) {
      this.activity = activity;
      this.session = session;
   }

   @Override
   public void run() {
      this.activity.removeSession(this.session);
   }
}
