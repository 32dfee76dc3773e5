package com.veltatia.te.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import android.app.Application;
import com.veltatia.te.ndk.TelnetLibrary;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** What a profile keeps through PROFILES.DAT, and what a session connects and logs in with. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static HostProfile profile(String name, String type) {
        HostProfile p = new HostProfile(name, "10.0.0.1", "23", type, false, false, false);
        p.setDisplayInBlackAndWhite(false); // as ConfigHostActivity sets it
        return p;
    }

    private static TermProxyProfile proxy(int type, String port, String key) {
        return new TermProxyProfile(null, type, "127.0.0.1", port, 0, true, "", false, key != null, key);
    }

    @Test
    public void profilesKeepTheirProxiesAndOnlyWhatTheirFlagsAllow() throws Exception {
        TelnetLibrary.isLoaded();
        HostProfiles profiles = HostProfiles.getInstance(app);
        profiles.clear();
        HostProfile ibm = profile("Ibm", "IBM-5251-11");
        ibm.setSshLoginName("bob"); // SSH is off: not stored
        ibm.setAutologinStoreUserResponse(true);
        ibm.setAutologinName("user5250");
        ibm.setAutologinPassword("secret5250");
        ibm.addTermProxy(proxy(1, "4001", "proxy-key-one"));
        ibm.addTermProxy(proxy(2, "4002", null));
        HostProfile vt = profile("Vt", "VT220");
        vt.setAutologinStoreUserResponse(true); // the IBM flag only
        vt.setAutologinName("vtuser");
        vt.addTermProxy(proxy(0, "4003", null));
        profiles.add(ibm);
        profiles.add(vt);
        profiles.save(app);

        String dat = new String(Files.readAllBytes(new File(app.getFilesDir(), "PROFILES.DAT").toPath()));
        assertFalse(dat.contains("proxy-key-one"));
        HostProfiles.reloadAndKeepListeners(app);
        profiles = HostProfiles.getInstance(app);
        ibm = profiles.getHostProfile("Ibm");
        vt = profiles.getHostProfile("Vt");
        assertNull(ibm.getSshLoginName());
        assertEquals("user5250", ibm.getAutologinName());
        assertEquals("secret5250", ibm.getAutologinPassword());
        assertEquals("", vt.getAutologinName());

        // each proxy comes back to its own host, in order, with its decoded key
        assertEquals(4001, ibm.getTermProxy(0).getPort());
        assertEquals("proxy-key-one", ibm.getTermProxy(0).getEncryptionKey());
        assertEquals(4002, ibm.getTermProxy(1).getPort());
        assertNull(ibm.getTermProxy(2));
        assertNull(vt.getTermProxy(0)); // a slot with no server type is never used
    }

    @Test
    public void effectiveAddressNameAndPassword() {
        TelnetLibrary.isLoaded();
        HostProfile p = profile("Store", "IBM-5251-11");
        p.setAddress("10.%StoreNum%.0.1");
        p.setLocalAddressSubstitute("42");
        assertEquals("10.42.0.1", p.getEffectiveAddress());

        // the name typed at login stands for a %...% name; a plain name is used as it is
        p.setAutologinName("typed");
        p.setNameToUse("%user%");
        assertEquals("typed", p.getEffectiveNameToUse());
        p.setNameToUse("bob");
        assertEquals("bob", p.getEffectiveNameToUse());

        // IBM and VT each follow their own prompt-scheme flag
        p.setAutologinPassword("prompted");
        p.setPasswordToUse("fixed");
        p.setAutologinUsePromptScheme(true);
        assertEquals("prompted", p.getEffectivePassword());
        p.setEmulationType("VT220");
        assertEquals("fixed", p.getEffectivePassword());
        p.setAutologinVtUsePromptScheme(true);
        assertEquals("prompted", p.getEffectivePassword());
    }
}
