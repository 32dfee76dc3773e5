package com.veltatia.te.licensing;

import static org.junit.Assert.assertEquals;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

/** The date that licences are checked against never moves back, whatever the device clock says. */
public class LicenseDateTest {
    @Test
    public void aLaterStoredDateHoldsWhileTheClockIsBehind() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String today = day.format(new Date());
        assertEquals(today, LicenseList.GetCurrentDate());
        // licenses.bin saved tomorrow, then the clock was set back a day
        String tomorrow = day.format(new Date(System.currentTimeMillis() + 86400000L));
        LicenseList.TestAgainstCurrentDate(tomorrow);
        LicenseList.TestAgainstCurrentDate("20120516");
        assertEquals(tomorrow, LicenseList.GetCurrentDate());
    }
}
