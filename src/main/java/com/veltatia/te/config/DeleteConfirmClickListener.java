/*
 * Handles the confirm button of the delete dialog. It removes the host profile through the owner's
 * activity and then finishes that activity.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final DeleteHostClickListener owner;

    DeleteConfirmClickListener(DeleteHostClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.removeHostProfile();
		owner.activity.finish();
	}
}
