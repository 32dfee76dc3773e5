/*
 * Holds the integer codes that this package's key maps store as values, together with many alias
 * names for them. Plain characters keep their ASCII value below 128, extended keys have a zero low
 * byte (HOME is 18176, 0x4700), and a few codes fill both bytes. Every field is public, static and
 * not final, and is set in declaration order when the class loads. Each alias therefore copies its
 * source's value at that moment and must be declared after it, and reassigning a source later
 * leaves its aliases unchanged. Many names share one value, so a code cannot be turned back into a
 * single name.
 */
package com.veltatia.common.keymap;

/* Terminal key codes; extended keys carry a PC scan code in the high byte. */
public class TerminalKeys {
    /**
     * Each CODE_ value equals the hex digits in its name, so 45073 is 0xB011, and these seven run
     * from 45073 to 45079.
     */
    public static int CODE_B011 = 45073;
    public static int CODE_B012 = 45074;
    public static int CODE_B013 = 45075;
    public static int CODE_B014 = 45076;
    public static int CODE_B015 = 45077;
    public static int CODE_B016 = 45078;
    public static int CODE_B017 = 45079;
    public static int NO_KEY = 0;
    /**
     * These navigation codes are not in name order, so none can be computed from another; for
     * example, HOME is 0x4700 and DELETE 21248 is 0x5300.
     */
    public static int HOME = 18176;
    public static int END = 20224;
    public static int UP = 18432;
    public static int DOWN = 20480;
    public static int PAGE_UP = 18688;
    public static int PAGE_DOWN = 20736;
    public static int LEFT = 19200;
    public static int RIGHT = 19712;
    public static int INSERT = 20992;
    public static int DELETE = 21248;
    /**
     * Alt-letter codes are not ordered by letter. ALT_Q is the smallest at 4096 (0x1000) and ALT_M
     * the largest at 12800 (0x3200), so each code must be looked up rather than derived from its
     * letter.
     */
    public static int ALT_A = 7680;
    public static int ALT_B = 12288;
    public static int ALT_C = 11776;
    public static int ALT_D = 8192;
    public static int ALT_E = 4608;
    public static int ALT_F = 8448;
    public static int ALT_G = 8704;
    public static int ALT_H = 8960;
    public static int ALT_I = 5888;
    public static int ALT_J = 9216;
    public static int ALT_K = 9472;
    public static int ALT_L = 9728;
    public static int ALT_M = 12800;
    public static int ALT_N = 12544;
    public static int ALT_O = 6144;
    public static int ALT_P = 6400;
    public static int ALT_Q = 4096;
    public static int ALT_R = 4864;
    public static int ALT_S = 7936;
    public static int ALT_T = 5120;
    public static int ALT_U = 5632;
    public static int ALT_V = 12032;
    public static int ALT_W = 4352;
    public static int ALT_X = 11520;
    public static int ALT_Y = 5376;
    public static int ALT_Z = 11264;
    public static int ALT_EQUALS = 33536;
    public static int ALT_MINUS = 33280;
    public static int ALT_LEFT = 39680;
    public static int ALT_RIGHT = 40192;
    /**
     * F1 to F10 rise by 256 each, from 15104 (0x3B00) to 17408 (0x4400). F11 and F12 jump to 34048
     * (0x8500) and 34304 (0x8600), so adding 256 to F10 gives 17664, a value no field uses.
     */
    public static int F1 = 15104;
    public static int F2 = 15360;
    public static int F3 = 15616;
    public static int F4 = 15872;
    public static int F5 = 16128;
    public static int F6 = 16384;
    public static int F7 = 16640;
    public static int F8 = 16896;
    public static int F9 = 17152;
    public static int F10 = 17408;
    public static int F11 = 34048;
    public static int F12 = 34304;
    /**
     * SHIFT_F1 to SHIFT_F10 continue the 256 step from 0x5400 to 0x5D00. SHIFT_F11 and SHIFT_F12
     * are 0x8700 and 0x8800, directly after F11 and F12.
     */
    public static int SHIFT_F1 = 21504;
    public static int SHIFT_F2 = 21760;
    public static int SHIFT_F3 = 22016;
    public static int SHIFT_F4 = 22272;
    public static int SHIFT_F5 = 22528;
    public static int SHIFT_F6 = 22784;
    public static int SHIFT_F7 = 23040;
    public static int SHIFT_F8 = 23296;
    public static int SHIFT_F9 = 23552;
    public static int SHIFT_F10 = 23808;
    public static int SHIFT_F11 = 34560;
    public static int SHIFT_F12 = 34816;
    /**
     * CTRL_F1 to CTRL_F10 start at 0x5E00, right after SHIFT_F10, and ALT_F1 to ALT_F10 follow at
     * 0x6800. Together the three sets form one unbroken run of high bytes from 0x54 to 0x71.
     */
    public static int CTRL_F1 = 24064;
    public static int CTRL_F2 = 24320;
    public static int CTRL_F3 = 24576;
    public static int CTRL_F4 = 24832;
    public static int CTRL_F5 = 25088;
    public static int CTRL_F6 = 25344;
    public static int CTRL_F7 = 25600;
    public static int CTRL_F8 = 25856;
    public static int CTRL_F9 = 26112;
    public static int CTRL_F10 = 26368;
    public static int ALT_F1 = 26624;
    public static int ALT_F2 = 26880;
    public static int ALT_F3 = 27136;
    public static int ALT_F4 = 27392;
    public static int ALT_F5 = 27648;
    public static int ALT_F6 = 27904;
    public static int ALT_F7 = 28160;
    public static int ALT_F8 = 28416;
    public static int ALT_F9 = 28672;
    public static int ALT_F10 = 28928;
    /**
     * ALT_1 to ALT_9 run from 30720 (0x7800) to 32768 (0x8000), and ALT_0 follows at 33024, so
     * zero comes last.
     */
    public static int ALT_1 = 30720;
    public static int ALT_2 = 30976;
    public static int ALT_3 = 31232;
    public static int ALT_4 = 31488;
    public static int ALT_5 = 31744;
    public static int ALT_6 = 32000;
    public static int ALT_7 = 32256;
    public static int ALT_8 = 32512;
    public static int ALT_9 = 32768;
    public static int ALT_0 = 33024;
    /**
     * ALT_ESCAPE is 256 (0x0100), the smallest code with a non-zero high byte.
     */
    public static int ALT_INSERT = 41472;
    public static int ALT_ENTER = 7168;
    public static int ALT_ESCAPE = 256;
    /**
     * BACKSPACE 8 equals CTRL_H, and ASCII_ESCAPE 27 equals ESCAPE, so a map cannot tell those
     * pairs apart by value.
     */
    public static int BACKSPACE = 8;
    public static int ASCII_DELETE = 127;
    public static int ASCII_ESCAPE = 27;
    public static int SPACE = 32;
    public static int CARRIAGE_RETURN = 13;
    /**
     * Each CTRL_ letter is that letter's ASCII code minus 64: 'C' is 67, so CTRL_C is 3, and
     * CTRL_M is 13, the same as CARRIAGE_RETURN.
     */
    public static int CTRL_A = 1;
    public static int CTRL_B = 2;
    public static int CTRL_C = 3;
    public static int CTRL_D = 4;
    public static int CTRL_E = 5;
    public static int CTRL_F = 6;
    public static int CTRL_G = 7;
    public static int CTRL_H = 8;
    public static int CTRL_I = 9;
    public static int CTRL_J = 10;
    public static int CTRL_K = 11;
    public static int CTRL_L = 12;
    public static int CTRL_M = 13;
    public static int CTRL_N = 14;
    public static int CTRL_O = 15;
    public static int CTRL_P = 16;
    public static int CTRL_Q = 17;
    public static int CTRL_R = 18;
    public static int CTRL_S = 19;
    public static int CTRL_T = 20;
    public static int CTRL_U = 21;
    public static int CTRL_V = 22;
    public static int CTRL_W = 23;
    public static int CTRL_X = 24;
    public static int CTRL_Y = 25;
    public static int CTRL_Z = 26;
    /**
     * The same minus-64 rule applied to backslash (92) through underscore (95) gives 28 to 31.
     */
    public static int CTRL_BACKSLASH = 28;
    public static int CTRL_RIGHT_BRACKET = 29;
    public static int CTRL_CARET = 30;
    public static int CTRL_UNDERSCORE = 31;
    /**
     * Ctrl with a navigation key uses extended codes that do not follow the plain ones; for
     * example, CTRL_UP is 0x8D00 while CTRL_LEFT is 0x7300.
     */
    public static int CTRL_UP = 36096;
    public static int CTRL_DOWN = 37120;
    public static int CTRL_LEFT = 29440;
    public static int CTRL_RIGHT = 29696;
    public static int CTRL_HOME = 30464;
    public static int CTRL_END = 29952;
    public static int CTRL_PAGE_UP = 33792;
    public static int CTRL_PAGE_DOWN = 30208;
    public static int CTRL_INSERT = 37376;
    public static int CTRL_DELETE = 37632;
    /**
     * LINE_FEED 10 equals CTRL_J, which is the value KeyMapFunction gives key 66.
     */
    public static int LINE_FEED = 10;
    public static int CODE_CC30 = 52272;
    public static int CODE_CC31 = 52273;
    public static int CODE_CC32 = 52274;
    public static int CODE_CC33 = 52275;
    public static int CODE_CC34 = 52276;
    public static int CODE_CC35 = 52277;
    public static int CODE_CC36 = 52278;
    public static int CODE_CC37 = 52279;
    public static int CODE_CC38 = 52280;
    public static int CODE_CC39 = 52281;
    /**
     * TAB 9 equals CTRL_I, and BACK_TAB 3840 (0x0F00) is the high byte of TAB_SCAN_CODE.
     */
    public static int TAB = 9;
    public static int BACK_TAB = 3840;
    public static int ESCAPE = 27;
    public static int ALT_UP = 38912;
    public static int ALT_DOWN = 40960;
    /**
     * These four codes put an extended high byte over a control code in the low byte.
     * BACKSPACE_SCAN_CODE 3592 is 0x0E08, TAB_SCAN_CODE 3849 is BACK_TAB plus 9, CTRL_H_SCAN_CODE
     * 8968 is ALT_H plus 8, and CTRL_I_SCAN_CODE 5897 is ALT_I plus 9. A mask of 0xFF recovers 8
     * or 9.
     */
    public static int BACKSPACE_SCAN_CODE = 3592;
    public static int CTRL_H_SCAN_CODE = 8968;
    public static int TAB_SCAN_CODE = 3849;
    public static int CTRL_I_SCAN_CODE = 5897;
    public static int CODE_CE01 = 52737;
    public static int CODE_CE02 = 52738;
    public static int CODE_CE03 = 52739;
    public static int CODE_CE04 = 52740;
    /**
     * PRIMARY_F1 to F10 copy F1 to F10. PRIMARY_F11 to F20 copy SHIFT_F1 to SHIFT_F10, and
     * PRIMARY_F21 to F24 copy CTRL_F1 to CTRL_F4. As a result, PRIMARY_F11 is 21504, not F11's
     * 34048.
     */
    public static int PRIMARY_F1 = F1;
    public static int PRIMARY_F2 = F2;
    public static int PRIMARY_F3 = F3;
    public static int PRIMARY_F4 = F4;
    public static int PRIMARY_F5 = F5;
    public static int PRIMARY_F6 = F6;
    public static int PRIMARY_F7 = F7;
    public static int PRIMARY_F8 = F8;
    public static int PRIMARY_F9 = F9;
    public static int PRIMARY_F10 = F10;
    public static int PRIMARY_F11 = SHIFT_F1;
    public static int PRIMARY_F12 = SHIFT_F2;
    public static int PRIMARY_F13 = SHIFT_F3;
    public static int PRIMARY_F14 = SHIFT_F4;
    public static int PRIMARY_F15 = SHIFT_F5;
    public static int PRIMARY_F16 = SHIFT_F6;
    public static int PRIMARY_F17 = SHIFT_F7;
    public static int PRIMARY_F18 = SHIFT_F8;
    public static int PRIMARY_F19 = SHIFT_F9;
    public static int PRIMARY_F20 = SHIFT_F10;
    public static int PRIMARY_F21 = CTRL_F1;
    public static int PRIMARY_F22 = CTRL_F2;
    public static int PRIMARY_F23 = CTRL_F3;
    public static int PRIMARY_F24 = CTRL_F4;
    /**
     * The remaining PRIMARY_ names copy their same-named codes one to one, but only for the keys
     * listed here; there is no PRIMARY_CTRL_D or PRIMARY_ALT_A, for example.
     */
    public static int PRIMARY_PAGE_UP = PAGE_UP;
    public static int PRIMARY_PAGE_DOWN = PAGE_DOWN;
    public static int PRIMARY_HOME = HOME;
    public static int PRIMARY_END = END;
    public static int PRIMARY_CARRIAGE_RETURN = CARRIAGE_RETURN;
    public static int PRIMARY_CTRL_PAGE_UP = CTRL_PAGE_UP;
    public static int PRIMARY_CTRL_PAGE_DOWN = CTRL_PAGE_DOWN;
    public static int PRIMARY_LINE_FEED = LINE_FEED;
    public static int PRIMARY_TAB = TAB;
    public static int PRIMARY_BACK_TAB = BACK_TAB;
    public static int PRIMARY_LEFT = LEFT;
    public static int PRIMARY_RIGHT = RIGHT;
    public static int PRIMARY_UP = UP;
    public static int PRIMARY_DOWN = DOWN;
    public static int PRIMARY_CTRL_A = CTRL_A;
    public static int PRIMARY_CTRL_B = CTRL_B;
    public static int PRIMARY_CTRL_C = CTRL_C;
    public static int PRIMARY_CTRL_E = CTRL_E;
    public static int PRIMARY_CTRL_F = CTRL_F;
    public static int PRIMARY_CTRL_G = CTRL_G;
    public static int PRIMARY_CTRL_N = CTRL_N;
    public static int PRIMARY_CTRL_O = CTRL_O;
    public static int PRIMARY_CTRL_P = CTRL_P;
    public static int PRIMARY_CTRL_R = CTRL_R;
    public static int PRIMARY_CTRL_S = CTRL_S;
    public static int PRIMARY_DELETE = DELETE;
    public static int PRIMARY_INSERT = INSERT;
    public static int PRIMARY_ESCAPE = ESCAPE;
    public static int PRIMARY_ALT_C = ALT_C;
    public static int PRIMARY_ALT_D = ALT_D;
    public static int PRIMARY_ALT_F = ALT_F;
    public static int PRIMARY_ALT_I = ALT_I;
    public static int PRIMARY_ALT_J = ALT_J;
    public static int PRIMARY_ALT_K = ALT_K;
    public static int PRIMARY_ALT_L = ALT_L;
    public static int PRIMARY_ALT_M = ALT_M;
    public static int PRIMARY_ALT_N = ALT_N;
    public static int PRIMARY_ALT_O = ALT_O;
    public static int PRIMARY_ALT_P = ALT_P;
    public static int PRIMARY_ALT_Q = ALT_Q;
    public static int PRIMARY_ALT_R = ALT_R;
    public static int PRIMARY_ALT_T = ALT_T;
    public static int PRIMARY_ALT_U = ALT_U;
    public static int PRIMARY_ALT_V = ALT_V;
    public static int PRIMARY_ALT_X = ALT_X;
    public static int PRIMARY_ALT_Y = ALT_Y;
    public static int PRIMARY_ALT_Z = ALT_Z;
    public static int PRIMARY_ALT_EQUALS = ALT_EQUALS;
    public static int PRIMARY_ALT_MINUS = ALT_MINUS;
    public static int PRIMARY_ALT_UP = ALT_UP;
    public static int PRIMARY_ALT_DOWN = ALT_DOWN;
    public static int PRIMARY_ALT_LEFT = ALT_LEFT;
    public static int PRIMARY_ALT_RIGHT = ALT_RIGHT;
    /**
     * These values follow the hex in each name, so the decimal steps are uneven: CODE_B209 is
     * 45577 and CODE_B210 is 45584, seven apart.
     */
    public static int CODE_B201 = 45569;
    public static int CODE_B202 = 45570;
    public static int CODE_B203 = 45571;
    public static int CODE_B204 = 45572;
    public static int CODE_B205 = 45573;
    public static int CODE_B206 = 45574;
    public static int CODE_B207 = 45575;
    public static int CODE_B208 = 45576;
    public static int CODE_B209 = 45577;
    public static int CODE_B210 = 45584;
    public static int CODE_B211 = 45585;
    public static int CODE_B212 = 45586;
    public static int CODE_B213 = 45587;
    public static int CODE_B214 = 45588;
    public static int CODE_B215 = 45589;
    public static int CODE_B216 = 45590;
    public static int CODE_B217 = 45591;
    public static int CODE_B218 = 45592;
    public static int CODE_B221 = 45601;
    public static int CODE_B230 = 45616;
    public static int CODE_B231 = 45617;
    public static int CODE_B232 = 45618;
    public static int CODE_B233 = 45619;
    public static int SECONDARY_ALT_F1 = ALT_F1;
    public static int SECONDARY_ALT_F2 = ALT_F2;
    public static int SECONDARY_ALT_F3 = ALT_F3;
    public static int SECONDARY_ALT_F4 = ALT_F4;
    public static int SECONDARY_ALT_F5 = ALT_F5;
    public static int SECONDARY_ALT_F6 = ALT_F6;
    public static int SECONDARY_ALT_F7 = ALT_F7;
    public static int SECONDARY_ALT_F8 = ALT_F8;
    public static int SECONDARY_ALT_F9 = ALT_F9;
    public static int SECONDARY_ALT_F10 = ALT_F10;
    public static int SECONDARY_BACKSPACE = BACKSPACE;
    /**
     * CODE_CE36 to CE3C (52790 to 52796) are declared before CODE_CE31 to CE33 (52785 to 52787),
     * which PA1 to PA3 later copy.
     */
    public static int CODE_CE36 = 52790;
    public static int CODE_CE37 = 52791;
    public static int CODE_CE38 = 52792;
    public static int CODE_CE39 = 52793;
    public static int CODE_CE3A = 52794;
    public static int CODE_CE3B = 52795;
    public static int CODE_CE3C = 52796;
    public static int CODE_CE31 = 52785;
    public static int CODE_CE32 = 52786;
    public static int CODE_CE33 = 52787;
    /**
     * SECONDARY_PRIMARY_CARRIAGE_RETURN copies PRIMARY_CARRIAGE_RETURN, which itself copied
     * CARRIAGE_RETURN, giving 13. Each link in that chain works only because its source is
     * declared earlier.
     */
    public static int SECONDARY_PRIMARY_CARRIAGE_RETURN = PRIMARY_CARRIAGE_RETURN;
    public static int SECONDARY_ESCAPE = ESCAPE;
    public static int SECONDARY_PRIMARY_TAB = PRIMARY_TAB;
    public static int SECONDARY_HOME = HOME;
    public static int SECONDARY_INSERT = INSERT;
    public static int SECONDARY_DELETE = DELETE;
    public static int SECONDARY_END = END;
    public static int SECONDARY_PAGE_UP = PAGE_UP;
    public static int SECONDARY_PAGE_DOWN = PAGE_DOWN;
    public static int SECONDARY_CARRIAGE_RETURN = CARRIAGE_RETURN;
    public static int SECONDARY_ALT_E = ALT_E;
    /**
     * This field holds a literal 52786 rather than a copy of CODE_CE32. The two are equal now, but
     * reassigning CODE_CE32 would not change this field or EXTRA_CODE_CE32.
     */
    public static int SECONDARY_CODE_CE32 = 52786;
    public static int SECONDARY_TAB = TAB;
    public static int SECONDARY_BACK_TAB = BACK_TAB;
    public static int SECONDARY_ALT_H = ALT_H;
    public static int SECONDARY_ALT_S = ALT_S;
    /**
     * The TERTIARY_F numbers follow the PRIMARY_ scheme. Because TERTIARY_SHIFT_F1 below copies
     * the same SHIFT_F1, both TERTIARY_F11 and TERTIARY_SHIFT_F1 are 21504.
     */
    public static int TERTIARY_F1 = F1;
    public static int TERTIARY_F2 = F2;
    public static int TERTIARY_F3 = F3;
    public static int TERTIARY_F4 = F4;
    public static int TERTIARY_F5 = F5;
    public static int TERTIARY_F6 = F6;
    public static int TERTIARY_F7 = F7;
    public static int TERTIARY_F8 = F8;
    public static int TERTIARY_F9 = F9;
    public static int TERTIARY_F10 = F10;
    public static int TERTIARY_F11 = SHIFT_F1;
    public static int TERTIARY_F12 = SHIFT_F2;
    public static int TERTIARY_F13 = SHIFT_F3;
    public static int TERTIARY_F14 = SHIFT_F4;
    public static int TERTIARY_F15 = SHIFT_F5;
    public static int TERTIARY_F16 = SHIFT_F6;
    public static int TERTIARY_F17 = SHIFT_F7;
    public static int TERTIARY_F18 = SHIFT_F8;
    public static int TERTIARY_F19 = SHIFT_F9;
    public static int TERTIARY_F20 = SHIFT_F10;
    public static int TERTIARY_CARRIAGE_RETURN = CARRIAGE_RETURN;
    public static int TERTIARY_ALT_E = ALT_E;
    public static int TERTIARY_ALT_H = ALT_H;
    public static int TERTIARY_ALT_S = ALT_S;
    public static int TERTIARY_INSERT = INSERT;
    public static int TERTIARY_DELETE = DELETE;
    public static int TERTIARY_HOME = HOME;
    public static int TERTIARY_END = END;
    public static int TERTIARY_PAGE_UP = PAGE_UP;
    public static int TERTIARY_PAGE_DOWN = PAGE_DOWN;
    public static int TERTIARY_SHIFT_F1 = SHIFT_F1;
    public static int TERTIARY_SHIFT_F2 = SHIFT_F2;
    public static int TERTIARY_SHIFT_F3 = SHIFT_F3;
    public static int TERTIARY_SHIFT_F4 = SHIFT_F4;
    public static int TERTIARY_SHIFT_F5 = SHIFT_F5;
    public static int TERTIARY_SHIFT_F6 = SHIFT_F6;
    public static int TERTIARY_SHIFT_F7 = SHIFT_F7;
    public static int TERTIARY_SHIFT_F8 = SHIFT_F8;
    public static int CODE_B101 = 45313;
    public static int CODE_B102 = 45314;
    public static int CODE_B103 = 45315;
    public static int CODE_B104 = 45316;
    public static int CODE_B105 = 45317;
    /**
     * These are ASCII punctuation codes: '!' is 33, '@' is 64 and '?' is 63. '^' 94 and '_' 95 are
     * CTRL_CARET and CTRL_UNDERSCORE plus 64.
     */
    public static int EXCLAMATION_MARK = 33;
    public static int NUMBER_SIGN = 35;
    public static int DOLLAR_SIGN = 36;
    public static int PERCENT_SIGN = 37;
    public static int AMPERSAND = 38;
    public static int LEFT_PARENTHESIS = 40;
    public static int RIGHT_PARENTHESIS = 41;
    public static int AT_SIGN = 64;
    public static int CIRCUMFLEX = 94;
    public static int UNDERSCORE = 95;
    public static int QUESTION_MARK = 63;
    /**
     * This is another literal 52786, which CTRL_AT copies below, making CTRL_AT equal to PA2.
     */
    public static int EXTRA_CODE_CE32 = 52786;
    /**
     * The key names that the maps and labels use, as aliases of the codes above.
     */
    public static int ENTER = LINE_FEED;
    /**
     * FIELD_EXIT is 13 through CARRIAGE_RETURN, while ENTER is 10 through LINE_FEED, so the two
     * stay distinct.
     */
    public static int FIELD_EXIT = CARRIAGE_RETURN;
    /**
     * These names reuse control codes, so each equals a CTRL_ letter; for example, CLEAR is 3 like
     * CTRL_C, and SYSTEM_REQUEST is 19 like CTRL_S.
     */
    public static int ATTENTION = CTRL_A;
    public static int CLEAR = CTRL_C;
    public static int HELP = CTRL_G;
    public static int ERASE_INPUT = CTRL_E;
    public static int FIELD_MARK = CTRL_F;
    public static int PRINT = CTRL_P;
    public static int CLEAR_EOF = CTRL_O;
    public static int SYSTEM_REQUEST = CTRL_S;
    public static int RESET_3270 = CTRL_R;
    public static int NEW_LINE = CTRL_N;
    public static int RESET = ESCAPE;
    public static int BACKSPACE_DELETE = ASCII_DELETE;
    /**
     * DUP equals END (20224), and FIELD_MINUS and FIELD_PLUS are the ctrl page codes 30208 and
     * 33792.
     */
    public static int DUP = END;
    public static int ROLL_UP = PAGE_UP;
    public static int ROLL_DOWN = PAGE_DOWN;
    public static int FIELD_MINUS = CTRL_PAGE_DOWN;
    public static int FIELD_PLUS = CTRL_PAGE_UP;
    /**
     * HARD_TERMINAL_RESET is ALT_H 8960, the same value as SECONDARY_ALT_H and TERTIARY_ALT_H.
     */
    public static int FREE_CURSOR = ALT_F;
    public static int KEY_CLICK = ALT_K;
    public static int MESSAGE_CALL = ALT_M;
    public static int SILENT = ALT_Q;
    public static int HARD_TERMINAL_RESET = ALT_H;
    public static int SOFT_TERMINAL_RESET = ALT_S;
    public static int KEY_P_ACTION = ALT_P;
    /**
     * PA1 to PA3 are 52785 to 52787, and CTRL_AT is also 52786, so PA2 and CTRL_AT cannot be told
     * apart by value.
     */
    public static int PA1 = CODE_CE31;
    public static int PA2 = CODE_CE32;
    public static int PA3 = CODE_CE33;
    public static int CTRL_AT = EXTRA_CODE_CE32;
    /**
     * F13 to F24 copy PRIMARY_F13 to F24, so F13 is SHIFT_F3 (22016) and F21 is CTRL_F1 (24064).
     * F11 and F12, by contrast, keep their own codes.
     */
    public static int F13 = PRIMARY_F13;
    public static int F14 = PRIMARY_F14;
    public static int F15 = PRIMARY_F15;
    public static int F16 = PRIMARY_F16;
    public static int F17 = PRIMARY_F17;
    public static int F18 = PRIMARY_F18;
    public static int F19 = PRIMARY_F19;
    public static int F20 = PRIMARY_F20;
    public static int F21 = PRIMARY_F21;
    public static int F22 = PRIMARY_F22;
    public static int F23 = PRIMARY_F23;
    public static int F24 = PRIMARY_F24;
    /**
     * Each arrow and punctuation alias equals its source; for example, UP_ARROW is 18432 and HASH
     * is 35.
     */
    public static int UP_ARROW = UP;
    public static int DOWN_ARROW = DOWN;
    public static int LEFT_ARROW = LEFT;
    public static int RIGHT_ARROW = RIGHT;
    public static int EXCLAMATION = EXCLAMATION_MARK;
    public static int QUESTION = QUESTION_MARK;
    public static int CARET = CIRCUMFLEX;
    public static int HASH = NUMBER_SIGN;
    public static int DOLLAR = DOLLAR_SIGN;
    public static int PERCENT = PERCENT_SIGN;
    public static int LEFT_PAREN = LEFT_PARENTHESIS;
    public static int RIGHT_PAREN = RIGHT_PARENTHESIS;
}
