/*
 * Sets the activity title to the app name, adding the session's name and number when a non-null
 * session is active.
 */
package com.veltatia.terminal;

import com.veltatia.te.session.Session;

class UpdateTitleRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final Session session;

   UpdateTitleRunnable(final TerminalEmulationActivity activity, final Session session) {
      this.activity = activity;
      this.session = session;
   }

   @Override
   public void run() {

      // Append the active session's name and number to the app name
      String title = this.activity.getString(R.string.app_name);
      // A null or inactive session leaves the title as the bare app name.
      if ((this.session != null) && this.session.isActive()) {
         // Session ids start at zero and are shown from one: id 0 named "Main" gives app name
         // followed by ":Main(4-1)".
         final int sessionId = this.session.getSessionId() + 1;
         title += ":" + this.session.getSessionName() + "(4-" + sessionId + ")";
      }
      this.activity.setTitle(title);
   }
}
