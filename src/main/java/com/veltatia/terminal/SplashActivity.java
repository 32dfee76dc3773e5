/*
 * Launch screen that installs the crash handler and initializes code pages, the component
 * registry, the configuration URL store and the keyboard bundle before starting SplashTask. When
 * betaChecked is false, it instead shows a dialog that compares the current time with a fixed
 * expiry. Past the expiry, the only choices are the sales and exit listeners. Before it, the
 * message includes the formatted expiry and Acknowledge hands off to StartListener.
 */
package com.veltatia.terminal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.veltatia.te.charset.CodePages;
import com.veltatia.te.charset.CrashReporter;
import com.veltatia.te.functions.ComponentRegistry;
import com.veltatia.te.xmlconfig.ConfigUrlStore;
import com.veltatia.te.xmlconfig.XmlTransformApi;

import java.util.Date;
import java.util.GregorianCalendar;

public class SplashActivity extends Activity {
    boolean betaChecked = true;
    private final Date betaExpiry = (new GregorianCalendar(2012, 9, 30)).getTime();

    private void showBetaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user has to pick one of its buttons.
        builder.setCancelable(false);
        Date now = (new GregorianCalendar()).getTime();
        if(now.after(betaExpiry)) {
            builder.setMessage(getString(R.string.beta_expired));
            builder.setPositiveButton("Shop Examplecorp", new SalesExitListener(this));
            builder.setNegativeButton("Quit", new ExitListener(this));
        }
        else {
            String expDate = DateFormat.getMediumDateFormat(this.getApplicationContext()).format(betaExpiry);
            String msg = getString(R.string.beta_notification_1) + " " + expDate + "." + getString(R.string.beta_notification_2);
            builder.setMessage(msg);
            builder.setPositiveButton("Acknowledge", new StartListener(this));
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that an uncaught exception in the setup below reaches CrashReporter.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        setContentView(R.layout.splash);

        CodePages.initialize(this);

        // initialize the component registry
        ComponentRegistry.getInstance(this);

        // initialize the url store
        ConfigUrlStore.getInstance(this).refreshUrls();

        XmlTransformApi.getInstance(this).writeKeyboardBundle();

        // betaChecked starts true, so by default SplashTask runs immediately and no dialog
        // appears.
        if(!betaChecked) {
            showBetaDialog();
        }
        else {
            SplashTask task = new SplashTask(this);
            task.execute();
        }
    }
}
