package com.veltatia.virtualkeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to encapsulate a button on a virtual keyboard
 */
public class VirtualButton
{
	public enum ButtonState
	{
		NORMAL,
		PRESSED,
		LONG_PRESSED,
		DISABLED
	}

	protected VirtualKeyboard keyboard;
	
	protected static Bitmap sharedBitmap = null;
	protected Canvas canvas = null;

	protected ButtonState state = ButtonState.NORMAL;
	
	private Map<String, ButtonAttributes> keyInfoByModifier = new HashMap<String, ButtonAttributes>();
	private Map<String, ArrayList<ButtonAttributes>> longPressKeyInfoByModifier = new HashMap<String, ArrayList<ButtonAttributes>>();
	public  KeyPopup keyPressPopup;
	
	/** The button's top coordinate (in virtual keyboard space) */
	protected double top;
	/** The button's left coordinate (in virtual keyboard space) */		
	protected double left;
	/** The button's width (in virtual keyboard space) */
	protected double width;
	/** The button's height (in virtual keyboard space */
	protected double height;
	/** The button's bounds (in screen gesture space) */
	protected Rect bounds;
	/** The inner border of the button (in screen gesture space) */
	protected RectF innerBounds;
	
	private boolean scaled;
	private float pressScaleX;
	private float pressScaleY;
	public void setPressedScale(boolean scaled, float scaleX, float scaleY)
	{
		this.scaled = scaled;
		// With scaling off, the scales are zeroed and drawLabels falls back to the keyboard's
		// screen scale.
		pressScaleX = !scaled ? 0.0f : scaleX;
		pressScaleY = !scaled ? 0.0f : scaleY;
	}
	
	/**
	 * Computes the popup location for this button
	 * @param location A two-element int array that will receive the top-left corner of the popup.
	 */
	public void getPopupLocation(int [] location)
	{
		int[] popupOffset = new int[2];
		keyboard.getLocationOnScreen(popupOffset);
		
		// x is the screen-scaled button left only, while y also adds the keyboard's on-screen top.
		location[0] = (int)(bounds.left * keyboard.keyScaleX);
		double y = (bounds.top * keyboard.keyScaleY);
		location[1] = (int) (popupOffset[1] + y);
	}
	
	/**
	 * Determines if a given point is contained within this button's boundaries.
	 * @param x The x coordinate, in normal device space
	 * @param y The y coordinate, in normal device space
	 * @return true if the point is contained by this button; false otherwise.
	 */
	public boolean containsPoint(int x, int y)
	{
		// A button without bounds contains no point. Rect.contains includes the left and top edges
		// but excludes the right and bottom.
		return bounds != null && bounds.contains(x, y);
	}
	
	/**
	 * Gets the button's height
	 * @return The button's height, in normal device units
	 */
	public int getBoundsHeight()
	{
		return bounds.height();
	}
	
	/**
	 * Gets the button's width
	 * @return The button's width, in normal device units
	 */
	public int getBoundsWidth()
	{
		return bounds.width();
	}
	
	/**
	 * Gets the button's width
	 * @return The button's width, in device-independent units
	 */
	public double getWidth()
	{
		return this.width;
	}
	
	/**
	 * Gets this button's boundaries in keyboard coordinates
	 */
	public Rect getBounds()
	{
		return bounds;
	}
	
