/*
 * Runs the app as Android would, from the splash activity to the terminal activity it starts, and
 * prints the terminal's status text and any showing alert dialog. It then builds a screenshot: the
 * window's views are drawn into a bitmap, the surface frame captured by DeviceSurface is laid over
 * the terminal view's place, and the views stacked after the terminal view are drawn again on top,
 * before the PNG is written under target.
 */
package com.veltatia.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app from its launcher activity in Robolectric, as Android would,
 * prints what the first screen shows and saves it as target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceShadows.DeviceSurface.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // What a device has, and what an administrator sets
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Turns on rotation with the accelerometer in system settings.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("licenseServerAddresses", "127.0.0.1").commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Waits in real time, idling the main looper on each pass, until the splash starts an
        // activity or 100 passes of 50 ms (about 5 s) have gone by.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // Builds the terminal activity with the splash's own intent, so whatever that intent
        // carries reaches it.
        TerminalEmulationActivity activity = Robolectric.buildActivity(TerminalEmulationActivity.class, next).setup().get();
        // Android creates the terminal's surface once the window shows
        activity.mainView.surfaceCreated(activity.mainView.getHolder());
        // Runs the work posted by the surface callback before the status text is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.mainView.statusText);
        // Takes the most recent dialog of any kind; only a showing AlertDialog has its title and
        // message printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n" + shadowOf((AlertDialog) dialog).getMessage());
        }
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a window not yet laid out still yields a 1 ×
        // 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        // The surface shows through the window where the terminal view is; the views above it are drawn again
        int[] at = new int[2];
        activity.mainView.getLocationInWindow(at);
        if (DeviceShadows.DeviceSurface.frame != null) {
            // Places the frame at the terminal view's offset within the window.
            canvas.drawBitmap(DeviceShadows.DeviceSurface.frame, at[0], at[1], null);
        }
        ViewGroup layout = (ViewGroup) activity.mainView.getParent();
        // Index 0 is skipped; the children from index 1 on are drawn in child order over the
        // frame, and only the visible ones.
        for (int i = 1; i < layout.getChildCount(); i++) {
            View above = layout.getChildAt(i);
            if (above.getVisibility() == View.VISIBLE) {
                above.getLocationInWindow(at);
                // Save, translate and restore give each child its own window offset without
                // shifting the children drawn after it.
                canvas.save();
                canvas.translate(at[0], at[1]);
                above.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/start.png");
        // Creates the target directory, relative to the working directory, when it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; Android ignores the quality argument for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
