/*
 * Starts a panel's slide animation, computing its start and end offsets from the panel's
 * orientation, position, collapsing flag and content size. A zero duration skips the animation and
 * applies the same end steps as PanelAnimationListener directly. Otherwise the panel's animation
 * listener runs those steps when the TranslateAnimation ends.
 */
package com.veltatia.virtualkeyboard;

import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.veltatia.te.charset.CrashReporter;

class PanelAnimator implements Runnable {

	/**
	 * Parent panel
	 */
	final Panel panel;

	/**
	 * Default constructor.
	 *
	 * @param panel Parent panel
	 */
	PanelAnimator(Panel panel) {
		this.panel = panel;
	}

	public void		run() {
		int		duration = 1;
		int		fromXDelta, toXDelta, fromYDelta, toYDelta = 0;

		Log.d("VirtualKeyboard", "Panel: starting animation");

		// Installs a process-wide handler, unless a CrashReporter is already the default; it chains
		// to whatever handler was the default before.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		}
		
		// Orientation 1 slides the content along the Y axis, any other along the X axis
		if (panel.orientation == 1) {
			// Expanding slides from plus or minus the height to 0, and collapsing slides from 0 to
			// plus or minus the height. Position 0 takes the negative side, so with height 300,
			// expanding at position 0 runs from -300 to 0.
			toYDelta = panel.contentHeight;
			if (!panel.collapsing) {
				if (panel.position == 0) {
					toYDelta = -toYDelta;
				}
				fromYDelta = toYDelta;
				toYDelta = 0;
			}
			else {
				if (panel.position == 0) {
					toYDelta = -toYDelta;
				}
				fromYDelta = 0;
			}
			
			if (panel.contentHeight > 0) {
				// The two ends always differ by exactly the content height, so this yields
				// animationDuration, e.g. 400 * 300 / 300 = 400. A zero or negative size leaves
				// the duration at 1.
				duration = panel.animationDuration * Math.abs(toYDelta - fromYDelta) / panel.contentHeight;
			}
			fromXDelta = 0;
			toXDelta = 0;
		}
		else {
			// The horizontal case mirrors the vertical one, using the width, and here position 2
			// takes the negative side.
			toXDelta = panel.contentWidth;
			if (!panel.collapsing) {
				if (panel.position == 2) {
					toXDelta = -toXDelta;
				}
				fromXDelta = toXDelta;
				toXDelta = 0;
			}
			else {
				if (panel.position == 2) {
					toXDelta = -toXDelta;
				}
				fromXDelta = 0;
			}
			
			if (panel.contentWidth > 0) {
				duration = panel.animationDuration * Math.abs(toXDelta - fromXDelta) / panel.contentWidth;
			}
			fromYDelta = 0;
		}
		
		// Reached when animationDuration is 0 with a positive size; the panel then jumps straight
		// to its end state without animating.
		if (duration == 0) {
			panel.state = PanelState.READY;

			if (panel.collapsing) {
				Log.d("VirtualKeyboard", "  #5 setting visibility to GONE");

				panel.content.setVisibility(View.GONE);
			}

			Log.d("VirtualKeyboard", "  calling postProcess() #1");

			panel.postProcess2();
		}
		else {
			TranslateAnimation	animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
			animation.setDuration(duration);
			animation.setAnimationListener(panel.animationListener);
			if (panel.interpolator != null) {
				animation.setInterpolator(panel.interpolator);
			}
			panel.startAnimation(animation);
		}
	}
}
