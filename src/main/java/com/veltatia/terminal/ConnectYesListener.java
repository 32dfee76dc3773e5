/*
 * Handles the Yes button of a connection prompt. It connects the stored session with the username,
 * password and host captured at construction, passing true and a null final argument, then removes
 * the dialog by its id. The credentials stay held as plain strings for the listener's lifetime.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;

import com.veltatia.te.session.Session;

class ConnectYesListener implements DialogInterface.OnClickListener {

    final TerminalEmulationActivity terminal;
    final Session session;
    final String username;
    final String password;
    final String host;
    final int dialogId;

    ConnectYesListener( TerminalEmulationActivity t, Session s, String username, String password,
                        String host, int dialogId ) {
        this.terminal = t;

        this.session = s;
        this.username = username;
        this.password = password;
        this.host = host;
        this.dialogId = dialogId;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.d("SSHTest2", "User selected Yes");
        // connect with those params
        session.connectSocket(username, password, host, true, null);
        terminal.removeDialog(dialogId);
    }

}
