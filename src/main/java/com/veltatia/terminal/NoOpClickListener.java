/*
 * Ignores every click, serving as a dialog button handler with no action of its own.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final TerminalEmulationActivity activity;

    NoOpClickListener(TerminalEmulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is a NoOp listener
    }
}
