/*
 * Drives the licence monitor against a UDP socket on loopback that plays the licence server.
 * Before each test, a free port found by probing is set as the server port in preferences and the
 * Authorization singleton is created. Its private LicenseMonitor and LicensingThread are reached
 * by reflection. After each test the singleton is released and the licence list cleared. Tests
 * send hand-built packets and judge the outcome from what the socket receives, from Robolectric's
 * captured log and from the authorization state.
 */
package com.veltatia.te.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * The licence monitor on loopback only: the app's server channel listens on 127.0.0.1:port, which
 * the test's own socket plays the server against; the peer channel is pointed at 127.0.0.1 too.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseMonitorTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private Authorization auth;
    private LicensingThread thread;
    private DatagramSocket server;
    /**
     * The probed port: the app's server channel listens on it, and packets from the test socket
     * are sent to it.
     */
    private int appPort;

    /**
     * Reads a private field declared on the object's own class, not on a superclass; used for
     * session, licensingThread, requestStartTime and lastSendTime.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Before
    public void start() throws Exception {
        // The native library is loaded before Authorization is created.
        System.loadLibrary("TEAndroidNativeInterface");
        // Opening and closing a socket on port 0 gives a port that was free at that moment; the
        // app binds it later.
        try (DatagramSocket probe = new DatagramSocket(0, LOOPBACK)) {
            appPort = probe.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("licenseServerAddresses", "127.0.0.1").putString("licenseServerPort", "" + appPort).commit();
        auth = Authorization.getInstance(RuntimeEnvironment.getApplication());
        LicenseMonitor monitor = (LicenseMonitor) field(auth, "session");
        monitor.broadcastChannel.setBroadcastAddresses("127.0.0.1");
        thread = (LicensingThread) field(monitor, "licensingThread");
        server = new DatagramSocket(0, LOOPBACK);
        // With a 1.5 s timeout, receive() returns null when nothing arrives, so silence can be
        // asserted.
        server.setSoTimeout(1500);
    }

    @After
    public void stop() {
        Authorization.release();
        LicenseList.getInstance().clear();
        server.close();
    }

    /**
     * Header of four 4-byte ints in ByteBuffer's big-endian order: magic, a fixed 1000, timestamp,
     * type. Each string follows in the platform charset with a 0 byte after it. For example,
     * "Platform Response" and "srv" make 16 + 18 + 4 = 38 bytes.
     */
    private static byte[] packet(long magic, long ts, long type, String... strings) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ByteBuffer.allocate(16).putInt((int) magic).putInt(1000).putInt((int) ts).putInt((int) type).array());
        for (String s : strings) {
            out.writeBytes(s.getBytes());
            out.write(0);
        }
        return out.toByteArray();
    }

    /** The timestamp that answers a request sent at the given time: low byte first, plus one. */
    private static long answer(long sent) {
        // Example: sent 0x01020304 reverses to 0x04030201, plus one gives 0x04030202, which
        // reverses to 0x02020304; the unsigned conversion keeps values above 0x7FFFFFFF positive.
        return Integer.toUnsignedLong(Integer.reverseBytes(Integer.reverseBytes((int) sent) + 1));
    }

    private void send(byte[] data) throws Exception {
        server.send(new DatagramPacket(data, data.length, LOOPBACK, appPort));
    }

    /**
     * Returns up to 1000 bytes of the next datagram, or null once the socket timeout passes.
     */
    private DatagramPacket receive() throws Exception {
        DatagramPacket p = new DatagramPacket(new byte[1000], 1000);
        try {
            server.receive(p);
            return p;
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /**
     * The licensing thread logs on its own schedule, so this polls the captured log every 50 ms
     * for up to 5 s.
     */
    private static boolean waitFor(String tag, String text) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!logged(tag, text) && System.currentTimeMillis() < until)
            Thread.sleep(50);
        return logged(tag, text);
    }

    @Test
    public void platformRequestToLoopbackGetsNoAnswerAndAppStaysUnlicensed() throws Exception {
        assertEquals(2, auth.resolveEmulationType("VT220"));
        // the request went to 127.0.0.1, where only the app's own channel hears it and ignores it
        assertTrue(waitFor("LicensingMonitor", "from /127.0.0.1:" + appPort));
        assertTrue(logged("PlatformTracker", "Platform request 1"));
        assertFalse(auth.isAuthorizedFor(2));
        assertFalse(auth.isAuthorizedFor(1));
        // Type 0 stays authorized with no licence at all, unlike types 1 and 2.
        assertTrue(auth.isAuthorizedFor(0));
    }

    @Test
    public void packetRulesDecideWhatTheThreadAnswers() throws Exception {
        auth.resolveEmulationType("IBM-3179-2");
        assertTrue(waitFor("PlatformTracker", "Platform request 1"));
        // Computes the timestamp the thread accepts as an answer to its latest request.
        long ts = answer((Long) field(thread, "requestStartTime"));
        // Each of these four breaks one rule: magic off by one, type 3, timestamp one short, or no
        // server name. None of them draws a reply before the timeout.
        send(packet(19940211L, ts, 2, "Platform Response", "srv"));
        send(packet(19940210L, ts, 3, "Platform Response", "srv"));
        send(packet(19940210L, ts - 1, 2, "Platform Response", "srv"));
        send(packet(19940210L, ts, 2, "Platform Response"));
        assertNull(receive());

        // A well-formed type 1 response makes the thread send a licence request with the same
        // magic, type 2 and the strings "License Request" and "srv".
        send(packet(19940210L, ts, 1, "Platform Response", "srv"));
        DatagramPacket request = receive();
        ByteBuffer head = ByteBuffer.wrap(request.getData());
        assertEquals(19940210, head.getInt(0));
        assertEquals(2, head.getInt(12));
        assertTrue(new String(request.getData(), 16, request.getLength() - 16).startsWith("License Request\0srv\0"));

        // a well-formed licence from the server still fails the authorization check
        send(packet(19940210L, answer(head.getInt(8)), 1, "License Response", "ACME", "TE Android 2.0 IBMHOST",
                "123456", "5", "12312099", "ABCD", "1"));
        // The rejected licence is logged and never added to the list.
        assertTrue(waitFor("RegisterLicense", "Received invalid license"));
        assertFalse(auth.isAuthorizedFor(1));
        assertEquals(0, LicenseList.getInstance().size());
    }

    @Test
    public void anotherDeviceUsingALicenceNameDropsThatLicence() throws Exception {
        // A stored licence whose name "123456-1" the thread broadcasts; the sleep gives it time to
        // send so lastSendTime is set.
        LicenseList.getInstance().add(new License("ACME", "TE Android 2.0 VT", 5, "123456", "12312099",
                LicenseList.GetCurrentDate(), "ABCD", License.LicenseSource.WLS_Manually_Entered, 1));
        auth.broadcastNames.add("123456-1");
        Thread.sleep(500);
        long own = (Long) field(thread, "lastSendTime");
        // A packet with the thread's own send time is not taken as a clash, so the licence stays.
        send(packet(19940210L, own, 0, "123456-1", "dev"));
        Thread.sleep(500);
        assertEquals(1, LicenseList.getInstance().size());

        // The same name under a different timestamp is logged as in use elsewhere, and the licence
        // is removed.
        send(packet(19940210L, own + 7, 0, "123456-1", "other"));
        assertTrue(waitFor("PlatformTracker", "License 123456-1 is also in use at /127.0.0.1"));
        assertEquals(0, LicenseList.getInstance().size());
    }
}
