package com.veltatia.te.session;

import android.os.SystemClock;
import android.util.Log;

import com.veltatia.terminal.TerminalEmulationActivity;
import com.veltatia.te.charset.ScreenMessages;

/**
 * Background poller for one session. It loops until owner.active is false and posts screen,
 * message, host-poll and demo-timeout work to the UI thread.
 */
class MonitorForUpdates implements Runnable {

    final Session owner;
    /**
     * This session is handed to onProgressUpdate2 by every posted task.
     */
    Session currentSession;

    /** flag to indicate we detected a screen update */
    boolean newScreen;
    /** flag to indicate we detected a new message to display from the host */
    boolean newMessageFromHost;
    /** flag to indicate we detected a new message to display from the emulator */
    boolean newMessageFromEmulator;

    public MonitorForUpdates(Session owner, Session s) {
        this.owner = owner;
        this.currentSession = s;
    }

    /**
     * Runs on the UI thread. If the demo has expired and s is not authorized, it returns before
     * any flag is handled, so the flags stay set.
     */
    final void onProgressUpdate2(Session s) {
        Log.d("TermProxy", "onProgressUpdate() - IN");

        if (owner.connectStartTime != 0) {
            // demo is active
            long demoPeriod = android.os.SystemClock.elapsedRealtime() - owner.connectStartTime;
            // one hour timeout (in milliseconds)
            final long tenMin = 3600000;
            if (demoPeriod >= tenMin) {
                // demo timer has expired..stop timing
                owner.connectStartTime = 0;
                // and either disconnect or continue based on the initial authorization
                if (s.authorization.isAuthorizedFor(s.authCode)) {
                    Log.i("Session", "Demo timeout period ignored.");
                } else {
                    Log.i("Session", "Demo timeout period expired.");
                    owner.licenseManager.handleSession(s);
                    return;
                }
            }
        }
        // With no handler the flags stay set, and run() skips detection until they are cleared.
        if (owner.screenHandler != null) {
            Log.d("TermProxy", "MonitorForUpdates.onProgressUpdate(): newScreen = "
                    + newScreen + "; newMessageFromHost = " + newMessageFromHost
                    + "; newMessageFromEmulator = " + newMessageFromEmulator);
            if (newScreen) {
                Log.d("TermProxy", "MonitorForUpdates.onProgressUpdate(): calling updateScreen()");
                owner.screenHandler.updateScreen(s, true);
                // Clearing each flag here is what lets run() detect again.
                newScreen = false;
            }
            if (newMessageFromHost) {
                // Now we need to get any message from the host
                Log.d("DisplayMessage", "getting host screen message");
                String msg = owner.getMessageFromHostNative(owner.sessionId);
                Log.d("DisplayMessage", "  msg = *" + msg + "*");
                if (msg.length() > 0) {
                    owner.callback.onMessage(msg);
                }
                newMessageFromHost = false;
                // This is stored even when empty, so an empty message replaces the previous one.
                owner.message = msg;
            }
            if (newMessageFromEmulator) {
                // retrieve the messageId if there is one from the emulator
                Log.d("DisplayMessage", "getting emulator screen message");
                String msgID = owner.getMessageIdFromEmulatorNative(owner.sessionId);
                Log.d("DisplayMessage", "  **!!msgID = " + msgID);
                // and if there is get the message for that msgID
                String msg = ScreenMessages.createScreenMessage(msgID, null);
                Log.d("DisplayMessage", "  msg: " + msg);
                if (msg.length() > 0) {
                    owner.callback.onMessage(msg);
                }
                newMessageFromEmulator = false;
            }
        }

        Log.d("TerminalEmulation", "onProgressUpdate() - OUT");
    }

    @Override
    public void run() {
        Log.d("TerminalEmulation", "MonitorForUpdates.run() - IN sessionID = " + owner.sessionId);
        // this will be a seperate thread as long as this session is "active"
        while (owner.active) {
            // only do polling for new screens etc if the 'flags' are cleared
            if ((newScreen == false)
                    && (newMessageFromHost == false)
                    && (newMessageFromEmulator == false)) {
                // only check for screen updates / messages if not busy
                // check for update on screen
                newScreen = owner.detectScreenUpdateNative(owner.sessionId);
                // check for messages
                newMessageFromHost = owner.detectMessageFromHostNative(owner.sessionId);
                newMessageFromEmulator = owner.detectMessageFromEmulatorNative(owner.sessionId);

                // see if anything is being reported to the UI
                // indicate we have an update to hand back to the UIThread
                if ((newScreen == true) ||
                        (newMessageFromHost == true) ||
                        (newMessageFromEmulator == true)) {
                    Log.d("TerminalEmulation", "MonitorForUpdates.doInBackground(): calling publishProgress()");
                    // This is posted only on the pass that sets a flag. No further detection
                    // happens until onProgressUpdate2 clears all three flags.
                    TerminalEmulationActivity.getInstance().runOnUiThread(new ProgressUpdateTask(MonitorForUpdates.this));
                }
            }
            // and poll the host
            TerminalEmulationActivity.getInstance().runOnUiThread(new PollHostTask(MonitorForUpdates.this));
            // brief pause
            SystemClock.sleep(50);

            // After the hour, this posts a DemoTimeoutTask on every pass until the UI thread sets
            // connectStartTime to 0.
            if (owner.connectStartTime != 0) {
                // demo is active
                long demoPeriod = android.os.SystemClock.elapsedRealtime() - owner.connectStartTime;
                // one hour timeout (in milliseconds)
                final long tenMin = 3600000;
                if (demoPeriod >= tenMin) {
                    TerminalEmulationActivity.getInstance().runOnUiThread(new DemoTimeoutTask(MonitorForUpdates.this));
                }
            }
        }

        Log.d("TerminalEmulation", "MonitorForUpdates.run() - OUT");
    }

}
