package com.veltatia.te.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.veltatia.te.charset.CodePages;
import com.veltatia.te.charset.Utilities;
import com.veltatia.te.ndk.TelnetLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code pages that the engine lists are known, and text is encoded with a profile's. */
@RunWith(RobolectricTestRunner.class)
public class CodePagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void engineLanguagesAreKnownAndProfileTextIsEncodedWithItsCodePage() {
        TelnetLibrary.isLoaded();
        CodePages.initialize(app);
        for (boolean ibm : new boolean[] { true, false }) {
            for (int id : HostProfile.getServerLanguagesNative(ibm, true)) {
                assertNotEquals("code page " + id, "", CodePages.getDescription(String.valueOf(id)));
            }
        }
        // a pulled profile keeps its language only where its emulation's list has it
        assertEquals("500", CodePages.getSupportedCodePage("IBM-3278-2", "CP500"));
        assertEquals("0", CodePages.getSupportedCodePage("VT100", "CP500"));

        HostProfile profile = new HostProfile("H", "10.0.0.1", "23", "IBM-3278-2", false, false, false);
        profile.setCodePage(500);
        // Session.sendText encodes with CodePages.getCharsetName of the profile's code page
        String charset = CodePages.getCharsetName(String.valueOf(profile.getCodePage()));
        assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0x9F }, Utilities.toBytes("A\u00a4", charset));
    }
}
