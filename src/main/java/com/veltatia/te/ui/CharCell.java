package com.veltatia.te.ui;

/**
 * This represents a single character together with the compound
 * attribute needed to render it.
 *
 */
class CharCell {
	/**
	 * attribute uses the ScreenCanvas layout: low byte foreground, next byte background, upper
	 * bits style. A blank cell has character 0 and attribute 0.
	 */
	private char character;
	/**
	 * containing both attributes and colors
	 */
	int attribute;
	final ScreenCanvas screen;
	
	public CharCell(ScreenCanvas screen, char character, int attribute) {
		this.screen = screen;
		this.character = character;
		this.attribute = attribute;
	}
	
	public char getCharacter() {
		return character;
	}
	
	public int getAttribute() {
		return attribute;
	}
}
