/*
 * When run, logs entry and marks the session given at construction active.
 */
package com.veltatia.terminal;

import android.util.Log;

import com.veltatia.te.session.Session;

class CompleteHostConnectionRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   private Session session;

   public CompleteHostConnectionRunnable(final TerminalEmulationActivity activity,
         final Session session) {
      this.activity = activity;
      this.session = session;
   }

   @Override
   public void run() {
      Log.d("TerminalEmulation", "CompleteHostConnection.run() - IN");
      // The activity reference is stored, but run changes only the session's active flag.
      this.session.setActive(true);
   }
}
