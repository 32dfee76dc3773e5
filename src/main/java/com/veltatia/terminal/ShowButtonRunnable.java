/*
 * Makes the given button visible when run; the stored activity reference is not used by run.
 */
package com.veltatia.terminal;

import android.view.View;
import android.widget.ImageButton;

class ShowButtonRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final ImageButton button;

   ShowButtonRunnable(final TerminalEmulationActivity activity, final ImageButton button) {
      this.activity = activity;
      this.button = button;
   }

   @Override
   public void run() {
      // VISIBLE puts the button back into the layout even if it was GONE.
      this.button.setVisibility(View.VISIBLE);
   }
}
