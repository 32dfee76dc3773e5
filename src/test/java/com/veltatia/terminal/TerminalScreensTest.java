/*
 * Checks the main activity's guarded and auxiliary screens under Robolectric. These are the
 * password gates and their unlock period, SSH login and host-key dialogs against an in-process
 * Apache SSHD server, the More menu, the SSL-allow dialog and its result broadcast, the Wi-Fi
 * signal guard on scanning, and Exit. Small helpers wrap repeated steps: password fills the gate,
 * and started consumes the next launched activity. Because SSH events arrive from a background
 * thread, answer and prompt wait until the numbered dialog is current and showing before they
 * click. Tests share the inherited activity, controller and open list.
 */
package com.veltatia.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatia.te.config.AutoLoginManagementActivity;
import com.veltatia.te.config.ConfigActivity;
import com.veltatia.te.config.EmulationParameters;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.functions.ZXingScannerTempActivity;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.licensing.config.LicensingConfigActivity;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main activity's password gates, SSH prompts, More menu, SSL-allow dialog, Wi-Fi guard and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceShadows.RealSleepClock.class, DeviceShadows.ManagedDialogs.class})
public class TerminalScreensTest extends TerminalHarness {

    // The helper types into the gate dialog now showing and confirms. A wrong password only shows
    // a toast.
    void password(String text) {
        AlertDialog gate = dialog();
        ((EditText) gate.findViewById(R.id.editText_Pwd)).setText(text);
        click(gate, DialogInterface.BUTTON_POSITIVE);
    }

