/*
 * Checks a Session whose one TermProxy either refuses the connection or cannot be reached. It must
 * report connectFailed, never become ready and never open a direct connection to the target host.
 * connect adds the proxy entry and builds the session as the activity does. assertFailedAlone
 * waits for the failure, then listens briefly on the target for a stray connection. Everything
 * opened is listed in open and closed in that order in tearDown, before the licence object is
 * released.
 */
package com.veltatia.te.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.veltatia.te.charset.CodePages;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.TermProxyProfile;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.terminal.DeviceShadows;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A TermProxy connect that cannot go through fails, with no direct connection that it may not make. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.RealSleepClock.class)
public class TermProxyFailureTest {
    /**
     * Holds servers, sockets and lambdas that deactivate or disconnect sessions; tearDown closes
     * them.
     */
    private final List<AutoCloseable> open = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (AutoCloseable c : open) c.close();
        Authorization.release();
    }

    private Session connect(HostProfile p, int proxyPort, SessionJobsTest.Events events) {
        p.addTermProxy(new TermProxyProfile(null, 1, "127.0.0.1", String.valueOf(proxyPort), 0, false, "", false, false, ""));
        Authorization auth = SessionJobsTest.authorization(RuntimeEnvironment.getApplication());
        Session s = new Session(RuntimeEnvironment.getApplication(), 0, 0, p, auth, auth.resolveEmulationType("VT100"), events);
        open.add(() -> s.setActive(false));
        s.setScreenHandler(events);
        s.setActive(true);
        s.connect(events, events);
        return s;
    }

    private static void assertFailedAlone(SessionJobsTest.Events events, TelnetHost host) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each time.
        for (int i = 0; i < 500 && !events.has("connectFailed"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("events " + events.all, events.has("connectFailed"));
        assertFalse(events.has("ready"));
        // Once failure is reported, an accept within 500 ms would mean a direct connection from
        // the session; a timeout is the expected outcome.
        host.server.setSoTimeout(500);
        try (Socket c = host.server.accept()) {
            fail("the host was contacted directly");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void refusalAndDeadProxyOnlyListFailAlone() throws Exception {
        assertTrue(TelnetLibrary.isLoaded());
        CodePages.initialize(RuntimeEnvironment.getApplication());
        TelnetHost target = new TelnetHost(), refusing = new TelnetHost();
        open.addAll(List.of(target, refusing));

        // the proxy answers the handshake with a refusal
        SessionJobsTest.Events events = new SessionJobsTest.Events();
        Session refused = connect(new HostProfile("tp", "127.0.0.1", String.valueOf(target.port()), "VT100", false, false, false),
                refusing.port(), events);
        open.add(refused::disconnect);
        // The accepted socket, after the refusal line is sent, stays open until tearDown.
        open.add(refusing.accept("REFUSED no such host\r\n"));
        assertFailedAlone(events, target);

        // a TermProxy-only profile whose proxies are all down does not fall back to the host
        TelnetHost dead = new TelnetHost();
        dead.close();
        events = new SessionJobsTest.Events();
        // Unlike the first profile, this one has its fifth constructor argument set to true.
        Session failed = connect(new HostProfile("tp", "127.0.0.1", String.valueOf(target.port()), "VT100", true, false, false),
                dead.port(), events);
        assertFailedAlone(events, target);
        // closing it must not wait to send a handshake that no thread will send
        Thread closing = new Thread(failed::disconnect);
        // A daemon thread cannot keep the JVM alive if disconnect blocks, and the join waits at
        // most 5 s.
        closing.setDaemon(true);
        closing.start();
        closing.join(5000);
        assertFalse("disconnect hangs", closing.isAlive());
    }
}
