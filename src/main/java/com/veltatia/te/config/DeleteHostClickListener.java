/*
 * On click, builds and shows a confirmation dialog that names the current host profile. Only the
 * positive button acts, through DeleteConfirmClickListener; the negative button has no listener
 * and just closes the dialog.
 */
package com.veltatia.te.config;

import android.app.AlertDialog;
import android.view.View;

import com.veltatia.terminal.R;

class DeleteHostClickListener implements View.OnClickListener {

    final ConfigHostActivity activity;

    DeleteHostClickListener(ConfigHostActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// activity.hostProfile must be non-null here, because its name is read while the message
		// is built.
		new AlertDialog.Builder(v.getContext())
        .setTitle(activity.getString(R.string.confirm_del_title))
        .setMessage(activity.getString(R.string.confirm_del_content) + " " + activity.hostProfile.getName())
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setPositiveButton(R.string.yes, new DeleteConfirmClickListener(this))
        .setNegativeButton(R.string.no, null)
        .show();
	}
}
