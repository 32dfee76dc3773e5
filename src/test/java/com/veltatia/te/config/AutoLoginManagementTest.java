/*
 * Saves three host profiles, then opens the auto-login management screen and checks and deletes
 * one listed row. It then reloads the profiles to confirm that only that profile's stored name and
 * password were cleared.
 */
package com.veltatia.te.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veltatia.te.charset.CodePages;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored auto-login responses are listed, and the checked ones are cleared and saved. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginManagementTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkedResponsesAreClearedAndSaved() {
        // The library check and code page setup run before any profile is built, in the same order
        // CodePagesTest uses.
        TelnetLibrary.isLoaded();
        CodePages.initialize(app);
        HostProfiles profiles = HostProfiles.getInstance(app);
        for (String name : new String[] { "A", "B", "C" }) {
            HostProfile p = new HostProfile(name, "10.0.0.1", "23", "VT100", false, false, false);
            p.setDisplayInBlackAndWhite(false); // as the editor sets it
            // Only A and B store their user responses, so C is expected to stay out of the list.
            p.setAutologinVtStoreUserResponse(!name.equals("C"));
            p.setAutologinName("user" + name);
            p.setAutologinPassword("pw" + name);
            profiles.add(p);
        }
        profiles.save(app);
        // The stored profiles are reloaded before the screen opens, so the list is built from what
        // save wrote.
        HostProfiles.reloadAndKeepListeners(app);

        AutoLoginManagementActivity screen = Robolectric.buildActivity(AutoLoginManagementActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lvAutoLogin);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Clicking row 0 toggles its checkbox; the checks at the end show that this row is profile
        // A.
        list.performItemClick(row, 0, 0);
        assertTrue(((CheckBox) row.findViewById(R.id.cb_item)).isChecked());
        screen.findViewById(R.id.btn_del).performClick();
        // Deleting removes the checked row, which leaves B as the only listed entry.
        assertEquals(1, list.getAdapter().getCount());

        HostProfiles.reloadAndKeepListeners(app);
        // After another reload, A's cleared name and password read back as empty strings while B
        // keeps its password.
        assertEquals("", HostProfiles.getInstance(app).getHostProfile("A").getAutologinName());
        assertEquals("", HostProfiles.getInstance(app).getHostProfile("A").getAutologinPassword());
        assertEquals("pwB", HostProfiles.getInstance(app).getHostProfile("B").getAutologinPassword());
    }
}
