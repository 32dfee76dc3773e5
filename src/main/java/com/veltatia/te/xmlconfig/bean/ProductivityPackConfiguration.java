/*
 * Carries the keyboard bundle setting; its empty-string initializer survives reading because
 * ConfigXStream constructs beans normally.
 */
package com.veltatia.te.xmlconfig.bean;

public class ProductivityPackConfiguration {
	
	private String keyboardBundle = "";

	public String getKeyboardBundle() { return keyboardBundle; }
	
	public void setKeyboardBundle(String value) { keyboardBundle = value; }

	@Override
	public String toString()
	{
		return "ProductivityPackConfiguration";
	}
}
