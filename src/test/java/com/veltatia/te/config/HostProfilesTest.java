/*
 * Drives the host list screen and the host editor screen end to end to check a profile's whole
 * life. A new profile is added and is refused once for badly formatted keyboard tags. It is then
 * saved to PROFILES.DAT with its password encrypted, read back, refused as a duplicate name,
 * edited and deleted. Small helpers type into fields, press OK on the latest dialog and flush the
 * main looper, and each Save or Delete click below is followed by that confirmation. The single
 * test depends on its step order, since later steps reopen the profile "Main" and each reload
 * reads the file the previous save wrote.
 */
package com.veltatia.te.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltatia.te.charset.CodePages;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.terminal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Host profiles are listed, added, validated, saved, reloaded, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HostProfilesTest {
    /**
     * The application under test; its files directory holds PROFILES.DAT, which the test reads
     * directly to see what was stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TelnetLibrary.isLoaded(); // the app loads the engine at start
        // Runs before the test so code page data is ready before any editor is built, where the
        // test later looks for code page 28591 among serverLanguages.
        CodePages.initialize(app);
    }

    /**
     * Runs every task queued on the main looper, so posted work such as spinner selection
     * callbacks and dialog button handlers has taken effect before the next step or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text straight into the view found by id, with no key events, so the editor sees the
     * value when it reads its fields on save.
     */
    private static void type(ConfigHostActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Presses the positive button of the most recently shown dialog, then idles the looper so its
     * handler and anything it posts (a toast, a finish) run before the caller asserts.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Builds the editor through its full lifecycle with the given intent and then reports a user
     * interaction to it, as a real touch would, before any field is changed.
     */
    private static ConfigHostActivity editor(Intent intent) {
        ConfigHostActivity a = Robolectric.buildActivity(ConfigHostActivity.class, intent).setup().get();
        a.onUserInteraction();
        return a;
    }

    /**
     * Reaches the list screen's column layout by walking content root, first child, first child;
     * below, its child 0 is the add entry and child 1 the ListView of profiles, so a change in
     * that nesting breaks these lookups.
     */
    private static ViewGroup column(ConfigActivity list) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void profileIsAddedValidatedSavedReloadedEditedAndDeleted() throws Exception {
        ConfigActivity list = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // With no profiles stored yet, tapping the add entry starts the editor with host_id
        // "Host0".
        column(list).getChildAt(0).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("Host0", add.getStringExtra("host_id"));

        ConfigHostActivity a = editor(add);
        type(a, R.id.hostName, "Main");
        type(a, R.id.address, "10.0.0.5");
        ((Spinner) a.findViewById(R.id.emulationType)).setSelection(13); // VT100
        idle();
        // Ticking SSH replaces the port with 22, which the next line checks.
        a.findViewById(R.id.ssh_cb).performClick();
        assertEquals("22", ((TextView) a.findViewById(R.id.port)).getText().toString());
        type(a, R.id.ssh_user_name, "bob");
        type(a, R.id.ssh_password, "pw-secret");
        ((Spinner) a.findViewById(R.id.foreground)).setSelection(2);
        // Spinner positions are not code page numbers, so the loop finds the index whose entry has
        // order 28591 and selects that.
        Spinner language = (Spinner) a.findViewById(R.id.server_language);
        for (int i = 0; i < a.serverLanguages.length; i++) {
            if (a.serverLanguages[i].order == 28591) language.setSelection(i);
        }
        // "a, b" with a space is refused with the keyboard_tags_format toast and the editor stays
        // open; the retry with "a,b" saves and the editor finishes.
        type(a, R.id.keyboard_tags, "a, b");
        a.findViewById(R.id.btnSave).performClick();
        confirm();
        assertEquals(app.getString(R.string.keyboard_tags_format), ShadowToast.getTextOfLatestToast());
        type(a, R.id.keyboard_tags, "a,b");
        a.findViewById(R.id.btnSave).performClick();
        confirm();
        assertTrue(a.isFinishing());

        // The file holds the SSH password only under the enc_szSshPassword key, never as the plain
        // typed text.
        String dat = new String(Files.readAllBytes(new File(app.getFilesDir(), "PROFILES.DAT").toPath()));
        assertTrue(dat.contains("enc_szSshPassword"));
        assertFalse(dat.contains("pw-secret"));
        // Rebuilds the shared profile list from PROFILES.DAT, so the values checked next come from
        // disk rather than from memory.
        HostProfiles.reloadAndKeepListeners(app);
        HostProfile p = HostProfiles.getInstance(app).getHostProfile("Main");
        assertEquals("VT100", p.getEmulationTypeAsString());
        assertEquals(22, p.getPort());
        assertEquals("pw-secret", p.getSshPassword());
        assertEquals("bob", p.getSshLoginName());
        // Foreground spinner position 2 is stored and read back as "Red".
        assertEquals("Red", p.getForeground());
        assertEquals(28591, p.getCodePage());
        assertEquals("a,b", p.getKeyboardTags());

        // An editor opened by host_id "Main" cannot save while a profile of that name exists;
        // ticking SSL first switches the port to 992, and the save ends with the
        // profile_name_unique toast.
        ConfigHostActivity dup = editor(new Intent().putExtra("host_id", "Main"));
        type(dup, R.id.address, "10.0.0.6");
        dup.findViewById(R.id.ssl_cb).performClick();
        assertEquals("992", ((TextView) dup.findViewById(R.id.port)).getText().toString());
        dup.findViewById(R.id.btnSave).performClick();
        confirm();
        assertEquals(app.getString(R.string.profile_name_unique), ShadowToast.getTextOfLatestToast());

        // A fresh list screen shows the one stored profile; clicking row 0 opens the editor for it
        // with the name filled in and SSH ticked.
        list = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ListView lv = (ListView) column(list).getChildAt(1);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ConfigHostActivity edit = editor(shadowOf(list).getNextStartedActivity());
        assertEquals("Main", ((TextView) edit.findViewById(R.id.hostName)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.ssh_cb)).isChecked());
        // Saving from an editor opened on the profile itself replaces it instead of hitting the
        // unique-name check, so the reloaded address is the new one.
        type(edit, R.id.address, "10.0.0.7");
        edit.findViewById(R.id.btnSave).performClick();
        confirm();
        HostProfiles.reloadAndKeepListeners(app);
        assertEquals("10.0.0.7", HostProfiles.getInstance(app).getHostProfile("Main").getAddress());

        // The editor opened by list position host_entry 0 with can_delete true deletes that
        // profile after confirmation, and the reload finds no "Main".
        ConfigHostActivity del = editor(new Intent().putExtra("host_entry", 0).putExtra("can_delete", true));
        del.findViewById(R.id.btnDelete).performClick();
        confirm();
        HostProfiles.reloadAndKeepListeners(app);
        assertNull(HostProfiles.getInstance(app).getHostProfile("Main"));
    }
}
