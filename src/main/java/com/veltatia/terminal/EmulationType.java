/*
 * Pairs a specific terminal model with the general emulation family it belongs to: 5250, 3270,
 * VT100, VT220 or none. Both constructors go through setSpecific, which stores the model and
 * derives the family with a switch, so the family is recomputed whenever the model changes.
 * getGeneral and getSpecific only read the stored values back.
 */
package com.veltatia.terminal;

public class EmulationType {
    private EmulationTypeSpecific specific = null;
    private EmulationTypeGeneral general = null;
    public EmulationType(EmulationTypeSpecific t) {
        setSpecific(t);
    }
    /**
     * Accepts names written with hyphens, so "IBM-3279-2-E" becomes IBM_3279_2_E. valueOf throws
     * IllegalArgumentException for a name that matches no constant.
     */
    public EmulationType(String specific) {
        setSpecific(EmulationTypeSpecific.valueOf(specific.replace('-', '_')));
    }
    public EmulationTypeGeneral getGeneral() {
        return general;
    }
    // Maps the specific terminal model to its general emulation family.
    public void setSpecific(EmulationTypeSpecific emuSpecific) {
        this.specific = emuSpecific;
        // A null model throws NullPointerException here, after specific has already been assigned.
        switch(emuSpecific) {
        // ETS_NONE and XTERM are both treated as the VT100 family. HP and MAX are the only constants
        // that map to ET_NONE.
        case ETS_NONE:
        case XTERM:
            this.general = EmulationTypeGeneral.ET_VT100;
            break;
        case IBM_5291_1:
        case IBM_5292_2:
        case IBM_5251_11:
        case IBM_5555_B01:
        case IBM_5555_C01:
            this.general = EmulationTypeGeneral.ET_5250;
            break;
        case IBM_3477_FG:
        case IBM_3477_FC:
        case IBM_3278_2:
        case IBM_3278_5:
        case IBM_3279_2:
        case IBM_3279_5:
        case IBM_3279_2_E:
        case IBM_3279_5_E:
            this.general = EmulationTypeGeneral.ET_3270;
            break;
        case VT100:
            this.general = EmulationTypeGeneral.ET_VT100;
            break;
        case VT220:
            this.general = EmulationTypeGeneral.ET_VT220;
            break;
        case HP:
        case MAX:
            this.general = EmulationTypeGeneral.ET_NONE;
            break;
        // Every current constant has its own case, so only constants added later reach this
        // branch, and they leave general at its previous value.
        default:
            break;
        }
    }
    public EmulationTypeSpecific getSpecific() {
        return specific;
    }

    public enum EmulationTypeGeneral {
        ET_NONE,
        ET_5250,
        ET_3270,
        ET_VT100,
        ET_VT220
    }

    public enum EmulationTypeSpecific {
        ETS_NONE,
        IBM_5251_11,
        IBM_5291_1,
        IBM_5292_2,
        IBM_5555_B01,
        IBM_5555_C01,
        IBM_3477_FG,
        IBM_3477_FC,
        IBM_3278_2,
        IBM_3278_5,
        IBM_3279_2,
        IBM_3279_5,
        IBM_3279_2_E,
        IBM_3279_5_E,
        VT100,
        VT220,
        XTERM,
        HP,
        MAX
    }
}
