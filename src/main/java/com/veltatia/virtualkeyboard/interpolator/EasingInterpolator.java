package com.veltatia.virtualkeyboard.interpolator;

import android.view.animation.Interpolator;

/**
 * A quadratic easing curve: IN accelerates, OUT decelerates, INOUT does both.
 */
public class EasingInterpolator implements Interpolator {

	private final EasingType.Type type;

	public EasingInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		switch (type) {
			case IN:
				return t * t;
			case OUT:
				return 1 - (1 - t) * (1 - t);
			default:
				return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
		}
	}
}
