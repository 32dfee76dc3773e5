/*
 * Sizes a keyboard panel to the current keyboard's key scale and then closes it.
 */
package com.veltatia.terminal;

import com.veltatia.virtualkeyboard.Panel;

class UpdateKeyboardPanelRunnable implements Runnable {

   final TerminalEmulationActivity activity;
   final Panel panel;

   UpdateKeyboardPanelRunnable(final TerminalEmulationActivity activity, final Panel panel) {
      this.activity = activity;
      this.panel = panel;
   }

   @Override
   public void run() {
      // Both scale factors are read from the widget's current keyboard when run executes.
      this.panel.setButtonSize(this.activity.keyboardWidget.getKeyboard().keyScaleX,
            this.activity.keyboardWidget.getKeyboard().keyScaleY);
      // The panel is sized before it is closed, so it closes at the new size.
      this.panel.setPanelOpen(false, true);
   }
}
