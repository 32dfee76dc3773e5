/*
 * Drives the main activity through TerminalHarness to check that camera scans and scanner
 * broadcast intents reach a connected Telnet host, that a scanned URL or unmanaged-info XML starts
 * the configuration pull service with the matching extras, and that the demo notice and the demo
 * time limit end connects and sessions. scan() stands in for the camera app and must follow the
 * menu choice or dialog click that started a scan, because it takes the next started activity off
 * the application's queue.
 */
package com.veltatia.terminal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.functions.ZXingScannerTempActivity;
import com.veltatia.te.session.TelnetHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.Socket;
import java.time.Duration;

/** Scans into a session and into the configuration pull, and the demo mode, through the main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceShadows.RealSleepClock.class, DeviceShadows.ManagedDialogs.class})
public class DeviceAndDemoJobsTest extends TerminalHarness {

    /** Plays the camera-scanner app for the scan that the activity has just started. */
    void scan(int resultCode, String contents) {
        // Each call takes one started intent off the queue, so each scan() answers exactly one
        // scan request made before it.
        Intent start = shadowOf(activity).getNextStartedActivity();
        ZXingScannerTempActivity temp = Robolectric.buildActivity(ZXingScannerTempActivity.class, start).setup().get();
        // The temporary activity in turn asks the camera app for a result; the assertion checks
        // the action it asks with.
        ShadowActivity.IntentForResult ask = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals("com.veltatia.scan.camera.SCAN", ask.intent.getAction());
        // Delivers the result code and the scan extras as though the camera app had finished; a
        // cancelled result still carries contents, which must not be sent.
        shadowOf(temp).receiveResult(ask.intent, resultCode,
                new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // Lets the main looper run the work that the result posts.
        idle();
    }

    @Test
    public void cameraAndDataWedgeScansReachTheHostAndCancelledScanSendsNothing() throws Exception {
        start();
        TelnetHost host = host();
        HostProfiles.getInstance(app).add(profile("one", host.port()));
        choose(R.id.MainMenu_Connect);
        Socket c = connect(host, "Ready\r\n");
        choose(R.id.MainMenu_Scan);
        scan(Activity.RESULT_CANCELED, "LOST");
        choose(R.id.MainMenu_Scan);
        scan(Activity.RESULT_OK, "ITEM-42");
        // Eight bytes are exactly "ITEM-42" plus the carriage return, so had the cancelled "LOST"
        // been sent first, these bytes would not match.
        assertEquals("ITEM-42\r", TelnetHost.read(c, 8));

        // Delivers a send intent carrying scanner extras to the running activity, as the device's
        // scanning service would.
        controller.newIntent(new Intent(Intent.ACTION_SEND)
                .putExtra("com.motorolasolutions.emdk.datawedge.source", "scanner")
                .putExtra("com.motorolasolutions.emdk.datawedge.label_type", "LABEL-TYPE-CODE128")
                .putExtra("com.motorolasolutions.emdk.datawedge.data_string", "777"));
        assertEquals("777\r", TelnetHost.read(c, 4));
    }

    @Test
    public void scannedPullUrlAndUnmanagedInfoStartThePull() {
        start();
        // Cleared so that the next started service read below is the one the scan starts, not one
        // started while the activity came up.
        shadowOf(app).clearStartedServices();
        more(3);
        // The More menu's fourth entry opens a dialog whose second item starts a scan.
        shadowOf(dialog()).clickOnItem(1);
        scan(Activity.RESULT_OK, "http://127.0.0.1:8080/cfg");
        assertEquals("http://127.0.0.1:8080/cfg", shadowOf(app).getNextStartedService().getStringExtra("extra.download.url"));

        // the pull service asks for unmanaged info when its server wants it
        app.sendBroadcast(new Intent("com.veltatia.te.require.unmanaged.info"));
        idle();
        // The positive button of the info request starts another scan, answered below with XML
        // whose companyId becomes the download URL and whose groupId becomes the unmanaged info.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        scan(Activity.RESULT_OK, "<UnmanagedInfo><companyId>http://127.0.0.1:8080/u</companyId><groupId>g1</groupId></UnmanagedInfo>");
        Intent pull = shadowOf(app).getNextStartedService();
        assertEquals("http://127.0.0.1:8080/u", pull.getStringExtra("extra.download.url"));
        assertEquals("g1", pull.getStringExtra("extra.download.unmanaged.info"));
    }

    @Test
    public void closedDemoNoticeCancelsConnectAndDemoEndsAfterAnHour() throws Exception {
        start();
        TelnetHost host = host();
        HostProfiles.getInstance(app).add(profile("one", host.port()));
        choose(R.id.MainMenu_Connect);
        dialog().dismiss();
        // Runs past the five-second delay after which the connect would have begun; no session
        // exists, so closing the notice cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, activity.sessions.size());

        // the menu's Connect item has become the session list, whose first slot connects again
        sessionPopup(R.id.toggleButton1);
        Socket c = connect(host, "Demo\r\n");
        // Moves the clock on by an hour, after which the await polls until the session list is
        // empty and the timeout dialog shows.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        await(() -> activity.sessions.isEmpty() && dialog().isShowing());
        assertEquals(app.getString(R.string.demo_timeout_msg), shadowOf(dialog()).getMessage().toString());
        // End of stream: the host sees its connection closed.
        assertEquals(-1, c.getInputStream().read());
    }
}
