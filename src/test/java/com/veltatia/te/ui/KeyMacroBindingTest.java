/*
 * Checks that KeypressProcessor sends a hardware key as a macro only when a stored preference
 * entry binds that key's macro code, and that loadMacros replaces the bindings with what the
 * preferences hold at the time. The preferences are written first, then the processor is built and
 * key-downs are fed to it, and every macro sent is counted in sent through the callback the
 * processor is given.
 */
package com.veltatia.te.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.te.session.Session;
import com.veltatia.te.session.SessionJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An unmapped hardware key goes out as its macro code (0xCD/0xCB/0xCA | key) only when a macro binds it. */
@RunWith(RobolectricTestRunner.class)
public class KeyMacroBindingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the callback passed to KeypressProcessor, so it counts how many key-downs
     * went out as macros.
     */
    private int sent;

    /**
     * Feeds one KEYCODE_BUTTON_L1 key-down with the given meta state and returns whether the
     * processor consumed it.
     */
    private boolean down(KeypressProcessor keys, Session s, int meta) {
        return keys.onKeyDown(s, KeyEvent.KEYCODE_BUTTON_L1, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1, 0, meta));
    }

    @Test
    public void macroKeysBindByModifierAndReloadReplacesThem() {
        TelnetLibrary.isLoaded();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The value's leading hex code identifies the binding, so the entry filed under the wrong
        // key still binds 0xCB66.
        prefs.edit().putString("keyMacro_cd66", "cd66:plain")
                .putString("keyMacro_0000", "cb66:shifted") // stored under a stale key
                .putString("keyMacro_zz12", "zz12:not hex").commit();
        HostProfile p = new HostProfile("m", "127.0.0.1", "23", "VT100", false, false, false);
        Authorization auth = SessionJobsTest.authorization(app);
        try {
            Session s = new Session(app, 0, 0, p, auth, auth.resolveEmulationType("VT100"), null);
            KeypressProcessor keys = new KeypressProcessor(null, () -> sent++, app, new RelativeLayout(app));

            assertTrue(down(keys, s, 0));
            assertTrue(down(keys, s, KeyEvent.META_SHIFT_ON));
            // Once the processor is built, the entry stored under the stale key is found filed
            // under the code in its value.
            assertEquals("cb66:shifted", prefs.getString("keyMacro_cb66", null));
            // Alt goes before Shift: 0xCA66 has no macro
            assertFalse(down(keys, s, KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON));
            // Only the two bound key-downs ran the callback, which fired once for each.
            assertEquals(2, sent);

            prefs.edit().remove("keyMacro_cd66").commit();
            // Rebuilds the bindings from the preferences, which no longer hold cd66, so an
            // unmodified press is now unbound while the re-filed cb66 entry stays.
            keys.loadMacros(app);
            assertFalse(down(keys, s, 0));
            assertTrue(down(keys, s, KeyEvent.META_SHIFT_ON));
            assertEquals(3, sent);
        } finally {
            // Runs on every path, including a failed assertion, so the authorization is always
            // released.
            Authorization.release();
        }
    }
}
