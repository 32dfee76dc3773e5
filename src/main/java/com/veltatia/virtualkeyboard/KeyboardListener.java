/*
 * Receives keyboard output as key codes, pressed buttons or text.
 */
package com.veltatia.virtualkeyboard;

public interface KeyboardListener {
    void		onKeyCode(int keyCode);
    void		onButton(VirtualButton button);
    void		onText(String text);
}