	/**
	 * Sets the canvas the button draws on.
	 */
	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}
	
	/**
	 * Gets the key properties stored for the given modifier.
	 */
	public ButtonAttributes getAttributesOrDefault(String modifierName)
	{
		return keyInfoByModifier.get(modifierName);
	}
	
	/**
	 * Releases the button.
	 */
	public void release()
	{
		state = ButtonState.NORMAL;
		dismissPopup();
	}
	
	/**
	 * Presses the button
	 */
	public void press()
	{
		// The state is set before the popup is shown, because showKeyPressPopup reads it to choose
		// between base and long-press content.
		state = ButtonState.PRESSED;
		showKeyPressPopup(this);
	}
	
	/**
	 * Long-presses the button
	 */
	public void longPress()
	{
		state = ButtonState.LONG_PRESSED;
		showKeyPressPopup(this);
	}
	
	/**
	 * Gets the button's state
	 * @return The button's state.
	 */
	public ButtonState getState()
	{
		return state;
	}

	/**
	 * Retrieves the key info for the current modifier state
	 * @return A ButtonAttributes instance representing the correct button attributes for the current modifier state.
	 */
	public ButtonAttributes getKeyInfo()
	{
		ButtonAttributes properties;
		
		// Pressed and pinned shift both select "shift"; any other state selects "normal", and "*"
		// is the fallback. Returns null if none of these is defined.
		if (keyboard.keyboardState.shiftState == KeyboardState.ShiftState.PRESSED || keyboard.keyboardState.shiftState == KeyboardState.ShiftState.PINNED)
		{
			properties = keyInfoByModifier.get("shift");
		}
		else
		{
			properties = keyInfoByModifier.get("normal");
		}

		if (properties == null)
		{
			properties = keyInfoByModifier.get("*");
		}
		
		return properties;
	}
	
	/**
	 * Retrieves the long-press key info for the current modifier state
	 * @return A ButtonAttributes instance representing the correct button attributes for the current modifier state.
	 */
	public ArrayList<ButtonAttributes> getLongPressKeyInfos()
	{
		ArrayList<ButtonAttributes> properties;
		
		// Uses the same modifier lookup as getKeyInfo; returns null if no list exists for the
		// modifier or for "*".
		if (keyboard.keyboardState.shiftState == KeyboardState.ShiftState.PRESSED || keyboard.keyboardState.shiftState == KeyboardState.ShiftState.PINNED)
		{
			properties = longPressKeyInfoByModifier.get("shift");
		}
		else
		{
			properties = longPressKeyInfoByModifier.get("normal");
		}

		if (properties == null)
		{
			properties = longPressKeyInfoByModifier.get("*");
		}
		
		return properties;
	}
	
	/**
     * Constructor.
     * @param top The button's top coordinate, in virtual keyboard space
     * @param left The button's left coordinate, in virtual keyboard space
     * @param width The button's width, in virtual keyboard units
     * @param height The button's height, in virtual keyboard units
     * @param keyboard The button's container keyboard
     */
    public VirtualButton(double top, double left, double width, double height, VirtualKeyboard keyboard)
    {
    	// One bitmap is created for the first button and shared by every instance afterwards.
    	if (sharedBitmap == null)
    	{
    		sharedBitmap = Bitmap.createBitmap(500, 400, Bitmap.Config.RGB_565);
    	}
    	
    	this.top = top;
    	this.left = left;
    	this.width = width;
    	this.height = height;
    	
    	int nLeft = (int) (keyboard.unitSize * left);
    	int nTop = (int) (keyboard.unitSize * top);
    	// Right and bottom come from the scaled far edge, not from a scaled width, so abutting
    	// buttons share an edge after truncation. With scale 2, left 10.3 and width 20, this gives
    	// 20 and 60.
    	int nRight = (int) ((left + width) * keyboard.unitSize);
    	int nBottom = (int) ((top + height) * keyboard.unitSize);
        bounds = new Rect(nLeft, nTop, nRight, nBottom);
        // innerBounds is inset 5 units on each side of bounds.
        innerBounds = new RectF(nLeft + 5, nTop + 5, nRight - 5, nBottom - 5);
        
		this.keyboard = keyboard;
		
		state = ButtonState.NORMAL;
    }
    
    public void draw() {
    	ButtonAttributes key = getKeyInfo();
    	String styleName = null;
    	
    	if (key != null) {
    		// The style always comes from the base key for the current shift state, even when a
    		// long-press entry supplies the content.
    		styleName = key.getStyle();
    	}
    	
    	if (state == ButtonState.LONG_PRESSED) {
    		ArrayList<ButtonAttributes> keys = getLongPressKeyInfos();
    		if (keys != null && keys.size() > 0) {
    			key = keys.get(0);
    		}
    	}
    	if (key != null && styleName != null)
		{
			Paint paint = keyboard.keyboardState.getBasePaint();
			// innerBounds is offset in place to draw the shadow, so it must be shifted back before
			// the key face is drawn.
			innerBounds.offset(3.0f, 3.0f);
		    canvas.drawRoundRect(innerBounds, 5.0f, 5.0f, paint);
		    innerBounds.offset(-3.0f, -3.0f);
		    
			switch (state)
			{
			case PRESSED:
				paint = keyboard.keyboardState.getPressPaint(styleName);
				break;
			default:
				paint = keyboard.keyboardState.getKeyPaint(styleName);
				break;
			}
		    canvas.drawRoundRect(innerBounds, 5.0f, 5.0f, paint);
		    
		    String imageName = key.getImageForState(keyboard.keyboardState.shiftState);
		    ArrayList<ButtonAttributes> popupKeys = getLongPressKeyInfos();
		    if (imageName != null)
	    	{
		    	Bitmap b = keyboard.keyboardState.loadBitmap(imageName);
		    	if (b != null)
		    	{
		    		RectF destRect = new RectF(innerBounds.left, innerBounds.top, innerBounds.right, innerBounds.bottom);
		    		if (popupKeys != null && popupKeys.size() > 0 && popupKeys.get(0).getContentLabel().isEmpty() == false) {
		    			// When the first long-press key has text, the image is pushed down by 2/9
		    			// of the height to leave the upper band for that label.
		    			destRect.top += ( destRect.height() * 0.22222222f );
		    		}
		    		canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), destRect, paint);
		    	}
	    	}
		    if (popupKeys != null && popupKeys.size() == 1) {
		    	imageName = popupKeys.get(0).getImageForState(keyboard.keyboardState.shiftState);
		    	if (imageName != null) {
		    		Bitmap b = keyboard.keyboardState.loadBitmap(imageName);
		    		if (b != null) {
		    	    		RectF destRect = new RectF(innerBounds.left, innerBounds.top, innerBounds.right, innerBounds.bottom);
		    	    		// Confines the single long-press image to the top-right corner, 2/9 of
		    	    		// the width and height; a 90x90 inner area gives a 20x20 corner.
		    	    		float widthOffset = destRect.width() * 0.7777778f;
		    	    		float heightOffset = destRect.height() * 0.7777778f;
		    	    		destRect.left += widthOffset;
		    	    		destRect.bottom -= heightOffset;
			    	    	canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), destRect, paint);
		    		}
		    	}
		    }
		    
		    drawLabels();
		} else
		{
			Log.d("VirtualButton", "draw failed to locate key info or style name.");
		}
    }
    
    /**
     * Adds key properties for the given modifier
     * @param modifierProperties The key properties to add.
     * @param modifierName The modifier for which the properties should be added.
     */
    public void addKeyForModifier(HashMap<String, String> modifierProperties, String modifierName)
    {
    	if (modifierName == null)
    	{
    		Log.w("VirtualButton", "null modifier given to addKeyForModifier");
    		return;
    	}
    	
    	ButtonAttributes keyInfo = new ButtonAttributes(this, modifierProperties);
		if (keyInfo == null)
			return;
		
    	// A second call for the same modifier replaces the earlier attributes.
    	keyInfoByModifier.put(modifierName, keyInfo);
    }
    
    /**
     * Adds long-press key properties for the given modifier
     * @param modifierProperties The key properties to add.
     * @param modifierName The modifier for which the properties should be added.
     */
    public void addLongPressKeyForModifier(HashMap<String, String> modifierProperties, String modifierName)
    {
    	if (modifierName == null)
    	{
    		Log.w("VirtualButton", "null modifier given to addLongPressKeyForModifier");
    		return;
    	}
    	
    	// Entries are appended in insertion order and duplicates are kept; the first entry is the
    	// one drawn and shown on long press.
    	ArrayList<ButtonAttributes> keyList = longPressKeyInfoByModifier.get(modifierName);
    	if (keyList == null)
    		keyList = new ArrayList<ButtonAttributes>();
    	if (keyList == null)
    		return;
    	
    	ButtonAttributes keyInfo = new ButtonAttributes(this, modifierProperties);
		if (keyInfo == null)
			return;
		
		keyList.add(keyInfo);
    	longPressKeyInfoByModifier.put(modifierName, keyList);
    }
    
    protected void drawLabels()
    {
    	if (canvas == null)
    		return;
    	
    	ButtonAttributes key = getKeyInfo();
    	if (key == null)
    		return;
    	
    	ArrayList<ButtonAttributes> popupKeys = getLongPressKeyInfos();
    	
    	// Draw single-line text (two lines if long press keys are defined)
    	String label = key.getContent();
    	String popupLabel = null;
    	if (popupKeys != null && popupKeys.size() > 0) {
	    	if (popupKeys.size() > 1) {
	    		popupLabel = new String("...");
	    	} else {
	    		popupLabel = popupKeys.get(0).getContent();
	    	}
    	}
    	if (label != null || popupLabel != null)
    	{
    		String styleName = key.getStyle();
    		
    		Paint paint = keyboard.keyboardState.getTextPaint(styleName);
    		paint.setTextSize(72.0f);
    		FontMetrics fm = paint.getFontMetrics();
    		
    		float deviceScaleX;
    		float deviceScaleY;
    		if (!scaled)
    		{
        		// Get the device scale and invert that
    			deviceScaleX = 1.0f / (float) keyboard.keyScaleX;
    			deviceScaleY = 1.0f / (float) keyboard.keyScaleY;
    		}
    		else
    		{
    			// When scaled is set, pressScaleX and pressScaleY must be non-zero, because they
    			// are divided here.
    			deviceScaleX = 1.0f / pressScaleX;
    			deviceScaleY = 1.0f / pressScaleY;
    		}
    		
    		// Text is drawn in an inverse-scaled canvas, so every device coordinate is divided by
    		// deviceScale and then restored after drawing.
    		canvas.save();
    		canvas.scale(deviceScaleX, deviceScaleY);
    		
    		if (label != null) {
	    		// Sizes the main label so its ascent-to-descent height fills 90% of the lower 7/9
	    		// band; fm still holds the metrics at size 72, so the size scales linearly. With a
	    		// 90-pixel button, deviceScaleY 1 and a 72-size height of 84, that is 72 * 56.7 /
	    		// 84, about 48.6.
	    		paint.setTextSize(72.0f * (bounds.height() * .7777778f * 0.9f / deviceScaleY) / (fm.descent - fm.ascent));
	    		FontMetrics labelMetrics = paint.getFontMetrics();
	    		float labelWidth = paint.measureText(label);
	    		// A label wider than 90% of the button is shrunk in proportion, and its width and
	    		// metrics are measured again at the new size.
	    		if (labelWidth * deviceScaleX > bounds.width() * .9f)
	    		{
	    			paint.setTextSize(paint.getTextSize() * (bounds.width() / deviceScaleX) * 0.9f / labelWidth);
	    			labelWidth = paint.measureText(label);
	    			labelMetrics = paint.getFontMetrics();
	    		}
	    		
	    		// Place the label below the upper label area
	    		float y = ((bounds.height() * .22222222f) - (labelMetrics.ascent * deviceScaleY));
	    		// Centers the label vertically in the lower 7/9 band; the upper 2/9 band is left
	    		// for the long-press label.
	    		y += (((bounds.height() * .7777778f) - (labelMetrics.descent - labelMetrics.ascent) * deviceScaleY) / 2.0f);
	    		
	    		// x centers single-line text
	    		float x = (bounds.width() - (labelWidth * deviceScaleX));
	    		x /= 2.0f;
	    		canvas.drawText(label, (float) ((bounds.left + x) / deviceScaleX), (float) ((bounds.top + y) / deviceScaleY), paint);
    		}
    		
    		if (popupLabel != null) {
    			// fm must still hold the size-72 metrics here, so the popup label is sized to 90%
    			// of the upper 2/9 band; fm is overwritten only on the next line.
    			paint.setTextSize(72.0f * (bounds.height() * .22222222f * 0.9f / deviceScaleY) / (fm.descent - fm.ascent));
    			fm = paint.getFontMetrics();    			
	    		float y = ((5.0f - (fm.ascent * deviceScaleY)));
	    		float labelWidth = paint.measureText(popupLabel);
	    		// Right-aligns the popup label with a 5-unit margin from the button's right edge.
	    		float x = (bounds.width() - ((labelWidth + 5.0f) * deviceScaleX));
	    		
	    		canvas.drawText(popupLabel, (int) ((double) (bounds.left + x) / deviceScaleX), (float) ((bounds.top + y) / deviceScaleY), paint);
    		}
    		
    		canvas.restore();    		
    	}
    }
    
    public void showKeyPressPopup(VirtualButton button) {
    	if (this.keyPressPopup == null) {
    		this.keyPressPopup = new KeyPopup(keyboard.getContext());
    		if (this.keyPressPopup == null) {
    			return;
    		}
    		Log.d("VirtualButton", "keyPressPopup created.");
    	}
    	
    	ButtonAttributes properties = getKeyInfo();
    	String styleName = null;
    	
    	if (properties != null) {
    		styleName = properties.getStyle();
    	}
    	
    	if (state == ButtonState.LONG_PRESSED) {
    		ArrayList<ButtonAttributes> orderedKeys = getLongPressKeyInfos();
    		if (orderedKeys != null && orderedKeys.size() > 0) {
    			properties = orderedKeys.get(0);
    		}
    	}
    	
    	if (properties == null || styleName == null) {
    		Log.d("VirtualButton", "requestShowKeyPressPopup: failed to locate key info or style name.");
    		return;
    	}
    	
    	HashMap<String,String> styleInfo = keyboard.keyboardState.getStyle(styleName);
    	if (styleInfo == null) {
    		Log.d("VirtualButton", "requestShowKeyPressPopup: Failed to locate key style \"" + styleName + "\"");
    		return;
    	}
    	
		String pressColorStr = styleInfo.get("pressColor");	
		String textColorStr = styleInfo.get("textColor");
		String bloomStr = styleInfo.get("bloom");
		
		// Style colors are stored as hex without a leading '#'; Color.parseColor throws
		// IllegalArgumentException when the value cannot be parsed.
		int pressColor = Color.parseColor("#" + pressColorStr);
		int textColor = Color.parseColor("#" + textColorStr);
		
		KeyStyle style = new KeyStyle();
		// With bloom enabled, the popup is twice the button's screen height.
		if (Boolean.parseBoolean(bloomStr)) {
			style.highlighted = true;
			style.size = new Point((int)(getBoundsWidth() * keyboard.keyScaleX), (int)(getBoundsHeight() * keyboard.keyScaleY * 2.0));			
		} else {
			style.highlighted = false;
			style.size = new Point((int)(getBoundsWidth() * keyboard.keyScaleX), (int)(getBoundsHeight() * keyboard.keyScaleY));
		}
    			
		style.margin = 0.0f;
		style.cornerRadius = 0.0f;
		style.fillColor = pressColor;
		style.strokeColor = pressColor;
		style.textColor = textColor;
		style.typeface = keyboard.typeface;
		// The label fills about half of the key's screen height.
		style.textSize = getBoundsHeight() * keyboard.keyScaleY * 0.5;
		
		// Text stays empty when an image is shown; otherwise a null text becomes empty.
		style.label = "";
		
		String imageName = properties.getImageForState(keyboard.keyboardState.shiftState);
		
		if (imageName != null) {
			style.image = keyboard.keyboardState.loadBitmap(imageName);
		} else	{
			String contentType = properties.getContentImage();
			if (contentType != null) {
				Log.d("VirtualButton", "requestShowKeyPressPopup: Unhandled key content type \"" + contentType + "\"");						
			}
			String styleText = properties.getContentLabel();
			style.label = (styleText != null) ? styleText : "";
		}
		
		keyPressPopup.update(style, button);
		
		// An open popup is dismissed before it is shown again with the updated style.
		if (keyPressPopup.isShowing()) {
			keyPressPopup.dismiss();
		}
		
		keyPressPopup.show(keyboard);
		
		Log.d("VirtualButton", "requestShowKeyPressPopup: Key press popup shown.");
    }
    
    public void dismissPopup() {
    	if (keyPressPopup != null) {
    		keyPressPopup.dismiss();
    		Log.d("VirtualButton", "requestDismissKeyPressPopup: Key press popup dismissed.");
    	}
    }
    
    /**
     * Determines if this key is a shift modifier, or not.
     * Only the attributes of the normal (or default) modifier are checked.
     */
    public Boolean isShiftModifier()
    {
    	// Only the "normal" attributes, or "*" when those are absent, are checked; the "shift"
    	// variant is ignored.
    	ButtonAttributes properties = getAttributesOrDefault("normal");
    	if (properties == null)
    		properties = getAttributesOrDefault("*");

    	String type = properties.getValueImage();
    	String value = properties.getValue();

    	return (type != null && type.equals("modifier") && value.equals("shift")) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }
}
