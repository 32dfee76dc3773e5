/*
 * Shows or hides a password field when its companion checkbox toggles. The button's id picks the
 * field: ibm_use_prompt goes with ibm_password, and vt_autologin_use_prompt goes with
 * vt_autologin_resp_password.
 */
package com.veltatia.te.config;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.veltatia.terminal.R;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ConfigHostActivity activity;

    PasswordVisibilityListener(ConfigHostActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		EditText pwd = null;
        if (buttonView.getId() == R.id.ibm_use_prompt) {
            pwd = (EditText)activity.findViewById(R.id.ibm_password);
        } else if (buttonView.getId() == R.id.vt_autologin_use_prompt) {
            pwd = (EditText)activity.findViewById(R.id.vt_autologin_resp_password);
        }

        // Any other button id leaves pwd null, so nothing changes.
        if (null != pwd) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
	}
}
