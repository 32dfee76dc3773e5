package com.veltatia.virtualkeyboard.interpolator;

/**
 * Where an easing curve eases: at its start, its end, or both.
 */
public class EasingType {

	public enum Type { IN, OUT, INOUT }
}
