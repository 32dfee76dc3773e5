package com.veltatia.terminal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.veltatia.te.xmlconfig.ConfigGetter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gates startup on EULA agreement per app version, then starts the configuration pull.
 */
public class EulaHelper {

   Activity activity;
   SharedPreferences preferences;
   int versionCode;

   public EulaHelper(final Activity activity) {

      // Save the context
      this.activity = activity;

      // Get the app's shared preferences
      this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      PackageInfo packageInfo;

      // Get the package info so we can get the version for comparison with the stored preference
      try {
         packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      } catch (final PackageManager.NameNotFoundException e) {
         Log.w("EulaHelper", e);
         packageInfo = null;
      }

      // Set the version code if package info was collected
      if (null != packageInfo) {
         this.versionCode = packageInfo.versionCode;
      } else {
         // Without package info the version is 0. That still differs from the -1 default, so the
         // EULA is shown unless 0 was stored.
         this.versionCode = 0;
      }
   }

   final void startConfigPull() {
      final ConfigGetter cfg = ConfigGetter.getInstance(this.activity);
      final Intent pullCfg = new Intent("com.veltatia.te.pullconfig");
      pullCfg.setPackage(this.activity.getPackageName());
      pullCfg.putExtra("extra.show.notification", false);

      // A non-empty touchless URL takes precedence and also sets the touchless flag. Otherwise the
      // plain configuration URL is used.
      if (cfg.getTouchlessConfigUrl().isEmpty()) {
         pullCfg.putExtra("extra.download.url", cfg.getConfigurationUrl());
         pullCfg.putExtra("extra.download.unmanaged.info", "");
      } else {
         pullCfg.putExtra("extra.touchless.config", true);
         pullCfg.putExtra("extra.download.url", cfg.getTouchlessConfigUrl());
         pullCfg.putExtra("extra.download.unmanaged.info", "");
      }

      // The activity is told the pull has started only after the service has been started.
      this.activity.startService(pullCfg);
      TerminalEmulationActivity.instance.onConfigPullStarted();
   }

   /**
    * Displays the EULA if it has not been agreed to for the current version;
    * otherwise starts the configuration pull.
    */
   public void showEulaDialog() {

      // Agreement is stored against the version code, so any new version code shows the EULA
      // again.
      if (this.preferences.getInt("agreed_to_eula", -1) != this.versionCode) {
         // Show the Eula

         String title = null;
         String message = null;

         // Read the EULA title (first line) and text from the raw resource.
         try {
            final InputStream cs_res = this.activity.getResources().openRawResource(R.raw.eula);
            if (cs_res != null) {
               final byte[] buffer = new byte[cs_res.available()];
               cs_res.read(buffer);
               cs_res.close();
               final String text = new String(buffer, "UTF-8");
               final int separator = text.indexOf("\n");
               // The first line is the title, minus the character just before the newline. For
               // example, "Title\r\nBody" gives separator 6, title "Title" and message "Body".
               title = text.substring(0, separator - 1);
               message = text.substring(separator + 1);
            }
         } catch (final IOException e) {
            // do nothing
         }

         // Create dialog main window
         final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

         // Set dialog characteristics
         builder.setTitle(title);
         // If the resource could not be read, title and message stay null and the dialog shows
         // without them.
         builder.setMessage(message);
         // Not cancelable, so the dialog can only be left through its buttons or key listener.
         builder.setCancelable(false);

         // Set event handlers
         builder.setOnKeyListener(new EulaKeyListener(this));
         builder.setPositiveButton(android.R.string.ok, new EulaAgreeListener(this));
         builder.setNegativeButton(android.R.string.cancel, new EulaDeclineListener(this));

         // Create dialog and display it
         final AlertDialog dialog = builder.create();
         dialog.show();

      } else {
         // Already agreed for this version: the pull starts straight away without a dialog.
         startConfigPull();
      }
   }
}
