/*
 * Starts real servers on the loopback address: a plain Telnet host, a TLS socket, Apache SSHD
 * servers and TermProxy servers. It opens a Session against each the way the terminal activity
 * would. Events records session, SSH and licensing callbacks as strings, and await pumps the main
 * looper until the screen buffer or those strings show the expected state. Sessions and servers
 * are listed as they are created, so tearDown deactivates and disconnects the sessions before
 * closing the servers. The keytool and authorization helpers are also used by other tests.
 */
package com.veltatia.te.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.jcraft.jsch.CheckHostKeyResult;
import com.jcraft.jsch.SSHConnectCallbackIntf;
import com.veltatia.te.charset.CodePages;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.TermProxyProfile;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.te.network.security.TEKeyStore;
import com.veltatia.te.protocol.ProtocolJNI;
import com.veltatia.te.protocol.TermProxySessions;
import com.veltatia.terminal.DeviceShadows;
import com.veltatia.terminal.TerminalEmulationActivity;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import termproxy.TermProxyServer;

/**
 * Sessions through the real Session, sockets, JSch adapter and engine stand-in, against hosts that
 * each test starts on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.RealSleepClock.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SessionJobsTest {

    /** What the session and the JSch adapter report, in order. */
    static class Events implements SessionListener, SSHConnectCallbackIntf, com.veltatia.te.licensing.SessionListener, ScreenUpdateListener {
        /**
         * add and has lock this Events, so recording and checking do not interleave.
         */
        final List<String> all = new ArrayList<>();
        /**
         * Filled by getUserResponseSSH and passed back to connectSocket to accept the host key.
         */
        String keyType, fingerprint;
        int screenUpdates;

        synchronized void add(String e) { all.add(e); }
        synchronized boolean has(String e) { return all.contains(e); }
        public void onConnected(Session s) { add("connected"); }
        public void onMissingAddress() { add("missingAddress"); }
        public void onMissingPassword() { add("missingPassword"); }
        public void onConnectFailed(Session s, String message) { add("connectFailed"); }
        public void onHandshakeFailed(Session s) { add("handshakeFailed"); }
        public void onReadyForData(Session s) { add("ready"); }
        public void onTimeout(Session s) { add("timeout"); }
        public void onDisconnected(Session s) { add("disconnected"); }
        public void onMessage(String message) { add("message " + message); }
        public void onCursorVisibilityChanged(boolean isVisible) { }
        /**
         * The licensing listener's callback is recorded as demoExpired.
         */
        public void handleSession(Session session) { add("demoExpired"); }
        public void onCursorChanged(Session s, int ch, int row, int col) { }
        public void updateScreen(Session s, boolean isUpdate) { screenUpdates++; }
        public synchronized void getUserResponseSSH(CheckHostKeyResult result, String keyType, String fingerprint) {
            this.keyType = keyType;
            this.fingerprint = fingerprint;
            // The result's name follows, giving strings such as hostKey HOST_NOT_INCLUDED or
            // hostKey HOST_CHANGED that the SSH test waits for.
            add("hostKey " + result);
        }
    }

    Context context;
    Events events;
    final List<Session> sessions = new ArrayList<>();
    final List<AutoCloseable> servers = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The native engine must be loaded, and code pages, the static app context and the
        // activity instance are set before any Session is built; the activity is only created, not
        // set up.
        assertTrue(TelnetLibrary.isLoaded());
        CodePages.initialize(context);
        ProtocolJNI.appContext = context;
        TerminalEmulationActivity.instance = Robolectric.buildActivity(TerminalEmulationActivity.class).get();
        events = new Events();
    }

    @After
    public void tearDown() throws Exception {
        // Sessions are stopped before servers close, each deactivated first and then disconnected.
        for (Session s : sessions) {
            s.setActive(false);
            s.disconnect();
        }
        for (AutoCloseable c : servers) {
            c.close();
        }
    }

    @Test
    public void telnetShowsHostTextAndTakesKeysAndTextUntilTheUserDisconnects() throws Exception {
        TelnetHost host = host();
        Session s = open(profile(host.port()));
        Socket c = host.accept("\u00ff\u00fd\u0018Welcome\r\nlogin: ");
        // The test needs both the text and at least one updateScreen call, which shows that the
        // screen listener is wired.
        await(() -> screen(s).contains("login:") && events.screenUpdates > 0);
        assertTrue(events.has("ready"));
        s.processKeyboardInput('u');
        s.sendText("ser\r", 0);
        // the engine refuses the host's option first, then the key and the text follow
        assertEquals("\u00ff\u00fc\u0018user\r", TelnetHost.read(c, 8));
        s.disconnect();
        // After disconnect the host sees end of stream.
        assertEquals(-1, c.getInputStream().read());
    }

    @Test
    public void sslTrustsTheHostCertificateFromTheKeyStore() throws Exception {
        Path dir = Files.createTempDirectory("tls");
        String alias = "SslHost" + System.nanoTime();
        // keytool makes a self-signed host key pair in a PKCS12 store; the PEM exported from it is
        // what the session's key store is given later.
        keytool(dir, "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-dname", "CN=" + alias, "-validity", "2",
                "-storetype", "PKCS12", "-keystore", "host.p12", "-storepass", "secret", "-keypass", "secret");
        String pem = keytool(dir, "-exportcert", "-rfc", "-alias", "host", "-keystore", "host.p12", "-storepass", "secret");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(Files.newInputStream(dir.resolve("host.p12")), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The server presents the host key; only the session has to trust it.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, with backlog 5, bound to loopback only.
        SSLServerSocket host = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        servers.add(host);
        HostProfile p = profile(host.getLocalPort());
        p.setSslSupport(true);

        // The certificate is imported before open so the handshake can find it in the key store.
        TEKeyStore.getInstance(context).importCertificatesFromXml(context, pem);
        Session s = open(p);
        Socket c = host.accept();
        c.getOutputStream().write("Secure host\r\n".getBytes(StandardCharsets.US_ASCII));
        // A read timeout makes TelnetHost.read fail instead of hanging if the key never arrives.
        c.setSoTimeout(15000);
        await(() -> screen(s).contains("Secure host"));
        s.processKeyboardInput('k');
        assertEquals("k", TelnetHost.read(c, 1));
    }

    @Test
    public void sshAsksAboutUnknownAndChangedKeysAndTunnelsTelnet() throws Exception {
        Path dir = Files.createTempDirectory("ssh");
        // Port 0 lets SSHD choose a free port, read back from getPort; the same port is reused
        // below when the server restarts with another key.
        SshServer sshd = sshd(dir.resolve("key1"), 0);
        int port = sshd.getPort();
        HostProfile p = profile(22);
        p.setSshEnable(true);
        p.setAddress("127.0.0.1");
        p.setPort(String.valueOf(port));
        p.setSshLoginName("user");
        p.setSshPassword("pw");

        Session s = open(p);
        // The first connect stops at the host key question because the key is unknown.
        await(() -> events.has("hostKey HOST_NOT_INCLUDED"));
        // the user says Yes, as the activity's dialog does
        s.connectSocket("[127.0.0.1]:" + port, events.keyType, events.fingerprint, true, null);
        await(() -> screen(s).contains("SSH host"));
        s.sendText("echoed\r", 0);
        await(() -> screen(s).contains("echoed"));
        // Accepting stores the key in SshHostKey.dat under the app's files directory, checked here
        // by its key type.
        assertTrue(new String(Files.readAllBytes(new File(context.getFilesDir(), "SshHostKey.dat").toPath())).contains(events.keyType));
        s.disconnect();
        // Waits until the server has dropped the session before the next connect.
        await(() -> sshd.getActiveSessions().isEmpty());

        events.all.clear();
        Session again = open(p);
        await(() -> screen(again).contains("SSH host"));
        // A known key raises no question, so no hostKey string may appear.
        assertFalse(events.all.toString(), events.all.toString().contains("hostKey"));
        again.disconnect();

        sshd.stop(true);
        // A new key file at the same port gives a different host key for the stored address, which
        // the session reports as changed.
        sshd(dir.resolve("key2"), port);
        open(p);
        await(() -> events.has("hostKey HOST_CHANGED"));

        // The gateway SSHD allows all forwarding; the Telnet host is reached through it, with the
        // profile naming the host as localhost while the tunnel goes to 127.0.0.1.
        SshServer gateway = sshd(dir.resolve("key3"), 0);
        TelnetHost host = host();
        HostProfile t = profile(host.port());
        t.setAddress("localhost");
        t.setSshEnable(true);
        t.setSshTunnel(true);
        t.setSshTunnelAddress("127.0.0.1");
        t.setSshTunnelPort(String.valueOf(gateway.getPort()));
        t.setSshLoginName("user");
        t.setSshPassword("pw");
        events.all.clear();
        Session tunnel = open(t);
        await(() -> events.has("hostKey HOST_NOT_INCLUDED"));
        // The key accepted here is the gateway's, keyed by the gateway's address and port.
        tunnel.connectSocket("[127.0.0.1]:" + gateway.getPort(), events.keyType, events.fingerprint, true, null);
        host.accept("Tunnelled host");
        await(() -> screen(tunnel).contains("Tunnelled host"));
        assertFalse(events.has("connectFailed"));
        // the activity looks the accepted fingerprint up under the session's remote host and port
        String cacheKey = tunnel.getRemoteHost() + ":" + tunnel.getRemotePort();
        assertEquals(events.fingerprint, context.getSharedPreferences("CachedSSHFingerprint", 0).getString(cacheKey, null));
    }

    @Test
    public void termProxyRetriesOverItsListKeepsTheIdAndFallsBackToTheHost() throws Exception {
        TelnetHost host = host();
        TelnetHost dead = new TelnetHost();
        // Binding and then closing a socket gives a port where connections are refused.
        int deadPort = dead.port();
        dead.close();
        TermProxyServer last = new TermProxyServer(0, null, 0);
        TermProxyServer first = new TermProxyServer(0, "127.0.0.1", last.getPort());
        servers.add(first);
        servers.add(last);
        HostProfile p = profile(host.port());
        p.addTermProxy(proxy(deadPort));
        // The dead proxy is listed before first, so reaching the host means the session moved past
        // the failed entry.
        p.addTermProxy(proxy(first.getPort()));

        Session s = open(p);
        host.accept("Through the proxies");
        await(() -> screen(s).contains("Through the proxies"));
        // The TermProxy session id is kept by TermProxySessions and written to sessions.bin in the
        // files directory.
        assertEquals("TP1", TermProxySessions.getInstance().findSessionIdStr(0, 1, 0));
        assertTrue(new File(context.getFilesDir(), "sessions.bin").exists());
        s.disconnect();

        HostProfile direct = profile(host.port());
        direct.addTermProxy(proxy(deadPort));
        // This profile's only proxy is dead and its fifth constructor argument is false; the
        // session still reaches the host directly.
        Session fallback = open(direct);
        host.accept("Direct");
        await(() -> screen(fallback).contains("Direct"));
        fallback.disconnect();

        HostProfile afterSsl = profile(host.port());
        // Differs from proxy only in its eighth argument, true; the host is still reached in plain
        // Telnet.
        afterSsl.addTermProxy(new TermProxyProfile(null, 1, "127.0.0.1", String.valueOf(deadPort), 0, false, "", true, false, ""));
        Session plain = open(afterSsl);
        host.accept("Plain after SSL");
        await(() -> screen(plain).contains("Plain after SSL"));
    }

    @Test
    public void transcriptIsWrittenWhenSessionLogIsOn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // commit writes the preference synchronously, before the session reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("doSessionLog", true).commit();
        TelnetHost host = host();
        Session s = open(profile(host.port()));
        host.accept("AB");
        await(() -> screen(s).contains("AB"));
        s.disconnect();
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "tesession.log").toPath()));
        // The log must show session 1 starting, the two bytes read with their hex dump 41 42 for
        // AB, and the end.
        assertTrue(log, log.contains("[1] Telnet Started") && log.contains("Read 2 Byte(s)\n  0000: 41 42") && log.contains("Telnet Done"));
    }

    HostProfile profile(int port) {
        // A plain VT100 Telnet profile for the loopback host; tests add SSL, SSH or TermProxy
        // settings to it.
        return new HostProfile("test", "127.0.0.1", String.valueOf(port), "VT100", false, false, false);
    }

    TermProxyProfile proxy(int port) {
        return new TermProxyProfile(null, 1, "127.0.0.1", String.valueOf(port), 0, false, "", false, false, "");
    }

    /** The licence monitor, asking the licence server that the administrator set: this machine. */
    public static Authorization authorization(Context context) {
        // The licence server address preference is set before getInstance is called.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("licenseServerAddresses", "127.0.0.1").commit();
        return Authorization.getInstance(context);
    }

    /** Opens a session as the activity does: screen handler, active, connect. */
    Session open(HostProfile p) {
        Authorization auth = authorization(context);
        // The emulation type comes from the licence object, resolved from the profile's emulation
        // name.
        Session s = new Session(context, 0, 0, p, auth, auth.resolveEmulationType(p.getEmulationTypeAsString()), events);
        sessions.add(s);
        s.setScreenHandler(events);
        s.setActive(true);
        s.connect(events, events);
        return s;
    }

    TelnetHost host() throws Exception {
        TelnetHost h = new TelnetHost();
        servers.add(h);
        return h;
    }

    SshServer sshd(Path key, int port) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(key));
        // Any user name with password pw is accepted.
        sshd.setPasswordAuthenticator((user, password, session) -> "pw".equals(password));
        // The shell prints SSH host, then cat echoes whatever the session sends, which is how
        // echoed reaches the screen.
        sshd.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh", "-c", "echo SSH host; exec cat"));
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        servers.add(sshd);
        return sshd;
    }

    /** Runs the JDK's keytool in dir; returns what it prints. */
    public static String keytool(Path dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so a full pipe cannot stall keytool; a
        // non-zero exit fails with that output as the message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static String screen(Session s) {
        // The screen buffer's chars as one String, searched by the await conditions.
        return new String(s.getScreenBuffer());
    }

    /** Runs the main looper, as the app's UI thread does, until the condition holds. */
    void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 20 s, and a timeout fails with the recorded events; each
        // round idles the main looper so callbacks posted to it run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out; events " + events.all, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
