package com.veltatia.te.config;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the profile modified when the user edits a text field. Text set by the activity itself
 * while userInteracted is set does not count.
 */
class TextChangeWatcher implements TextWatcher {

    final ConfigHostActivity activity;

    TextChangeWatcher(ConfigHostActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!activity.userInteracted) {
			activity.hasUnsavedChanges = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
