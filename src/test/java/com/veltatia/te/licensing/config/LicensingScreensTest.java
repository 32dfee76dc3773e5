/*
 * Drives the licence list and licence form activities under Robolectric, with the LicenseList
 * singleton as the state both screens read and change. The first test opens an empty list, starts
 * the form from the list and enters nine sets of fields. Each set must show the matching Toast
 * message, in order, and none may be saved. The second test seeds two licences, views the first by
 * a tap and deletes it through a confirmation dialog, then deletes the other through the
 * long-press menu. Idling the main looper after each confirmation lets posted work run before
 * counts are checked.
 */
package com.veltatia.te.licensing.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltatia.te.licensing.License;
import com.veltatia.te.licensing.LicenseList;
import com.veltatia.terminal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The licence screens: list, create with its field errors, view and delete. */
@RunWith(RobolectricTestRunner.class)
public class LicensingScreensTest {

    /**
     * LicenseList is a process-wide singleton, so without clearing it here the licences added by
     * one test would still be listed when the next test expects an empty list.
     */
    @After
    public void emptyList() {
        LicenseList.getInstance().clear();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A licence as a user types it; it fails the authorization check like every other. */
    private static License typed() {
        // Serial 123456 and user limit 5 are the values the view test reads back from the form
        // fields.
        return new License("ACME", "TE Android 2.0 VT", 5, "123456", "12312099", LicenseList.GetCurrentDate(), "ABCD",
                License.LicenseSource.WLS_Manually_Entered, 2);
    }

    @Test
    public void newLicenceGivesEachFieldsErrorAndNeverPassesAuthorization() {
        LicensingConfigActivity list = Robolectric.buildActivity(LicensingConfigActivity.class).setup().get();
        assertEquals(0, list.adapter.getCount());
        ((android.view.ViewGroup) list.listView.getParent()).getChildAt(0).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        assertFalse(create.hasExtra("license_entry"));
        LicensingConfigLicenseActivity form = Robolectric.buildActivity(LicensingConfigLicenseActivity.class, create).setup().get();

        // platform, licensee, serial, expire date, user number, user limit -> expected message
        String[][] cases = {
            {"TE Android 2.0 VT", "", "123456", "12312099", "1", "5"},
            {"", "ACME", "123456", "12312099", "1", "5"},
            {"TE Android 9.9 VT", "ACME", "123456", "12312099", "1", "5"},
            {"TE Android 2.0 VT", "ACME", "12-34", "12312099", "1", "5"},
            {"TE Android 2.0 VT", "ACME", "123456", "12312099", "1", "0"},
            {"TE Android 2.0 VT", "ACME", "123456", "12312099", "6", "5"},
            {"TE Android 2.0 VT", "ACME", "123456", "2099", "1", "5"},
            {"TE Android 2.0 VT", "ACME", "123456", "01012013", "1", "5"},
            {"TE Android 2.0 VT", "ACME", "123456", "12312099", "1", "5"},
        };
        // Each message pairs by index with a row of cases. Each of the first eight rows breaks one
        // field of an otherwise valid row: empty licensee, empty platform, unknown platform, a
        // serial with dashes, user limit 0, user number 6 over limit 5, a four-digit expire date,
        // a past date. The last row is fully valid and still fails authorization.
        int[] messages = {R.string.license_error_bad_licensee, R.string.license_error_bad_platform,
            R.string.license_error_unsupported_platform, R.string.license_error_bad_serial,
            R.string.license_error_bad_user_limit, R.string.license_error_usernum_not_valid,
            R.string.license_error_bad_expire_date, R.string.license_error_date_expired,
            R.string.license_error_auth_failed};
        int[] fields = {R.id.licensePlatform, R.id.licenseLicensee, R.id.licenseSerial, R.id.licenseExpireDate,
            R.id.licenseUserNum, R.id.licenseUserLimit};
        ((TextView) form.findViewById(R.id.licenseAuthCode)).setText("ABCD-EFGH");
        // All six fields are rewritten every round, so one case never leaks into the next; the
        // auth code set above stays the same throughout.
        for (int c = 0; c < cases.length; c++) {
            for (int f = 0; f < fields.length; f++)
                ((TextView) form.findViewById(fields[f])).setText(cases[c][f]);
            form.findViewById(R.id.btnAddLicense).performClick();
            assertEquals(text(messages[c]), ShadowToast.getTextOfLatestToast());
        }
        // No case may save a licence or close the form.
        assertEquals(0, LicenseList.getInstance().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void itemClickViewsAndContextMenuDeletesAfterConfirmation() {
        LicenseList.getInstance().add(typed());
        // Two equal licences are both kept, so the adapter shows two rows.
        LicenseList.getInstance().add(typed());
        LicensingConfigActivity list = Robolectric.buildActivity(LicensingConfigActivity.class).setup().get();
        assertEquals(2, list.adapter.getCount());

        // a tap views the licence; its Delete asks first, then removes that licence
        View row = list.adapter.getView(0, null, list.listView);
        // The row comes from the adapter's getView so it can be passed to performItemClick and
        // later to the context menu info; position 0 reaches the form as the license_entry extra.
        list.listView.performItemClick(row, 0, 0);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(0, view.getIntExtra("license_entry", -1));
        LicensingConfigLicenseActivity shown = Robolectric.buildActivity(LicensingConfigLicenseActivity.class, view).setup().get();
        assertEquals("123456", ((TextView) shown.findViewById(R.id.licenseSerial)).getText().toString());
        assertEquals("5", ((TextView) shown.findViewById(R.id.licenseUserLimit)).getText().toString());
        shown.findViewById(R.id.btnDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog deletes nothing; only its positive button, with the looper idled,
        // removes the licence and finishes the form.
        assertEquals(2, LicenseList.getInstance().size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LicenseList.getInstance().size());
        assertTrue(shown.isFinishing());

        // the long-press menu's Delete (item 2) also asks before removing
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, 0, 0);
        // onContextItemSelected reads the row position from getMenuInfo, so the menu item carries
        // info for position 0, which is now the remaining licence.
        list.onContextItemSelected(new RoboMenuItem(2) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, LicenseList.getInstance().size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.adapter.getCount());
    }
}
