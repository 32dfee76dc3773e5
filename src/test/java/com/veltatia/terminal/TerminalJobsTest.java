/*
 * Drives the terminal app's main activity under Robolectric the way a user would. It covers the
 * splash hand-off and licence dialog, configuration-pull broadcasts, connecting to a local telnet
 * host and typing, a key macro made in the settings screen, switching and closing sessions, and
 * the status shown for a remote close, a timeout and a failed TLS handshake. Each test combines a
 * user action (choose, click) with idle, which runs queued main-looper work, or await, which polls
 * in real time. The polling is needed because socket reads and screen updates happen on background
 * threads. Sockets and servers go into the inherited open list.
 */
package com.veltatia.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.veltatia.te.config.ConfigActivity;
import com.veltatia.te.config.EmulationParameters;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.session.Session;
import com.veltatia.te.session.TelnetHost;
import com.veltatia.te.ui.KeypressProcessor;
import com.veltatia.te.xmlconfig.ConfigUrlStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

/** The main activity's start, connect and session jobs, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceShadows.RealSleepClock.class, DeviceShadows.ManagedDialogs.class})
public class TerminalJobsTest extends TerminalHarness {

    @Test
    public void splashOpensTerminalAfterEula() throws Exception {
        // The stored URL is what the pull-configuration service intent must carry later as its
        // download-URL extra once the licence is accepted.
        ConfigUrlStore.getInstance(app).setConfigUrl("http://127.0.0.1/cfg.xml");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // The loop polls up to 100 times with real 50 ms sleeps, about five seconds, and idles the
        // looper each round so the splash screen's posted work can run. If nothing starts, next
        // stays null and the class-name assertion fails with a NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(TerminalEmulationActivity.class.getName(), next.getComponent().getClassName());
        await(() -> splash.get().isFinishing());

        // Both activities are built from the intent the splash screen started, so each one opens
        // on the licence dialog. The first is declined and the second is accepted.
        TerminalEmulationActivity declined = Robolectric.buildActivity(TerminalEmulationActivity.class, next).setup().get();
        declined.restartOnDestroy = true;
        assertEquals("End User License Agreement", shadowOf(dialog()).getTitle());
        // Declining the licence must finish the activity at once.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());

        TerminalEmulationActivity agreed = Robolectric.buildActivity(TerminalEmulationActivity.class, next).setup().get();
        agreed.restartOnDestroy = true;
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Accepting starts the pull-configuration service with an intent limited to this package,
        // carrying the URL stored at the start.
        Intent pull = shadowOf(app).getNextStartedService();
        assertEquals("com.veltatia.te.pullconfig", pull.getAction());
        assertEquals(app.getPackageName(), pull.getPackage());
        assertEquals("http://127.0.0.1/cfg.xml", pull.getStringExtra("extra.download.url"));
        // Robolectric never creates the drawing surface, so surfaceCreated is called by hand. With
        // no host profiles, the status then reads the no-profiles disconnected text.
        agreed.mainView.surfaceCreated(agreed.mainView.getHolder());
        assertEquals(app.getString(R.string.disconnected_text_no_profiles), agreed.mainView.statusText);
    }

    @Test
    public void pulledConfigurationResultRestartsTheApp() throws Exception {
        start();
        // The unmanaged-info broadcast must raise the scan prompt before the success broadcast
        // arrives.
        app.sendBroadcast(new Intent("com.veltatia.te.require.unmanaged.info"));
        idle();
        assertEquals(app.getString(R.string.scan_unmanaged_device_prompt_title), shadowOf(dialog()).getTitle());

        // The flag is cleared first, so the later read proves that the success broadcast set it
        // back to true.
        activity.restartOnDestroy = false;
        app.sendBroadcast(new Intent("com.veltatia.te.pullconfig.success"));
        idle();
        // The value is read before the flag is restored, because the restore is needed for
        // teardown.
        boolean restart = activity.restartOnDestroy;
        activity.restartOnDestroy = true; // else onDestroy would end the test's JVM
        assertTrue(restart);
        assertTrue(activity.isFinishing());
        // The restart goes back through the splash screen, and the startAppByRestarting preference
        // records that this launch is a restart.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("startAppByRestarting", false));
    }

    @Test
    public void connectPromptsForUserShowsDemoNoticeAndHostAndTakesKeysUntilDisconnect() throws Exception {
        start();
        // Disconnecting and confirming leaves no session. Connect with no host profiles then opens
        // the configuration screen instead of connecting.
        choose(R.id.MainMenu_Disconnect);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        choose(R.id.MainMenu_Connect);
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TelnetHost host = host();
        HostProfile p = profile("one", host.port());
        // A login name of %User% makes Connect ask for a name first, in a dialog titled "User".
        // The entered text becomes the profile's autologin name.
        p.setNameToUse("%User%");
        HostProfiles.getInstance(app).add(p);
        choose(R.id.MainMenu_Connect);
        AlertDialog user = dialog();
        assertEquals("User", shadowOf(user).getTitle());
        ((EditText) user.findViewById(R.id.et_input)).setText("alice");
        click(user, DialogInterface.BUTTON_POSITIVE);
        assertEquals("alice", p.getAutologinName());
        assertEquals(app.getString(R.string.demo_notification_message1), shadowOf(dialog()).getTitle());
        // The demo notice appears next. Five simulated seconds on the main looper let the delayed
        // connect run, so the host can accept and send its greeting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Socket c = host.accept("Welcome\r\n");
        // Screen text and status change on the network thread, so they are awaited rather than
        // asserted at once.
        await(() -> activity.screenText != null && activity.screenText.contains("Welcome"));
        await(() -> app.getString(R.string.connected_msg).equals(activity.mainView.statusText));

        // Keys reach the host by two paths: a hardware down/up pair and a direct key code. The
        // host must read exactly "ab", so the key-up adds nothing.
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.onKeyCode('b');
        assertEquals("ab", TelnetHost.read(c, 2));

        // Confirming Disconnect closes the socket, which the host sees as end of stream (-1), and
        // empties the session list.
        choose(R.id.MainMenu_Disconnect);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, c.getInputStream().read());
        assertEquals(0, activity.sessions.size());

        // With two profiles, Connect offers a list of both instead of connecting straight away.
        HostProfiles.getInstance(app).add(profile("two", host.port()));
        choose(R.id.MainMenu_Connect);
        assertEquals(2, dialog().getListView().getCount());
    }

    @Test
    public void polledKeypadStopsItsPollWhenTheScreenIsDestroyed() throws Exception {
        // the 28-key keypad, read through a polled edit text
        ShadowBuild.setModel("MC32N0");
        ShadowSystemProperties.override("ro.motosln.factory.modelno", "MC32N0-GL2");
        start();
        // Reflection reads the keypress processor's private pollTimer so that the reference
        // survives after the activity is gone.
        Field poll = KeypressProcessor.class.getDeclaredField("pollTimer");
        poll.setAccessible(true);
        Timer timer = (Timer) poll.get(activity.keyboardInputHandler);
        // A cancelled java.util.Timer rejects schedule with IllegalStateException, so the
        // assertion proves that destroying the screen cancelled the poll timer.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void keyMacroAddedInEmulationParametersPlaysAtTheHost() throws Exception {
        start();
        // Emulation parameters sit behind the CONFIG password dialog. Accepting it starts the
        // settings screen for a result, and the test captures that intent.
        choose(R.id.MainMenu_EmulationParameters);
        ((EditText) dialog().findViewById(R.id.editText_Pwd)).setText("CONFIG");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<EmulationParameters> screen = Robolectric.buildActivity(EmulationParameters.class, settings).setup();
        ListView rows = screen.get().getListView();
        // The loop walks every preference row and clicks the one titled with the add-new-macro
        // text, which opens the macro's edit dialog.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (app.getString(R.string.key_macro_add_new).equals(String.valueOf(((Preference) rows.getAdapter().getItem(i)).getTitle()))) {
                rows.performItemClick(null, i, i);
            }
        }
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(android.R.id.edit)).setText("CD60:hello");
        click(add, DialogInterface.BUTTON_POSITIVE);
        // Finishing the settings screen and delivering RESULT_CANCELED mimics going back. The
        // macro must still take effect, so picking it up does not depend on RESULT_OK.
        screen.get().finish();
        screen.pause().stop().destroy();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        TelnetHost host = host();
        HostProfiles.getInstance(app).add(profile("one", host.port()));
        choose(R.id.MainMenu_Connect);
        Socket c = connect(host, "Ready\r\n");
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        // Exactly five bytes are read, the length of "hello".
        assertEquals("hello", TelnetHost.read(c, 5));
    }

    @Test
    public void sessionPopupOpensSwitchesAndClosesSessionsAndSwipesSwitch() throws Exception {
        start();
        // twoSessions opens two sessions, each on its own host, and leaves the second one (id 1)
        // active.
        Socket first = twoSessions()[0];
        assertEquals(2, activity.sessions.size());
        assertEquals(1, Session.getActiveSessionId());

        // Pressing toggleButton1 in the session popup makes session 0 active and shows its host's
        // greeting.
        sessionPopup(R.id.toggleButton1);
        assertEquals(0, Session.getActiveSessionId());
        assertTrue(activity.screenText.contains("Host one"));
        sessionPopup(R.id.toggleButton1); // choosing the active session keeps it active
        assertTrue(activity.getSession().isActive());
        // Marking the activity connected again ends, asynchronously, with session 1 active and its
        // screen shown, hence the await.
        activity.setConnected(true);
        await(() -> Session.getActiveSessionId() == 1 && activity.screenText.contains("Host two"));

        // closeButton1 closes session 0: its host sees end of stream, and the remaining session
        // keeps id 1, so ids are not renumbered.
        sessionPopup(R.id.closeButton1);
        assertEquals(-1, first.getInputStream().read());
        assertEquals(1, activity.sessions.size());
        assertEquals(1, activity.getSession().getSessionId());
    }

    @Test
    public void remoteCloseTimeoutAndFailedHandshakeShowTheirStatus() throws Exception {
        start();
        TelnetHost host = host();
        HostProfile p = profile("one", host.port());
        HostProfiles.getInstance(app).add(p);
        choose(R.id.MainMenu_Connect);
        // The host greets and closes at once, which must show the remote-disconnect status.
        connect(host, "Bye\r\n").close();
        await(() -> app.getString(R.string.remote_disconnect_msg).equals(activity.mainView.statusText));

        choose(R.id.MainMenu_Connect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This connection is accepted but never answered. The socket goes into open so it is
        // closed at teardown.
        open.add(host.server.accept());
        // Advancing the shadowed clock 31 seconds takes the silent connection past its timeout,
        // which must show the socket-timeout status.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        await(() -> app.getString(R.string.socket_timeout_msg).equals(activity.mainView.statusText));

        // With SSL on, the client sends its handshake first. The host reads and discards up to 512
        // bytes of it before replying with the alert.
        p.setSslSupport(true);
        choose(R.id.MainMenu_Connect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Socket c = host.server.accept();
        open.add(c);
        c.getInputStream().read(new byte[512]);
        // a TLS alert record: fatal handshake_failure
        c.getOutputStream().write(new byte[] {0x15, 0x03, 0x03, 0x00, 0x02, 0x02, 0x28});
        // A failed handshake shows a dialog with the handshake-error message and sets the status
        // to failed.
        await(() -> dialog().isShowing() && app.getString(R.string.ssl_handshake_error_msg).equals(shadowOf(dialog()).getMessage()));
        assertEquals(app.getString(R.string.failed_msg), activity.mainView.statusText);
    }

    @Test
    public void crashReporterWritesUncaughtErrorToExternalStorage() throws Exception {
        // The test relies on the splash screen having installed the crash reporter, so that an
        // exception left uncaught on a fresh thread is written out.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("terminal crash test");
        });
        crashing.start();
        // join only waits for the thread to end, so the report must already be written when the
        // handler returns.
        crashing.join();
        // Exactly one file is expected in the crash folder on external storage, containing the
        // exception's message.
        File[] reports = new File(Environment.getExternalStorageDirectory(), "Veltatia_Crash").listFiles();
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8).contains("terminal crash test"));
    }
}
