/*
 * Popup of buttons for switching keyboard layout, running the Sys action, minimising the keyboard
 * or returning to it. The constructor makes one button per distinct parent name among the visible
 * layouts, then Sys, an optional minimise button and the keyboard button, each offset by
 * buttonSize times its index. show derives scale factors and opens a PopupWindow holding this
 * view. onDraw paints in unscaled units, and onTouchEvent maps touches back to them, dismisses the
 * popup and acts directly or through delayed tasks that use the static activity host.
 */
package com.veltatia.virtualkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class KeyboardSelector extends View {
    // shared host that receives show/hide/reset/release requests
    static KeyboardActions activity = null;
    
    private PopupWindow popup;

    private VirtualKeyboard keyboard;

    private VirtualButton keyButton = null;
    private VirtualButton minimizeButton = null;
    private VirtualButton sysButton = null;

    /**
     * One button per distinct parent name, in the order the visible layouts come.
     */
    private Vector<VirtualButton> layoutButtons = new Vector<VirtualButton>();
    /**
     * Number of buttons made so far; it gives each new button's offset and the popup's height in
     * button units.
     */
    private int buttonCount = 0;
    private double buttonSize = 0;

    /**
     * Set by show and divided by in onDraw and onTouchEvent, so show must run first.
     */
    private float scaleX, scaleY;
    private float aspectRatio;
    private boolean showing;

    Handler handler = new Handler();

	public KeyboardSelector(VirtualKeyboard keyboard, double buttonSize, boolean tmf, boolean hidden, HashMap<String, String> hashMap) {
		super(keyboard.context);
		
		this.buttonSize = buttonSize;
		this.keyboard = keyboard;
		
		this.showing = false;

        String style = "normal";
        if (hashMap != null && hashMap.containsKey("style")) {
            style = hashMap.get("style");
        }

		ArrayList<KeyboardLayout> layouts = this.keyboard.keyboardState.getVisibleButtons();
		
		for (KeyboardLayout layout : layouts) {
            // Layouts without a parent name get no button.
            if (layout.getParentName() == null) {
                continue;
            }

            // Linear scan by content, so the first layout with a given parent gives that button
            // its target; two layouts with parent "A" yield one button.
            boolean hasLayout = false;
            Enumeration<VirtualButton> e = layoutButtons.elements();
            while (e.hasMoreElements()) {
                VirtualButton button = e.nextElement();
                String name = button.getKeyInfo().getContent();
                if (name != null && name.equals(layout.getParentName())) {
                    hasLayout = true;
                }
            }

            if (hasLayout) {
                continue;
            }

            VirtualButton button = new VirtualButton((buttonSize * buttonCount++), 0.125, buttonSize, buttonSize, keyboard);
            HashMap<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("modifier", "*");
            keyValues.put("content", layout.getParentName());
            // The target layout is written into the value, which onTouchEvent later passes to
            // setCurrentLayout.
            keyValues.put("value", "{layout:" + layout.getName() + "}");
            keyValues.put("style", style);
            button.addKeyForModifier(keyValues, "*");
            layoutButtons.add(button);
        }

		sysButton = new VirtualButton((buttonSize * buttonCount++), 0.125, buttonSize, buttonSize, keyboard);
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("modifier", "*");
        keyValues.put("content", "Sys");
        keyValues.put("value", "");
        keyValues.put("style", style);
        sysButton.addKeyForModifier(keyValues, "*");

        Context ctx = keyboard.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean disableKeyboardMin = prefs.getBoolean("disableKeyboardMin", false);

		// The minimise button exists only when hidden is true and the disableKeyboardMin
		// preference is off; otherwise it stays null and buttonCount is one smaller.
		if (hidden && !disableKeyboardMin) {
			minimizeButton = new VirtualButton((buttonSize * buttonCount++), 0.125, buttonSize, buttonSize, keyboard);
            keyValues = new HashMap<String, String>();
            keyValues.put("modifier", "*");
            keyValues.put("content", "{image:keyboard_minimize.png}");
            keyValues.put("value", "");
            keyValues.put("style", style);
            minimizeButton.addKeyForModifier(keyValues, "*");
        }
		
		// The keyboard button comes last; its content comes from hashMap's "content" key, else a
		// default image.
		keyButton = new VirtualButton((buttonSize * buttonCount++), 0.125, buttonSize, buttonSize, keyboard);
        keyValues = new HashMap<String, String>();
        keyValues.put("modifier", "*");
        if (hashMap != null && hashMap.containsKey("content")) {
            keyValues.put("content", hashMap.get("content"));
        }
        else {
            keyValues.put("content", "{image:keyboard_key.png}");
        }
        keyValues.put("value", "");
        keyValues.put("style", style);
        keyButton.addKeyForModifier(keyValues, "*");
	}

    public static void setActivity(KeyboardActions a){
        activity = a;
    }
    
    // show selector at bottom left of the keyboard
    public void show(int x, int y) {
    	//protect from divide by zero
    	if( aspectRatio<=0 ) {
    		aspectRatio = 1f;
    	}
    	
        //scale y by the aspect ratio
        scaleX = (float)keyboard.keyScaleX;
        // E.g. keyScaleX 1.0 with aspectRatio 0.5 gives scaleY 2.0 before both grow by 8%.
        scaleY = (float)(keyboard.keyScaleX/aspectRatio);

        int m = 7;

        //enlarge the scale slightly and add margin for popup border
        scaleX *= 1.08f;
        scaleY *=1.08f;
        // E.g. unitSize 100, buttonSize 0.5, four buttons, scales 1.08: w = 7 + 54 = 61, h = 7 +
        // 216 = 223.
        int w = m + (int)(keyboard.unitSize * buttonSize * scaleX);
        int h = m + (int)(keyboard.unitSize * buttonCount * buttonSize * scaleY);
        
    	//scale the buttons so they are drawn appropriate size in popup
        if (layoutButtons != null) {
	        Enumeration<VirtualButton> buttons = layoutButtons.elements();

	        while (buttons.hasMoreElements()) {
	        	VirtualButton b = buttons.nextElement();
	            // Only the layout buttons get the pressed scale; Sys, minimise and keyboard
	            // buttons do not.
	            b.setPressedScale(true, scaleX, scaleY);
	        }
        }
    	
        showing = true;
        if (popup == null) {
            // The window is made once with the first call's size; later calls reuse it.
            popup = new PopupWindow(this, w, h);
        }
        
        Rect rect = new Rect();
        keyboard.getWindowVisibleDisplayFrame(rect);
        
        int[] location = new int[2];
        keyboard.getLocationOnScreen(location);
        rect.offset(location[0], location[1]);
		
		//MC92N0 models place the popup from the bottom edge, shifted left by the keyboard width
		if( Build.MODEL.startsWith("MC92N0")){
			int width = keyboard.getWidth();
	        popup.showAtLocation(keyboard,Gravity.BOTTOM,-width,y);
		}
		else{
	        // x and y are offsets from the bottom-left of the keyboard's window.
	        popup.showAtLocation(keyboard,Gravity.BOTTOM|Gravity.LEFT,x,y);
		}
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        // The flag is cleared even when no popup was ever made.
        showing = false;
        if (popup != null) {
            this.popup.dismiss();
        }
    }

    public PopupWindow getPopup(){
        return popup;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing happens in unscaled units, so the measured size is divided back by the scale
        // factors.
        canvas.scale(scaleX, scaleY);
        
        int width = (int)(getMeasuredWidth() / scaleX);
        int height = (int)(getMeasuredHeight() / scaleY);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, width, height);

        paint.setColor(keyboard.getCurrentLayout().backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.right, rect.bottom), 5, 5, paint);

        keyButton.setCanvas(canvas);
        keyButton.draw();

        if (minimizeButton != null) {
	        minimizeButton.setCanvas(canvas);
	        minimizeButton.draw();
        }

        sysButton.setCanvas(canvas);
        sysButton.draw();
        
        Enumeration<VirtualButton> buttons = layoutButtons.elements();

        while (buttons.hasMoreElements()) {
            VirtualButton b = buttons.nextElement();
            b.setCanvas(canvas);
            b.draw();
        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The white outline is drawn after the buttons so it borders the whole popup.
        canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.right, rect.bottom), 5, 5, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("VirtualKeyboard", "KeyboardSelectorPopup.onTouchEvent() - IN");
        
    	int w = (int)(keyboard.unitSize * buttonSize);
        // Hit box in unscaled units, trimmed by 3 px for the border.
        int h = (int)(keyboard.unitSize * buttonCount * buttonSize);
        // taking into account this border and keyboard margin making selection box smaller
        w = w - 3;
        h = h - 3;
         
        Rect rect = new Rect(0, 0, w, h);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // E.g. a touch at x 108 with scaleX 1.08 maps to 100.
            int x = (int)(event.getX() / scaleX);
            int y = (int)(event.getY() / scaleY);

            // A touch outside the box only closes the popup.
            if (!rect.contains(x,  y)) {
                dismiss();
            }
            else if (keyButton.containsPoint(x, y)) {
                dismiss();
                Handler delayHandler = new Handler();
                // After 500 ms the host is shown again if it is hidden.
                delayHandler.postDelayed(new DismissSelectorTask(this), 500);
            }
            else if (minimizeButton != null && minimizeButton.containsPoint(x, y)) {
                dismiss();

                // An enabled minimise hides the host at once; a disabled one only shows it again
                // after 500 ms.
                if (minimizeButton.getState() != VirtualButton.ButtonState.DISABLED) {
                    if (activity != null) {
                        activity.hide();
                    }
                }else {
                    Handler delayHandler = new Handler();
                    delayHandler.postDelayed(new CloseSelectorTask(this), 500);
                }
            }
            else if (sysButton.containsPoint(x, y)) {
                dismiss();
                Handler delayHandler = new Handler();
                // After 500 ms the host is shown if hidden and then released.
                delayHandler.postDelayed(new CloseSelectorAndEndTask(this), 500);
            }
            else {
                Enumeration<VirtualButton> buttons = layoutButtons.elements();

                while (buttons.hasMoreElements()) {
                    VirtualButton b = buttons.nextElement();

                    if (b.containsPoint(x, y)) {
                        dismiss();
                        // The host is reset before the layout switch.
                        activity.reset();

                        ButtonAttributes ka = b.getKeyInfo();
                        String layoutContent = ka.getValueImage();
                        String layoutName = ka.getValue();

                        // Switches only when both the value image and the value are present,
                        // passing the value as the layout name.
                        if (layoutContent != null && layoutName != null) {
                            Log.d("TerminalEmulation", "swap to keyboard layout \"" + layoutName + "\"");
                            keyboard.setCurrentLayout(layoutName);
                        }
                    }
                }
            }
        }

        // Every event is consumed, but only ACTION_DOWN triggers an action.
        return true;
    }
	
	public void setAspectRatio(float rate)
	{
		// A value of zero or less is replaced by 1 when show runs.
		this.aspectRatio = rate;
	}
	
}
