/*
 * Runs each time the watcher sees the hidden input field change. If the field starts with a digit,
 * that character is mapped to a terminal key and sent at once, and the field is cleared. Otherwise
 * the field is shown and the watcher is marked pending, so KeyInputFlusher sends the text once the
 * timeout passes.
 */
package com.veltatia.terminal;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.veltatia.common.DeviceHelpers;

import java.util.Date;

class KeyInputProcessor implements Runnable
{
    final KeyInputWatcher watcher;

    KeyInputProcessor(KeyInputWatcher watcher)
    {
        this.watcher = watcher;
    }

    @Override
    public void run()
    {
        this.watcher.lastText = this.watcher.activity.hiddenInput.getText().toString();

        //See if first character is a numeral.  If so, flush queue.  If not, hold by setting pending status.
        if (this.watcher.lastText.length() > 0 && this.watcher.lastText.charAt(0) >= '0' && this.watcher.lastText.charAt(0) <= '9')
        {
            char charSequence = this.watcher.activity.hiddenInput.getText().toString().charAt(0);
            int scanCode = DeviceHelpers.toScanCode(charSequence);
            this.watcher.activity.lastKeyEvent.getMetaState();

            if (this.watcher.activity.metaKeyMap == null)
            {
            }

            // Maps are tried in order: meta (Ctrl down or a meta key held), then shift, then
            // default (only with no Ctrl, Alt or Shift), then the raw character. For example, with
            // Shift down and the scan code present in the shift map, the shift entry is sent.
            if (((this.watcher.activity.lastKeyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0 || this.watcher.activity.metaHeld) && this.watcher.activity.metaKeyMap.containsKey(scanCode))
            {
                this.watcher.activity.sendKey(this.watcher.activity.metaKeyMap.get(scanCode));
                // metaHeld is one-shot: it is cleared once the key it modified has been sent.
                this.watcher.activity.metaHeld = false;
            }
            else if (this.watcher.activity.lastKeyEvent.isShiftPressed() && this.watcher.activity.shiftKeyMap.containsKey(scanCode))
            {
                this.watcher.activity.sendKey(this.watcher.activity.shiftKeyMap.get(scanCode));
            }
            else if ((this.watcher.activity.lastKeyEvent.getMetaState() & (KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)) == 0 && this.watcher.activity.defaultKeyMap.containsKey(scanCode))
            {
                this.watcher.activity.sendKey(this.watcher.activity.defaultKeyMap.get(scanCode));
            }
            else
            {
                this.watcher.activity.sendKey(charSequence);
            }

            // Clears the whole field and resets lastText and pending so the watcher starts again
            // from an empty baseline.
            this.watcher.activity.hiddenInput.setText("");
            this.watcher.lastText = null;
            this.watcher.pending = false;
        } else {
            this.watcher.activity.hiddenInput.setVisibility(View.VISIBLE);
            // Setting pendingSince starts the watcher's one-second timeout.
            this.watcher.pendingSince = new Date();
            this.watcher.pending = true;
            this.watcher.lastText = this.watcher.activity.hiddenInput.getText().toString();
            Log.d("Cindy", this.watcher.lastText);
        }
    }

}
