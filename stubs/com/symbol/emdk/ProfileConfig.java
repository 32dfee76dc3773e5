/*
 * Stand-in for the Zebra EMDK ProfileConfig (com.symbol.emdk), a device SDK that no public
 * registry serves. It holds only the fields and enums that ProfileConfigMapper and
 * EMDKScannerImpl set; ProfileManager (the "devices" stand-in) receives it and applies nothing.
 */
package com.symbol.emdk;

import java.util.ArrayList;

public class ProfileConfig {

    public String profileName;
    public ActivitySelection activitySelection = new ActivitySelection();
    public DataCapture dataCapture = new DataCapture();

    public static class ActivitySelection {
        public ArrayList<ActivityElement> activities = new ArrayList<ActivityElement>();

        public static class ActivityElement {
            public String packageName;
            public String[] activityNames;

            public ActivityElement(ActivitySelection outer, String packageName, String[] activityNames) {
                this.packageName = packageName;
                this.activityNames = activityNames;
            }
        }
    }

    public static class DataCapture {
        public Barcode barcode = new Barcode();
        public Msr msr = new Msr();
        public DataDelivery dataDelivery = new DataDelivery();
        public static class Barcode {
            public Decoders decoders = new Decoders();
            public DecoderParams decoderParams = new DecoderParams();
            public ReaderParams readerParams = new ReaderParams();
            public ScanParams scanParams = new ScanParams();
            public UpcEanParams upcEanParams = new UpcEanParams();
            public DEVICETYPES scannerSelection;
            public ENABLED_STATE scanner_input_enabled;
            public static class Decoders {
                public ENABLED_STATE australian_postal;
                public ENABLED_STATE aztec;
                public ENABLED_STATE canadian_postal;
                public ENABLED_STATE chinese_2of5;
                public ENABLED_STATE codabar;
                public ENABLED_STATE code11;
                public ENABLED_STATE code128;
                public ENABLED_STATE code39;
                public ENABLED_STATE code93;
                public ENABLED_STATE composite_ab;
                public ENABLED_STATE composite_c;
                public ENABLED_STATE d2of5;
                public ENABLED_STATE datamatrix;
                public ENABLED_STATE dutch_postal;
                public ENABLED_STATE ean13;
                public ENABLED_STATE ean8;
                public ENABLED_STATE gs1_databar;
                public ENABLED_STATE gs1_databar_exp;
                public ENABLED_STATE gs1_databar_lim;
                public ENABLED_STATE i2of5;
                public ENABLED_STATE japanese_postal;
                public ENABLED_STATE korean_3of5;
                public ENABLED_STATE matrix_2of5;
                public ENABLED_STATE maxicode;
                public ENABLED_STATE micropdf;
                public ENABLED_STATE microqr;
                public ENABLED_STATE msi;
                public ENABLED_STATE pdf417;
                public ENABLED_STATE qrcode;
                public ENABLED_STATE signature;
                public ENABLED_STATE tlc39;
                public ENABLED_STATE trioptic39;
                public ENABLED_STATE uk_postal;
                public ENABLED_STATE upca;
                public ENABLED_STATE upce0;
                public ENABLED_STATE upce1;
                public ENABLED_STATE us4state;
                public ENABLED_STATE us4state_fics;
                public ENABLED_STATE usplanet;
                public ENABLED_STATE uspostnet;
                public ENABLED_STATE webcode;
            }
            public static class DecoderParams {
                public Codabar codabar = new Codabar();
                public Code11 code11 = new Code11();
                public Code128 code128 = new Code128();
                public Code39 code39 = new Code39();
                public Code93 code93 = new Code93();
                public Composite_AB composite_AB = new Composite_AB();
                public Discrete_2of5 discrete_2of5 = new Discrete_2of5();
                public Interleaved_2of5 interleaved_2of5 = new Interleaved_2of5();
                public Matrix_2of5 matrix_2of5 = new Matrix_2of5();
                public Msi msi = new Msi();
                public Uk_Postal uk_Postal = new Uk_Postal();
                public Upca upca = new Upca();
                public Upce0 upce0 = new Upce0();
                public Upce1 upce1 = new Upce1();
                public static class Codabar {
                    public ENABLED_STATE clsi_editing;
                    public int length1;
                    public int length2;
                    public ENABLED_STATE notis_editing;
                    public ENABLED_STATE redundancy;
                }
                public static class Code11 {
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                    public ENABLED_STATE report_check_digit;
                    public VERIFY_CHECK_DIGIT verify_check_digit;
                }
                public static class Code128 {
                    public ENABLED_STATE check_isbt_table;
                    public ENABLED_STATE enable_plain;
                    public ENABLED_STATE enable_ean128;
                    public int length1;
                    public int length2;
                    public ISBT128_CONTACT_MODE isbt128_concat_mode;
                    public ENABLED_STATE redundancy;
                    public SECURITY_LEVEL security_level;
                }
                public static class Code39 {
                    public ENABLED_STATE convert_to_code32;
                    public ENABLED_STATE full_ascii;
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                    public ENABLED_STATE report_check_digit;
                    public ENABLED_STATE report_code32_prefix;
                    public ENABLED_STATE verify_check_digit;
                    public SECURITY_LEVEL security_level;
                }
                public static class Code93 {
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                }
                public static class Composite_AB {
                    public UCC_LINK_MODE ucc_link_mode;
                }
                public static class Discrete_2of5 {
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                }
                public static class Interleaved_2of5 {
                    public CHECK_DIGIT_TYPE check_digit;
                    public ENABLED_STATE convert_itf14_to_ean13;
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                    public ENABLED_STATE report_check_digit;
                    public SECURITY_LEVEL security_level;
                }
                public static class Matrix_2of5 {
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                    public ENABLED_STATE report_check_digit;
                    public ENABLED_STATE verify_check_digit;
                }
                public static class Msi {
                    public CHECK_DIGIT check_digit;
                    public CHECK_DIGIT_SCHEME check_digit_scheme;
                    public int length1;
                    public int length2;
                    public ENABLED_STATE redundancy;
                    public ENABLED_STATE report_check_digit;
                }
                public static class Uk_Postal {
                    public ENABLED_STATE report_check_digit;
                }
                public static class Upca {
                    public PREAMBLE preamble;
                    public ENABLED_STATE report_check_digit;
                }
                public static class Upce0 {
                    public ENABLED_STATE convert_to_upca;
                    public PREAMBLE preamble;
                    public ENABLED_STATE report_check_digit;
                }
                public static class Upce1 {
                    public ENABLED_STATE convert_to_upca;
                    public PREAMBLE preamble;
                    public ENABLED_STATE report_check_digit;
                }
            }
            public static class ReaderParams {
                public int beam_timer;
                public ILLUMINATION_MODE illumination_mode;
                public INVERSE_1D_MODE inverse_1d_mode;
                public LCD_MODE lcd_mode;
                public LINEAR_SECURITY_LEVEL linear_security_level;
                public int low_power_timeout;
                public PICK_LIST picklist;
                public VIEWFINDER_MODE viewfinder_mode;
                public AIM_TYPE aim_type;
            }
            public static class ScanParams {
                public CODE_ID_TYPE code_id_type;
                public int datacapture_led_id;
                public String decode_audio_feedback_uri;
                public int good_decode_led_timer;
                public ENABLED_STATE decode_haptic_feedback;
            }
            public static class UpcEanParams {
                public ENABLED_STATE bookland;
                public BOOKLAND_FORMAT bookland_format;
                public ENABLED_STATE databar_to_upc_ean;
                public ENABLED_STATE coupon;
                public COUPON_REPORT coupon_report;
                public ENABLED_STATE linear_decode;
                public ENABLED_STATE random_weight_check_digit;
                public int retry_count;
                public SECURITY_LEVEL security_level;
                public ENABLED_STATE supplemental2;
                public ENABLED_STATE supplemental5;
                public SUPPLEMENTAL_MODE supplemental_mode;
            }
        }
        public static class Msr {
            public ENABLED_STATE msr_input_enabled;
        }
        public static class DataDelivery {
            public Keystroke keystroke = new Keystroke();
            public Intent intent = new Intent();
            public static class Keystroke {
                public BasicDataFormatting basicDataFormatting = new BasicDataFormatting();
                public ENABLED_STATE ime_output_enabled;
            }
            public static class Intent {
                public BasicDataFormatting basicDataFormatting = new BasicDataFormatting();
                public ENABLED_STATE output_enabled;
                public String action;
                public String category;
                public INTENT_DELIVERY delivery;
            }
        }
        public static class BasicDataFormatting {
            public ENABLED_STATE bdf_enabled;
            public String bdf_prefix;
            public String bdf_suffix;
            public ENABLED_STATE bdf_send_data;
            public ENABLED_STATE bdf_send_hex;
            public ENABLED_STATE bdf_send_tab;
            public ENABLED_STATE bdf_send_enter;
        }
    }

