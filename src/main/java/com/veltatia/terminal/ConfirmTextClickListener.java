/*
 * Handles the Yes button of a user-name dialog. It reads the view's text at click time and stores
 * it as the session's user name. It then starts the session's connection, passing the activity for
 * both arguments, and finally removes the dialog identified by dialogId.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import com.veltatia.te.session.Session;

class ConfirmTextClickListener implements DialogInterface.OnClickListener {
    final TerminalEmulationActivity activity;
    final TextView textView;
    final Session session;
    final int dialogId;

    ConfirmTextClickListener(TerminalEmulationActivity activity, TextView textView, Session session, int dialogId) {
        this.activity = activity;
        this.textView = textView;
        this.session = session;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("SSHTest2", "User selected Yes");
        final CharSequence userName = textView.getText();
        session.setUserName(userName);
        session.connect(this.activity, this.activity);

        activity.removeDialog(dialogId);

    }
}
