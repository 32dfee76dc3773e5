/*
 * Robolectric shadows, chosen per test class through @Config, make three framework behaviours
 * match a device: SystemClock.sleep blocks in real time, managed dialogs reach the activity's
 * onCreateDialog(id, args), and a SurfaceView's holder hands out a canvas backed by a bitmap. That
 * bitmap is the static DeviceSurface.frame, one shared by every shadowed surface view, which tests
 * read after the terminal view has drawn.
 */
package com.veltatia.terminal;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Where Robolectric differs from a device, these do what the device does. */
public class DeviceShadows {

    /** The session monitor sleeps with SystemClock.sleep; on a device that really sleeps. */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                // Blocks the calling thread for real time, so a background loop that sleeps
                // between polls is paced as on a device.
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the sleeping thread's caller can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Android's managed dialogs call onCreateDialog(id, args); Robolectric's call only onCreateDialog(id). */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @ForType(Activity.class)
        interface Android {
            @Direct
            boolean showDialog(int id, Bundle args);

            @Direct
            void dismissDialog(int id);

            @Direct
            void removeDialog(int id);
        }

        @Implementation
        @Override
        protected void showDialog(int id) {
            // A null bundle sends the one-argument form down the real two-argument path, so the
            // activity's onCreateDialog(id, args) runs.
            showDialog(id, null);
        }

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            // realActivity is the activity this shadow stands behind; the real method creates,
            // caches and shows the managed dialog.
            return reflector(Android.class, realActivity).showDialog(id, args);
        }

        @Implementation
        @Override
        protected void dismissDialog(int id) {
            // Also goes to the real method, so dismissal acts on the dialog the real showDialog
            // cached.
            reflector(Android.class, realActivity).dismissDialog(id);
        }

        @Implementation
        @Override
        protected void removeDialog(int id) {
            reflector(Android.class, realActivity).removeDialog(id);
        }
    }

    /** A device's surface: what the terminal view draws on it is kept in a bitmap. */
    @Implements(SurfaceView.class)
    public static class DeviceSurface extends ShadowSurfaceView {
        /**
         * Static, so it holds the pixels of whichever shadowed surface was locked last, and it
         * survives between tests in one run.
         */
        public static Bitmap frame;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Returning null matches a SurfaceHolder whose surface is not available, so no
                // frame is drawn after the window is removed.
                if (!realView.isAttachedToWindow()) {
                    return null; // its window is gone
                }
                // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out
                // (0 × 0) gets a 1 × 1 bitmap.
                int width = Math.max(1, realView.getWidth()), height = Math.max(1, realView.getHeight());
                // The bitmap is kept while the size holds, so successive frames draw over the same
                // pixels; a new size replaces it and drops the old content.
                if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                    frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                return new Canvas(frame);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Hands back the same holder on every call, so every lock draws into frame.
            return holder;
        }
    }
}
