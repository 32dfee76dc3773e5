/*
 * Runs PullConfigurationService against a local HTTP server and checks the toast each outcome
 * gives: bad URL, unreachable host, malformed XML, success, and a repeat pull reported as older
 * than the local copy. The server handler records three request headers and answers /cfg.xml with
 * a full configuration and every other path with a truncated document. Each pull sends the service
 * a start command and polls for the resulting toast. After the successful pull the test checks
 * configuration.xml, preferences and engine values, the pulled host profile, the certificate in
 * the app key store, custom.zip and the success broadcast. A second test writes a touchless URL
 * file and reads it through ConfigUrlStore.
 */
package com.veltatia.te.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.veltatia.te.charset.CodePages;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.te.network.security.TEKeyStore;
import com.veltatia.te.xmlconfig.ConfigUrlStore;
import com.veltatia.terminal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** A configuration pulled from a server on 127.0.0.1 is validated, stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class PullConfigurationTest {
    /**
     * Base64 certificate carried inside the pulled host profile; after a successful pull it is
     * found in the app key store under the alias "Pull Test CA".
     */
    private static final String CERT = "MIIBRzCB7qADAgECAgkAh7TVWhplPfQwCgYIKoZIzj0EAwIwFzEVMBMGA1UEAxMMUHVsbCBUZXN0IENBMCAXDTI2MTIxNjE5NTQwMloYDzIxMjYxMTIyMTk1NDAyWjAXMRUwEwYDVQQDEwxQdWxsIFRlc3QgQ0EwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASlATbGEmPocYr+zFBl07Bwd3KJRR9m8HUY6CZcbU4WooSzWDx87uXBTsp1e3yQB8PMthkRLrnXWA95SgIe35tzoyEwHzAdBgNVHQ4EFgQUpzb4xmvfXgRGsqWWfuqdjUBtmyYwCgYIKoZIzj0EAwIDSAAwRQIhAMBCiSi2bzFtk+RIge0nFsE9qZ85HRD7k8C0ntiGf4UnAiBbMRJxwSwzi6re/o6NcKNDo2+lxnhT0mywxlN06FQZSA==";
    private static final String CONFIG = "<Configuration><emulationParameters><beepVolume>3</beepVolume>"
            + "<serverAddress>127.0.0.1</serverAddress><keyMacros><KeyMacro>0070:hello</KeyMacro></keyMacros>"
            + "</emulationParameters><hostProfiles><HostProfile><profileName>Pulled</profileName><type>VT100</type>"
            + "<address>127.0.0.1</address><port>2323</port><sslCertificate>" + CERT + "</sslCertificate>"
            + "</HostProfile></hostProfiles><productivityPackConfiguration><keyboardBundle>UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA==</keyboardBundle>"
            + "</productivityPackConfiguration></Configuration>";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the server handler on every request, so after the successful pull it holds that
     * request's Default, User-agent and Version headers.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    private HttpServer server;
    private ServiceController<PullConfigurationService> service;

    @Before
    public void setUp() throws Exception {
        // Marks external storage mounted and makes the app folder, as the app does at start, so
        // the pull has somewhere to write custom.zip.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "com.veltatia.te").mkdirs(); // made at start
        TelnetLibrary.isLoaded();
        CodePages.initialize(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers.put("Default", exchange.getRequestHeaders().getFirst("Default"));
            headers.put("User-agent", exchange.getRequestHeaders().getFirst("User-agent"));
            headers.put("Version", exchange.getRequestHeaders().getFirst("Version"));
            // Any path other than /cfg.xml gets an unclosed document, which the service reports as
            // pull_cfg_invalid.
            byte[] body = (exchange.getRequestURI().getPath().equals("/cfg.xml") ? CONFIG : "<Configuration><hostProfiles>")
                    .getBytes(StandardCharsets.UTF_8);
            // Every response carries the same Last-Modified; the second pull of /cfg.xml is
            // answered with pull_cfg_older_than_local.
            exchange.getResponseHeaders().add("Last-Modified", "Wed, 16 Dec 2026 10:00:00 GMT");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // One service per test, destroyed in tearDown; each pull only sends it another start
        // command.
        service = Robolectric.buildService(PullConfigurationService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Clears old toasts and starts the service with the URL plus "group1" as unmanaged info. It
     * then polls up to 100 times at 50 ms (about 5 s), idling the main looper each round so a
     * toast posted from the service's work shows up. It returns null if none appears in time.
     */
    private String pull(String url) throws InterruptedException {
        ShadowToast.reset();
        service.withIntent(new Intent("com.veltatia.te.pullconfig").setPackage(app.getPackageName())
                .putExtra("extra.download.url", url).putExtra("extra.download.unmanaged.info", "group1"))
                .startCommand(0, 1);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pullValidatesStoresAndAppliesTheConfiguration() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // An unknown scheme is refused before any download is tried.
        assertEquals(app.getString(R.string.pull_cfg_url_invalid), pull("httpx://127.0.0.1/"));
        // Binding and closing a loopback socket yields a port nobody listens on, so the download
        // that follows fails with pull_cfg_err.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // no scheme: the name gets https and the path, and the download is tried
        assertEquals(app.getString(R.string.pull_cfg_err), pull("127.0.0.1:" + closed.getLocalPort() + "/http"));
        assertEquals(app.getString(R.string.pull_cfg_invalid), pull(base + "/broken.xml"));

        assertEquals(app.getString(R.string.pull_cfg_success), pull(base + "/cfg.xml"));
        // The unmanaged info extra arrives as the Default header; User-agent and Version carry
        // fixed values.
        assertEquals("group1", headers.get("Default"));
        assertEquals("VeltatiaTE", headers.get("User-agent"));
        assertEquals("2.0", headers.get("Version"));
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "configuration.xml").toPath()))
                .contains("<profileName>Pulled</profileName>"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("3", prefs.getString("beepVolume", ""));
        assertEquals("0070:hello", prefs.getString("keyMacro_0070", ""));
        // The pulled beepVolume reaches both the shared preferences and the engine side read
        // through EmulationParametersSync.
        assertEquals("3", new EmulationParametersSync(app, 0).getEngineString("beepVolume", ""));
        HostProfile pulled = HostProfiles.getInstance(app).getHostProfile("Pulled");
        assertEquals(2323, pulled.getPort());
        assertNotNull(TEKeyStore.getInstance(app).getKeyStore().getCertificate("Pull Test CA"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.veltatia.te/custom.zip").exists());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.veltatia.te.pullconfig.success".equals(i.getAction())));

        // Pulling the same file again, with the same Last-Modified, is refused as older than what
        // is stored.
        assertEquals(app.getString(R.string.pull_cfg_older_than_local), pull(base + "/cfg.xml"));
    }

    @Test
    public void splashReadsTheTouchlessUrl() throws Exception {
        // The touchless URL file lives at Veltatia/ConfigurationURL.xml on external storage;
        // refreshUrls reads its URL element.
        File dir = new File(Environment.getExternalStorageDirectory(), "Veltatia");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "ConfigurationURL.xml"))) {
            w.write("<Configuration><URL>http://127.0.0.1/touchless.xml</URL></Configuration>");
        }
        ConfigUrlStore store = ConfigUrlStore.getInstance(app);
        store.refreshUrls();
        assertEquals("http://127.0.0.1/touchless.xml", store.getTouchlessUrl());
    }
}
