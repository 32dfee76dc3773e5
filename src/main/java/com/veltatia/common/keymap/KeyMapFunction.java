/*
 * Maps key codes 29 to 54 onto CTRL_A to CTRL_Z, which are 1 to 26. Each value is therefore the
 * key minus 28: 29 gives 1 and 54 gives 26.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class KeyMapFunction extends HashMap<Integer, Integer> {
    KeyMapFunction() {
        // Key 66 also yields CTRL_J, which is 10, the same value that key 38 gives below. As a
        // result, two keys share one value and the map cannot be reversed uniquely.
        put(66, TerminalKeys.CTRL_J);
        put(29, TerminalKeys.CTRL_A);
        put(30, TerminalKeys.CTRL_B);
        put(31, TerminalKeys.CTRL_C);
        put(32, TerminalKeys.CTRL_D);
        put(33, TerminalKeys.CTRL_E);
        put(34, TerminalKeys.CTRL_F);
        put(35, TerminalKeys.CTRL_G);
        put(36, TerminalKeys.CTRL_H);
        put(37, TerminalKeys.CTRL_I);
        put(38, TerminalKeys.CTRL_J);
        put(39, TerminalKeys.CTRL_K);
        put(40, TerminalKeys.CTRL_L);
        put(41, TerminalKeys.CTRL_M);
        put(42, TerminalKeys.CTRL_N);
        put(43, TerminalKeys.CTRL_O);
        put(44, TerminalKeys.CTRL_P);
        put(45, TerminalKeys.CTRL_Q);
        put(46, TerminalKeys.CTRL_R);
        put(47, TerminalKeys.CTRL_S);
        put(48, TerminalKeys.CTRL_T);
        put(49, TerminalKeys.CTRL_U);
        put(50, TerminalKeys.CTRL_V);
        put(51, TerminalKeys.CTRL_W);
        put(52, TerminalKeys.CTRL_X);
        put(53, TerminalKeys.CTRL_Y);
        put(54, TerminalKeys.CTRL_Z);
    }
}
