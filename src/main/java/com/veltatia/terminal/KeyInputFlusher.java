/*
 * Runs when a non-numeric key sequence has been pending past the watcher's timeout, and sends
 * every character left in the hidden input field to the terminal, one at a time. Each character
 * becomes a scan code, which is looked up in the activity's key maps before falling back to the
 * raw character. Afterwards the watcher is reset so the next change is treated as new input.
 */
package com.veltatia.terminal;

import android.view.KeyEvent;
import android.view.View;

import com.veltatia.common.DeviceHelpers;

class KeyInputFlusher implements Runnable
{
    final KeyInputWatcher watcher;

    KeyInputFlusher(KeyInputWatcher watcher)
    {
        this.watcher = watcher;
    }

    @Override
    public void run()
    {
        // Hides the field again; KeyInputProcessor made it visible while input was pending.
        this.watcher.activity.hiddenInput.setVisibility(View.INVISIBLE);
        // Flush the accumulated string
        while (!this.watcher.activity.hiddenInput.getText().toString().equals(""))
        {
            char charSequence = this.watcher.activity.hiddenInput.getText().toString().charAt(0);
            int scanCode = DeviceHelpers.toScanCode(charSequence);

            // Unlike KeyInputProcessor, only a held meta key selects the meta map here; the Ctrl
            // state of the last key event does not.
            if (this.watcher.activity.metaHeld && this.watcher.activity.metaKeyMap.containsKey(scanCode))
            {
                this.watcher.activity.sendKey(this.watcher.activity.metaKeyMap.get(scanCode));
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
            // Drops the character just sent, so a field holding "ab" takes two passes before the
            // loop ends on an empty field.
            this.watcher.activity.hiddenInput.setText(this.watcher.activity.hiddenInput.getText().toString().substring(1));
        }
        // A null lastText makes the watcher read the field as its new baseline on its next tick.
        this.watcher.lastText = null;
        this.watcher.pending = false;
    }

}
