/*
 * Plain holder of colours, font, geometry, label or image, and highlight flag that ButtonView
 * reads to draw a key.
 */
package com.veltatia.virtualkeyboard;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;

public class KeyStyle {
	public int textColor;
	public double textSize;
	public Typeface typeface;
	public int fillColor;
	public int strokeColor;
	public float cornerRadius;
	public float margin;
	public Point size;
	public String label;
	public Bitmap image;
	public Boolean highlighted;
}
