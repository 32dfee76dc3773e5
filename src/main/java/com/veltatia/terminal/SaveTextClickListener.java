/*
 * Handles the confirm button of a password dialog. It passes the view's current text to the
 * session as its password and starts the connection with the activity as both arguments. It then
 * removes the dialog identified by dialogId, so the activity builds a new one the next time that
 * id is shown.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.widget.TextView;

import com.veltatia.te.session.Session;

class SaveTextClickListener implements DialogInterface.OnClickListener {
    final TerminalEmulationActivity activity;
    final TextView textView;
    final Session session;
    final int dialogId;

    SaveTextClickListener(TerminalEmulationActivity activity, TextView textView, Session session, int dialogId) {
        this.activity = activity;
        this.textView = textView;
        this.session = session;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // get the password string from the text view
        CharSequence password = textView.getText();
        
        session.setPassword(password);
        session.connect(activity, activity);

        //Remove the dialog from the manager.
        activity.removeDialog(dialogId);
    }
}
