/*
 * Handles the Cancel button of a connection dialog: it removes the dialog identified by dialogId
 * from the activity, then asks the activity to cancel the connection of the given session.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

import com.veltatia.te.session.Session;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TerminalEmulationActivity activity;
    final int dialogId;
    final Session session;

    CancelClickListener(TerminalEmulationActivity activity, int dialogId, Session session) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("SSHTest2", "User selected Cancel");
        activity.removeDialog(dialogId);
        activity.cancelConnection(session);
    }
}
