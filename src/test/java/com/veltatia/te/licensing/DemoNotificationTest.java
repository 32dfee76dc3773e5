/*
 * Builds DemoNotificationActivity and checks that its content shows demo_notification_message2 and
 * its title is demo_notification_message1. It also checks that the notice finishes on its own no
 * sooner than four seconds after start, waiting at most thirty seconds.
 */
package com.veltatia.te.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.veltatia.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo notice shows its message and closes itself about four seconds later. */
@RunWith(RobolectricTestRunner.class)
public class DemoNotificationTest {
    @Test
    public void noticeShowsThenFinishes() throws Exception {
        // Taken before the activity is built, so the elapsed time below covers the notice's whole
        // life.
        long start = System.currentTimeMillis();
        Activity notice = Robolectric.buildActivity(DemoNotificationActivity.class).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(notice.getString(R.string.demo_notification_message2), text.getText().toString());
        assertEquals(notice.getString(R.string.demo_notification_message1), notice.getTitle().toString());
        // Polls real time in 20 ms steps because the close is timed; the 30 s cap stops a notice
        // that never closes from hanging the run.
        while (!notice.isFinishing() && System.currentTimeMillis() < start + 30000)
            Thread.sleep(20);
        assertTrue(notice.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }
}
