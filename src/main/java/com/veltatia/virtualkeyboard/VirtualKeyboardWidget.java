package com.veltatia.virtualkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltatia.virtualkeyboard.interpolator.EasingInterpolator;
import com.veltatia.virtualkeyboard.interpolator.EasingType;

import java.util.ArrayList;

/**
 * Hosts the inflated keyboard layout, wiring its bottom panel to this widget and its keyboard back
 * to it. Every delegate below needs onFinishInflate to have run first.
 */
public class VirtualKeyboardWidget extends LinearLayout implements PanelVisibilityListener {
	private final String tag = VirtualKeyboardWidget.class.getSimpleName();

	private Context context;

	private VirtualKeyboard keyboard;
	private Panel panel;

	private boolean panelOpen;

	public VirtualKeyboardWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		Log.w(tag, "VirtualKeyboardWidget - construct");
	}

	/**
	 * Runs only after the layout is inflated into this view. Before that, both lookups find
	 * nothing and the setters below would fail.
	 */
	private void initViews(){
		panel = (Panel)findViewById(ResourceLookup.getResourceId(context, "id", "bottomPanel"));
		panel.setInterpolator(new EasingInterpolator(EasingType.Type.OUT));
		panel.setOnPanelListener(this);

		keyboard = (VirtualKeyboard) findViewById(ResourceLookup.getResourceId(context, "id", "kbdBottom"));
		keyboard.setWidget(this);
	}

	@Override
	public void onPanelHide(Panel panel) {
		Log.d("VirtualKeyboard", "VirtualKeyboardWidget.onPanelClosed()");
		keyboard.hidePopupKeyboard();
		panelOpen = false;
	}

	/**
	 * Set listener for keyboard to receive keyboard events
	 * @param listener
	 */
	public void setKeyListener(KeyboardListener listener) {
		keyboard.setKeyListener(listener);
	};
	
	/**
	 * Reloads the keyboard layouts and switches back to the previous keyboard if it is still available.
	 */
	public void reloadLayouts(String path, boolean writeStatus, String keyboardName) {
		// The reload replaces the layout list, so the previous keyboard is looked up again by name
		// in the new list.
		keyboard.keyboardState.updateFilter(path, writeStatus,keyboardName);

		ArrayList<KeyboardLayout> layouts = keyboard.keyboardState.getVisibleButtons();
		String currentPreKeyboardName = keyboard.getPreKeyboardName();
		KeyboardLayout preLayout = keyboard.keyboardState.getButton(currentPreKeyboardName);
		
		// A name missing from the new list fails this check and falls back to the first layout.
		// With no layouts at all, the current layout is left as it was.
		if (layouts.contains(preLayout)) {
			//try to return to the same keyboard that was displayed before the layouts were reloaded
			keyboard.setCurrentLayout(currentPreKeyboardName);
		}
		else if (layouts.size() > 0) {
			//the previous keyboard no longer exists, so select first available keyboard
			keyboard.setCurrentLayout(layouts.get(0).getName());
		}
	}
	
	public boolean isShiftLayout() {
		return keyboard.isShiftLayout();
	}

	public void reset() {
	}


	@Override
	public void onPanelShow(Panel panel) {
		Log.d("VirtualKeyboard", "VirtualKeyboardWidget.onPanelOpened()");
		panelOpen = true;
	}

	public boolean isPanelOpen(){
		return panelOpen;
	}

    public VirtualKeyboard getKeyboard(){
        return keyboard;
    }

    public Panel getPanel(){
        return panel;
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Log.w(tag, "VirtualKeyboardWidget - onFinishInflate");

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this widget as root attaches the children here, which initViews then
        // looks up.
        inflater.inflate(ResourceLookup.getResourceId(context, "layout", "virtualkeyboard_layout"), this);
		initViews();
	}

    public void setCapsLock(boolean val){
        keyboard.setCapsLock(val);
    }

    public boolean isCapsLock(){
        return keyboard.keyboardState.shiftState == KeyboardState.ShiftState.PINNED;
    }

    /**
     * Closes what the keyboard has open over the screen, its long-press popup.
     */
    public void close(){
        keyboard.hidePopupKeyboard();
    }

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}
	
	/**
	 * Updates the rotation state and then re-selects equivalent layouts from the list. With an
	 * empty list, nothing is switched.
	 */
	public void setRotate(boolean rotated) {		
		//update rotation state
        keyboard.keyboardState.setPortrait(rotated);
		
		//get some references from old layout for switching to based on
		//current keyboard state
		ArrayList<KeyboardLayout> layouts = keyboard.keyboardState.getVisibleButtons();
		KeyboardLayout currentLayout = keyboard.getCurrentLayout();
		String currentLayoutName = null;
		if(currentLayout != null) {
			String currentShiftLayoutName = currentLayout.getShiftLayoutName(); 
			// The name to restore is the current layout's shift layout name when it has one,
			// otherwise its own name.
			currentLayoutName = (currentShiftLayoutName != null) ? currentShiftLayoutName : currentLayout.getName();
		}
		String currentPreKeyboardName = keyboard.getPreKeyboardName();
		KeyboardLayout preLayout = keyboard.keyboardState.getButton(currentPreKeyboardName);
		// The shift counterpart of the previous keyboard, or null when there is no previous
		// layout.
		KeyboardLayout preShiftLayout = (preLayout!=null)?
		keyboard.keyboardState.getButton(preLayout.getShiftLayoutName()):null;
		
		//switch to equivalent preShiftKeyboard layout based on current state
		if((preShiftLayout!=null) && layouts.contains(preShiftLayout)) {
			// The previous-keyboard name moves only when its counterpart exists in the current
			// list.
			keyboard.setPreKeyboardName(preShiftLayout.getName());
		}
		
		//switch to equivalent layout based on current state
		if( (currentLayoutName!=null) && layouts.contains(keyboard.keyboardState.getButton(currentLayoutName))) {
			// Falls back to the first layout when the name is null or no longer listed.
			keyboard.setCurrentLayout(currentLayoutName);
		}
		else if (layouts.size() > 0) {
			//the currently selected keyboard no longer exists, so select first available keyboard
			keyboard.setCurrentLayout(layouts.get(0).getName());
		}
	}

	/**
	 * Sets the sdcard directory for custom keyboards.
	 * @param dir the directory
	 */
	public void setSdcardKeyboardDir(String dir) {
		keyboard.setSdcardKeyboardDir(dir);
	}
}
