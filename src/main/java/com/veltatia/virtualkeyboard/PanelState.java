/*
 * Stages a panel goes through around its slide animation.
 */
package com.veltatia.virtualkeyboard;

enum PanelState {
	ABOUT_TO_ANIMATE,
	ANIMATING,
	READY
}
