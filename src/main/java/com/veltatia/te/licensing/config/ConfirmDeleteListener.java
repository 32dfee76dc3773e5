/*
 * Positive-button handler of the delete confirmation dialog: it removes the editor's license from
 * the shared list while holding the list's lock, then closes the editor.
 */
package com.veltatia.te.licensing.config;

import android.content.DialogInterface;

import com.veltatia.te.licensing.LicenseList;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener parent;
	
	ConfirmDeleteListener(DeleteClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		synchronized(LicenseList.getInstance())
		{
			LicenseList.getInstance().remove(parent.activity.license);
		}
		parent.activity.finish();
	}
}
