/*
 * Describes one keyboard layout: its buttons, the names of its shift layout and parent, display
 * text, icon, background colour and visibility. addButton keeps the largest right and bottom edges
 * of the buttons added so far, so callers get the layout's overall extent without scanning the
 * list.
 */
package com.veltatia.virtualkeyboard;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class KeyboardLayout {

	private List<VirtualButton> buttons;
	private String name;
	private String shiftLayoutName;
	private String parentName;
	private String label;
    private String iconName;
	
	/**
	 * Extents only grow and start at 0, so a layout with no buttons reports 0 by 0.
	 */
	private double maxWidth = 0;
	private double maxHeight = 0;

    public int backgroundColor;
    public String title;
    public String description;
    public boolean visible;

	public KeyboardLayout(String name, String shiftLayoutName, String parentName, String label, String backgroundColor, String title, String description, String iconName, String visible){
		this.name = name; 
		this.shiftLayoutName=shiftLayoutName;
		this.buttons = new ArrayList<VirtualButton>();
		this.parentName = parentName;
		this.label = label;
        // The colour is given without '#', e.g. "FF0000" becomes "#FF0000"; Color.parseColor
        // throws IllegalArgumentException on a malformed value.
        this.backgroundColor = Color.parseColor("#" + backgroundColor);
        this.title = title;
        this.description = description;
        this.iconName = iconName;
        // Boolean.parseBoolean gives true only for "true" in any case; null or other text gives
        // false.
        this.visible = Boolean.parseBoolean(visible);
	}
	
	public String getParentName() {
		return this.parentName;
	}
        
	public boolean addButton(VirtualButton button) {
		// E.g. a button with left 3 and width 2 raises maxWidth to 5 when it was smaller.
		if (button.left + button.width > maxWidth)
		{
			maxWidth = button.left + button.width;
		}
		
		if (button.top + button.height > maxHeight)
		{
			maxHeight = button.top + button.height;
		}
		
		return this.buttons.add(button);
	}
	
	public double getMaxHeight() {
		return maxHeight;
	}
	
	public double getMaxWidth() {
		return maxWidth;
	}
	
	public String getName() {
        return this.name;
    }

    public String getShiftLayoutName() {
        return shiftLayoutName;
    }
	
	public String getLabel() {
        return this.label;
    }

	public String getIconName() {
		return iconName;
	}

    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns the live list; buttons added through it skip the extent tracking in addButton.
     */
    public List<VirtualButton> getButtons() {
        return buttons;
    }
}
