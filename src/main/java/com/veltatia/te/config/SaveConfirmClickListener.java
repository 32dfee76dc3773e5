/*
 * Click listener that asks for confirmation before saving. It shows an alert built from the
 * current text of the hostName field. Only the Yes button acts, through SaveConfirmDialogListener,
 * which reaches the activity through this listener.
 */
package com.veltatia.te.config;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.veltatia.terminal.R;

class SaveConfirmClickListener implements View.OnClickListener
{
	final ConfigHostActivity activity;

	SaveConfirmClickListener(ConfigHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		TextView hostNameField = (TextView) activity.findViewById(R.id.hostName);
		// The message is the confirm text followed directly by the host name, with no separator
		// added. No has a null listener, so it just dismisses the dialog.
		new AlertDialog.Builder(v.getContext()).setTitle(activity.getString(R.string.confirm_save_title))
				.setMessage(activity.getString(R.string.confirm_save_content) + hostNameField.getText())
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.yes, new SaveConfirmDialogListener(this))
				.setNegativeButton(R.string.no, null).show();
	}
}
