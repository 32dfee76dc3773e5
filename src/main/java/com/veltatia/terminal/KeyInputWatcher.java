/*
 * Polls the hidden input field from a timer thread and hands the work to the UI thread through the
 * terminal activity's runOnUiThread. While not pending, any change from lastText posts a
 * KeyInputProcessor. While pending, an expired timeout posts a KeyInputFlusher, and each new
 * change restarts that timeout.
 */
package com.veltatia.terminal;

import java.util.Date;
import java.util.TimerTask;

class KeyInputWatcher extends TimerTask
{
    final KeyTestActivity activity;
    String lastText = null;
    /**
     * pending and pendingSince are written by the UI-thread runnables and read here on the timer
     * thread, hence volatile.
     */
    volatile Boolean pending = false;
    volatile Date pendingSince = null;

    KeyInputWatcher(KeyTestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (lastText == null)
        {
            lastText = this.activity.hiddenInput.getText().toString();
        }

        if (!pending)
        {
            if (!this.activity.hiddenInput.getText().toString().equals(lastText))
            {
                TerminalEmulationActivity.getInstance().runOnUiThread(new KeyInputProcessor(this));
            }
        }
        else {
            // Check for a pending event timeout
            Date dateNow = new Date();
            Date since = pendingSince;

            // Flushes once the pending start is more than 1000 ms old: pending from t=0, a tick at
            // t=1200 flushes but one at t=900 does not.
            if (since != null && since.getTime() < dateNow.getTime() - 1000)
            {
                // Time has elapsed, flush it out
                TerminalEmulationActivity.getInstance().runOnUiThread(new KeyInputFlusher(this));
            }

            // Something has changed in the text box, so restart the timeout
            if (!this.activity.hiddenInput.getText().toString().equals(lastText)) {
                pendingSince = new Date();
                lastText = this.activity.hiddenInput.getText().toString();
            }
        }
    }

}
