/*
 * On confirm, stores the field's text as the autologin password of the activity's selected
 * profile. It then connects that profile's session at selectedProfileIndex and saves the profile
 * if needed. Null text becomes a null password.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveSecondFieldClickListener implements DialogInterface.OnClickListener {
    final TerminalEmulationActivity activity;
    final EditText textField;

    SaveSecondFieldClickListener(TerminalEmulationActivity activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Store the entered value in the profile and save it
        String field = (textField.getText() == null ? null : textField.getText().toString());
        // With no selected profile, the click does nothing.
        if(activity.selectedProfile != null) {
            activity.selectedProfile.setAutologinPassword(field);
            activity.connectSession(activity.selectedProfileIndex, activity.selectedProfile);
            activity.saveProfileIfNeeded(activity.selectedProfile);
        }
    }
}
