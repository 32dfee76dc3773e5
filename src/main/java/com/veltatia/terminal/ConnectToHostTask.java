/*
 * Runs one connection attempt when posted, but only if the dialog passed in is still showing;
 * otherwise it does nothing. It dismisses that dialog, builds a Session from the activity's
 * pending session id, authorization and the stored port, profile, connection type and licensing
 * listener, and adds it to the activity's session list. It then fits the on-screen keyboard to the
 * session, binds input and output, connects with the two callbacks, and finally pushes the first
 * screen update.
 */
package com.veltatia.terminal;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.util.Log;

import com.jcraft.jsch.SSHConnectCallbackIntf;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.session.Session;
import com.veltatia.te.session.SessionListener;

class ConnectToHostTask implements Runnable {

   final TerminalEmulationActivity activity;
   final AlertDialog dialog;
   final int port;
   final HostProfile hostProfile;
   final int connectionType;
   final com.veltatia.te.licensing.SessionListener licenseInfo;
   final SessionListener connectCallback;
   final SSHConnectCallbackIntf sshCallback;

   ConnectToHostTask(final TerminalEmulationActivity activity, final AlertDialog dialog, final int port,
         final HostProfile hostProfile, final int connectionType, final com.veltatia.te.licensing.SessionListener licenseInfo,
         final SessionListener connectCallback,
         final SSHConnectCallbackIntf sshCallback) {
      this.activity = activity;
      this.dialog = dialog;
      this.port = port;
      this.hostProfile = hostProfile;
      this.connectionType = connectionType;
      this.licenseInfo = licenseInfo;
      this.connectCallback = connectCallback;
      this.sshCallback = sshCallback;
   }

   @Override
   public void run() {

      // A dialog that is already gone means the attempt was cancelled or handled elsewhere, so no
      // session is created.
      if (this.dialog.isShowing()) {
         try {
            this.dialog.dismiss();
         } catch (final Exception e) {
            Log.e("com.veltatia.te", e.getMessage());
            // If dismissing fails, the attempt is abandoned before any session is created or added
            // to the list.
            return;
         }

         final Session currSession = new Session(this.activity.getApplicationContext(),
               TerminalEmulationActivity.pendingSessionId, this.port, this.hostProfile, this.activity.authorization,
               this.connectionType, this.licenseInfo);
         this.activity.sessions.add(currSession);
         currSession.setActive(true);
         final EmulationType.EmulationTypeGeneral currentEmulation = currSession.getEmulationType();
         final Configuration config = this.activity.getResources().getConfiguration();
         final String keyboardTags = currSession.getProfile().getKeyboardTags();
         // The layouts are chosen by emulation type name and by whether the current orientation is
         // portrait; any other orientation counts as landscape.
         this.activity.keyboardWidget.reloadLayouts(
               TerminalEmulationActivity.getEmulationTypeName(currentEmulation),
               config.orientation == Configuration.ORIENTATION_PORTRAIT, keyboardTags);
         // With null tags setRetryAllowed is never called, so the session keeps whatever retry
         // setting it was built with.
         if (null != keyboardTags) {
            // For example, tags "disableswipe,large" turn retry off, while tags "large" turn it
            // on.
            if (keyboardTags.contains("disableswipe")
                  || keyboardTags.contains("keyboard_scrolling")) {
               currSession.setRetryAllowed(false);
            } else {
               currSession.setRetryAllowed(true);
            }
         }

         // Keyboard input and the screen handler are bound before connect is called, so both are
         // in place by the time the connection starts.
         this.activity.keyboardInputHandler.setSession(currSession);
         currSession
               .setScreenHandler(this.activity.mainView);
         com.veltatia.te.debug.FileUtils.ignore("TerminalEmulationActivity.connectToHost - Begin");
         currSession.connect(this.connectCallback, this.sshCallback);
         com.veltatia.te.debug.FileUtils.ignore("TerminalEmulationActivity.connectToHost - End");
         com.veltatia.te.debug.FileUtils.ignore("TerminalEmulationActivity.updateScreenWithDataFromHost(session, true) - Begin");
         // The true flag is passed only on this first update after a new connection; session
         // switches pass false.
         this.activity.mainView.updateScreen(currSession, true);
         com.veltatia.te.debug.FileUtils.ignore("TerminalEmulationActivity.updateScreenWithDataFromHost(session, true) - end");
      }
   }
}
