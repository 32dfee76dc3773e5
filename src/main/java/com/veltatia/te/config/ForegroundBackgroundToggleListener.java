/*
 * When the toggle is checked, disables both the foreground and background spinners; when it is
 * unchecked, enables them again. Both spinners are looked up by id on every change, so they must
 * exist in the activity's current layout.
 */
package com.veltatia.te.config;

import android.widget.CompoundButton;
import android.widget.Spinner;

import com.veltatia.terminal.R;

class ForegroundBackgroundToggleListener implements
								CompoundButton.OnCheckedChangeListener {

    final ConfigHostActivity activity;

    ForegroundBackgroundToggleListener(ConfigHostActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								 boolean isChecked) {
        Spinner foreground = (Spinner)activity.findViewById(R.id.foreground);
        Spinner background = (Spinner)activity.findViewById(R.id.background);
        if (isChecked) {
            foreground.setEnabled(false);
            background.setEnabled(false);
        } else {
            foreground.setEnabled(true);
            background.setEnabled(true);
        }
	}
}
