/*
 * Handles a slot toggle in the session popup. For a slot holding a session, it activates that
 * session and deactivates the previously active one. It then redraws the main view, reloads the
 * virtual keyboard layouts for the session's emulation type, the current orientation and the
 * profile's keyboard tags, and switches the activity to the session. For an empty slot, whose tag
 * is -1, it passes the slot index to the activity's sendKey instead.
 */
package com.veltatia.terminal;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.veltatia.te.session.Session;
import com.veltatia.te.ui.MainView;
import com.veltatia.virtualkeyboard.VirtualKeyboardWidget;

import java.util.ArrayList;

class SessionSwitchListener implements View.OnClickListener
{
    final SessionPopupWindow popup;
    final ArrayList sessions;
    final int position;

    SessionSwitchListener(SessionPopupWindow popup, ArrayList sessions, int position)
    {
        this.popup = popup;
        this.sessions = sessions;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        this.popup.dismiss();
        int nextSessionId = (Integer) v.getTag();
        Log.d("TerminalEmulation", "nextSessionId = " + nextSessionId);

        int currentSessionId = Session.getActiveSessionId();

        // Set the next session as active
        Session session = popup.findSessionById(this.sessions, nextSessionId);
        if (session != null)
        {
            session.setActive(true);
            Session current = popup.findSessionById(this.sessions, currentSessionId);
            // The old session is deactivated only when it is a different object, so tapping the
            // already active slot leaves that session active.
            if (current != null && current != session)
            {
                current.setActive(false);
            }

            MainView mainView = (MainView) popup.activity.findViewById(R.id.main_view);
            mainView.resetFontSize();
            mainView.updateScreen(session, true);

            EmulationType.EmulationTypeGeneral emuType = session.getEmulationType();
            Configuration configuration = this.popup.activity.getResources().getConfiguration();
            String profileName = session.getProfile().getKeyboardTags();

            VirtualKeyboardWidget keyboardWidget = this.popup.activity.getKeyboardWidget();
            // The portrait flag comes from the current resource configuration, so layouts match
            // the orientation at the moment of the switch.
            keyboardWidget.reloadLayouts(TerminalEmulationActivity.getEmulationTypeName(emuType), configuration.orientation == Configuration.ORIENTATION_PORTRAIT, profileName);

            popup.activity.switchToSession(session);
        }
        else
        {
            popup.activity.sendKey(this.position);
        }
    }
}
