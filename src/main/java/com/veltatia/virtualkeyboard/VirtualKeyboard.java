/*
 * Draws an on-screen keyboard from layouts parsed out of a keyboards.xml file and turns touches
 * into key codes, text, layout changes or shift changes sent to a KeyboardListener.
 * setSdcardKeyboardDir unpacks optional zip archives, parses the XML into keyboardState, and
 * setCurrentLayout then picks a layout and its buttons and re-measures the view. onTouchEvent
 * tracks horizontal swipes that cycle through the visible layouts and hands other events to a
 * GestureDetector, whose callbacks press, long-press and release buttons. pressedButton,
 * trackingOffsetX and keyScaleX/keyScaleY are shared by drawing, measuring and hit testing, and
 * touch pixels are divided by the scales to get key-unit coordinates. setCurrentLayout must run
 * before touches arrive, because currentButtons starts null and the touch handlers iterate it
 * without a check.
 */
package com.veltatia.virtualkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VirtualKeyboard extends View implements GestureDetector.OnGestureListener
{
    /**
     * Shared paint for the background fill in onDraw; its color is overwritten on every draw.
     */
    public Paint paint;
    private KeyboardListener keyListener;
    
    /**
     * Pixel size picked in measureKeyboard: the full display width and a preference-set percentage
     * of the display height.
     */
    public int measuredWidthPx;
    public int measuredHeightPx;
    /**
     * Layout size in key units, which is the layout's max width or height times unitSize, e.g. 10
     * × 84 = 840.
     */
    private int keyboardMeasuredWidth;
    public int keyboardMeasuredHeight;

    /**
     * -1 means the preference has not been read yet; measureKeyboard loads both percentages the
     * first time only.
     */
    int portraitMaxHeightPercent = -1;
    int landscapeMaxHeightPercent = -1;
    
    /**
     * Pixels per key unit: the canvas is scaled by these, and touch coordinates are divided by
     * them for hit tests.
     */
    public double keyScaleX;
    public double keyScaleY;
    
    /**
     * Pixel size of one layout unit, set to 84 in the constructor; halfUnitSize is derived from it
     * once there.
     */
    public int unitSize;

    /**
     * Font of the key-press popups; null keeps the default.
     */
    public Typeface typeface;
    
    /**
     * The single button currently held; it is set on down or long press and cleared on lift, on a
     * layout switch or on roll-off.
     */
    public VirtualButton pressedButton;
    
    private PopupKeyboardView popupController;
    
    private Configuration configuration;

    /**
     * Buttons of currentLayout; null until setCurrentLayout runs.
     */
    public List<VirtualButton> currentButtons = null;
    private KeyboardLayout currentLayout;
    private String keyboardDir;
    
    public KeyboardState keyboardState;
    
    /**
     * Vibrator pattern of alternating off and on times in milliseconds: no delay, buzz 50, pause
     * 150, buzz 50.
     */
    private static final long[] buzzPattern = new long[] { 0, 50, 150, 50 };
    /**
     * Same as buzzPattern with a third 50 ms buzz after another 150 ms pause.
     */
    private static final long[] doubleBuzzPattern = new long[] { 0, 50, 150, 50, 150, 50 };
    private Vibrator vibrator;
    
    private GestureDetector gestureDetector;

    /**
     * Name of the last non-visible layout chosen by setCurrentLayout; switchToPreKeyboard returns
     * to it, and an empty value means there is none yet.
     */
    private String preKeyboardName = "";
    
    /**
     * Gates only the start of a swipe in onTouchEvent; a swipe already being tracked continues
     * regardless.
     */
    private boolean switchEnabled = true;
    
    // Support for keyboard switch gesture.
    private float trackingOffsetX;
    /**
     * Raw X of the down or of the last tracked move; while not tracking it is reset to downX, so
     * the 130 px start threshold counts from the down point.
     */
    private float lastX;
    /**
     * Event time of the last ACTION_DOWN; resetTouchState sets it to 0, which blocks a layout
     * switch on a lift until a new down arrives.
     */
    private long downTime;
    private float downX;
    private boolean tracking = false;
    
    private VirtualKeyboardWidget widget;
    
    public int halfUnitSize;
    
    public Context context;
    
    public VirtualKeyboard(Context context, AttributeSet attribs)
    {
        super(context, attribs);
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        pressedButton = null;
        popupController = new PopupKeyboardView(this);
        configuration = getResources().getConfiguration();
        
        keyboardState = new KeyboardState();
                
        unitSize = 84;
        
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        
        trackingOffsetX = 0;
        
        halfUnitSize = unitSize / 2;
        
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    
    /**
     * Maps an action code to its constant name for the EventHistory log; values not listed give
     * "ACTION_UNKNOWN".
     */
    private String actionName(int action)
    {
        String actionName;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionName = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionName = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionName = "ACTION_POINTER_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                actionName = "ACTION_POINTER_UP";
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                actionName = "ACTION_POINTER_2_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                actionName = "ACTION_POINTER_2_UP";
                break;
            case MotionEvent.ACTION_POINTER_3_DOWN:
                actionName = "ACTION_POINTER_3_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_3_UP:
                actionName = "ACTION_POINTER_3_UP";
                break;
            case MotionEvent.ACTION_POINTER_INDEX_MASK:
                actionName = "ACTION_POINTER_INDEX_MASK";
                break;
            case MotionEvent.ACTION_POINTER_INDEX_SHIFT:
                actionName = "ACTION_POINTER_INDEX_SHIFT";
                break;
            default:
                actionName = "ACTION_UNKNOWN";
                break;
        }
        return actionName;
    }
    
    /**
     * Tag order drives this loop: a layout tag sets the current layout name, later button tags
     * attach to that layout, key tags go to the latest button and record its modifier, and
     * longPressKey tags reuse that modifier. A key or longPressKey before any button dereferences
     * a null button. A number or XML error ends parsing at once, keeping everything added before
     * it.
     */
    private void parseKeyboards(XmlPullParser parser) {
        VirtualButton button = null;
        String buttonName = null;
        String one = null;
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                if (tagName != null) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        // Layout begins.
                        if (tagName.equals("layout")) {
                            // Every attribute of the layout tag is copied into a map that
                            // keyboardState stores; its name attribute keys the following buttons.
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int i = 0, j = parser.getAttributeCount(); i < j; i++) {
                                map.put(parser.getAttributeName(i),
                                        parser.getAttributeValue(i));
                            }
                            keyboardState.addButton(map);
                            one = map.get("name");
                        }
                        
                        // Style information.
                        else if (tagName.equals("style")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int i = 0, j = parser.getAttributeCount(); i < j; i++) {
                                map.put(parser.getAttributeName(i),
                                        parser.getAttributeValue(i));
                            }
                            keyboardState.addStyle(map);
                        }
        
                        // Button starts.
                        else if (tagName.equals("button")) {
                            // The y attribute is stored in buttonHValue and x in buttonVValue.
                            // Missing values default to 0 for x and y and to 1 for w and h, and
                            // they are passed in the order y, x, w, h.
                            String buttonH = parser.getAttributeValue(null, "y");
                            double buttonHValue = 0;
                            if (buttonH != null) {
                                buttonHValue = Double.parseDouble(buttonH);
                            }
                            String buttonV = parser.getAttributeValue(null, "x");
                            double buttonVValue = 0;
                            if (buttonV != null) {
                                buttonVValue = Double.parseDouble(buttonV);
                            }
                            String buttonW = parser.getAttributeValue(null, "w");
                            double buttonWValue = 1;
                            if (buttonW != null) {
                                buttonWValue = Double.parseDouble(buttonW);
                            }
                            String buttonH_deprecated = parser.getAttributeValue(null, "h");
                            double buttonHValue_deprecated = 1;
                            if (buttonH_deprecated != null) {
                                buttonHValue_deprecated = Double.parseDouble(buttonH_deprecated);
                            }
                            button = new VirtualButton(buttonHValue, buttonVValue, buttonWValue, buttonHValue_deprecated, this);
                            // one is null if no layout tag has been seen yet.
                            keyboardState.attachButton(button, one);
                        }
        
                        // Key press.
                        else if (tagName.equals("key")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int i = 0, j = parser.getAttributeCount(); i < j; i++) {
                                map.put(parser.getAttributeName(i),
                                        parser.getAttributeValue(i));
                            }
                            // Kept across tags so the following longPressKey entries register
                            // under the same modifier, which may be null.
                            buttonName = map.get("modifier");
                            button.addKeyForModifier(map, buttonName);
                        }
                        
                        // Long key press.
                        else if (tagName.equals("longPressKey")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            for (int i = 0, j = parser.getAttributeCount(); i < j; i++) {
                                map.put(parser.getAttributeName(i),
                                        parser.getAttributeValue(i));
                            }
                            button.addLongPressKeyForModifier(map, buttonName);
                        }
                    }
                }
                // The loop re-reads getEventType after each advance, so the end of the document
                // stops it.
                parser.next();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Clears only the swipe bookkeeping; trackingOffsetX is reset separately on ACTION_UP, because
     * switchLayoutOnSwipe needs it first.
     */
    private void resetTouchState() {
        downTime = 0;
        downX = 0;
        lastX = 0;
        tracking = false;
    }
    
    /**
     * Get the current layout's feedback type.
     * 
     * @return the feedback type as a string. The handled values are:
     *         "short buzz", "long buzz", "buzz-buzz", "buzz-buzz-buzz"
     *         
     *         A null value may be returned if no feedback type was found.
     */
    private String getFeedbackType() {
        // The layout title is the key into the style maps, so a layout without a matching style
        // tag gives null; currentLayout must be set.
        String title = currentLayout.title;
        HashMap<String, String> map = keyboardState.getStyle(title);
        if (map != null) {
            return map.get("feedback");
        }
        return null;
    }


    /**
     * Switch current keyboard layout by track offset.
     */
    private boolean switchLayoutOnSwipe() {
        // Three bands by drag distance. At a 1080 px width, 270 px or more switches layout, 45 to
        // 269 px releases the held button as a roll-off, and less than 45 px returns to the
        // pre-keyboard.
        double switchOffset = measuredWidthPx / 4.0;
        if (Math.abs(trackingOffsetX) >= switchOffset) {
            ArrayList<KeyboardLayout> buttons = keyboardState.getVisibleButtons();
            String nextKeyboard = null;
            String preKeyboard = null;
            for (int i = 0, j = buttons.size(); i < j; i++) {
                if (buttons.get(i) == currentLayout) {
                    // Indices wrap around, so the layout before index 0 is the last one. If
                    // currentLayout is not among the visible layouts, both names stay null and
                    // null is passed to setCurrentLayout.
                    preKeyboard = buttons.get((i - 1 + buttons.size()) % buttons.size()).getName();
                    nextKeyboard = buttons.get((i + 1) % buttons.size()).getName();
                    break;
                }
            }
            
            // A negative offset is a leftward drag and selects the next layout; a rightward drag
            // selects the previous one.
            if (trackingOffsetX < 0) {
                setCurrentLayout(nextKeyboard);
            } else {
                setCurrentLayout(preKeyboard);
            }
            
            // The held button is released and dropped so that it does not fire after the layout
            // changes under it.
            if (pressedButton != null) {
                Log.d("KeyboardSwitch", String.format("releasing button[%s] caused by keyboard switch", pressedButton.getKeyInfo().getContent()));
                pressedButton.release();
                pressedButton = null;
            }
            
            return true;
            
        } else if (Math.abs(trackingOffsetX) >= measuredWidthPx / 24.0) {
            if (pressedButton != null) {
                Log.d("KeyboardRollOff", String.format("releasing button[%s] caused by roll off", pressedButton.getKeyInfo().getContent()));
                pressedButton.release();
                pressedButton = null;
            }
        } else {
            switchToPreKeyboard();
        }
        
        return false;
    }

    /**
     * Switch to pre-keyboard. i.e. the main keyboard.
     */
    private void switchToPreKeyboard() {
        // Only leaves a visible layout; while a non-visible layout is showing, the call does
        // nothing.
        if (currentLayout.isVisible() && !TextUtils.isEmpty(preKeyboardName)) {
            setCurrentLayout(preKeyboardName);
        }
    }

    /**
     * Does nothing without a listener. It takes the first long-press entry when the button is
     * LONG_PRESSED and the normal key info otherwise, then dispatches on the value image type:
     * none sends the value as a key code or text, "special" passes the button itself, "layout"
     * switches to the layout named by the value, "hex" sends a parsed code, and "lock" or
     * "modifier" changes the shift state.
     */
    public void postKeyPress(VirtualButton button) {
    	Log.d("VirtualKeyboard", "VirtualKeyboard.postKeyPress() - IN");
        if (keyListener != null) {
            ButtonAttributes info = null;
            if (button.getState() == VirtualButton.ButtonState.LONG_PRESSED) {
                ArrayList<ButtonAttributes> list = button.getLongPressKeyInfos();
                if (list != null && list.size() > 0) {
                    info = list.get(0);
                }
            } else {
                info = button.getKeyInfo();
            }
            
            if (info == null) {
                Log.d("VirtualButton", "postKeyPress: failed to locate key info.");
                return;
            }
            
            String value_type = info.getValueImage();
            String value = info.getValue();
            
            if (value == null || value.length() == 0) {
                Log.d("VirtualButton", "postKeyPress: failed to locate key info value.");
                return;
            }
            
            if (value_type == null) {
                // A single character below 255 goes out as a key code, e.g. "a" as 97; a higher
                // character such as "€" (8364), or any longer value, goes out as text.
                if (value.length() == 1) {
                    char keyCode = value.charAt(0);
                    if (keyCode < 255)
                    {
                    	Log.d("VirtualKeyboard", "Pressed button string value = \"" + value + "\", ascii = " + (int)keyCode);
                    	keyListener.onKeyCode(keyCode);
                    } else {
                        keyListener.onText(value);
                    }
                } else {
                    keyListener.onText(value);
                }
                
                // A one-shot shift ends after one typed value, while a pinned shift stays.
                if (keyboardState.shiftState == KeyboardState.ShiftState.PRESSED) {
                    keyboardState.shiftState = KeyboardState.ShiftState.NORMAL;
                }
            } else if (value_type.equals("special")) {
                keyListener.onButton(button);
            } else if (value_type.equals("layout")) {
                setCurrentLayout(value);
            } else if (value_type.equals("hex")) {
                try {
                    // The value is read as hexadecimal, e.g. "1b" gives 27; a malformed value is
                    // dropped silently and nothing is sent.
                    int code = Integer.decode("0x" + value);
                    keyListener.onKeyCode(code);
                    
                    if (keyboardState.shiftState == KeyboardState.ShiftState.PRESSED) {
                        keyboardState.shiftState = KeyboardState.ShiftState.NORMAL;
                        invalidate();
                    }
                } catch (NumberFormatException e) { }
            } else if (value_type.equals("lock") || value_type.equals("modifier")) {
                // A shift key cycles NORMAL to PRESSED to PINNED and back to NORMAL; any other
                // modifier or lock only cancels a one-shot shift.
                if (button.isShiftModifier()) {
                    if (keyboardState.shiftState == KeyboardState.ShiftState.PRESSED) {
                        keyboardState.shiftState = KeyboardState.ShiftState.PINNED;
                    } else if (keyboardState.shiftState == KeyboardState.ShiftState.PINNED) {
                        keyboardState.shiftState = KeyboardState.ShiftState.NORMAL;
                    } else {
                        keyboardState.shiftState = KeyboardState.ShiftState.PRESSED;
                    }
                } else {
                    if (keyboardState.shiftState == KeyboardState.ShiftState.PRESSED) {
                        keyboardState.shiftState = KeyboardState.ShiftState.NORMAL;
                    }
                }
            } else {
                Log.d("VirtualKeyboard", "unhandled value type \"" + value_type + "\" (value = \"" + value + "\"), most likely a problem with the xml");
            }
            invalidate();
        }
    }

    public void setKeyListener(KeyboardListener listener) {
        this.keyListener = listener;
    }

    public void setSwitchEnabled(boolean enabled) {
        this.switchEnabled = enabled;
    }
    
    /**
     * Compares the layout's description with "shift", ignoring case; currentLayout must be set.
     */
    public boolean isShiftLayout() {
        return currentLayout.description.compareToIgnoreCase("shift") == 0;
    }
    
    /**
     * The lift counts as a key press if it is inside the held button in key units, or inside that
     * button's popup in raw pixels, e.g. x = 540 px at scale 1080/840 gives key x 420. The button
     * is released either way, and the event always counts as handled.
     */
    public boolean handleUp(MotionEvent event) {
        Log.d("VirtualKeyboard", "onUp: " + event.toString());
        
        int keyX = (int)(event.getX() / keyScaleX);
        int keyY = (int)(event.getY() / keyScaleY);

        if (pressedButton != null) {
            if (pressedButton.containsPoint(keyX, keyY)) {
                postKeyPress(pressedButton);
            } else if (pressedButton.keyPressPopup.hitTest((int)event.getX(),
                                                         (int)event.getY())) {
                postKeyPress(pressedButton);
            }
            
            pressedButton.release();
            pressedButton = null;
        }
        
        invalidate();

        return true;
    }
    
    public boolean isLandscape() {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    // Computes the view size and key scale from the current layout and the display.
    protected void measureKeyboard() {        
        String ssPMH;
        String ssLMH;
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        // Both preferences are stored as strings with "45" as the default; a value that is not a
        // number falls back to 45 below.
        ssPMH = prefs.getString("keyboardMaxHeightPortrait", "45");        
        ssLMH = prefs.getString("keyboardMaxHeightLandscape", "45");        
        
              
        // Both percentages are loaded together on the first call only, so later preference changes
        // are not picked up by this instance.
        if(portraitMaxHeightPercent == -1)
        {            
            try{            
                portraitMaxHeightPercent = Integer.valueOf(ssPMH);
            } catch (NumberFormatException e) {
                portraitMaxHeightPercent = 45;                 
            }      
  
                       
            try{            
                landscapeMaxHeightPercent = Integer.valueOf(ssLMH);
            } catch (NumberFormatException e) {
                landscapeMaxHeightPercent = 45;                 
            }     
             
                    
        }
                
        // Uses the default display's full metrics, not the size offered by the parent's measure
        // specs.
        DisplayMetrics m = new DisplayMetrics();
        ((WindowManager)getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(m);

        if (currentLayout == null) {
            setMeasuredDimension(0, 0);
        } else {
            double w = -1;
            double h = -1;
            
            // Layout extent in key units times the unit size, e.g. a 10-unit-wide layout gives 10
            // × 84 = 840.
            if (currentLayout.getMaxWidth() * unitSize > -1) {
                w = currentLayout.getMaxWidth() * unitSize;
            }
            
            if(isLandscape())
            {   
                // Integer arithmetic multiplies before dividing, e.g. 1920 × 45 / 100 = 864 px.
                measuredHeightPx = m.heightPixels * landscapeMaxHeightPercent / 100;
                measuredWidthPx = m.widthPixels;
            }
            else
            {                
                measuredHeightPx = m.heightPixels * portraitMaxHeightPercent / 100;
                measuredWidthPx = m.widthPixels;
            }
            
            if (currentLayout.getMaxHeight() * unitSize > -1) {
                h = currentLayout.getMaxHeight() * unitSize;                
            }
            
                // The cached key-unit size is updated, and a redraw queued, only when the layout's
                // size changed.
                if (w != keyboardMeasuredWidth || h != keyboardMeasuredHeight) {
                    keyboardMeasuredWidth = (int)w;
                    keyboardMeasuredHeight = (int)h;
                    Log.d("VirtualKeyboard", "keyboardMeasuredHeight = " + keyboardMeasuredHeight);
                    invalidate();
                }
                
                // E.g. 1080 / 840 ≈ 1.286 horizontally and 864 / 336 ≈ 2.571 vertically for a
                // 4-unit-high layout; the scales are recomputed on every measure even when the
                // size is unchanged.
                keyScaleX = measuredWidthPx / (double)keyboardMeasuredWidth;
                keyScaleY = measuredHeightPx / (double)keyboardMeasuredHeight;
                popupController.show(keyScaleX, keyScaleY);
                
                // When the buttons' bounding box is shorter or taller than the layout, the widget
                // height is set to that box in pixels plus 10; setWidget must have been called
                // before this point.
                Rect rect = getKeyUnionRect();
                if (rect.height() != keyboardMeasuredHeight) {
                    ViewGroup.LayoutParams params = widget.getLayoutParams();
                    params.height = (int)(getKeyUnionRect().height() * keyScaleY) + 10;
                    widget.setLayoutParams(params);
                }
                
                // The parent's measure specs are ignored; the size comes only from the display and
                // the preferences.
                setMeasuredDimension(
                                     measuredWidthPx,
                                     measuredHeightPx);
                invalidate();
            }        
	}      

    public void hidePopupKeyboard() {
    	Log.d("VirtualKeyboard", "VirtualKeyboard.hidePopupKeyboard() - IN");
        popupController.hide();
    }

    /**
     * Maps the layout style's feedback string to a 50 ms or 200 ms vibration or to one of the two
     * patterns; -1 plays a pattern once without repeating. A null or unknown type, or a missing
     * vibrator, gives no feedback.
     */
    public void performFeedback() {
        String feedbackType = getFeedbackType();
        if (feedbackType != null) {
            if (feedbackType.equals("short buzz")) {
                if (vibrator != null)
                    vibrator.vibrate(50);
            } else if (feedbackType.equals("long buzz")) {
                if (vibrator != null)
                    vibrator.vibrate(200);
            } else if (feedbackType.equals("buzz-buzz")) {
                if (vibrator != null)
                    vibrator.vibrate(buzzPattern, -1);
            } else if (feedbackType.equals("buzz-buzz-buzz")) {
                if (vibrator != null)
                    vibrator.vibrate(doubleBuzzPattern, -1);
            }
        }
    }
    
    public void toggleSwitchEnabled() {
        switchEnabled = !switchEnabled;
    }
    
    public KeyboardLayout getCurrentLayout() {
        return currentLayout;
    }

    /**
     * Starting from an empty Rect, each union grows it to the bounding box of all button bounds in
     * key units; currentButtons must be set.
     */
    protected Rect getKeyUnionRect() {
        Rect rect = new Rect();
        for (VirtualButton button : currentButtons) {
            rect.union(button.getBounds());
        }
        
        return rect;
    }

    public String getPreKeyboardName() {
        return preKeyboardName;
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	Log.d("VirtualKeyboard", "VirtualKeyboard.onConfigurationChanged() - IN");
        configuration = newConfig;
        popupController.hide();
    }
    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent event) {
        Log.d("VirtualKeyboard", "onDown: " + event.toString());

        int keyX = (int)(event.getX() / keyScaleX);
        int keyY = (int)(event.getY() / keyScaleY);
        
        boolean found = false;
        for (VirtualButton button : currentButtons) {
            if (button.containsPoint(keyX, keyY)) {
                if (pressedButton != null) { 
                    pressedButton.release();
                }
                if (pressedButton != null) {
                    Log.d("FastKeyPress", String.format("button[%s] has been replaced by button[%s]", pressedButton.getKeyInfo().getContent(), button.getKeyInfo().getContent()));
                }
                pressedButton = button;
                pressedButton.press();
                performFeedback();
                
                found = true;
                break;
            }
        }
        
        if (!found && pressedButton != null) {
            pressedButton.release();
            pressedButton = null;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        
        // The canvas is translated before it is scaled, so trackingOffsetX moves the keyboard in
        // screen pixels while all later drawing is in key units.
        if (canvas == null)
            return;

        // Shift the keyboard by the swipe tracking offset.
        canvas.translate(trackingOffsetX, 0);
        // Scale from key units to pixels.
        canvas.scale((float)keyScaleX, (float)keyScaleY);
        if (currentLayout == null) {
            Log.d("VirtualKeyboard", "currentLayout is null, most likely a problem with the xml");
        } else {
            // Fill with background color 
            paint.setColor(0xff000000 | currentLayout.backgroundColor);
            // OR-ing 0xff000000 into the color above forces it opaque; this rect spans the layout
            // in key units, which the canvas scale stretches to the view.
            Rect rect = new Rect(0, 0, keyboardMeasuredWidth, keyboardMeasuredHeight);
            canvas.drawRect(rect, paint);
     
            // Draw buttons.
            Log.d("VirtualKeyboard", "currentButtons.size " + currentButtons.size());
            // Each button draws onto the canvas it was last given, so setCanvas has to come first.
            for (VirtualButton button : currentButtons) {
                button.setCanvas(canvas);
            	button.draw();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(
                           MotionEvent e1,
                           MotionEvent e2,
                           float velocityX,
                           float velocityY) {
        // A fling is finished like a plain lift at its end point, e2.
        Log.d("VirtualKeyboard", "onFling");
        return handleUp(e2);
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // If the finger left the held button, that button is dropped, and the button under the
        // finger becomes the held one instead. Only a button with long-press entries enters the
        // long-pressed state, which makes postKeyPress send its first long-press entry later.
        Log.d("VirtualKeyboard", "onLongPress: " + event.toString());
        
        int keyX = (int)(event.getX() / keyScaleX);
        int keyY = (int)(event.getY() / keyScaleY);

        if (pressedButton != null && !pressedButton.containsPoint(keyX, keyY)) {
            pressedButton.release();
            pressedButton = null;
        }

        if (pressedButton == null) {
            for (VirtualButton button : currentButtons) {
                if (button.containsPoint(keyX, keyY)) {
                    pressedButton = button;
                    break;
                }
            }
        }
        
        if (pressedButton != null) {
            ArrayList<ButtonAttributes> list = pressedButton.getLongPressKeyInfos();
            if (list != null && list.size() > 0) {
                pressedButton.longPress();
                performFeedback();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Delegates entirely to measureKeyboard, which sets the measured dimension itself.
        measureKeyboard();
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(
                            MotionEvent e1,
                            MotionEvent e2,
                            float distanceX,
                            float distanceY) {
        Log.d("VirtualKeyboard", "onScroll");
        // Not consumed here; horizontal drags are handled in onTouchEvent before the detector sees
        // them.
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent event) {
        Log.d("VirtualKeyboard", "onShowPress: " + event.toString());
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A DISABLED button is released but stays in pressedButton. Otherwise the key fires, is
        // released and cleared, and a visible layout then returns to the pre-keyboard.
        Log.d("VirtualKeyboard", "onSingleTapUp: " + event.toString());
        if (pressedButton != null) {
            if (pressedButton.getState() == VirtualButton.ButtonState.DISABLED) {
                pressedButton.release();
            } else {
                postKeyPress(pressedButton);
                pressedButton.release();
                pressedButton = null;
                switchToPreKeyboard();
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch sequence is handled in phases: a down records the start, a move may start or
        // continue a swipe, and a lift may switch the layout. Anything else, including a lift
        // without a switch, falls through to the GestureDetector.
        boolean handled = true;
        boolean keyboardSwitched = false;
        
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            Log.d("VirtualKeyboard", "  ACTION_DOWN");

        // Handle the keyboard switch gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.d("EventHistory", String.format("pointer %d/%s: (%f,%f)", 
                        event.getPointerId(0),
                        actionName(event.getActionMasked()),
                        event.getX(), event.getY()));
                
                // Raw screen X is used, so the drag distance is measured in screen coordinates.
                downTime = event.getEventTime();
                downX = event.getRawX();
                lastX = event.getRawX();
                tracking = false;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Log.d("EventHistory", String.format("pointer %d/%s: (%f,%f)",
                            event.getPointerId(0), 
                            actionName(event.getActionMasked()),
                            event.getX(), event.getY()));
                
                // Tracking starts once the finger is more than 130 px from lastX, e.g. a down at
                // 200 and a move to 340 differ by 140; once tracking, every later move follows.
                // Both branches return early, so move events never reach the GestureDetector.
                if ((Math.abs(event.getRawX() - lastX) > 130.0f && switchEnabled) || tracking) {
                    tracking = true;
                    lastX = event.getRawX();
                    
                    trackingOffsetX = event.getRawX() - downX;
                    Log.d("EventHistory", String.format("trackingOffsetX: %f", trackingOffsetX));
                    
                    // The button is released but kept in pressedButton, so switchLayoutOnSwipe can
                    // still clear it on the lift.
                    if (pressedButton != null)
                        pressedButton.release();
                    
                    invalidate();
                    return true;
                } else {
                    tracking = false;
                    lastX = downX;
                    return true;
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.d("EventHistory", String.format("pointer %d/%s: (%f,%f)", 
                            event.getPointerId(0),
                            actionName(event.getActionMasked()),
                            event.getX(), event.getY()));
                
                // Requires a recorded down and an active swipe; switchLayoutOnSwipe also handles
                // the roll-off and return cases when it returns false.
                if (downTime > 0 && tracking && switchLayoutOnSwipe()) {
                    Log.d("EventHistory", String.format("keyboard has been switched"));
                    keyboardSwitched = true;
                }
                
                // The keyboard snaps back to its resting position whether or not the layout
                // changed.
                if (trackingOffsetX != 0) {
                    trackingOffsetX = 0;
                    invalidate();
                }
                
                resetTouchState();
                
                // A lift that switched the layout is consumed here and is not passed to the
                // GestureDetector.
                if (keyboardSwitched) {
                    if (pressedButton != null) {
                        pressedButton.release();
                        pressedButton = null;
                    }
                    invalidate();
                    return true;
                }
            }
        // When the detector does not handle the event, a lift is finished by handleUp and anything
        // else goes to the default View handling.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handled = handleUp(event);
            } else {
                handled = super.onTouchEvent(event);
            }
        }

        return handled;
    }

    /**
     * Caps lock maps to the pinned shift state; turning it off clears any shift, including a
     * one-shot one.
     */
    public void setCapsLock(boolean capsLock) {
        if (capsLock) {
            keyboardState.shiftState = KeyboardState.ShiftState.PINNED;
        } else {
            keyboardState.shiftState = KeyboardState.ShiftState.NORMAL;
        }
        invalidate();
    }

    /**
     * Unknown names fall back to the first visible layout, and an empty visible list makes get(0)
     * throw. Choosing a non-visible layout records it as the pre-keyboard. The view is then
     * re-measured, which needs the widget set.
     */
    public void setCurrentLayout(String layoutName) {
        hidePopupKeyboard();
        currentLayout = keyboardState.getButton(layoutName);
        if (currentLayout == null) {
            ArrayList<KeyboardLayout> buttons = keyboardState.getVisibleButtons();
            currentLayout = buttons.get(0);
        }
        currentButtons = currentLayout.getButtons();
        if (!currentLayout.isVisible()) {
            preKeyboardName = currentLayout.getName();
        }
        measureKeyboard();
        invalidate();
    }

    public void setPreKeyboardName(String preKeyboardName) {
        this.preKeyboardName = preKeyboardName;
    }
    
    public void setSdcardKeyboardDir(String dir) {        
    	// Keyboard files live in a "com.veltatia.te" folder under the given directory.
    	keyboardDir = new File(dir, "com.veltatia.te").getAbsolutePath();
    	
    	Log.d("TerminalEmulation", "scardKeyboardDir = " + keyboardDir);
    	
    	
        File default_zip = new File(keyboardDir, "Default.zip");
        
        
        
        // Each archive found is extracted and its folder becomes imageDir. custom.zip is handled
        // after Default.zip, so it wins when both exist; with neither, the existing imageDir is
        // kept. Extraction errors are ignored.
        if (default_zip.exists()) {
            File sdcard_dir = new File(keyboardDir, "Default");
            try {
                sdcard_dir.mkdir();
                ZipExtractor.extract(default_zip, sdcard_dir.getAbsolutePath());
                keyboardState.imageDir = sdcard_dir.getAbsolutePath();
            } catch (Exception e) {}
        }

        File custom_zip = new File(keyboardDir, "custom.zip");
        if (custom_zip.exists()) {
            File sdcard_dir = new File(keyboardDir, "custom");
            try {
                sdcard_dir.mkdir();
                ZipExtractor.extract(custom_zip, sdcard_dir.getAbsolutePath());
                keyboardState.imageDir = sdcard_dir.getAbsolutePath();
            } catch (Exception e) {}
        }

        // keyboards.xml is read from whichever imageDir is set at this point.
        File file = new File(keyboardState.imageDir, "keyboards.xml");
        
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            BufferedReader bf = new BufferedReader(reader);
            // The reader decodes with the platform default charset, so a UTF-8 byte-order mark
            // arrives as the single character U+FEFF. mark allows stepping back over one read
            // character when no mark is present.
            bf.mark(4);
            int bom_ret = bf.read();
            
            if(bom_ret != 0xFEFF) // No BOM: rewind to the first character
            {
            	bf.reset();
            }
            
            // Every failure from here on is only logged, which leaves keyboardState with whatever
            // was parsed before the error.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(bf);
            parseKeyboards(parser);
        } catch (FileNotFoundException e) {            
        	Log.e("VirtualKeyboard", "VirtualKeyboard.setSdcardKeyboardDir(): " + e.toString());
        } catch (XmlPullParserException e) {            
        	Log.e("VirtualKeyboard", "VirtualKeyboard.setSdcardKeyboardDir(): " + e.toString());
        } catch (Exception e) {            
        	Log.e("VirtualKeyboard", "VirtualKeyboard.setSdcardKeyboardDir(): " + e.toString());
        } finally {
            // Closing the FileReader releases the file even when parsing failed; the
            // BufferedReader only wraps it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) { }
            }
        }
    }
    
    /**
     * The widget's layout params are what measureKeyboard changes when the key area height differs
     * from the layout height.
     */
    public void setWidget(VirtualKeyboardWidget widget) {
        this.widget = widget;
    }
}
