/*
 * Keeps the data behind a virtual keyboard: button definitions turned into KeyboardLayout objects,
 * named styles, and caches of Paint objects and bitmaps built on first use. addButton registers a
 * layout by name, after which attachButton can add VirtualButton instances to it. updateFilter
 * stores the mode, orientation and tag filters and recomputes visibleButtons, while setPortrait
 * recomputes only when the orientation changes. visibleButtons stays null until one of these
 * recomputes it, and paints are built once per style name and kept.
 */
package com.veltatia.virtualkeyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeyboardState {
    
    public enum ShiftState {
        NORMAL,
        PRESSED,
        PINNED
    };
    
    private Map<String, HashMap<String, String>> buttonData = new HashMap<String, HashMap<String, String>>();
    private Map<String, KeyboardLayout> buttonsByName = new HashMap<String, KeyboardLayout>();
    private Map<String, HashMap<String, String>> styles = new HashMap<String, HashMap<String, String>>();
    /**
     * Every layout in the order added; a duplicate name replaces the entry in buttonsByName, but
     * both layouts stay here.
     */
    private ArrayList<KeyboardLayout> allButtons = new ArrayList<KeyboardLayout>();
    private Map<String, Paint> keyPaints = new HashMap<String, Paint>();
    private Map<String, Paint> pressPaints = new HashMap<String, Paint>();
    private Map<String, Paint> textPaints = new HashMap<String, Paint>();
    private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    
    public String imageDir;
    public ShiftState shiftState = ShiftState.NORMAL;
    
    private String modeFilter = null;
    private String tagFilter = null;
    private boolean portrait = true;
    
    private Paint basePaint;
    ArrayList<KeyboardLayout> visibleButtons;
        
    public KeyboardState() {
        this.basePaint = new Paint();
        this.basePaint.setStyle(Paint.Style.FILL);
        this.basePaint.setColor(Color.BLACK);
        this.basePaint.setStrokeWidth(3.0f);
    }
    
    /**
     * A button passes the mode check when its getLabel() string is empty or contains both the mode
     * and "port" or "land"; these are substring tests, so mode "num" also matches a label
     * containing "numeric".
     */
    private ArrayList<KeyboardLayout> filterButtons(String mode, Boolean portrait, String tag) {
        ArrayList<KeyboardLayout> visible = new ArrayList<KeyboardLayout>();
        String portOrLand = portrait ? "port" : "land";
        for (KeyboardLayout button : allButtons) {
            String modes = button.getLabel();
            if ((modes != null && modes.length() != 0) &&
                (!modes.contains(mode) || !modes.contains(portOrLand))) {
                continue;
            }
            
            String tags = button.getIconName();
            // When a tag filter or button tags are present, the button is only shown on a tag match
            if ((tag != null && tag.length() != 0) || (tags != null && tags.length() != 0)) {
                // With a tag filter set, a button whose getIconName() is null never passes, so
                // untagged buttons are hidden; with no filter, any tagged button is hidden.
                if (tag != null && button.getIconName() != null && tag.length() > 0 && matchesAnyTag(tags, tag)) {
                    visible.add(button);
                }
                continue;
            }

            visible.add(button);
        }
        
        // When nothing passes, the allButtons list itself is returned, not a copy, so
        // visibleButtons then shares it.
        if (visible.isEmpty())
            visible = allButtons;
        
        return visible;
    }

    
    /**
     * Splits tagList on commas and returns true if any piece occurs as a substring of tags; pieces
     * are not trimmed. For example, tags "nav,edit" and tagList "edit,fn" match on "edit". A null
     * argument or an empty tagList counts as a match.
     */
    private boolean matchesAnyTag(String tags, String tagList) {
        if (tags == null || tagList == null)
            return true;
        
        if (tagList.length() == 0)
            return true;
        
        String[] tagArray = tagList.split(",");
        for (int i=0; i < tagArray.length; i++) {
            if (tags.contains(tagArray[i]))
                return true;
        }
        return false;
    }
    
    

    /**
     * Decoded bitmaps are cached by name; a failed decode returns null and is not cached, so the
     * next call for that name tries the file again.
     */
    public Bitmap loadBitmap(String imageName) {
        Bitmap bm;
        if (bitmaps.containsKey(imageName)) {
            bm = bitmaps.get(imageName);
        } else {
            bm = BitmapFactory.decodeFile(this.imageDir+"/"+imageName);
            if (bm != null) {
                Log.d("KeyboardState", "Decoded bitmap for name:"+imageName);
                bitmaps.put(imageName, bm);
            } else {
                Log.w("KeyboardState", "Failed to decode bitmap for name:"+imageName);
            }
        }
        return bm;
    }
    
    public Paint getBasePaint() {
        return this.basePaint;
    }

    /**
     * addButton must have registered buttonName first; otherwise the lookup yields null and the
     * call throws NullPointerException.
     */
    public void attachButton(VirtualButton button, String buttonName) {
        KeyboardLayout layout = buttonsByName.get(buttonName);
        layout.addButton(button);
    }
    

    public void updateFilter(String mode, boolean portrait, String tags) {
        this.modeFilter = mode;
        this.portrait = portrait;
        this.tagFilter = tags;
        this.visibleButtons = filterButtons(mode, portrait, tags);  
    }
    
    
    public void addButton(HashMap<String, String> map) {
        String name = map.get("name");
        this.buttonData.put(name, map);
        KeyboardLayout layout = new KeyboardLayout(name, map.get("rotateTo"), map.get("selectorText"), map.get("modes"), 
                map.get("background"), map.get("defaultStyle"), map.get("defaultModifier"), map.get("tags"), map.get("autoReturn"));
        this.buttonsByName.put(name, layout);
        this.allButtons.add(layout);
    }


    /**
     * Recomputes visible buttons with the stored mode and tag filters, but only when the
     * orientation actually changes.
     */
    public void setPortrait(boolean portrait) {
        if (this.portrait != portrait) {
            this.portrait = portrait;
            this.visibleButtons = filterButtons(this.modeFilter, portrait, this.tagFilter);
        }
    }
   
    
    public ArrayList<KeyboardLayout> getVisibleButtons() {
        return this.visibleButtons;
    }
    
    
    /**
     * The null check matters because HashMap accepts a null key: without it, a style added with no
     * "name" would answer a null lookup.
     */
    public HashMap<String, String> getStyle(String styleName) {
        if (styleName == null) return null;
        return this.styles.get(styleName);
    }
    
    
    /**
     * A repeated name replaces the style map, but paints already cached for that name keep the old
     * colours.
     */
    public void addStyle(HashMap<String, String> map) {
        this.styles.put(map.get("name"), map);
    }
    
    
    /**
     * Builds and caches a paint from the style's keyColor on first request; an unknown style gives
     * null and caches nothing. A missing or malformed colour makes Color.parseColor throw. OR-ing
     * 0xff000000 forces full opacity: "80FF0000" parses to 0x80FF0000 and is drawn as 0xFFFF0000.
     */
    public Paint getKeyPaint(String styleName) {
        Paint p = keyPaints.get(styleName);
        if (p == null) {
            HashMap<String, String> style = getStyle(styleName);
            if (style != null) {
                p = new Paint();
                int col = Color.parseColor("#"+style.get("keyColor"));
                p.setStyle(Paint.Style.FILL);
                p.setStrokeWidth(3.0f);
                p.setColor(0xff000000 | col);
                keyPaints.put(styleName, p);
            }
        }
        return p;
    }
    
    
    /**
     * Same caching as getKeyPaint, using textColor with antialiasing and the typeface chosen by
     * getTypeface.
     */
    public Paint getTextPaint(String styleName) {
        Paint p = textPaints.get(styleName);
        if (p == null) {
            HashMap<String, String> style = getStyle(styleName);
            if (style != null) {
                p = new Paint();
                int col = Color.parseColor("#"+style.get("textColor"));
                p.setAntiAlias(true);
                p.setTypeface(getTypeface(styleName));
                p.setColor(0xff000000 | col);
                textPaints.put(styleName, p);
            }
        }
        return p;
    }
    
    
    protected Typeface getTypeface(String styleName) {
        HashMap<String,String> style = getStyle(styleName);
        Typeface typeface = Typeface.DEFAULT;
        // A style without fontWeight uses the default face. "bold", in any case, selects the bold
        // default face.
        if (style != null && "bold".equalsIgnoreCase(style.get("fontWeight"))) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        return typeface;
    }


    public Paint getPressPaint(String styleName) {
        Paint p = pressPaints.get(styleName);
        if (p == null) {
            HashMap<String, String> style = getStyle(styleName);
            if (style != null) {
                p = new Paint();
                int col = Color.parseColor("#"+style.get("pressColor"));
                p.setStyle(Paint.Style.FILL);
                p.setStrokeWidth(3.0f);
                p.setColor(0xff000000 | col);
                pressPaints.put(styleName, p);
            }
        }
        return p;
    }

    public KeyboardLayout getButton(String buttonName) {
        return this.buttonsByName.get(buttonName);
    }
}
