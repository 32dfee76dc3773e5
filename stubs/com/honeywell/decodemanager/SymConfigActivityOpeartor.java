/*
 * Stand-in for the symbology settings of Honeywell's decoder (com.honeywell.decodemanager). With
 * no decoder on this device, it knows no symbology.
 */
package com.honeywell.decodemanager;

import java.util.ArrayList;
import java.util.List;

public class SymConfigActivityOpeartor {

    public List<Integer> getAllSymbologyId() {
        return new ArrayList<Integer>();
    }
}
