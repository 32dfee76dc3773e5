/*
 * Chooses the key-code translation table for each modifier, based on one instance's emulation and
 * keyboard setting. Thirty-eight tables are built once when the class loads and are shared by
 * every instance. osVersion is read when an instance is created, and emulationType is a public
 * field that the caller sets. The base table is always defaultMap. The shift, alt and ctrl getters
 * first test osVersion for "11", "10" and "9"; otherwise they parse it and pick a table by
 * emulation and the value 1, 7 or 8. Any other combination yields a new empty map, and the PF
 * getter does the same outside "9" to "11".
 */
package com.veltatia.common.keymap;

import com.veltatia.common.DeviceHelpers;
import com.veltatia.terminal.EmulationType;

import java.util.HashMap;

public class KeyMapProvider extends KeyMapSet {
    /**
     * This is the base table for every instance and every setting. Because it is static and
     * returned directly, any change made through the returned map is seen by all providers.
     */
    private static HashMap<Integer, Integer> defaultMap = new KeyMapModern();
    /**
     * These tables are filled once at class load, and the getters return these same instances
     * rather than copies. The switch tables below, not these field names, decide which emulation
     * each table serves; for example, keyMap3270Plain is the 5250 shift table for setting 8.
     */
    private static HashMap<Integer, Integer> keyMap3270Shift = new KeyMap3270Shift();
    private static HashMap<Integer, Integer> symbolKeyMap = new SymbolKeyMap();
    private static HashMap<Integer, Integer> functionKeyMap = new FunctionKeyMap();
    private static HashMap<Integer, Integer> attentionKeyMap = new AttentionKeyMap();
    private static HashMap<Integer, Integer> paKeyMap = new PaKeyMap();
    private static HashMap<Integer, Integer> messageCallKeyMap = new MessageCallKeyMap();
    private static HashMap<Integer, Integer> extendedKeyMap = new ExtendedKeyMap();
    private static HashMap<Integer, Integer> functionTabKeyMap = new FunctionTabKeyMap();
    private static HashMap<Integer, Integer> keyMap5250Plain = new KeyMap5250Plain();
    private static HashMap<Integer, Integer> keyMap5250Alt = new KeyMap5250Alt();
    private static HashMap<Integer, Integer> keyMap3270Plain = new KeyMap3270Plain();
    private static HashMap<Integer, Integer> keyMap3270Alt = new KeyMap3270Alt();
    private static HashMap<Integer, Integer> keyMap3270Ctrl = new KeyMap3270Ctrl();
    private static HashMap<Integer, Integer> keyMapVtPlain = new KeyMapVtPlain();
    private static HashMap<Integer, Integer> keyMapVtAlt = new KeyMapVtAlt();
    private static HashMap<Integer, Integer> keyMapVtCtrl = new KeyMapVtCtrl();
    private static HashMap<Integer, Integer> keyMap5250Shift = new KeyMap5250Shift();
    private static HashMap<Integer, Integer> keyMap5250Ctrl = new KeyMap5250Ctrl();
    private static HashMap<Integer, Integer> keyMap3270Ctrl2 = new KeyMap3270Ctrl2();
    private static HashMap<Integer, Integer> keyMapVtShift = new KeyMapVtShift();
    private static HashMap<Integer, Integer> keyMapVtCtrl2 = new KeyMapVtCtrl2();
    private static HashMap<Integer, Integer> keyMapAux1 = new KeyMapAux1();
    private static HashMap<Integer, Integer> keyMapAux2 = new KeyMapAux2();
    private static HashMap<Integer, Integer> keyMapAux3 = new KeyMapAux3();
    private static HashMap<Integer, Integer> keyMapAux4 = new KeyMapAux4();
    private static HashMap<Integer, Integer> tabKeyMap = new TabKeyMap();
    private static HashMap<Integer, Integer> shortKeyMap = new ShortKeyMap();
    private static HashMap<Integer, Integer> wideKeyMap = new WideKeyMap();
    private static HashMap<Integer, Integer> shiftedKeyMap = new ShiftedKeyMap();
    private static HashMap<Integer, Integer> printKeyMap = new PrintKeyMap();
    private static HashMap<Integer, Integer> returnKeyMap = new ReturnKeyMap();
    private static HashMap<Integer, Integer> editKeyMap = new EditKeyMap();
    private static HashMap<Integer, Integer> tabOnlyKeyMap = new TabOnlyKeyMap();
    private static HashMap<Integer, Integer> messageKeyMap = new MessageKeyMap();
    private static HashMap<Integer, Integer> controlKeyMap = new ControlKeyMap();
    private static HashMap<Integer, Integer> tabAltKeyMap = new TabAltKeyMap();
    private static HashMap<Integer, Integer> terminalKeyMap = new TerminalKeyMap();
    /**
     * This field must be set before calling getShiftMap, getAltMap or getCtrlMap whenever
     * osVersion is not "9", "10" or "11". Any value other than ET_5250, ET_3270, ET_VT100 or
     * ET_VT220, including null, makes those getters return an empty map.
     */
    public EmulationType.EmulationTypeGeneral emulationType;
    /**
     * The value is read once per instance at construction and then reused by every getter. If it
     * is not "9", "10", "11" or an integer string, the shift, alt and ctrl getters throw
     * NumberFormatException from Integer.parseInt. If it is null, every getter except getBaseMap
     * throws NullPointerException at the first equals.
     */
    private String osVersion = DeviceHelpers.readKeyboardConfig();

