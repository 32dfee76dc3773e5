/*
 * Handles a close button in the session popup. It dismisses the popup, finds the session whose id
 * populate stored in the button's tag, and asks the activity to disconnect it as user-initiated.
 */
package com.veltatia.terminal;

import android.util.Log;
import android.view.View;

import com.veltatia.te.session.Session;

import java.util.ArrayList;

class SessionDisconnectListener implements View.OnClickListener
{
    final SessionPopupWindow popup;
    final ArrayList sessions;

    SessionDisconnectListener(SessionPopupWindow popup, ArrayList sessions)
    {
        this.popup = popup;
        this.sessions = sessions;
    }

    @Override
    public void onClick(View v)
    {
        this.popup.dismiss();
        // Empty slots have their close button disabled, so this tag holds the id of a bound
        // session.
        int sessionId = (Integer) v.getTag();
        Log.d("TerminalEmulation", "sessionId = " + sessionId);

        Session s = popup.findSessionById(this.sessions, sessionId);
        this.popup.activity.disconnectSession(s, Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
    }
}
