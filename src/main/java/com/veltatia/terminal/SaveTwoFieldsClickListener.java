/*
 * On confirm, reads both fields, storing the first as the selected profile's autologin name and
 * the second as its password. It then connects the profile's session at selectedProfileIndex and
 * saves the profile if needed. Each null text becomes a null value.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveTwoFieldsClickListener implements DialogInterface.OnClickListener {
    final TerminalEmulationActivity activity;
    final EditText firstField;
    final EditText secondField;

    SaveTwoFieldsClickListener(TerminalEmulationActivity activity, EditText firstField, EditText secondField) {
        this.activity = activity;
        this.firstField = firstField;
        this.secondField = secondField;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Store the entered values in the profile and save it
        String field1 = (firstField.getText() == null ? null : firstField.getText().toString());
        String field2 = (secondField.getText() == null ? null : secondField.getText().toString());
        // Both values are set before connecting, so the connection sees the new name and password
        // together. With no selected profile, the click does nothing.
        if(activity.selectedProfile != null) {
            activity.selectedProfile.setAutologinName(field1);
            activity.selectedProfile.setAutologinPassword(field2);
            activity.connectSession(activity.selectedProfileIndex, activity.selectedProfile);
            activity.saveProfileIfNeeded(activity.selectedProfile);
        }
    }
}
