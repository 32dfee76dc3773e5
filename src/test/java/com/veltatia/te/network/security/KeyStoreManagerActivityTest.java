/*
 * Generates a new self-signed RSA certificate with the JDK keytool and writes it as PEM to
 * certificates.pem in external storage. It then walks the key store screen through importing,
 * re-importing, viewing and removing that certificate. Dialogs are reached through latest, which
 * idles the main looper before reading the newest dialog, and click, which idles after pressing a
 * button. Each step therefore sees the dialog the previous step posted. The aliases helper reads
 * the list adapter so the store's content can be checked before and after each step.
 */
package com.veltatia.te.network.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veltatia.te.session.SessionJobsTest;
import com.veltatia.terminal.DeviceShadows;
import com.veltatia.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The certificate store screen imports a certificate from certificates.pem under an alias, asks
 * before importing it again, shows its details and removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.ManagedDialogs.class)
public class KeyStoreManagerActivityTest {

    @Test
    public void importsAsksAgainShowsAndRemovesACertificate() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Path dir = Files.createTempDirectory("pem");
        // A time-based common name and alias cannot match an entry already in the store, so the
        // list must lack the alias at first and the select list shows this certificate by name.
        String name = "StoreCa" + System.nanoTime();
        SessionJobsTest.keytool(dir, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", "CN=" + name, "-validity", "2",
                "-storetype", "PKCS12", "-keystore", "ca.p12", "-storepass", "secret");
        // With -rfc, keytool prints the certificate as PEM text, which is written as-is to the
        // file the screen reads.
        String pem = SessionJobsTest.keytool(dir, "-exportcert", "-rfc", "-alias", "ca", "-keystore", "ca.p12", "-storepass", "secret");
        Files.write(new File(Environment.getExternalStorageDirectory(), "certificates.pem").toPath(), pem.getBytes("US-ASCII"));
        String alias = "store" + System.nanoTime();

        KeyStoreManagerActivity activity = Robolectric.buildActivity(KeyStoreManagerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.keystore_listview);
        assertFalse(aliases(list).contains(alias));

        pickFromFileAndAccept(activity, name);
        // After Accept the screen asks for an alias; its positive button adds the certificate
        // under it.
        AlertDialog aliasDialog = latest();
        ((EditText) aliasDialog.findViewById(R.id.editText_alias)).setText(alias);
        click(aliasDialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(aliases(list).contains(alias));

        // the same certificate again: the screen asks first
        pickFromFileAndAccept(activity, name);
        AlertDialog verify = latest();
        assertEquals(activity.getString(R.string.verify_import_msg), shadowOf(verify).getMessage().toString());
        click(verify, DialogInterface.BUTTON_NEGATIVE);

        // Tapping the alias's row opens its details; Neutral there leads to a second dialog whose
        // positive button removes the entry.
        list.performItemClick(null, aliases(list).indexOf(alias), 0);
        AlertDialog details = latest();
        assertTrue(((android.widget.TextView) details.findViewById(R.id.cert_details_tv)).getText().toString().contains(name));
        click(details, DialogInterface.BUTTON_NEUTRAL);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(aliases(list).contains(alias));
    }

    /** Insert button, the certificate from the file, then Accept in its details. */
    static void pickFromFileAndAccept(KeyStoreManagerActivity activity, String name) {
        activity.findViewById(R.id.certificate_insert_btn).performClick();
        AlertDialog select = latest();
        // The select dialog's first item must be the certificate's common name, taken from the
        // file written by the test.
        assertEquals(name, select.getListView().getAdapter().getItem(0));
        shadowOf(select).clickOnItem(0);
        // Idles so the details dialog posted by the item click is shown before Accept is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        click(latest(), DialogInterface.BUTTON_POSITIVE);
    }

    static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> aliases(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> all = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to String, so the list must hold alias strings.
            all.add((String) adapter.getItem(i));
        }
        return all;
    }
}
