/*
 * KeypressProcessor.sendKeyCode calls onKeypress after it sends a code to a non-null session.
 */
package com.veltatia.te.ui;

public interface KeypressCallback
{
	void onKeypress();
}
