/*
 * Exercises the scanner components without scanner hardware. It covers the registry's default,
 * camera scans through ZXingScannerTempActivity, and broadcast scans fed to EMDKScannerImpl
 * through ScanResultReceiver. It also covers the formatting applied only to pull-config scans and
 * switching scanning off and on. Scan results go out as broadcasts with the SCANNED or CANCEL
 * action; listeningHost registers a receiver that appends them to received in arrival order, which
 * the tests index into.
 */
package com.veltatia.te.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.veltatia.terminal.ScannerBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The scanner jobs: the registry's choice, camera scans, DataWedge scans, pull-config tags, on/off. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * Actions broadcast for a finished and a cancelled scan; the text, barcode format and request
     * tag travel as scan.extra.* extras.
     */
    private static final String SCANNED = "com.veltatia.te.functions.camera.scanned";
    private static final String CANCEL = "com.veltatia.te.functions.camera.scan.cancel";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each broadcast the receiver hears, in order; index 0 is the first scan a test triggers.
     */
    private final List<Intent> received = new ArrayList<Intent>();

    /**
     * Builds a plain activity whose receiver hears both actions; the activity also serves as the
     * context scans are started from.
     */
    private Activity listeningHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter(SCANNED);
        filter.addAction(CANCEL);
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return host;
    }

    /**
     * Builds the broadcast a scanner service sends: source "scanner", a Code 128 label type and
     * the scanned text in data_string.
     */
    private static Intent dataWedgeScan(String data) {
        return new Intent("com.symbol.emdk.RECVRBI")
                .putExtra("com.motorolasolutions.emdk.datawedge.source", "scanner")
                .putExtra("com.motorolasolutions.emdk.datawedge.label_type", "LABEL-TYPE-CODE128")
                .putExtra("com.motorolasolutions.emdk.datawedge.data_string", data);
    }

    @Test
    public void registryFallsBackToCameraScanner() {
        // In this test environment the registry hands out ZXingScannerImpl and starts no service
        // while choosing.
        assertTrue(ComponentRegistry.getInstance(app).getScannerComponent() instanceof ZXingScannerImpl);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cameraScanIsBroadcastWithFormatAndTagAndCancelSendsNoData() {
        Activity host = listeningHost();
        ScannerComponent scanner = ComponentRegistry.getInstance(app).getScannerComponent();
        // The same scan runs twice: RESULT_OK broadcasts SCANNED with text and format, while
        // RESULT_CANCELED broadcasts CANCEL with no text even though the result intent still
        // carries "ITEM-42".
        for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            scanner.startCameraToScan(host, 0);
            Intent start = shadowOf(host).getNextStartedActivity();
            // The temporary activity asks for a result with the SCAN action and finishes as soon
            // as the result comes back.
            ZXingScannerTempActivity temp = Robolectric.buildActivity(ZXingScannerTempActivity.class, start).setup().get();
            ShadowActivity.IntentForResult ask = shadowOf(temp).getNextStartedActivityForResult();
            assertEquals("com.veltatia.scan.camera.SCAN", ask.intent.getAction());
            shadowOf(temp).receiveResult(ask.intent, resultCode,
                    new Intent().putExtra("SCAN_RESULT", "ITEM-42").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
            assertTrue(temp.isFinishing());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        assertEquals(SCANNED, received.get(0).getAction());
        assertEquals("ITEM-42", received.get(0).getStringExtra("scan.extra.data"));
        assertEquals("CODE_128", received.get(0).getStringExtra("scan.extra.format"));
        // The tag 0 given to startCameraToScan comes back as scan.extra.req.tag.
        assertEquals(0, received.get(0).getIntExtra("scan.extra.req.tag", -1));
        assertEquals(CANCEL, received.get(1).getAction());
        assertNull(received.get(1).getStringExtra("scan.extra.data"));
    }

    @Test
    public void dataWedgeScanIsAppendedToFocusedField() {
        // With no scan request pending, the scanned text goes into the focused field after its
        // existing text, so "LOT-" plus "777" gives "LOT-777".
        ScannerBaseActivity screen = Robolectric.buildActivity(ScannerBaseActivity.class).setup().get();
        EditText field = new EditText(screen);
        field.setText("LOT-");
        screen.setContentView(field);
        shadowOf(screen).setCurrentFocus(field);
        EMDKScannerImpl emdk = new EMDKScannerImpl();
        // init reports false here, yet the receiver still hands the scan to the focused field.
        assertFalse(emdk.init(app));
        new ScanResultReceiver(emdk).onReceive(app, dataWedgeScan("777"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOT-777", field.getText().toString());
    }

    @Test
    public void pullConfigScanDropsPrefixAndSuffixOnlyForItsTag() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("formattingPrefix", "<").putString("formattingSuffix", ">").commit();
        listeningHost();
        EMDKScannerImpl emdk = new EMDKScannerImpl();
        emdk.init(app);
        emdk.startCameraToScan(app, 3);
        new ScanResultReceiver(emdk).onReceive(app, dataWedgeScan("<http://127.0.0.1/cfg>"));
        new ScanResultReceiver(emdk).onReceive(app, dataWedgeScan("<A1>"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/cfg", received.get(0).getStringExtra("scan.extra.data"));
        assertEquals(3, received.get(0).getIntExtra("scan.extra.req.tag", -1));
        assertEquals("<A1>", received.get(1).getStringExtra("scan.extra.data"));
        assertEquals(0, received.get(1).getIntExtra("scan.extra.req.tag", -1));
    }

    @Test
    public void hexPullConfigScanThatIsNotHexIsSentAsScanned() {
        // With send-as-hex on, the tag-3 scan "414" is broadcast exactly as scanned.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("formattingSendAsHex", true).commit();
        listeningHost();
        EMDKScannerImpl emdk = new EMDKScannerImpl();
        emdk.init(app);
        emdk.startCameraToScan(app, 3);
        new ScanResultReceiver(emdk).onReceive(app, dataWedgeScan("414"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("414", received.get(0).getStringExtra("scan.extra.data"));
    }

    @Test
    public void disabledScannerStartsNoScanUntilEnabled() {
        Activity host = listeningHost();
        ScannerComponent scanner = ComponentRegistry.getInstance(app).getScannerComponent();
        // While disabled, startCameraToScan starts no activity; after enabling, the same call
        // starts ZXingScannerTempActivity.
        scanner.setScannerEnabled(host, false);
        scanner.startCameraToScan(host, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        scanner.setScannerEnabled(host, true);
        scanner.startCameraToScan(host, 0);
        assertEquals(ZXingScannerTempActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