    // Each call consumes one started intent. null means the gate kept the screen from opening.
    String started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void passwordGatesRefuseWrongPasswordAndUnlockForFifteenMinutes() {
        start();
        HostProfiles.getInstance(app).add(profile("one", 23));
        choose(R.id.MainMenu_HostProfiles);
        password("wrong");
        assertEquals(app.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // The second try with "system" opens host profiles. The third Connect to it opens with no
        // dialog, so the unlock is remembered.
        choose(R.id.MainMenu_HostProfiles);
        password("system");
        assertEquals(ConfigActivity.class.getName(), started());
        choose(R.id.MainMenu_HostProfiles);
        assertEquals(ConfigActivity.class.getName(), started());

        // Emulation parameters need their own password, CONFIG. The earlier unlock does not cover
        // them, so nothing starts until CONFIG is given.
        choose(R.id.MainMenu_EmulationParameters);
        assertNull(started());
        password("CONFIG");
        assertEquals(EmulationParameters.class.getName(), started());
        // The licensing screen opens without a prompt right after CONFIG, so that unlock covers it
        // too.
        more(0);
        assertEquals(LicensingConfigActivity.class.getName(), started());

        // After 16 minutes on the shadowed clock, the licensing screen asks again. Host profiles
        // stay locked even after CONFIG is re-entered, so CONFIG never unlocks them.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        more(0);
        assertNull(started());
        password("CONFIG");
        assertEquals(LicensingConfigActivity.class.getName(), started());
        choose(R.id.MainMenu_HostProfiles);
        assertNull(started());
    }

    SshServer sshd(Path key, int port) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(key));
        sshd.setPasswordAuthenticator((user, password, session) -> "user".equals(user) && "pw".equals(password));
        sshd.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh", "-c", "echo SSH host; exec cat"));
        sshd.start();
        open.add(0, sshd::stop);
        return sshd;
    }

    void answer(int dialogId, int button) throws Exception {
        // The check compares the activity's static current dialog id as well as visibility, so a
        // dialog left from an earlier step cannot satisfy it.
        await(() -> TerminalEmulationActivity.currentDialogId == dialogId && dialog().isShowing());
        click(dialog(), button);
    }

    void prompt(int dialogId, int field, String text) throws Exception {
        await(() -> TerminalEmulationActivity.currentDialogId == dialogId && dialog().isShowing());
        ((EditText) dialog().findViewById(field)).setText(text);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    void connectSsh() {
        // Five simulated seconds let the delayed connect start. The SSH dialogs then arrive from
        // the network thread.
        choose(R.id.MainMenu_Connect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    void disconnect() throws Exception {
        // Waiting for the shell's greeting proves the session is open before disconnecting.
        // screenText is then cleared so the next wait cannot match stale text.
        await(() -> activity.screenText != null && activity.screenText.contains("SSH host"));
        choose(R.id.MainMenu_Disconnect);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        activity.screenText = null;
    }

    @Test
    public void sshPromptsAndHostKeyDialogsConnectStoreOrCancel() throws Exception {
        start();
        Path dir = Files.createTempDirectory("ssh");
        SshServer sshd = sshd(dir.resolve("key1"), 0);
        HostProfile p = profile("ssh", sshd.getPort());
        p.setSshEnable(true);
        HostProfiles.getInstance(app).add(p);

        // In this flow, dialog 30 asks for the login name, 31 for the password, 33 accepts a
        // first-seen host key and 32 handles a changed one.
        connectSsh();
        // Cancelling the name prompt abandons the connect, and no session is created.
        answer(30, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, activity.sessions.size());
        connectSsh();
        prompt(30, R.id.get_text_value_tv, "user");
        prompt(31, R.id.get_password_value_tv, "pw");
        answer(33, DialogInterface.BUTTON_POSITIVE);
        disconnect();
        File knownHosts = new File(app.getFilesDir(), "SshHostKey.dat");
        // The known-hosts file is saved after the first accepted key, to be compared after the
        // changed-key choices.
        String stored = new String(Files.readAllBytes(knownHosts.toPath()));

        // Restarting on the same port with a new key file changes the host key. The profile now
        // supplies name and password, so only the key dialog appears.
        sshd.stop(true);
        sshd(dir.resolve("key2"), sshd.getPort());
        p.setSshLoginName("user");
        p.setSshPassword("pw");
        connectSsh();
        // The neutral answer connects without storing the new key, so the known-hosts file is
        // unchanged.
        answer(32, DialogInterface.BUTTON_NEUTRAL);
        disconnect();
        assertEquals(stored, new String(Files.readAllBytes(knownHosts.toPath())));
        connectSsh();
        // Accepting the changed key leaves exactly one entry in the cached-fingerprint
        // preferences.
        answer(32, DialogInterface.BUTTON_POSITIVE);
        disconnect();
        assertEquals(1, app.getSharedPreferences("CachedSSHFingerprint", 0).getAll().size());
        // The next connect raises no dialog: disconnect just waits for the greeting.
        connectSsh();
        disconnect();
        p.setSshPassword("wrong");
        // A wrong stored password ends with the authentication-failed toast instead of a session.
        connectSsh();
        await(() -> ShadowToast.showedToast(app.getString(R.string.ssh_authentication_failed)));
    }

    @Test
    public void moreMenuShowsLicenceAutoLoginKeyTestAboutAndPullConfiguration() throws Exception {
        start();
        // Entry 2 shows the licensing dialog, whose text begins with "Licensing".
        more(2);
        assertTrue(((TextView) dialog().findViewById(R.id.licensing_tv)).getText().toString().startsWith("Licensing"));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Entry 1 starts auto-login management and closes the More popup.
        more(1);
        assertEquals(AutoLoginManagementActivity.class.getName(), started());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        // Entry 5's About message must contain the version, a MAC line and a unique ID line.
        more(5);
        String about = shadowOf(dialog()).getMessage().toString();
        assertTrue(about, about.contains("Version 1.0") && about.contains("MAC: ") && about.contains("Unique ID: "));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);

        // Clearing the started services makes the pull-configuration loop's service the next one
        // read.
        shadowOf(app).clearStartedServices();
        // An empty URL gives the empty toast and "1234" the invalid toast. Only the third URL
        // starts a pull, so two toasts are shown in total.
        String[] urls = {"", "1234", "http://127.0.0.1:8080/cfg"};
        for (String url : urls) {
            more(3);
            // The first item of the pull menu opens the URL input dialog. Idling lets that dialog
            // appear before typing.
            shadowOf(dialog()).clickOnItem(0);
            idle();
            ((EditText) dialog().findViewById(R.id.et_input)).setText(url);
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.pull_cfg_url_empty)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.pull_cfg_url_invalid)));
        assertEquals(2, ShadowToast.shownToastCount());
        Intent pull = shadowOf(app).getNextStartedService();
        assertEquals("http://127.0.0.1:8080/cfg", pull.getStringExtra("extra.download.url"));
        assertEquals(app.getPackageName(), pull.getPackage());

        more(4);
        assertEquals(KeyTestActivity.class.getName(), started());
        // an MC92N0 and its keyboard configuration file, which the code reads relative to the working directory
        ShadowBuild.setModel("MC92N0");
        File config = new File("sys/hardware_config/keyboard");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "8\n".getBytes());
        try {
            KeyTestActivity keyTest = Robolectric.buildActivity(KeyTestActivity.class).setup().get();
            TextView message = keyTest.findViewById(R.id.keyboard_test_msg);
            // Text input is reported as the character and its code in four hex digits: 'A' is
            // 0x0041.
            keyTest.onText("A");
            assertEquals("Character : A ( Unicode = 0x0041 )", message.getText().toString());
            // Key-downs are reported as scan codes, which depend on the model and the keyboard
            // file written above. Alt reaches the activity through the event's meta state.
            keyTest.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
            assertEquals("Scan code : 0x3B00", message.getText().toString());
            keyTest.onKeyDown(KeyEvent.KEYCODE_F, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F, 0, KeyEvent.META_ALT_ON));
            assertEquals("Scan code : 0x2100", message.getText().toString()); // free cursor
        } finally {
            // Deleting innermost first is needed because File.delete leaves a non-empty directory
            // in place, and this cleanup restores the working directory.
            config.delete();
            config.getParentFile().delete();
            new File("sys").delete();
        }
    }

    @Test
    public void sslAllowDialogShowsHostAndBroadcastsTheAnswer() {
        start();
        List<Boolean> answers = new ArrayList<>();
        // The receiver records each answer. A missing extra would record false.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getBooleanExtra("extra.sslallow.result", false));
            }
        }, new IntentFilter("com.veltatia.te.user.allowssl.result"));
        // The same request is answered once with yes and once with no. Each dialog names only the
        // URL's host, cfg.test, without scheme, port or path.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            app.sendBroadcast(new Intent("com.veltatia.te.user.allowssl").putExtra("extra.download.url", "https://cfg.test:8443/pull"));
            idle();
            assertEquals(app.getString(R.string.untrust_host_desp, "cfg.test"), shadowOf(dialog()).getMessage().toString());
            click(dialog(), button);
        }
        // Answers arrive in click order: positive gives true, negative gives false.
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void wifiGuardDisablesScannerBelowThresholdAndEnablesItAbove() {
        // The threshold is stored before start, so it is in place when the activity begins.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("signalQualityThreshold", "50").commit();
        start();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With a weak reading, one second of looper time lets the guard run: the out-of-range
        // dialog shows and Scan starts nothing.
        shadowOf(info).setRssi(-80);
        shadowOf(activity.wifiManager).setConnectionInfo(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.outOfRangeDialog.isShowing());
        choose(R.id.MainMenu_Scan);
        assertNull(started());

        // A stronger reading on the same WifiInfo hides the dialog on the next check, and Scan
        // then opens the scanner activity.
        shadowOf(info).setRssi(-50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.outOfRangeDialog.isShowing());
        choose(R.id.MainMenu_Scan);
        assertEquals(ZXingScannerTempActivity.class.getName(), started());
    }

    @Test
    public void exitDisconnectsEverySessionAndStopsLicenceMonitor() throws Exception {
        start();
        Socket[] hosts = twoSessions();
        // The licence monitor is kept so the test can later check that it was replaced.
        Authorization monitor = activity.authorization;

        choose(R.id.MainMenu_Exit);
        assertTrue(activity.isFinishing());
        // Exit only finishes the activity, so the lifecycle is driven to destroy by hand. Both
        // hosts then see end of stream, and getInstance returns a new Authorization, not the old
        // monitor.
        controller.pause().stop().destroy();
        assertEquals(-1, hosts[0].getInputStream().read());
        assertEquals(-1, hosts[1].getInputStream().read());
        assertNotSame(monitor, Authorization.getInstance(app));
    }
}
