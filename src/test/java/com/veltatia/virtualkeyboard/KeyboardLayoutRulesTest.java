/*
 * Writes a keyboard bundle to disk, loads it into a VirtualKeyboardWidget, and checks which
 * layouts become visible for an emulation, an orientation and a tag list. The current layout
 * follows each reload or rotation. The bundle is custom.zip inside a package-named folder under
 * the directory given to setSdcardKeyboardDir, and its XML is built from single-quoted string
 * pieces. A second test records where a pressed key's popup draws its label and compares that with
 * the vertical centre computed from real font metrics.
 */
package com.veltatia.virtualkeyboard;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A pulled keyboard bundle's layouts, filtered by emulation, orientation and the profile's tags. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutRulesTest {
    /**
     * Each layout has one button two units wide with one key. When tags is null, the attribute is
     * left out. Otherwise the modes quote is closed and tags opens its own, and the "' background"
     * that follows closes whichever value is open.
     */
    private static String layout(String name, String rotateTo, String modes, String tags) {
        return "<layout name='" + name + "' rotateTo='" + rotateTo + "' modes='" + modes + (tags == null ? "" : "' tags='" + tags)
                + "' background='000000'><button w='2'><key modifier='normal' content='a' value='a'/></button></layout>";
    }

    /**
     * The names of the visible layouts are returned in the keyboard state's order.
     */
    private static List<String> names(VirtualKeyboard keys) {
        List<String> names = new ArrayList<>();
        for (KeyboardLayout l : keys.keyboardState.getVisibleButtons()) names.add(l.getName());
        return names;
    }

    @Test
    public void bundleLayoutsFilterByModeOrientationAndTagsAndRotate() throws Exception {
        String xml = "\ufeff<?xml version='1.0' encoding='utf-8'?><keyboards>"
                + layout("ibm_port", "ibm_land", "5250,3270,port", null) + layout("ibm_land", "ibm_port", "5250,3270,land", null)
                + layout("vt_port", "vt_land", "VT,port", null) + layout("vt_land", "vt_port", "VT,land", null)
                + layout("scan_port", "scan_port", "VT,port", "scan") + "</keyboards>";
        File dir = Files.createTempDirectory("kbd").toFile();
        new File(dir, "com.veltatia.te").mkdirs();
        // the pulled bundle (custom.zip), its keyboards.xml saved with a byte order mark
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "com.veltatia.te/custom.zip")))) {
            zip.putNextEntry(new ZipEntry("keyboards.xml"));
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // onFinishInflate is called by hand, because a widget built in code is never inflated.
        VirtualKeyboardWidget widget = new VirtualKeyboardWidget(Robolectric.setupActivity(Activity.class), null);
        widget.onFinishInflate();
        widget.setSdcardKeyboardDir(dir.getPath());
        VirtualKeyboard keys = widget.getKeyboard();

        // In these results, true selects portrait. Emulation 5250 matches only the IBM layouts,
        // and of those only the portrait one.
        widget.reloadLayouts("5250", true, null);
        assertEquals(List.of("ibm_port"), names(keys));
        assertEquals("ibm_port", keys.getCurrentLayout().getName());
        // The maximum width is 2.0 because the layout's single button has w='2'.
        assertEquals(2.0, keys.getCurrentLayout().getMaxWidth(), 0.0);
        // turning the device picks the layout's landscape twin
        widget.setRotate(false);
        assertEquals(List.of("ibm_land"), names(keys));
        assertEquals("ibm_land", keys.getCurrentLayout().getName());

        // a VT session: its own layouts only, tagged ones hidden unless the profile names a tag
        widget.reloadLayouts("VT", false, null);
        // In landscape, VT shows only vt_land. scan_port is both portrait and tagged, so it is
        // excluded.
        assertEquals(List.of("vt_land"), names(keys));
        // With "num,scan", the scan-tagged layout shows and untagged layouts are hidden. An empty
        // tag string behaves like no tags.
        widget.reloadLayouts("VT", true, "num,scan");
        assertEquals(List.of("scan_port"), names(keys));
        assertEquals("scan_port", keys.getCurrentLayout().getName());
        widget.reloadLayouts("VT", true, "");
        assertEquals(List.of("vt_port"), names(keys));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics
    public void keyPressPopupCentresItsLabelAtTheStyleTextSize() {
        KeyStyle style = new KeyStyle();
        style.size = new Point(100, 80);
        style.textSize = 40;
        style.label = "A";
        List<Float> baselines = new ArrayList<>();
        // The canvas drops each drawText call and only records its y, the text baseline.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                baselines.add(y);
            }
        };
        new ButtonView(null, Robolectric.setupActivity(Activity.class), style).draw(canvas);
        Paint sized = new Paint();
        sized.setTextSize(40);
        // The expected baseline is (height − (descent + ascent)) / 2, cut to an int. Ascent is
        // negative, so with, say, ascent −37 and descent 10 it is (80 + 27) / 2 = 53.5, giving 53.
        assertEquals(List.of((float) (int) ((80 - (sized.descent() + sized.ascent())) / 2)), baselines);
    }
}
