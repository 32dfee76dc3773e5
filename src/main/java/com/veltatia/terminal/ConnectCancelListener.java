/*
 * Handles the Cancel button of a connection dialog. It removes the dialog by its id, then asks the
 * activity to cancel the given session's connection. The activity, dialog id and session are fixed
 * at construction.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

import com.veltatia.te.session.Session;

class ConnectCancelListener implements DialogInterface.OnClickListener {

    final TerminalEmulationActivity terminal;
    final int dialogId;
    final Session session;

    ConnectCancelListener( TerminalEmulationActivity t, int dialogId, Session s ) {
        this.terminal = t;

        this.dialogId = dialogId;
        this.session = s;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.d("SSHTest2", "User selected Cancel");
        // stop progress dialog with no error message
        terminal.removeDialog(dialogId);
        terminal.cancelConnection(session);
    }
}
