/*
 * Reacts to broadcasts from the configuration pull. When the action ends with the success or
 * unapplied suffix, it flags the activity to restart on destroy, stores a restart preference,
 * launches SplashActivity and finishes the current activity. When the action ends with the
 * unmanaged-info suffix, it shows a prompt whose Scan now button calls the activity's
 * unmanaged-info scan and whose Cancel button does nothing more. The two click listeners reach the
 * activity through this receiver's activity field. Other actions are ignored.
 */
package com.veltatia.terminal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Catches the pull config result broadcast message.
 */
class PullConfigReceiver extends BroadcastReceiver {

   final TerminalEmulationActivity activity;

   PullConfigReceiver(final TerminalEmulationActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void onReceive(final Context context, final Intent intent) {
      // Matching uses endsWith, so an action carrying any prefix before these suffixes also
      // matches.
      if (intent.getAction().endsWith("com.veltatia.te.pullconfig.success") || intent.getAction().endsWith("com.veltatia.te.pullconfig.unapplied")) {

         this.activity.restartOnDestroy = true;
         // Config changed: set the restart preference and restart the app.
         final Context appContext = this.activity.getApplicationContext();
         final SharedPreferences pref =
               PreferenceManager.getDefaultSharedPreferences(appContext);
         final SharedPreferences.Editor editor = pref.edit();
         editor.putBoolean("startAppByRestarting", true);
         // commit writes synchronously, so the flag is stored before the splash activity is
         // started.
         editor.commit();

         final Intent startAct = new Intent(this.activity, SplashActivity.class);
         this.activity.startActivity(startAct);
         // finish comes after startActivity, so the splash screen is already requested when this
         // activity closes.
         this.activity.finish();

      } else if (intent.getAction().endsWith("com.veltatia.te.require.unmanaged.info")) {
         // The dialog is built on the static activity instance rather than the receiver's context.
         final AlertDialog.Builder builder =
               new AlertDialog.Builder(TerminalEmulationActivity.instance);
         builder.setTitle(R.string.scan_unmanaged_device_prompt_title)
               .setMessage(R.string.ask_for_unmanaged_info)
               .setPositiveButton(R.string.scan_now, new ScanNowClickListener(this))
               .setNegativeButton(R.string.cancel, new ScanPromptCancelListener(this));
         final AlertDialog dlg = builder.create();
         dlg.show();

      }
   }

}
