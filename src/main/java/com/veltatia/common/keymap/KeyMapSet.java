/*
 * Holds five key-code maps, one for each modifier state, and getMap chooses one by a numeric map
 * type. The maps are static, so every KeyMapSet and subclass instance shares the same objects, and
 * a put on a returned map is seen everywhere. getMap reaches the maps only through the protected
 * getters, so a subclass that overrides a getter changes what getMap returns.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

public class KeyMapSet {

    protected static HashMap<Integer, Integer> baseMap = new KeyMapModern();
    protected static HashMap<Integer, Integer> shiftMap = new KeyMapShifted();
    protected static HashMap<Integer, Integer> altMap = new KeyMapFunction();
    protected static HashMap<Integer, Integer> ctrlMap = new KeyMapEmptyA();
    protected static HashMap<Integer, Integer> pfMap = new KeyMapEmptyB();

    protected HashMap<Integer, Integer> getBaseMap() {
        return baseMap;
    }

    /**
     * Returns an appropriate map object based on mapType parameter
     *
     * @param mapType 1 (shift), 2 (alt), 3 (control), 4 (PF), or any other value for the base map
     * @return HashMap<Integer, Integer>
     */
    public HashMap<Integer, Integer> getMap(int mapType) {
        HashMap<Integer, Integer> map;
        // Case 1 gives the shift map and case 2 the alt map, while any value not listed, such as
        // 0, 5 or -1, falls to default and gets the base map.
        switch (mapType) {
            case 2:
                map = getAltMap();
                break;
            case 1:
                map = getShiftMap();
                break;
            case 3:
                map = getCtrlMap();
                break;
            case 4:
                map = getPfMap();
                break;
            default:
                map = getBaseMap();
        }
        return map;
    }


    protected HashMap<Integer, Integer> getShiftMap() {
        return shiftMap;
    }

    protected HashMap<Integer, Integer> getAltMap() {
        return altMap;
    }

    protected HashMap<Integer, Integer> getCtrlMap() {
        return ctrlMap;
    }

    protected HashMap<Integer, Integer> getPfMap() {
        return pfMap;
    }
}