    /**
     * Ignores both osVersion and emulationType and returns the shared KeyMapModern instance, so
     * every provider starts from the same base table.
     */
    @Override // com.veltatia.common.keymap.KeyMapSet
    protected HashMap<Integer, Integer> getBaseMap() {
        new HashMap();
        return defaultMap;
    }

    /**
     * Picks the shift table. "11", "10" and "9" each map to one table regardless of emulation;
     * otherwise the parsed number and the emulation choose the table, so "7" with ET_3270 gives
     * keyMapAux2. Leading zeros still parse, so "07" reaches case 7, while "09" parses to 9,
     * matches no case and returns an empty map.
     */
    @Override // com.veltatia.common.keymap.KeyMapSet
    protected HashMap<Integer, Integer> getShiftMap() {
        // This is the fallback when no branch below assigns a table. It is a fresh empty map on
        // each call, so an unmatched setting never shares or alters a stored table.
        HashMap<Integer, Integer> shiftKeyMap = new HashMap<>();
        if (this.osVersion.equals("11")) {
            shiftKeyMap = returnKeyMap;
        } else if (this.osVersion.equals("10")) {
            shiftKeyMap = tabOnlyKeyMap;
        } else if (this.osVersion.equals("9")) {
            shiftKeyMap = tabAltKeyMap;
        } else {
            int version = Integer.parseInt(this.osVersion);
            // A version other than 1, 7 or 8 passes through the switch without assigning anything
            // and keeps the empty fallback; for example, "5" with ET_5250 returns an empty map.
            if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_5250) {
                switch (version) {
                    case 1:
                        shiftKeyMap = functionKeyMap;
                        break;
                    case 7:
                        shiftKeyMap = keyMapVtShift;
                        break;
                    case 8:
                        shiftKeyMap = keyMap3270Plain;
                        break;
                }
            } else if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_3270) {
                switch (version) {
                    case 1:
                        shiftKeyMap = paKeyMap;
                        break;
                    case 7:
                        shiftKeyMap = keyMapAux2;
                        break;
                    case 8:
                        shiftKeyMap = keyMapVtPlain;
                        break;
                }
            } else if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_VT100 || this.emulationType == EmulationType.EmulationTypeGeneral.ET_VT220) {
                switch (version) {
                    case 1:
                        shiftKeyMap = functionTabKeyMap;
                        break;
                    case 7:
                        shiftKeyMap = tabKeyMap;
                        break;
                    case 8:
                        shiftKeyMap = keyMap5250Shift;
                        break;
                }
            }
        }
        return shiftKeyMap;
    }

    /**
     * Uses the same selection scheme as getShiftMap but with different tables. For example, "8"
     * with ET_VT220 gives keyMapVtCtrl, and "9" gives controlKeyMap for any emulation.
     */
    @Override // com.veltatia.common.keymap.KeyMapSet
    protected HashMap<Integer, Integer> getAltMap() {
        HashMap<Integer, Integer> altKeyMap = new HashMap<>();
        if (this.osVersion.equals("11")) {
            altKeyMap = shiftedKeyMap;
        } else if (this.osVersion.equals("10")) {
            altKeyMap = editKeyMap;
        } else if (this.osVersion.equals("9")) {
            altKeyMap = controlKeyMap;
        } else {
            int version = Integer.parseInt(this.osVersion);
            if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_5250) {
                switch (version) {
                    case 1:
                        altKeyMap = keyMap3270Shift;
                        break;
                    case 7:
                        altKeyMap = keyMap3270Ctrl2;
                        break;
                    case 8:
                        altKeyMap = keyMap5250Alt;
                        break;
                }
            } else if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_3270) {
                switch (version) {
                    case 1:
                        altKeyMap = attentionKeyMap;
                        break;
                    case 7:
                        altKeyMap = keyMapAux1;
                        break;
                    case 8:
                        altKeyMap = keyMap3270Ctrl;
                        break;
                }
            } else if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_VT100 || this.emulationType == EmulationType.EmulationTypeGeneral.ET_VT220) {
                switch (version) {
                    case 1:
                        altKeyMap = extendedKeyMap;
                        break;
                    case 7:
                        altKeyMap = keyMapAux4;
                        break;
                    case 8:
                        altKeyMap = keyMapVtCtrl;
                        break;
                }
            }
        }
        return altKeyMap;
    }

    /**
     * Applies the same scheme once more for ctrl. For example, "8" with ET_VT100 gives
     * keyMap5250Ctrl, and "10" gives messageKeyMap for any emulation.
     */
    @Override // com.veltatia.common.keymap.KeyMapSet
    protected HashMap<Integer, Integer> getCtrlMap() {
        HashMap<Integer, Integer> ctrlKeyMap = new HashMap<>();
        if (this.osVersion.equals("11")) {
            ctrlKeyMap = printKeyMap;
        } else if (this.osVersion.equals("10")) {
            ctrlKeyMap = messageKeyMap;
        } else if (this.osVersion.equals("9")) {
            ctrlKeyMap = terminalKeyMap;
        } else {
            int version = Integer.parseInt(this.osVersion);
            if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_5250) {
                switch (version) {
                    case 1:
                        ctrlKeyMap = symbolKeyMap;
                        break;
                    case 7:
                        ctrlKeyMap = keyMapVtCtrl2;
                        break;
                    case 8:
                        ctrlKeyMap = keyMap3270Alt;
                        break;
                }
            } else if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_3270) {
                switch (version) {
                    case 1:
                        ctrlKeyMap = messageCallKeyMap;
                        break;
                    case 7:
                        ctrlKeyMap = keyMapAux3;
                        break;
                    case 8:
                        ctrlKeyMap = keyMapVtAlt;
                        break;
                }
            } else if (this.emulationType == EmulationType.EmulationTypeGeneral.ET_VT100 || this.emulationType == EmulationType.EmulationTypeGeneral.ET_VT220) {
                switch (version) {
                    case 1:
                        ctrlKeyMap = keyMap5250Plain;
                        break;
                    case 7:
                        ctrlKeyMap = shortKeyMap;
                        break;
                    case 8:
                        ctrlKeyMap = keyMap5250Ctrl;
                        break;
                }
            }
        }
        return ctrlKeyMap;
    }

    /**
     * Only osVersion matters here: "9", "10" and "11" share wideKeyMap. Any other string, even a
     * non-numeric one, gets a new empty map without being parsed, though null still throws at the
     * first equals.
     */
    @Override // com.veltatia.common.keymap.KeyMapSet
    protected HashMap<Integer, Integer> getPfMap() {
        HashMap<Integer, Integer> pfKeyMap = new HashMap<>();
        if (this.osVersion.equals("11") || this.osVersion.equals("10") || this.osVersion.equals("9")) {
            return wideKeyMap;
        }
        return pfKeyMap;
    }
}
