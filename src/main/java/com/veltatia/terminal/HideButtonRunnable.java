/*
 * Removes the given button from the layout when run; the activity reference is stored but unused
 * by run.
 */
package com.veltatia.terminal;

import android.view.View;
import android.widget.ImageButton;

class HideButtonRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final ImageButton button;

   HideButtonRunnable(final TerminalEmulationActivity activity, final ImageButton button) {
      this.activity = activity;
      this.button = button;
   }

   @Override
   public void run() {
      // GONE also frees the button's space in the layout, unlike INVISIBLE.
      this.button.setVisibility(View.GONE);
   }
}
