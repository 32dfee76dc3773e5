/*
 * Drives the emulation settings screen under Robolectric against the native engine. Preferences
 * are filled from the engine on first start, edited on the screen, and read back through a new
 * engine sync once the screen is destroyed. Key macros go through the add, edit and delete
 * dialogs, which the helpers rebuild with onCreateDialog. A second test sends an escaped
 * terminator to the engine.
 */
package com.veltatia.te.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.ndk.TelnetLibrary;
import com.veltatia.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Settings come from the engine, go back to it on leaving, and key macros are edited. */
@RunWith(RobolectricTestRunner.class)
public class EmulationParametersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These default shared preferences are the store the screen writes to, so the assertions read
     * the screen's results here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Runs every task queued on the main looper, so posted clicks and dialogs take effect before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's showDialog(id, args) calls only onCreateDialog(id); this builds the dialog as Android does. */
    private static AlertDialog showLast(EmulationParameters screen, Bundle args) {
        // Uses the id the screen last passed to showDialog, so this must follow the call that
        // showed the dialog.
        AlertDialog dialog = (AlertDialog) screen.onCreateDialog(shadowOf(screen).getLastShownDialogId(), args);
        dialog.show();
        idle();
        return dialog;
    }

    private static String invalidEntryMessage(EmulationParameters screen, MacroEditTextPreference add, String entry) {
        add.getEditText().setText(entry);
        add.onDialogClosed(true);
        Bundle args = new Bundle();
        // The bundle carries the ordinal of the parse result for the entry, so each invalid entry
        // below produces its own message.
        args.putInt("InvalidEntry", EmulationParameters.parseMacroEntry(entry).ordinal());
        return shadowOf(showLast(screen, args)).getMessage().toString();
    }

    /** Edit on the first macro row, then the new text saved in the editor. */
    private static void editMacro(EmulationParameters screen, PreferenceCategory macros, String text) {
        ((KeyMacroPreference) macros.getPreference(0)).onClick();
        // Item 0 of a macro's action list is Edit. Idling lets the editor open so that
        // getLatestDialog returns it.
        showLast(screen, null).getListView().performItemClick(null, 0, 0); // Edit
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.keymacro_edit)).setText(text);
        edit.findViewById(R.id.keymacro_ok_button).performClick();
    }

    @Test
    public void settingsSyncWithTheEngineAndKeyMacrosAreEdited() throws Exception {
        assertTrue(TelnetLibrary.isLoaded());
        new EmulationParametersSync(app, -1).getPrefsFromEngine(); // first start
        // These engine defaults show that preferences were filled on first start; the terminator
        // is stored in escaped form.
        assertEquals("SYSTEM", prefs.getString("advancedPassword", null));
        assertEquals("\\0D", prefs.getString("scanTerminator", null));
        Authorization auth = Authorization.getInstance(app);
        // Reflection reads Authorization's private session object so that it can later be checked
        // as replaced.
        Field session = Authorization.class.getDeclaredField("session");
        session.setAccessible(true);
        Object monitor = session.get(auth);

        ActivityController<EmulationParameters> controller = Robolectric.buildActivity(EmulationParameters.class).setup();
        EmulationParameters screen = controller.get();
        ((EditTextPreference) screen.findPreference("beepVolume")).setText("3");
        ((CheckBoxPreference) screen.findPreference("localEcho")).setChecked(true);

        MacroEditTextPreference add = (MacroEditTextPreference)
                ((PreferenceCategory) screen.findPreference("addKeyMacroCategory")).getPreference(0);
        assertEquals(app.getString(R.string.key_macro_invalid_entry_1), invalidEntryMessage(screen, add, "zz"));
        assertEquals(app.getString(R.string.key_macro_invalid_entry_2), invalidEntryMessage(screen, add, "0070:a\\q"));
        // A valid entry is stored under keyMacro_ plus the part before the colon, here
        // keyMacro_0070.
        add.getEditText().setText("0070:hello");
        add.onDialogClosed(true);
        PreferenceCategory macros = (PreferenceCategory) screen.findPreference("editKeyMacrosCategory");
        assertEquals("0070:hello", prefs.getString("keyMacro_0070", null));

        // Editing with the same key code replaces the stored text under the same key.
        editMacro(screen, macros, "0070:bye");
        assertEquals("0070:bye", prefs.getString("keyMacro_0070", null));
        // a new key code moves the stored entry
        editMacro(screen, macros, "0071:bye");
        // Changing the key code leaves only the 0071 entry, so the 0070 key was removed.
        assertEquals(List.of("0071:bye"), List.of(EmulationParameters.loadKeyMacros(prefs)));

        ((KeyMacroPreference) macros.getPreference(0)).onClick();
        // Item 1 is Delete, which opens a confirmation; its positive button removes both the
        // preference and the macro row.
        showLast(screen, null).getListView().performItemClick(null, 1, 1); // Delete
        showLast(screen, null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.contains("keyMacro_0071"));
        assertEquals(0, macros.getPreferenceCount());

        // Leaving the screen writes its settings to the engine. A fresh sync reads back beep
        // volume 3 and local echo on, and the Authorization session has been replaced.
        controller.pause().stop().destroy();
        EmulationParametersSync engine = new EmulationParametersSync(app, 0);
        assertEquals("3", engine.getEngineString("beepVolume", ""));
        assertTrue(engine.getEngineBoolean("localEcho", false));
        assertNotSame(monitor, session.get(auth));
        Authorization.release();
    }

    @Test
    public void escapedTerminatorsReachTheEngine() {
        assertTrue(TelnetLibrary.isLoaded());
        EmulationParametersSync sync = new EmulationParametersSync(app, 3);
        // commit writes synchronously, so savePrefsToEngine sees both values. The lone backslash
        // is saved too, but only scanTerminator is checked.
        prefs.edit().putString("scanTerminator", "\\E9").putString("specialTelxonScanTerminator", "\\").commit();
        sync.savePrefsToEngine();
        // The escaped \E9 in preferences comes back from the engine as the single character
        // U+00E9.
        assertEquals("\u00e9", sync.getEmulationParameter(3, "scanTerminator"));
    }
}
