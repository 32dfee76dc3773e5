/*
 * Base for tests that drive the terminal activity as a user would: device() resets the stored host
 * profiles before each test, start() builds the activity and its options menu, and choose, more,
 * connect and sessionPopup act on it through the menu and popups. Every host, socket and activity
 * a test opens goes into open, and close() shuts them after the test in the order they were added.
 * start() must come first, because choose needs the menu it builds, and await and connect mix
 * real-time sleeps with main-looper idling so that the session's background threads can make
 * progress.
 */
package com.veltatia.terminal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.session.TelnetHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the main activity as a device would and drives it as a user does; the tests of this package build on it. */
public abstract class TerminalHarness {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by start(), host() and connect(), and emptied by nothing, since each test gets a new
     * instance.
     */
    final List<AutoCloseable> open = new ArrayList<>();
    ActivityController<TerminalEmulationActivity> controller;
    TerminalEmulationActivity activity;
    /**
     * Built by start(); choose looks up items in it, so menu actions need start() first.
     */
    RoboMenu menu;

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        HostProfiles.getInstance(app).clear();
    }

    @After
    public void close() throws Exception {
        // Closes in insertion order; an exception from one stops the rest and fails the test.
        for (AutoCloseable c : open) {
            c.close();
        }
    }

    /** Starts the terminal screen with the EULA agreed, its surface created and its menu built. */
    TerminalEmulationActivity start() {
        // Marks the EULA as agreed, so it is already accepted when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("agreed_to_eula", 1).commit();
        ActivityController<TerminalEmulationActivity> c = Robolectric.buildActivity(TerminalEmulationActivity.class).setup();
        controller = c;
        activity = c.get();
        activity.restartOnDestroy = true;
        // Destroys the activity only if a test has not already destroyed it.
        open.add(() -> {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        });
        // Runs the view's surface callback here, as a device runs it once the window shows.
        activity.mainView.surfaceCreated(activity.mainView.getHolder());
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        idle();
        return activity;
    }

    void choose(int menuItemId) {
        activity.onOptionsItemSelected(menu.findItem(menuItemId));
        idle();
    }

    /** Picks an item of the More menu's popup. */
    void more(int position) {
        choose(R.id.MainMenu_More);
        ListView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvExpandedMenu);
        // A null view is passed, and the position doubles as the item id.
        items.performItemClick(null, position, position);
        idle();
    }

    public static void idle() {
        // Runs only the main-looper tasks that are due now; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // The cast fails with ClassCastException if the most recent dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Allows 20 s of real time; the condition is checked before each idle and 20 ms sleep, so
        // one already true returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    TelnetHost host() throws Exception {
        TelnetHost h = new TelnetHost();
        // Registered so that close() shuts the host after the test.
        open.add(h);
        return h;
    }

    static HostProfile profile(String name, int port) {
        HostProfile p = new HostProfile(name, "127.0.0.1", String.valueOf(port), "VT100", false, false, false);
        p.setDisplayInBlackAndWhite(false);
        return p;
    }

    /** Ends a connect begun from the menu: the demo notice, the connect five seconds later, the host's text on the screen. */
    Socket connect(TelnetHost host, String text) throws Exception {
        // Five seconds covers the demo notice's delay; idleFor runs the delayed tasks falling due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Socket c = host.accept(text);
        open.add(c);
        // The text is trimmed, so for "Ready\r\n" the screen must contain "Ready".
        await(() -> activity.screenText != null && activity.screenText.contains(text.trim()));
        return c;
    }

    void sessionPopup(int button) {
        // Once a session exists or a connect was cancelled, the Connect menu item opens the
        // session popup, whose slot buttons are clicked here.
        choose(R.id.MainMenu_Connect);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        idle();
    }

    /** Opens two sessions to one host: the first from the menu, the second from the session popup's second slot. */
    Socket[] twoSessions() throws Exception {
        TelnetHost host = host();
        HostProfiles.getInstance(app).add(profile("one", host.port()));
        choose(R.id.MainMenu_Connect);
        Socket first = connect(host, "Host one\r\n");
        // The second connect is begun only after the first is on screen, so the host accepts the
        // two connections in that order.
        sessionPopup(R.id.toggleButton2);
        return new Socket[] {first, connect(host, "Host two\r\n")};
    }
}
