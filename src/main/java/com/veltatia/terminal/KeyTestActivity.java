/*
 * Shows, in a message view, which code or character each key produces, for both hardware keys and
 * an on-screen virtual keyboard. onKeyDown turns a hardware key into a code, using per-modifier
 * maps from a KeyMapProvider on models starting with MC92N0, and passes it to showScanCode. The
 * virtual keyboard reports through onKeyCode and onText. The options menu switches among 5250,
 * 3270 and VT220, which reloads the maps and then the keyboard layouts through reset. On one
 * keyboard configuration, a hidden EditText is also polled by a timer that onDestroy cancels.
 */
package com.veltatia.terminal;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatia.common.DeviceHelpers;
import com.veltatia.common.keymap.KeyMapProvider;
import com.veltatia.terminal.EmulationType.EmulationTypeGeneral;
import com.veltatia.virtualkeyboard.KeyboardActions;
import com.veltatia.virtualkeyboard.KeyboardListener;
import com.veltatia.virtualkeyboard.KeyboardSelector;
import com.veltatia.virtualkeyboard.Panel;
import com.veltatia.virtualkeyboard.VirtualButton;
import com.veltatia.virtualkeyboard.VirtualKeyboardWidget;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class KeyTestActivity extends Activity implements KeyboardActions,
        KeyboardListener {
    private KeyboardSelector keyboardPopup;
    private VirtualKeyboardWidget keyboardWidget;
    private TextView messageView;
    private String emulationName;

    Boolean metaHeld;
    /**
     * Map Android key codes to the code to display, one map per modifier state. They are empty
     * until loadKeyMaps replaces them with the provider's maps.
     */
    HashMap<Integer, Integer> defaultKeyMap;
    HashMap<Integer, Integer> shiftKeyMap;
    HashMap<Integer, Integer> metaKeyMap;
    private HashMap<Integer, Integer> altKeyMap;
    private HashMap<Integer, Integer> altGrKeyMap;
    private KeyMapProvider keyMapProvider;

    /**
     * Bit masks tested against KeyEvent.getMetaState() in onKeyDown to choose the meta and altGr
     * maps.
     */
    private final int metaStateFlag = 0x00001000;
    private final int altStateFlag = 0x00000008;
    KeyEvent lastKeyEvent = null;
    /**
     * Created in onCreate only for MC92N0 models with keyboard configuration 7, and null
     * otherwise; onKeyDown checks for null before using it.
     */
    EditText hiddenInput = null;
    private Timer inputTimer = null;

    /**
     * Integer.MIN_VALUE means there is no code, and the message is left unchanged. Otherwise the
     * code prints as upper-case hex padded to four digits: 97 gives 0x0061, and 0xCD83 stays
     * 0xCD83.
     */
    final void showScanCode(int keyCode) {
        if(keyCode != Integer.MIN_VALUE) {
            String text = this.getString(R.string.scan_code)
                    + " : "
                    + "0x"
                    + String.format("%04x", keyCode).toUpperCase();
            this.messageView.setText(text);
        }
    }

    // Keys read from the hidden input: a mapped code shows as a scan code, a character as text
    final void sendKey(int keyCode) {
        showScanCode(keyCode);
    }

    final void sendKey(char character) {
        onText(String.valueOf(character));
    }

    // Reload the per-modifier key maps for the current emulation
    private void loadKeyMaps() {
        // Without a provider the maps keep their empty contents, so onKeyDown falls back to the
        // Unicode value. The indices used are 0 default, 1 shift, 2 meta, 3 alt and 4 altGr.
        if (keyMapProvider != null) {
            metaKeyMap = keyMapProvider.getMap(2);
            shiftKeyMap = keyMapProvider.getMap(1);
            altGrKeyMap = keyMapProvider.getMap(4);
            altKeyMap = keyMapProvider.getMap(3);
            defaultKeyMap = keyMapProvider.getMap(0);
        }
    }

    @Override
    public void onKeyCode(int keyCode) {
        // Uses the same format as showScanCode but has no Integer.MIN_VALUE guard, so every code
        // the keyboard reports is shown.
        String text = this.getString(R.string.scan_code) + " : " + "0x"
                + String.format("%04x", keyCode).toUpperCase();
        this.messageView.setText(text);
    }

    @Override
    public void onButton(VirtualButton button) {
    }

    @Override
    public void onText(String text) {
        // Null or empty text clears the message.
        if (text == null || text.length() == 0) {
            this.messageView.setText(null);
        } else {
            // A single character is shown together with its UTF-16 value in hex: "A" gives "… : A
            // ( … = 0x0041 )". Longer text is shown unchanged.
            if (text.length() == 1) {
                text = this.getString(R.string.character) + " : " + text + " ( "
                        + this.getString(R.string.unicode) + " = 0x"
                        + String.format("%04x", (int) text.charAt(0))
                                .toUpperCase() + " )";
            }

            this.messageView.setText(text);
        }
    }

    /**
     * Shows the keyboard button once the delay has passed.
     */
    private class ShowButtonTask extends TimerTask {
        private final ImageButton button;

        ShowButtonTask(Activity activity, ImageButton button) {
            this.button = button;
        }

        @Override
        public void run() {
            // setVisibility has to run on the UI thread, so the work is posted there.
            KeyTestActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowButtonTask.this.button.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void showKeyboardButton(boolean show) {
        ImageButton button = (ImageButton) findViewById(R.id.keyboardSelectorButton);
        if (show) {
            // Showing waits 900 ms through View.postDelayed, while hiding takes effect at once.
            button.postDelayed(new ShowButtonTask(this, button), 900);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShown() {
        return this.keyboardWidget.isPanelOpen();
    }

    @Override
    public void show() {
        this.showKeyboardButton(true);
    }

    @Override
    public void hide() {
        // Does nothing when the panel is already closed.
        if (this.keyboardWidget.isPanelOpen()) {
            Panel panel = (Panel) findViewById(R.id.bottomPanel);
            panel.setPanelOpen(false, true);
            this.show(); // Make the button visible after panel closes
        }
    }

    @Override
    public void reset() {
        // Opens the panel only if it is closed. After that it always reloads layouts for the
        // current emulationName and orientation and hides the selector button.
        if (!this.keyboardWidget.isPanelOpen()) {
            this.keyboardWidget.setVisibility(View.VISIBLE);
            Panel panel = (Panel) findViewById(R.id.bottomPanel);
            panel.setPanelOpen(true, true);
        }

        Configuration config = getResources().getConfiguration();
        this.keyboardWidget.reloadLayouts(this.emulationName,
                config.orientation == Configuration.ORIENTATION_PORTRAIT, null);
        this.showKeyboardButton(false);
    }

    @Override
    public void release() {
    }

    public void keyboardButtonHandler(View view) {
        // The selector is offered only while the panel is closed. It is rebuilt from the widget's
        // current keyboard on each press, and the button is hidden while the selector shows.
        if (!this.keyboardWidget.isPanelOpen()) {
            this.keyboardPopup = new KeyboardSelector(
                    this.keyboardWidget.getKeyboard(), 2.0, false, false, null);
            KeyboardSelector.setActivity(this);
            this.showKeyboardButton(false);

            this.keyboardPopup.show(0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses any open selector, brings the button back if the panel is closed, and passes
        // the new orientation to the widget.
        if (this.keyboardPopup != null) {
            this.keyboardPopup.dismiss();
        }

        if (!this.keyboardWidget.isPanelOpen()) {
            this.show();
        }

        Configuration config = getResources().getConfiguration();
        this.keyboardWidget
                .setRotate(config.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_test_view);
        KeyboardSelector.setActivity(this);

        // Initialize the virtual keyboard, which is currently not visible.
        this.keyboardWidget = (VirtualKeyboardWidget) findViewById(R.id.keyboard);
        this.keyboardWidget.setVisibility(View.GONE);
        this.keyboardWidget.setKeyListener(this);
        String dir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        this.keyboardWidget.setSdcardKeyboardDir(dir);
        this.keyboardWidget.setHapticFeedbackEnabled(true);
        this.messageView = (TextView) findViewById(R.id.keyboard_test_msg);
        // Starts on the 5250 emulation, which matches the provider default below and menu item 1.
        this.emulationName = TerminalEmulationActivity
                .getEmulationTypeName(EmulationTypeGeneral.ET_5250);

        metaHeld = false;
        // Empty maps keep the containsKey lookups in onKeyDown working when no provider is
        // created.
        defaultKeyMap = new HashMap<>();
        shiftKeyMap = new HashMap<>();
        metaKeyMap = new HashMap<>();
        altKeyMap = new HashMap<>();
        altGrKeyMap = new HashMap<>();
        // The key-map provider is created only on models whose name starts with MC92N0.
        if (android.os.Build.MODEL.startsWith("MC92N0")) {
            keyMapProvider = new KeyMapProvider();
            keyMapProvider.emulationType = EmulationTypeGeneral.ET_5250; // default 5250
        }
        loadKeyMaps();

        // The hidden EditText is added only on those models when the keyboard configuration reads
        // 7. It fills the layout but stays invisible and transparent.
        if (android.os.Build.MODEL.startsWith("MC92N0") && DeviceHelpers.readKeyboardConfig().equalsIgnoreCase("7")) {
            hiddenInput = new EditText(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            hiddenInput.setLayoutParams(params);

            ((RelativeLayout) findViewById(R.id.keyboard_test_Layout)).addView(hiddenInput);
            hiddenInput.setVisibility(View.INVISIBLE);

            hiddenInput.setBackgroundColor(Color.TRANSPARENT);
            hiddenInput.setTextColor(Color.GREEN);
            hiddenInput.setHighlightColor(Color.TRANSPARENT);
            hiddenInput.setGravity(Gravity.CENTER_HORIZONTAL);
            hiddenInput.setCursorVisible(false);
            hiddenInput.setTextSize(150);

            // Poll the hidden EditText every 50ms
            inputTimer = new Timer();
            // The first check runs immediately, then every 50 ms until onDestroy cancels the
            // timer.
            inputTimer.schedule(new KeyInputWatcher(this), 0, 50);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 3 are the values onOptionsItemSelected tests.
        menu.addSubMenu(Menu.NONE, 1, 1,
                TerminalEmulationActivity.getEmulationTypeName(EmulationTypeGeneral.ET_5250));
        menu.addSubMenu(Menu.NONE, 2, 2,
                TerminalEmulationActivity.getEmulationTypeName(EmulationTypeGeneral.ET_3270));
        menu.addSubMenu(Menu.NONE, 3, 3,
                TerminalEmulationActivity.getEmulationTypeName(EmulationTypeGeneral.ET_VT220));
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("HardKeyboard", "onKeyDown(): keyCode = " + keyCode);
        lastKeyEvent = event;
        boolean result;

        // System keys keep their default handling. Every other key is consumed, whether or not a
        // code gets shown.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            result = super.onKeyDown(keyCode, event);
        } else {
            // The key goes to the hidden input as well as being decoded here.
            if (hiddenInput != null)
                hiddenInput.onKeyDown(keyCode, event);

            int scanCode = Integer.MIN_VALUE;
            // Only these models decode keys. On any other model scanCode stays Integer.MIN_VALUE
            // and nothing is shown.
            if (android.os.Build.MODEL.startsWith("MC92N0")) {
                // Starts from the key's Unicode value, which is 0 when the key has none.
                scanCode = event.getUnicodeChar();

                if ((event.getMetaState() & metaStateFlag) != 0) {
                    this.metaHeld = true;
                }

                // If the hidden input already holds text, the key is consumed here without showing
                // a code.
                if (android.os.Build.MODEL.startsWith("MC92N0")
                        && DeviceHelpers.readKeyboardConfig().equalsIgnoreCase("7")
                        && hiddenInput != null
                        && hiddenInput.getText().toString().length() > 0) {
                    return true;
                }

                //choose what map to use, by default use unicode otherwise use the maps
                if ((event.getMetaState() & metaStateFlag) != 0
                        && metaKeyMap.containsKey(keyCode)) {
                    // Precedence is meta, then shift, then alt, then the altGr mask, then the
                    // default map, which is used only when none of those modifiers is held. The
                    // first map that contains the key wins.
                    scanCode = metaKeyMap.get(keyCode);
                } else if (event.isShiftPressed()
                        && shiftKeyMap.containsKey(keyCode)) {
                    scanCode = shiftKeyMap.get(keyCode);
                } else if (event.isAltPressed()
                        && altKeyMap.containsKey(keyCode)) {
                    scanCode = altKeyMap.get(keyCode);
                } else if ((event.getMetaState() & altStateFlag) != 0
                        && altGrKeyMap.containsKey(keyCode)) {
                    scanCode = altGrKeyMap.get(keyCode);
                } else if ((event.getMetaState() & (altStateFlag | metaStateFlag | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)) == 0
                        && defaultKeyMap.containsKey(keyCode)) {
                    // no modifier held
                    scanCode = defaultKeyMap.get(keyCode);
                } else if ((scanCode < 32 || scanCode > 126)
                        && !(scanCode == 13 || scanCode == 9)) { // return and tab are kept as they are
                        // Reached only when no map matched and the Unicode value is outside 32 to
                        // 126 and is neither 13 nor 9. A printable value with no map entry is
                        // shown as is, so 'a' gives 0x0061. Otherwise the key code is combined
                        // with a prefix chosen by alt, then shift, then none: key code 131 with
                        // Unicode 0 and no modifier gives 0xCD83.
                        if (scanCode == 10 && keyCode == 66) { // enter reports 10, shown as a carriage return
                            scanCode = 13;
                        } else if (KeyEvent.isModifierKey(keyCode) || ((keyCode & 0xFF) != keyCode)) {
                            // Modifier keys and key codes above 255 show nothing.
                            scanCode = Integer.MIN_VALUE; // unset if it didn't fit our pattern.
                        }  else { // non-printable character without a unicode representation:
                            // combine the modifier status with the 0-255 key code
                            if(event.isAltPressed()) scanCode = keyCode | 0xca00;
                            else if(event.isShiftPressed()) scanCode = keyCode | 0xcb00;
                            else scanCode = keyCode | 0xcd00;
                        }

                }

            }

            // This makes sure that we show the scan code
            if (scanCode != Integer.MIN_VALUE) {
                showScanCode(scanCode);
                result = true;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item sets the name and the provider type before loadKeyMaps, so both the maps and
        // reset's layout reload follow the new emulation. Any other item is ignored but still
        // reported as handled.
        if (item.getItemId() == 1) {
            this.emulationName = TerminalEmulationActivity
                    .getEmulationTypeName(EmulationTypeGeneral.ET_5250);
            if (keyMapProvider != null) {
                keyMapProvider.emulationType = EmulationTypeGeneral.ET_5250;
            }
            loadKeyMaps();
            this.reset();
        } else if (item.getItemId() == 2) {
            this.emulationName = TerminalEmulationActivity
                    .getEmulationTypeName(EmulationTypeGeneral.ET_3270);
            if (keyMapProvider != null) {
                keyMapProvider.emulationType = EmulationTypeGeneral.ET_3270;
            }
            loadKeyMaps();
            this.reset();
        } else if (item.getItemId() == 3) {
            this.emulationName = TerminalEmulationActivity
                    .getEmulationTypeName(EmulationTypeGeneral.ET_VT220);
            if (keyMapProvider != null) {
                keyMapProvider.emulationType = EmulationTypeGeneral.ET_VT220;
            }
            loadKeyMaps();
            this.reset();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the panel and reloads layouts each time the activity comes back to the foreground.
        this.reset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Raises the keyboard widget to the front of its parent's z-order.
        this.keyboardWidget.bringToFront();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling timer so the watcher no longer runs once the activity is destroyed.
        if (inputTimer != null) {
            inputTimer.cancel();
            inputTimer = null;
        }
        super.onDestroy();
    }
}
