/*
 * Copies scanner settings from the app's default SharedPreferences into an EMDK ProfileConfig
 * object. applyPreferences reads each preference key in turn and assigns the result to a nested
 * field under profileConfig.dataCapture. Booleans go through two-state mappers. Numeric choices
 * are stored as strings, parsed by parseIntSafe, and then either written as raw ints or mapped
 * onto ProfileConfig enum constants by the to* methods. Unparsable or out-of-range numbers fall
 * back to each enum's DEFAULT constant (AUTO for the scanner device type), so a missing or empty
 * preference still yields a valid enum value. The reader's aim type is set separately through
 * reflection, and no state is kept between calls.
 */
package com.veltatia.te.charset;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.symbol.emdk.ProfileConfig;

import java.lang.reflect.Field;

/**
 * Every member is static and no field is declared, so each call depends only on its arguments and
 * on the preferences it reads.
 */
public class ProfileConfigMapper {

	/**
	 * Turns a preference string into an int, with -1 as the result for null, blank or non-numeric
	 * input; the to* mappers then see -1 as an index no case matches and return their fallback.
	 * Example: "250" gives 250, "" or "   " gives -1 without an attempt to parse, and "abc" gives
	 * -1 after the exception is caught.
	 */
	public static int parseIntSafe(String nr) {
        int ret = -1;
        // The null check comes first so trim() is never called on null; empty or whitespace-only
        // strings skip the parse and keep -1.
        if (nr != null && nr.trim().length() > 0) {
            try {
                // Integer.parseInt accepts a leading minus sign, so a stored "-1" parses to -1 and
                // reaches the mappers exactly as a failed parse would; many defaults below are
                // "-1" and land on the fallback this way.
                ret = Integer.parseInt(nr);
            } catch (NumberFormatException ex) {
                // The failure is only printed, so the caller cannot tell a bad string from an
                // explicit -1. Values outside the int range, such as "99999999999", also throw
                // here and become -1.
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Maps a checkbox value to the two-state ENABLED_STATE. Both branches assign, so the DEFAULT
     * initialiser is never what gets returned, and no boolean preference can select DEFAULT
     * through this path.
     */
    public static ProfileConfig.ENABLED_STATE toEnabledState(boolean b) {
        ProfileConfig.ENABLED_STATE enabledState = ProfileConfig.ENABLED_STATE.DEFAULT;
        if (b) {
            enabledState = ProfileConfig.ENABLED_STATE.TRUE;
        } else {
            enabledState = ProfileConfig.ENABLED_STATE.FALSE;
        }
        return enabledState;
    }

    /**
     * Maps to code128's isbt128_concat_mode: true gives ALWAYS and false gives NEVER, so no
     * boolean input reaches any other constant of that enum.
     */
    public static ProfileConfig.ISBT128_CONTACT_MODE toIsbt128ContactMode(boolean b) {
        ProfileConfig.ISBT128_CONTACT_MODE isbtContactMode = ProfileConfig.ISBT128_CONTACT_MODE.DEFAULT;
        if (b) {
            isbtContactMode = ProfileConfig.ISBT128_CONTACT_MODE.ALWAYS;
        } else {
            isbtContactMode = ProfileConfig.ISBT128_CONTACT_MODE.NEVER;
        }
        return isbtContactMode;
    }

    /**
     * The int-to-enum mappers from here on share one shape. The value starts as the enum's
     * fallback, a switch replaces it for the listed indexes, and any other int, including -1 from
     * parseIntSafe, returns the fallback untouched. For preambles, a stored "2" gives
     * COUNTRY_AND_SYS_CHAR, while the "-1" default gives DEFAULT.
     */
    public static ProfileConfig.PREAMBLE toPreamble(int l) {
        ProfileConfig.PREAMBLE preamble = ProfileConfig.PREAMBLE.DEFAULT;
        switch (l) {
            case 0:
                preamble = ProfileConfig.PREAMBLE.NONE;
                break;
            case 1:
                preamble = ProfileConfig.PREAMBLE.SYS_CHAR;
                break;
            case 2:
                preamble = ProfileConfig.PREAMBLE.COUNTRY_AND_SYS_CHAR;
                break;
        }
        return preamble;
    }

    /**
     * true gives ON and false gives OFF; readIlluminationMode defaults to true when absent, so an
     * unset preference yields ON.
     */
    public static ProfileConfig.ILLUMINATION_MODE toIlluminationMode(boolean b) {
        ProfileConfig.ILLUMINATION_MODE illuminationMode = ProfileConfig.ILLUMINATION_MODE.DEFAULT;
        if (b) {
            illuminationMode = ProfileConfig.ILLUMINATION_MODE.ON;
        } else {
            illuminationMode = ProfileConfig.ILLUMINATION_MODE.OFF;
        }
        return illuminationMode;
    }

    /**
     * Indexes 0 to 3 select LEVEL_0 through LEVEL_3 in order, while 4 and above, negatives and
     * unparsable text give DEFAULT. The mapper is shared by code128, code39, interleaved 2 of 5
     * and UPC/EAN. code39's missing-key default "1" gives LEVEL_1, and the others default to "-1"
     * and so to DEFAULT.
     */
    public static ProfileConfig.SECURITY_LEVEL toSecurityLevel(int l) {
        ProfileConfig.SECURITY_LEVEL securityLevel = ProfileConfig.SECURITY_LEVEL.DEFAULT;
        switch (l) {
            case 0:
                securityLevel = ProfileConfig.SECURITY_LEVEL.LEVEL_0;
                break;
            case 1:
                securityLevel = ProfileConfig.SECURITY_LEVEL.LEVEL_1;
                break;
            case 2:
                securityLevel = ProfileConfig.SECURITY_LEVEL.LEVEL_2;
                break;
            case 3:
                securityLevel = ProfileConfig.SECURITY_LEVEL.LEVEL_3;
                break;
        }
        return securityLevel;
    }

    /**
     * Used only for interleaved 2 of 5: 0, 1 and 2 select NO, USS and OPCC, and the "-1" default
     * gives DEFAULT.
     */
    public static ProfileConfig.CHECK_DIGIT_TYPE toCheckDigitType(int l) {
        ProfileConfig.CHECK_DIGIT_TYPE checkDigitType = ProfileConfig.CHECK_DIGIT_TYPE.DEFAULT;
        switch (l) {
            case 0:
                checkDigitType = ProfileConfig.CHECK_DIGIT_TYPE.NO;
                break;
            case 1:
                checkDigitType = ProfileConfig.CHECK_DIGIT_TYPE.USS;
                break;
            case 2:
                checkDigitType = ProfileConfig.CHECK_DIGIT_TYPE.OPCC;
                break;
        }
        return checkDigitType;
    }

    /**
     * true gives ENABLED and false gives DISABLED; readLCDMode defaults to false, so an unset
     * preference yields DISABLED.
     */
    public static ProfileConfig.LCD_MODE toLcdMode(boolean b) {
        ProfileConfig.LCD_MODE lcdMode = ProfileConfig.LCD_MODE.DEFAULT;
        if (b) {
            lcdMode = ProfileConfig.LCD_MODE.ENABLED;
        } else {
            lcdMode = ProfileConfig.LCD_MODE.DISABLED;
        }
        return lcdMode;
    }

    /**
     * Feeds the composite AB link mode: 0 is LINK_FLAG_IGNORED, 1 is ALWAYS_LINKED, 2 is
     * AUTO_DISCRIMINATE, and anything else is DEFAULT.
     */
    public static ProfileConfig.UCC_LINK_MODE toUccLinkMode(int l) {
        ProfileConfig.UCC_LINK_MODE uccLinkMode = ProfileConfig.UCC_LINK_MODE.DEFAULT;
        switch (l) {
            case 0:
                uccLinkMode = ProfileConfig.UCC_LINK_MODE.LINK_FLAG_IGNORED;
                break;
            case 1:
                uccLinkMode = ProfileConfig.UCC_LINK_MODE.ALWAYS_LINKED;
                break;
            case 2:
                uccLinkMode = ProfileConfig.UCC_LINK_MODE.AUTO_DISCRIMINATE;
                break;
        }
        return uccLinkMode;
    }

    /**
     * Only two indexes are recognised, 0 giving ONE and 1 giving TWO, so a stored "2" already
     * falls back to DEFAULT. The index is one less than the count the constant names, so stored
     * values must be zero-based.
     */
    public static ProfileConfig.CHECK_DIGIT toCheckDigit(int l) {
        ProfileConfig.CHECK_DIGIT checkDigit = ProfileConfig.CHECK_DIGIT.DEFAULT;
        switch (l) {
            case 0:
                checkDigit = ProfileConfig.CHECK_DIGIT.ONE;
                break;
            case 1:
                checkDigit = ProfileConfig.CHECK_DIGIT.TWO;
                break;
        }
        return checkDigit;
    }

    /**
     * 0 selects MOD_11_10 and 1 selects MOD_10_10 for msi.check_digit_scheme; other values give
     * DEFAULT.
     */
    public static ProfileConfig.CHECK_DIGIT_SCHEME toCheckDigitScheme(int l) {
        ProfileConfig.CHECK_DIGIT_SCHEME checkDigitScheme = ProfileConfig.CHECK_DIGIT_SCHEME.DEFAULT;
        switch (l) {
            case 0:
                checkDigitScheme = ProfileConfig.CHECK_DIGIT_SCHEME.MOD_11_10;
                break;
            case 1:
                checkDigitScheme = ProfileConfig.CHECK_DIGIT_SCHEME.MOD_10_10;
                break;
        }
        return checkDigitScheme;
    }

    /**
     * Uses the same zero-based ONE/TWO pattern as toCheckDigit but on the VERIFY_CHECK_DIGIT enum,
     * and is used for code11.verify_check_digit.
     */
    public static ProfileConfig.VERIFY_CHECK_DIGIT toVerifyCheckDigit(int l) {
        ProfileConfig.VERIFY_CHECK_DIGIT verifyCheckDigit = ProfileConfig.VERIFY_CHECK_DIGIT.DEFAULT;
        switch (l) {
            case 0:
                verifyCheckDigit = ProfileConfig.VERIFY_CHECK_DIGIT.ONE;
                break;
            case 1:
                verifyCheckDigit = ProfileConfig.VERIFY_CHECK_DIGIT.TWO;
                break;
        }
        return verifyCheckDigit;
    }

    /**
     * Indexes 0 to 5 map in order to ALWAYS, AUTO, S_378_379, S_978_979, S_414_419_434_439 and
     * S_977, while 6 or above gives DEFAULT. The stored number is the only link to the constant,
     * so reordering these cases changes what existing stored values select.
     */
    public static ProfileConfig.SUPPLEMENTAL_MODE toSupplementalMode(int l) {
        ProfileConfig.SUPPLEMENTAL_MODE supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.DEFAULT;
        switch (l) {
            case 0:
                supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.ALWAYS;
                break;
            case 1:
                supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.AUTO;
                break;
            case 2:
                supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.S_378_379;
                break;
            case 3:
                supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.S_978_979;
                break;
            case 4:
                supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.S_414_419_434_439;
                break;
            case 5:
                supplemental_mode = ProfileConfig.SUPPLEMENTAL_MODE.S_977;
                break;
        }
        return supplemental_mode;
    }

    /**
     * 0 gives OLD, 1 gives NEW and 2 gives BOTH for upcCouponReportMode, whose "-1" default gives
     * DEFAULT.
     */
    public static ProfileConfig.COUPON_REPORT toCouponReport(int l) {
        ProfileConfig.COUPON_REPORT couponReport = ProfileConfig.COUPON_REPORT.DEFAULT;
        switch (l) {
            case 0:
                couponReport = ProfileConfig.COUPON_REPORT.OLD;
                break;
            case 1:
                couponReport = ProfileConfig.COUPON_REPORT.NEW;
                break;
            case 2:
                couponReport = ProfileConfig.COUPON_REPORT.BOTH;
                break;
        }
        return couponReport;
    }

    /**
     * 0 gives ISBN_10 and 1 gives ISBN_13; anything else gives DEFAULT.
     */
    public static ProfileConfig.BOOKLAND_FORMAT toBooklandFormat(int l) {
        ProfileConfig.BOOKLAND_FORMAT booklandFormat = ProfileConfig.BOOKLAND_FORMAT.DEFAULT;
        switch (l) {
            case 0:
                booklandFormat = ProfileConfig.BOOKLAND_FORMAT.ISBN_10;
                break;
            case 1:
                booklandFormat = ProfileConfig.BOOKLAND_FORMAT.ISBN_13;
                break;
        }
        return booklandFormat;
    }

    /**
     * The four linear security choices are indexed 0 to 3 in the order SHORT_OR_CODABAR,
     * ALL_TWICE, LONG_AND_SHORT, ALL_THRICE. This order, not the constant names, decides which
     * stored number selects which level.
     */
    public static ProfileConfig.LINEAR_SECURITY_LEVEL toLinearSecurityLevel(int l) {
        ProfileConfig.LINEAR_SECURITY_LEVEL linearSecurityLevel = ProfileConfig.LINEAR_SECURITY_LEVEL.DEFAULT;
        switch (l) {
            case 0:
                linearSecurityLevel = ProfileConfig.LINEAR_SECURITY_LEVEL.SHORT_OR_CODABAR;
                break;
            case 1:
                linearSecurityLevel = ProfileConfig.LINEAR_SECURITY_LEVEL.ALL_TWICE;
                break;
            case 2:
                linearSecurityLevel = ProfileConfig.LINEAR_SECURITY_LEVEL.LONG_AND_SHORT;
                break;
            case 3:
                linearSecurityLevel = ProfileConfig.LINEAR_SECURITY_LEVEL.ALL_THRICE;
                break;
        }
        return linearSecurityLevel;
    }

    /**
     * 0 gives DISABLED, 1 gives ENABLED and 2 gives CENTERED; readPicklist defaults to "-1",
     * giving DEFAULT.
     */
    public static ProfileConfig.PICK_LIST toPickList(int l) {
        ProfileConfig.PICK_LIST pickList = ProfileConfig.PICK_LIST.DEFAULT;
        switch (l) {
            case 0:
                pickList = ProfileConfig.PICK_LIST.DISABLED;
                break;
            case 1:
                pickList = ProfileConfig.PICK_LIST.ENABLED;
                break;
            case 2:
                pickList = ProfileConfig.PICK_LIST.CENTERED;
                break;
        }
        return pickList;
    }

    /**
     * 0 gives DISABLED, 1 gives ENABLED and 2 gives AUTO for inverse 1D reading; other values give
     * DEFAULT.
     */
    public static ProfileConfig.INVERSE_1D_MODE toInverse1DMode(int l) {
        ProfileConfig.INVERSE_1D_MODE inverse1DMode = ProfileConfig.INVERSE_1D_MODE.DEFAULT;
        switch (l) {
            case 0:
                inverse1DMode = ProfileConfig.INVERSE_1D_MODE.DISABLED;
                break;
            case 1:
                inverse1DMode = ProfileConfig.INVERSE_1D_MODE.ENABLED;
                break;
            case 2:
                inverse1DMode = ProfileConfig.INVERSE_1D_MODE.AUTO;
                break;
        }
        return inverse1DMode;
    }

    /**
     * 0 gives DISABLED, 1 gives ENABLED and 2 gives STATIC_RECTICLE. Its input comes from the
     * preference key readInverseViewfinderMode.
     */
    public static ProfileConfig.VIEWFINDER_MODE toViewfinderMode(int l) {
        ProfileConfig.VIEWFINDER_MODE viewfinderMode = ProfileConfig.VIEWFINDER_MODE.DEFAULT;
        switch (l) {
            case 0:
                viewfinderMode = ProfileConfig.VIEWFINDER_MODE.DISABLED;
                break;
            case 1:
                viewfinderMode = ProfileConfig.VIEWFINDER_MODE.ENABLED;
                break;
            case 2:
                viewfinderMode = ProfileConfig.VIEWFINDER_MODE.STATIC_RECTICLE;
                break;
        }
        return viewfinderMode;
    }

    /**
     * 0 gives NONE, 1 gives AIM and 2 gives SYMBOL for scanParams.code_id_type; other values give
     * DEFAULT.
     */
    public static ProfileConfig.CODE_ID_TYPE toCodeIdType(int l) {
        ProfileConfig.CODE_ID_TYPE codeIdType = ProfileConfig.CODE_ID_TYPE.DEFAULT;
        switch (l) {
            case 0:
                codeIdType = ProfileConfig.CODE_ID_TYPE.NONE;
                break;
            case 1:
                codeIdType = ProfileConfig.CODE_ID_TYPE.AIM;
                break;
            case 2:
                codeIdType = ProfileConfig.CODE_ID_TYPE.SYMBOL;
                break;
        }
        return codeIdType;
    }

    /**
     * Unlike the other mappers, the fallback here is AUTO rather than DEFAULT. 0, 1 and 2 pick
     * INTERNAL_CAMERA1, INTERNAL_IMAGER1 and INTERNAL_LASER1, and anything else, such as an empty
     * or non-numeric scannerselection value, returns AUTO.
     */
    public static ProfileConfig.DEVICETYPES toDeviceType(int l) {
        ProfileConfig.DEVICETYPES deviceType = ProfileConfig.DEVICETYPES.AUTO;
        switch (l) {
            case 0:
                deviceType = ProfileConfig.DEVICETYPES.INTERNAL_CAMERA1;
                break;
            case 1:
                deviceType = ProfileConfig.DEVICETYPES.INTERNAL_IMAGER1;
                break;
            case 2:
                deviceType = ProfileConfig.DEVICETYPES.INTERNAL_LASER1;
                break;
        }
        return deviceType;
    }

    // Sets aim_type by reflection; any failure is ignored.
    private static void setAimType(ProfileConfig.DataCapture.Barcode.ReaderParams rp, int l) {
        // The whole lookup sits in one try, so a reflective failure (missing field or class,
        // access or type mismatch) leaves readerParams' aim_type as it was and lets
        // applyPreferences carry on with the remaining settings.
        try {
            // getField finds only public fields, including inherited ones, and throws
            // NoSuchFieldException when the name is absent, which sends control to the catch.
            Field field = rp.getClass().getField("aim_type");
            if (field != null) {
                // The "$" form is the binary name Class.forName needs for a nested type; the
                // dotted source-style name would not resolve.
                Class<?> aim_typeClass = Class.forName("com.symbol.emdk.ProfileConfig$AIM_TYPE");
                String aimTypeStr = "TRIGGER";
                // Only 0 selects TRIGGER; every other int, including -1 from an unparsable
                // readAimType, selects CONTINUOUS_READ. For example, a stored "0" gives TRIGGER
                // and a stored "3" gives CONTINUOUS_READ.
                switch (l) {
                    case 0:
                        aimTypeStr = "TRIGGER";
                        break;
                    default:
                        aimTypeStr = "CONTINUOUS_READ";
                        break;
                }
                // The constant name is looked up as a public static field of the enum class; if no
                // constant by that name exists, NoSuchFieldException goes to the catch.
                Field field1 = aim_typeClass.getField(aimTypeStr);
                // A static field is read with a null receiver, which yields the enum constant
                // itself.
                Object aim_type = field1.get(null);
                // Field.set checks the value against the field's declared type and throws
                // IllegalArgumentException on a mismatch, which the catch absorbs.
                field.set(rp, aim_type);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the given profile in one pass, overwriting each listed field with the stored
     * preference, or with the getter's default when a key is absent. profileConfig and every
     * nested object it walks into must already be non-null, or a NullPointerException stops the
     * pass partway with earlier fields already changed. This includes decoders, decoderParams and
     * its members, readerParams, scanParams, upcEanParams, msr and both basicDataFormatting
     * blocks. Fields not named here keep whatever value the profile already held.
     */
    public static void applyPreferences(ProfileConfig profileConfig, Context context) {

        // Reads the app's default preference store; every key below comes from this one store.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // In the decoder switches, each key defaults to true when absent, so with no stored
        // preferences every symbology listed here is enabled. The single boolean variable is
        // reused for every flag and carries nothing from one step to the next.
        boolean usepostal = sharedPrefs.getBoolean("decoderAustralianPostal", true);
        profileConfig.dataCapture.barcode.decoders.australian_postal = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderAztec", true);
        profileConfig.dataCapture.barcode.decoders.aztec = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCanadianPostal", true);
        profileConfig.dataCapture.barcode.decoders.canadian_postal = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderChinese2of5", true);
        profileConfig.dataCapture.barcode.decoders.chinese_2of5 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCodabar", true);
        profileConfig.dataCapture.barcode.decoders.codabar = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCode11", true);
        profileConfig.dataCapture.barcode.decoders.code11 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCode128", true);
        profileConfig.dataCapture.barcode.decoders.code128 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCode39", true);
        profileConfig.dataCapture.barcode.decoders.code39 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCode93", true);
        profileConfig.dataCapture.barcode.decoders.code93 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCompositeAB", true);
        profileConfig.dataCapture.barcode.decoders.composite_ab = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderCompositeC", true);
        profileConfig.dataCapture.barcode.decoders.composite_c = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderDiscrete2of5", true);
        profileConfig.dataCapture.barcode.decoders.d2of5 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderDatamatrix", true);
        profileConfig.dataCapture.barcode.decoders.datamatrix = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderDutchPostal", true);
        profileConfig.dataCapture.barcode.decoders.dutch_postal = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderEAN13", true);
        profileConfig.dataCapture.barcode.decoders.ean13 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderEAN8", true);
        profileConfig.dataCapture.barcode.decoders.ean8 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderGS1Databar", true);
        profileConfig.dataCapture.barcode.decoders.gs1_databar = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderGS1DatabarExpanded", true);
        profileConfig.dataCapture.barcode.decoders.gs1_databar_exp = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderGS1DatabarLimited", true);
        profileConfig.dataCapture.barcode.decoders.gs1_databar_lim = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderInterleaved", true);
        profileConfig.dataCapture.barcode.decoders.i2of5 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderJapanPostal", true);
        profileConfig.dataCapture.barcode.decoders.japanese_postal = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderKorean3of5", true);
        profileConfig.dataCapture.barcode.decoders.korean_3of5 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderMatrix2of5", true);
        profileConfig.dataCapture.barcode.decoders.matrix_2of5 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderMaxicode", true);
        profileConfig.dataCapture.barcode.decoders.maxicode = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderMicroPDF", true);
        profileConfig.dataCapture.barcode.decoders.micropdf = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderMicroQR", true);
        profileConfig.dataCapture.barcode.decoders.microqr = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderMSI", true);
        profileConfig.dataCapture.barcode.decoders.msi = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderPDF417", true);
        profileConfig.dataCapture.barcode.decoders.pdf417 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderQRCode", true);
        profileConfig.dataCapture.barcode.decoders.qrcode = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderSignature", true);
        profileConfig.dataCapture.barcode.decoders.signature = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderTLC39", true);
        profileConfig.dataCapture.barcode.decoders.tlc39 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderTrioptic39", true);
        profileConfig.dataCapture.barcode.decoders.trioptic39 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUKPostal", true);
        profileConfig.dataCapture.barcode.decoders.uk_postal = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUPCA", true);
        profileConfig.dataCapture.barcode.decoders.upca = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUPCE0", true);
        profileConfig.dataCapture.barcode.decoders.upce0 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUPCE1", true);
        profileConfig.dataCapture.barcode.decoders.upce1 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUS4state", true);
        profileConfig.dataCapture.barcode.decoders.us4state = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUS4stateFICS", true);
        profileConfig.dataCapture.barcode.decoders.us4state_fics = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUSPlanet", true);
        profileConfig.dataCapture.barcode.decoders.usplanet = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderUSPostnet", true);
        profileConfig.dataCapture.barcode.decoders.uspostnet = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("decoderWebcode", true);
        profileConfig.dataCapture.barcode.decoders.webcode = toEnabledState(usepostal);

        // MSR input is the only capture switch here that defaults to false, and it is written to
        // dataCapture.msr rather than to the barcode decoders.
        usepostal = sharedPrefs.getBoolean("decoderMSR", false);
        profileConfig.dataCapture.msr.msr_input_enabled = toEnabledState(usepostal);


        // Per-symbology decoder parameters follow. Length fields receive the parsed int as is,
        // with no range check and no check that length1 and length2 are ordered; an unparsable
        // string writes -1 into the field.
        usepostal = sharedPrefs.getBoolean("codabarCLSIEditing", false);
        profileConfig.dataCapture.barcode.decoderParams.codabar.clsi_editing = toEnabledState(usepostal);

        // Numeric preferences must stay stored as strings, because SharedPreferences.getString
        // throws ClassCastException if the key holds a value of another type.
        int num = parseIntSafe(sharedPrefs.getString("codabarLength1", "6"));
        profileConfig.dataCapture.barcode.decoderParams.codabar.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("codabarLength2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.codabar.length2 = num;

        usepostal = sharedPrefs.getBoolean("codabarNoTISEditing", false);
        profileConfig.dataCapture.barcode.decoderParams.codabar.notis_editing = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("codabarRedundancy", true);
        profileConfig.dataCapture.barcode.decoderParams.codabar.redundancy = toEnabledState(usepostal);


        num = parseIntSafe(sharedPrefs.getString("code11Length1", "4"));
        profileConfig.dataCapture.barcode.decoderParams.code11.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("code11Length2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.code11.length2 = num;

        usepostal = sharedPrefs.getBoolean("code11Redundancy", true);
        profileConfig.dataCapture.barcode.decoderParams.code11.redundancy = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code11ReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.code11.report_check_digit = toEnabledState(usepostal);

        // This value is a zero-based index into toVerifyCheckDigit, and the "-1" default gives
        // VERIFY_CHECK_DIGIT.DEFAULT.
        num = parseIntSafe(sharedPrefs.getString("code11VerifyCheckDigit", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.code11.verify_check_digit = toVerifyCheckDigit(num);


        usepostal = sharedPrefs.getBoolean("code128CheckISBTTable", false);
        profileConfig.dataCapture.barcode.decoderParams.code128.check_isbt_table = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code128EnablePlain", false);
        profileConfig.dataCapture.barcode.decoderParams.code128.enable_plain = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code128EnableISB", false);
        profileConfig.dataCapture.barcode.decoderParams.code128.enable_ean128 = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("code128Length1", "0"));
        profileConfig.dataCapture.barcode.decoderParams.code128.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("code128Length2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.code128.length2 = num;

        usepostal = sharedPrefs.getBoolean("code128ConcatMode", false);
        // This boolean goes through toIsbt128ContactMode, so the concat mode is always ALWAYS or
        // NEVER and DEFAULT cannot be reached from this preference.
        profileConfig.dataCapture.barcode.decoderParams.code128.isbt128_concat_mode = toIsbt128ContactMode(usepostal);

        usepostal = sharedPrefs.getBoolean("code128Redundancy", false);
        profileConfig.dataCapture.barcode.decoderParams.code128.redundancy = toEnabledState(usepostal);

        // With the "-1" default, parseIntSafe returns -1, toSecurityLevel matches no case, and
        // security_level becomes DEFAULT.
        num = parseIntSafe(sharedPrefs.getString("code128SecurityLevel", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.code128.security_level = toSecurityLevel(num);


        usepostal = sharedPrefs.getBoolean("code39ConvertToCode32", false);
        profileConfig.dataCapture.barcode.decoderParams.code39.convert_to_code32 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code39FullAsii", false);
        profileConfig.dataCapture.barcode.decoderParams.code39.full_ascii = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("code39Length1", "0"));
        profileConfig.dataCapture.barcode.decoderParams.code39.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("code39Length2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.code39.length2 = num;

        usepostal = sharedPrefs.getBoolean("code39Redundancy", false);
        profileConfig.dataCapture.barcode.decoderParams.code39.redundancy = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code39ReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.code39.report_check_digit = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code39ReportCode32Prefix", false);
        profileConfig.dataCapture.barcode.decoderParams.code39.report_code32_prefix = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("code39VerifyCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.code39.verify_check_digit = toEnabledState(usepostal);

        // Unlike the other security-level keys, the missing-key default here is "1", so an unset
        // preference gives LEVEL_1.
        num = parseIntSafe(sharedPrefs.getString("code39SecurityLevel", "1"));
        profileConfig.dataCapture.barcode.decoderParams.code39.security_level = toSecurityLevel(num);


        num = parseIntSafe(sharedPrefs.getString("code93Length1", "0"));
        profileConfig.dataCapture.barcode.decoderParams.code93.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("code93Length2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.code93.length2 = num;

        usepostal = sharedPrefs.getBoolean("code93Redundancy", false);
        profileConfig.dataCapture.barcode.decoderParams.code93.redundancy = toEnabledState(usepostal);


        // Keys with the comAB prefix feed the composite_AB parameter block.
        num = parseIntSafe(sharedPrefs.getString("comABUCCLinkMode", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.composite_AB.ucc_link_mode = toUccLinkMode(num);

        num = parseIntSafe(sharedPrefs.getString("discreteLength1", "0"));
        profileConfig.dataCapture.barcode.decoderParams.discrete_2of5.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("discreteLength2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.discrete_2of5.length2 = num;

        usepostal = sharedPrefs.getBoolean("discreteRedundancy", true);
        profileConfig.dataCapture.barcode.decoderParams.discrete_2of5.redundancy = toEnabledState(usepostal);


        // interCheckDigit is an index into toCheckDigitType: 0 gives NO, 1 gives USS and 2 gives
        // OPCC.
        num = parseIntSafe(sharedPrefs.getString("interCheckDigit", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.check_digit = toCheckDigitType(num);

        usepostal = sharedPrefs.getBoolean("interConvertITF", false);
        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.convert_itf14_to_ean13 = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("interLength1", "14"));
        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("interLength2", "10"));
        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.length2 = num;

        usepostal = sharedPrefs.getBoolean("interRedundancy", false);
        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.redundancy = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("interReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.report_check_digit = toEnabledState(usepostal);

        // The interleaved 2 of 5 security level is mapped by the same toSecurityLevel used for
        // code128, code39 and UPC/EAN.
        num = parseIntSafe(sharedPrefs.getString("interSecurityLevel", "-1"));

        profileConfig.dataCapture.barcode.decoderParams.interleaved_2of5.security_level = toSecurityLevel(num);


        num = parseIntSafe(sharedPrefs.getString("matrixLength1", "0"));
        profileConfig.dataCapture.barcode.decoderParams.matrix_2of5.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("matrixLength2", "10"));
        profileConfig.dataCapture.barcode.decoderParams.matrix_2of5.length2 = num;

        usepostal = sharedPrefs.getBoolean("matrixRedundancy", false);
        profileConfig.dataCapture.barcode.decoderParams.matrix_2of5.redundancy = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("matrixReportCheckDigit", true);
        profileConfig.dataCapture.barcode.decoderParams.matrix_2of5.report_check_digit = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("matrixVerifyCheckDigit", true);
        profileConfig.dataCapture.barcode.decoderParams.matrix_2of5.verify_check_digit = toEnabledState(usepostal);


        // Two separate preferences pick the MSI check digit and its scheme. Each falls back to
        // DEFAULT on its own, so one may be set while the other stays DEFAULT.
        num = parseIntSafe(sharedPrefs.getString("msiCheckDigit", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.msi.check_digit = toCheckDigit(num);

        num = parseIntSafe(sharedPrefs.getString("msiCheckDigitScheme", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.msi.check_digit_scheme = toCheckDigitScheme(num);

        num = parseIntSafe(sharedPrefs.getString("msiLength1", "4"));
        profileConfig.dataCapture.barcode.decoderParams.msi.length1 = num;

        num = parseIntSafe(sharedPrefs.getString("msiLength2", "55"));
        profileConfig.dataCapture.barcode.decoderParams.msi.length2 = num;

        usepostal = sharedPrefs.getBoolean("msiRedundancy", true);
        profileConfig.dataCapture.barcode.decoderParams.msi.redundancy = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("msiReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.msi.report_check_digit = toEnabledState(usepostal);


        usepostal = sharedPrefs.getBoolean("ukReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.uk_Postal.report_check_digit = toEnabledState(usepostal);


        // UPC-A, UPC-E0 and UPC-E1 each have their own preamble key, all mapped by toPreamble.
        num = parseIntSafe(sharedPrefs.getString("upcaPreamble", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.upca.preamble = toPreamble(num);

        usepostal = sharedPrefs.getBoolean("upcaRecprtCheckDigit", true);
        profileConfig.dataCapture.barcode.decoderParams.upca.report_check_digit = toEnabledState(usepostal);


        usepostal = sharedPrefs.getBoolean("upce0ConvertToUPCA", false);
        profileConfig.dataCapture.barcode.decoderParams.upce0.convert_to_upca = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("upce0Preamble", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.upce0.preamble = toPreamble(num);

        usepostal = sharedPrefs.getBoolean("upce0ReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.upce0.report_check_digit = toEnabledState(usepostal);


        usepostal = sharedPrefs.getBoolean("upce1ConvertToUPCA", false);
        profileConfig.dataCapture.barcode.decoderParams.upce1.convert_to_upca = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("upce1Preamble", "-1"));
        profileConfig.dataCapture.barcode.decoderParams.upce1.preamble = toPreamble(num);

        usepostal = sharedPrefs.getBoolean("upce1ReportCheckDigit", false);
        profileConfig.dataCapture.barcode.decoderParams.upce1.report_check_digit = toEnabledState(usepostal);


        // beam_timer takes the parsed int directly, so the stored string is the only control over
        // that number, and an unparsable value writes -1.
        num = parseIntSafe(sharedPrefs.getString("readBeamTimer", "15000"));
        profileConfig.dataCapture.barcode.readerParams.beam_timer = num;

        usepostal = sharedPrefs.getBoolean("readIlluminationMode", true);
        profileConfig.dataCapture.barcode.readerParams.illumination_mode = toIlluminationMode(usepostal);

        num = parseIntSafe(sharedPrefs.getString("readInverse1DMode", "-1"));
        profileConfig.dataCapture.barcode.readerParams.inverse_1d_mode = toInverse1DMode(num);

        usepostal = sharedPrefs.getBoolean("readLCDMode", false);
        profileConfig.dataCapture.barcode.readerParams.lcd_mode = toLcdMode(usepostal);

        num = parseIntSafe(sharedPrefs.getString("readLinearSecurityLevel", "-1"));
        profileConfig.dataCapture.barcode.readerParams.linear_security_level = toLinearSecurityLevel(num);

        // The key readHW supplies low_power_timeout; trace this setting by its key, not by the
        // field name.
        num = parseIntSafe(sharedPrefs.getString("readHW", "250"));
        profileConfig.dataCapture.barcode.readerParams.low_power_timeout = num;

        num = parseIntSafe(sharedPrefs.getString("readPicklist", "-1"));
        profileConfig.dataCapture.barcode.readerParams.picklist = toPickList(num);

        num = parseIntSafe(sharedPrefs.getString("readInverseViewfinderMode", "-1"));
        profileConfig.dataCapture.barcode.readerParams.viewfinder_mode = toViewfinderMode(num);

        // The aim type is set through reflection rather than by a direct assignment; the
        // missing-key default "0" gives TRIGGER.
        num = parseIntSafe(sharedPrefs.getString("readAimType", "0"));
        setAimType(profileConfig.dataCapture.barcode.readerParams, num);


        num = parseIntSafe(sharedPrefs.getString("scanCodeIdType", "-1"));
        profileConfig.dataCapture.barcode.scanParams.code_id_type = toCodeIdType(num);

        // datacapture_led_id here and good_decode_led_timer below are raw parsed ints, so
        // non-numeric strings become -1.
        num = parseIntSafe(sharedPrefs.getString("scanDataCaptureLEDId", "8"));
        profileConfig.dataCapture.barcode.scanParams.datacapture_led_id = num;

        // The audio feedback value is passed through as a string with no parsing or validation.
        String str = sharedPrefs.getString("scanDecodeAudioFeedback", "decode-short");
        profileConfig.dataCapture.barcode.scanParams.decode_audio_feedback_uri = str;
        num = parseIntSafe(sharedPrefs.getString("scanDecodeLEDTimer", "75"));
        profileConfig.dataCapture.barcode.scanParams.good_decode_led_timer = num;
        usepostal = sharedPrefs.getBoolean("scanDecodeHapticFeedback", true);
        profileConfig.dataCapture.barcode.scanParams.decode_haptic_feedback = toEnabledState(usepostal);

        // UPC/EAN parameters follow. Booleans go through toEnabledState, the index settings
        // through their mappers, and upcRetryCount is written as a raw int.
        usepostal = sharedPrefs.getBoolean("upcBookland", true);
        profileConfig.dataCapture.barcode.upcEanParams.bookland = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("upcBooklandFormat", "-1"));
        profileConfig.dataCapture.barcode.upcEanParams.bookland_format = toBooklandFormat(num);

        usepostal = sharedPrefs.getBoolean("upcConvertDataBar", false);
        profileConfig.dataCapture.barcode.upcEanParams.databar_to_upc_ean = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("upcCoupon", true);
        profileConfig.dataCapture.barcode.upcEanParams.coupon = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("upcCouponReportMode", "-1"));
        profileConfig.dataCapture.barcode.upcEanParams.coupon_report = toCouponReport(num);

        usepostal = sharedPrefs.getBoolean("upcLinearDecode", false);
        profileConfig.dataCapture.barcode.upcEanParams.linear_decode = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("upcRandomWeight", false);
        profileConfig.dataCapture.barcode.upcEanParams.random_weight_check_digit = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("upcRetryCount", "10"));
        profileConfig.dataCapture.barcode.upcEanParams.retry_count = num;

        num = parseIntSafe(sharedPrefs.getString("upcSecurityLevel", "-1"));
        profileConfig.dataCapture.barcode.upcEanParams.security_level = toSecurityLevel(num);

        // supplemental2 and supplemental5 are independent flags, set apart from the
        // supplemental_mode index below; each is written regardless of the other.
        usepostal = sharedPrefs.getBoolean("upcSupplemental2", false);
        profileConfig.dataCapture.barcode.upcEanParams.supplemental2 = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("upcSupplemental5", false);
        profileConfig.dataCapture.barcode.upcEanParams.supplemental5 = toEnabledState(usepostal);

        num = parseIntSafe(sharedPrefs.getString("upcSupplementalMode", "-1"));
        profileConfig.dataCapture.barcode.upcEanParams.supplemental_mode = toSupplementalMode(num);

        // scannerselection defaults to "1", which toDeviceType maps to INTERNAL_IMAGER1; an empty
        // or non-numeric value gives AUTO.
        num = parseIntSafe(sharedPrefs.getString("scannerselection", "1"));
        profileConfig.dataCapture.barcode.scannerSelection = toDeviceType(num);

        // Basic data formatting is written twice with the same preference value, once under
        // keystroke delivery and once under intent delivery, so both paths format alike. A new
        // formatting option must be assigned in both blocks to keep them matched.
        usepostal = sharedPrefs.getBoolean("formattingEnable", true);
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_enabled = toEnabledState(usepostal);
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_enabled = toEnabledState(usepostal);

        // The prefix and suffix default to an empty string, and the same String reference is
        // assigned to both delivery blocks.
        str = sharedPrefs.getString("formattingPrefix", "");
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_prefix = str;
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_prefix = str;

        str = sharedPrefs.getString("formattingSuffix", "");
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_suffix = str;
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_suffix = str;

        usepostal = sharedPrefs.getBoolean("formattingSendData", true);
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_send_data = toEnabledState(usepostal);
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_send_data = toEnabledState(usepostal);

        // As with the other formatting flags, each block gets its own call to toEnabledState, but
        // both results come from the one boolean read here.
        usepostal = sharedPrefs.getBoolean("formattingSendAsHex", false);
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_send_hex = toEnabledState(usepostal);
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_send_hex = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("formattingSendTabKey", false);
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_send_tab = toEnabledState(usepostal);
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_send_tab = toEnabledState(usepostal);

        usepostal = sharedPrefs.getBoolean("formattingSendEnterKey", false);
        profileConfig.dataCapture.dataDelivery.keystroke.basicDataFormatting.bdf_send_enter = toEnabledState(usepostal);
        profileConfig.dataCapture.dataDelivery.intent.basicDataFormatting.bdf_send_enter = toEnabledState(usepostal);

    }


}
