package com.veltatia.te.config;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler for the macro edit dialog's Cancel button; it cancels the Dialog captured at
 * construction, discarding the typed text.
 */
class KeyMacroCancelListener implements View.OnClickListener
{
	final Dialog dialog;
	final KeyMacroDialogClickListener parent;
	
	KeyMacroCancelListener(KeyMacroDialogClickListener container, Dialog dialog)
	{
		super();
		this.parent = container;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
	}
}