    public enum AIM_TYPE { CONTINUOUS_READ, TRIGGER }
    public enum BOOKLAND_FORMAT { DEFAULT, ISBN_10, ISBN_13 }
    public enum CHECK_DIGIT { DEFAULT, ONE, TWO }
    public enum CHECK_DIGIT_SCHEME { DEFAULT, MOD_10_10, MOD_11_10 }
    public enum CHECK_DIGIT_TYPE { DEFAULT, NO, OPCC, USS }
    public enum CODE_ID_TYPE { DEFAULT, AIM, NONE, SYMBOL }
    public enum COUPON_REPORT { DEFAULT, BOTH, NEW, OLD }
    public enum DEVICETYPES { AUTO, INTERNAL_CAMERA1, INTERNAL_IMAGER1, INTERNAL_LASER1 }
    public enum ENABLED_STATE { DEFAULT, FALSE, TRUE }
    public enum ILLUMINATION_MODE { DEFAULT, OFF, ON }
    public enum INTENT_DELIVERY { BROADCAST_INTENT }
    public enum INVERSE_1D_MODE { DEFAULT, AUTO, DISABLED, ENABLED }
    public enum ISBT128_CONTACT_MODE { DEFAULT, ALWAYS, NEVER }
    public enum LCD_MODE { DEFAULT, DISABLED, ENABLED }
    public enum LINEAR_SECURITY_LEVEL { DEFAULT, ALL_THRICE, ALL_TWICE, LONG_AND_SHORT, SHORT_OR_CODABAR }
    public enum PICK_LIST { DEFAULT, CENTERED, DISABLED, ENABLED }
    public enum PREAMBLE { DEFAULT, COUNTRY_AND_SYS_CHAR, NONE, SYS_CHAR }
    public enum SECURITY_LEVEL { DEFAULT, LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3 }
    public enum SUPPLEMENTAL_MODE { DEFAULT, ALWAYS, AUTO, S_378_379, S_414_419_434_439, S_977, S_978_979 }
    public enum UCC_LINK_MODE { DEFAULT, ALWAYS_LINKED, AUTO_DISCRIMINATE, LINK_FLAG_IGNORED }
    public enum VERIFY_CHECK_DIGIT { DEFAULT, ONE, TWO }
    public enum VIEWFINDER_MODE { DEFAULT, DISABLED, ENABLED, STATIC_RECTICLE }
}
