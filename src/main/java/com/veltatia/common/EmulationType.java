package com.veltatia.common;

/**
 * Holds the emulation enums. EmulationTypeSpecific lists 5250 models first, then 3270 models, then
 * VT and other types; keep MAX as the last constant, since its own comment names it the upper
 * bound of the specific types.
 */
public class EmulationType {

	/*
	 * General emulation types.
	 */
	public enum EmulationTypeGeneral
	{
	     /** No emulation type is active. */
	     ET_NONE,
	     /** IBM 5250 terminal type. */
	     ET_5250,
	     /** IBM 3270 terminal type. */
	     ET_3270,
	     /** VT100 terminal type. */
	     ET_VT100,
	     /** VT220 terminal type. */
	     ET_VT220;
	}

	/*
	 * These are the specific emulation types used for certain general 
	 * emulation types.
	 */
	public enum EmulationTypeSpecific
	{
	    /** No specific emulation type is active. */
	    ETS_NONE,

	    /** 5250 specific 5251 model 11. */
	    IBM_5251_11,
	    /** 5250 specific 5291 model 1. */
	    IBM_5291_1,
	    /** 5250 specific 5292 model 2. */
	    IBM_5292_2,
	    /** 5250 specific 5555 model B01. */
	    IBM_5555_B01,
	    /** 5250 specific 5555 model C01. */
	    IBM_5555_C01,

	    /** 3270 specific 3477 model FG. */
	    IBM_3477_FG,
	    /** 3270 specific 3477 model FC. */
	    IBM_3477_FC,
	    /** 3270 specific 3278 model 2. */
	    IBM_3278_2,
	    /** 3270 specific 3278 model 5. */
	    IBM_3278_5,
	    /** 3270 specific 3279 model 2. */
	    IBM_3279_2,
	    /** 3270 specific 3279 model 5. */
	    IBM_3279_5,
	    /** 3270 specific 3279 model 2 E. */
	    IBM_3279_2_E,
	    /** 3270 specific 3279 model 5 E. */
	    IBM_3279_5_E,
	    /** VT100 emulation. */
	    VT100,
	    /** VT220 emulation. */
	    VT220,
	    /** xterm emulation. */
	    XTERM,
	    /** HP emulation. */
	    HP,
	    /** Upper bound of the specific types. */
	    MAX;
	}
}
