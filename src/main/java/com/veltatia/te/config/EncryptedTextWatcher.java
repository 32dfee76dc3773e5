package com.veltatia.te.config;

import android.text.Editable;
import android.util.Log;

class EncryptedTextWatcher extends TextChangeWatcher {

    boolean allMasked;
    int changeStart;
    final ConfigHostActivity activity;

    EncryptedTextWatcher(ConfigHostActivity activity) {
        super(activity);
        this.activity = activity;
    }

	@Override
	public void afterTextChanged(Editable arg0) {
		Log.d("TerminalEmulation", "EncryptedTextChangedListener.afterTextChanged()");

		// if all the text in an encrypted field is masked and the user
		// enters a character, drop the masked characters and keep the new one.
		if (!activity.userInteracted && allMasked && arg0.length() > 0
				&& changeStart < arg0.length()) {
			allMasked = false;
			// Example: "****" with "a" typed at the end gives "****a" with changeStart 4, and the
			// field becomes "a". The changeStart check keeps the one-character slice within
			// bounds.
			CharSequence c = arg0.subSequence(changeStart, changeStart + 1);
			arg0.clear();
			arg0.append(c);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Records where the edit starts and whether the old text was entirely '*'. Empty text
        // never counts as masked.
        changeStart = arg1;

        if (arg0.length() != 0) {
            allMasked = true;
            for (int i = 0; i < arg0.length(); i++)
            {
                if (arg0.charAt(i) != '*')
                {
                    allMasked = false;
                    break;
                }
            }
        } else {
            allMasked = false;
        }
	}
}
