/*
 * Tracks a panel's slide animation. It marks the panel ANIMATING at the start and READY at the
 * end, hides a collapsing panel's content, and then runs the panel's post-processing.
 */
package com.veltatia.virtualkeyboard;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {

	/**
	 * Parent panel
	 */
	final Panel panel;

	/**
	 * Default constructor.
	 *
	 * @param panel Parent panel
	 */
	PanelAnimationListener(Panel panel) {
		this.panel = panel;
	}

	public void		onAnimationEnd(Animation animation) {
		// READY is stored before postProcess2 runs, so that call already sees the panel idle.
		panel.state = PanelState.READY;

		if (panel.collapsing) {
			Log.d("VirtualKeyboard", "  #6 setting visibility to GONE");

			panel.content.setVisibility(View.GONE);
		}

		Log.d("VirtualKeyboard", "  calling postProcess #2 BAM");

		panel.postProcess2();
	}

	public void		onAnimationRepeat(Animation animation) {
	}

	public void		onAnimationStart(Animation animation) {
		panel.state = PanelState.ANIMATING;
	}
}
