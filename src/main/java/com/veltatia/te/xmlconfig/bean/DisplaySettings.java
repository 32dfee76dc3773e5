/*
 * Mutable holder for display options, each starting from a fixed default: scale 1, offset 0, an
 * empty font name and every flag false.
 */
package com.veltatia.te.xmlconfig.bean;

public class DisplaySettings {
	private int scale = 1;
	private int offset = 0;
	private boolean fullscreen = false;
	private String fontName = "";
	
	private boolean visible = false;
	private boolean enabled = false;
	private boolean autoHide = false;
	
	public DisplaySettings() {
		
	}
	
	public int getScale() {
		return this.scale;
	}
	
	public void setScale(int scale) {
		this.scale = scale;
	}
	
	public void setFontName(String name) {
		this.fontName = name;
	}
	
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}
	
	/**
	 * Takes text rather than a boolean: only "true" in any letter case turns autoHide on, while
	 * null, "yes" or "1" all turn it off.
	 */
	public void setAutoHide(String autoHide) {
		this.autoHide = ((autoHide != null) && (autoHide.compareToIgnoreCase("true") == 0));
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isFullscreen() {
		return this.fullscreen;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public boolean isAutoHide() {
		return this.autoHide;
	}
}
