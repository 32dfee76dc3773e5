package com.veltatia.te.ui;

import static com.veltatia.terminal.TerminalHarness.await;
import static com.veltatia.terminal.TerminalHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatia.te.beep.BeepSupport;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.session.Session;
import com.veltatia.te.session.TelnetHost;
import com.veltatia.terminal.DeviceShadows;
import com.veltatia.terminal.R;
import com.veltatia.terminal.TerminalEmulationActivity;
import com.veltatia.virtualkeyboard.VirtualKeyboard;
import com.veltatia.virtualkeyboard.VirtualKeyboardWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.Socket;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The terminal screen, keys, virtual keyboard, message popup and beeps, through the main activity
 * connected to a Telnet host on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DeviceShadows.RealSleepClock.class, DeviceShadows.DeviceSurface.class})
public class UiJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    TelnetHost server;
    Socket host;
    TerminalEmulationActivity activity;
    MainView view;
    VirtualKeyboardWidget keyboard;
    String statusBeforeConnect;

    /** A user's VT100 profile for the host; the screen is tapped to connect, as the app asks. */
    @Before
    public void connect() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new TelnetHost();
        HostProfile profile = new HostProfile("host", "127.0.0.1", String.valueOf(server.port()), "VT100", false, false, false);
        profile.setTelnetWidth(80);
        profile.setTelnetHeight(24);
        profile.setDisplayInBlackAndWhite(false);
        profile.setForeground("Default");
        profile.setBackground("Default");
        profile.setKeyboardTags("");
        HostProfiles.getInstance(app).clear();
        HostProfiles.getInstance(app).add(profile);
        activity = Robolectric.buildActivity(TerminalEmulationActivity.class).setup().get();
        view = (MainView) activity.findViewById(R.id.main_view);
        keyboard = (VirtualKeyboardWidget) activity.findViewById(R.id.keyboard);
        view.surfaceCreated(view.getHolder());
        idle();
        statusBeforeConnect = view.statusText;
        touch(view, MotionEvent.ACTION_DOWN, 160, 200);
        touch(view, MotionEvent.ACTION_UP, 160, 200);
        // unlicensed: the demo notice delays the connect by 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        host = server.accept("Hello\r\nWorld");
        await(() -> activity.getString(R.string.connected_msg).equals(view.statusText));
    }

    /**
     * Closes the session as the user does, so that its monitor stops polling the engine's session 0,
     * and removes the window, whose surface then takes no more frames (destroying the activity
     * would end the process, as the app does).
     */
    @After
    public void close() throws Exception {
        activity.disconnectSession(activity.getSession(), Session.DisconnectStatus.DISCONNECT_USER_INITIATED);
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        server.close();
    }

    @Test
    public void screenShowsHostTextColoursCursorAndStatusAndPinchAndPanMoveIt() throws Exception {
        assertEquals(activity.getString(R.string.disconnected_text), statusBeforeConnect);
        await(() -> cellPixels(0, 0) > cellPixels(0, 20));
        ScreenCanvas screen = view.screenBuffer;
        assertTrue(cellHas(0, 1, screen.parseColor("Green")));
        // the cursor, after "World", blinks
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            Thread.sleep(50);
            seen.add(DeviceShadows.DeviceSurface.frame.getPixel(
                    (int) (view.viewWindow.x + 3 + 5.5f * screen.getCharWidth()), (int) (view.viewWindow.y + 3 + 1.5f * screen.getCharHeight())));
        }
        assertEquals(2, seen.size());

        float font = screen.getFontSize();
        pinch(100, 250);
        assertTrue(view.screenBuffer.getFontSize() > font);
        int x = view.viewWindow.x;
        touch(view, MotionEvent.ACTION_DOWN, 160, 200);
        touch(view, MotionEvent.ACTION_MOVE, 140, 200);
        touch(view, MotionEvent.ACTION_MOVE, 120, 200);
        touch(view, MotionEvent.ACTION_UP, 120, 200);
        assertTrue(view.viewWindow.x < x);
    }

    @Test
    public void virtualKeyboardOpensForTheSessionAndItsKeysLayoutsShiftAndSelectorWork() throws Exception {
        // closed after connecting (keyboardStartup is off); a fling up from the bottom edge
        // opens it, with the VT layouts for portrait
        assertFalse(keyboard.isPanelOpen());
        int bottom = view.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, bottom, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, bottom - 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, bottom - 200, 0));
        idle();
        assertTrue(keyboard.isPanelOpen());
        VirtualKeyboard keys = keyboard.getKeyboard();
        assertEquals("qwerty_port", keys.getCurrentLayout().getName());
        // q, held: its press popup shows the label over the key's colour
        float x = (float) (0.5 * keys.unitSize * keys.keyScaleX), y = (float) (1.5 * keys.unitSize * keys.keyScaleY);
        t = SystemClock.uptimeMillis();
        keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        android.view.View press = shadowOf(app).getLatestPopupWindow().getContentView();
        press.measure(0, 0);
        Bitmap drawn = Bitmap.createBitmap(press.getMeasuredWidth(), press.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        press.draw(new Canvas(drawn));
        Set<Integer> colours = new HashSet<>();
        for (int i = 2; i < drawn.getWidth() - 2; i++) {
            for (int j = 2; j < drawn.getHeight() - 2; j++) {
                colours.add(drawn.getPixel(i, j));
            }
        }
        assertTrue(colours.size() > 1);
        keys.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // shift (one key) Q, q, shift twice (locked) W W
        tapKey(0, 3);
        tapKey(0, 1);
        tapKey(0, 1);
        tapKey(0, 3);
        tapKey(0, 3);
        tapKey(1, 1);
        tapKey(1, 1);
        assertEquals("qQqWW", TelnetHost.read(host, 5));

        // a swipe moves on to the VT layout, whose keys send codes; its ABC key goes back
        t = SystemClock.uptimeMillis();
        keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 50, 0));
        keys.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        keys.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals("vt_port", keys.getCurrentLayout().getName());
        tapKey(0, 2);
        assertEquals("\u001b", TelnetHost.read(host, 1));
        tapKey(5, 5);
        assertEquals("qwerty_port", keys.getCurrentLayout().getName());

        // the Kbd key opens the selector: one button per layout, Sys, minimise, key
        tapKey(0, 4);
        idle();
        tapSelector(1, 5);
        assertEquals("vt_port", keys.getCurrentLayout().getName());
        assertTrue(keyboard.isPanelOpen());
        tapKey(4, 5);
        idle();
        tapSelector(3, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(keyboard.isPanelOpen());
        activity.findViewById(R.id.keyboardSelectorButton).performClick();
        idle();
        tapSelector(0, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(keyboard.isPanelOpen());
        assertEquals("qwerty_port", keys.getCurrentLayout().getName());
    }

    /** Taps the middle of the key whose unit square is at column, row of the current layout. */
    void tapKey(double col, double row) {
        VirtualKeyboard keys = keyboard.getKeyboard();
        float x = (float) ((col + 0.5) * keys.unitSize * keys.keyScaleX);
        float y = (float) ((row + 0.5) * keys.unitSize * keys.keyScaleY);
        long t = SystemClock.uptimeMillis();
        keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        keys.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps button i of the count stacked in the open keyboard selector. */
    void tapSelector(int i, int count) {
        android.view.View selector = shadowOf(app).getLatestPopupWindow().getContentView();
        float h = selector.getHeight() - 7;
        touch(selector, MotionEvent.ACTION_DOWN, selector.getWidth() / 2f, (i + 0.5f) * h / count);
        idle();
    }

    @Test
    public void keyTheHostCannotTakeShowsTheEngineMessageInThePopupUntilTheResetKey() throws Exception {
        key(KeyEvent.KEYCODE_F1, 0);
        await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals("This key is not available on this host. ",
                ((TextView) popup.getContentView().findViewById(R.id.message_popup_text)).getText().toString());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, popup.getWidth());
        activity.onKeyCode(27);
        assertFalse(popup.isShowing());
    }

    @Test
    public void belPlaysTheBeepToneFrequency7TheWailAndKeysClickWhenEnabled() throws Exception {
        List<byte[]> tones = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> tones.add(data));
        // the device plays any sound it is given; each player is kept here
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        host.getOutputStream().write(7);
        await(() -> !tones.isEmpty());
        // the engine's standard beep: 100 ms of 1000 Hz at amplitude 250, then 75 ms of silence
        assertEquals(2 * (100 * 44 + 75 * 44100 / 1000), tones.get(0).length);
        assertEquals(-32124, (short) ((tones.get(0)[1] << 8) | (tones.get(0)[0] & 0xff)));

        // a custom beep of frequency 7, as the session plays it, is the wail
        new BeepSupport(activity, activity.getSession().getSessionId()).playBeep(7, 100);
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);

        activity.onKeyCode('x');
        assertEquals(1, players.size());
        // the host shows its cursor, which turns key clicks on
        host.getOutputStream().write("\u001b[?25hShown".getBytes());
        // shown on the screen; the session's next poll, posted with it, takes the engine's actions
        await(() -> cellPixels(1, 9) > 0);
        Thread.sleep(100);
        idle();
        activity.onKeyCode('y');
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals("xy", TelnetHost.read(host, 2));
    }

    @Test
    public void hardwareKeysAndImeTextReachTheHost() throws Exception {
        key(KeyEvent.KEYCODE_A, 0);
        key(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
        key(KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
        key(KeyEvent.KEYCODE_ENTER, 0);
        key(KeyEvent.KEYCODE_DEL, 0);
        view.onCreateInputConnection(new EditorInfo()).commitText("ok", 1);
        assertEquals("aA\u0003\r\bok", TelnetHost.read(host, 7));
    }

    void key(int code, int meta) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0, meta));
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0, meta));
    }

    /** Green pixels in the cell at row, column of the screen bitmap. */
    int cellPixels(int row, int col) {
        int n = 0;
        Bitmap b = view.screenBuffer.getBitmap();
        float w = view.screenBuffer.getCharWidth(), h = view.screenBuffer.getCharHeight();
        for (int y = (int) (3 + row * h); y < (int) (3 + (row + 1) * h) - 2; y++) {
            for (int x = (int) (3 + col * w); x < (int) (3 + (col + 1) * w); x++) {
                n += (b.getPixel(x, y) & 0x00ff00) > 0x008000 ? 1 : 0;
            }
        }
        return n;
    }

    boolean cellHas(int row, int col, int color) {
        Bitmap b = view.screenBuffer.getBitmap();
        float w = view.screenBuffer.getCharWidth(), h = view.screenBuffer.getCharHeight();
        for (int y = (int) (3 + row * h); y < (int) (3 + (row + 1) * h); y++) {
            for (int x = (int) (3 + col * w); x < (int) (3 + (col + 1) * w); x++) {
                int p = b.getPixel(x, y);
                // the bitmap is RGB_565, so each channel may differ a little
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 16) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Two fingers spread apart horizontally, from span 'from' to span 'to', around the view's centre. */
    void pinch(int from, int to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        int[] spans = {from, from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pc[0].x = 160 - spans[i] / 2f;
            pc[1].x = 160 + spans[i] / 2f;
            pc[0].y = pc[1].y = 200;
            view.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], i == 0 ? 1 : 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(view, MotionEvent.ACTION_UP, 160 - to / 2f, 200);
    }

    static void touch(android.view.View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
