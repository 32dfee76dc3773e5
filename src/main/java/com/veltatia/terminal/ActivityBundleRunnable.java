package com.veltatia.terminal;

import android.os.Bundle;

/**
 * Hands the stored bundle to acceptChangedHostKey on whatever thread runs this.
 */
class ActivityBundleRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final Bundle bundle;

   ActivityBundleRunnable(final TerminalEmulationActivity activity, final Bundle bundle) {
      this.activity = activity;
      this.bundle = bundle;
   }

   @Override
   public void run() {
      this.activity.acceptChangedHostKey(this.bundle);
   }
}
