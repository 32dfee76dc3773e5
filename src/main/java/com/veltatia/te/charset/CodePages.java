/*
 * Holds a static table of code pages, each pairing a numeric id with a charset name and a
 * localized label. It answers three lookups against that table: id to label, id to charset name,
 * and charset name to an id that the host's language list for a given emulation type accepts. The
 * table is null until initialize or ensureInitialized runs with an Android Context, and every
 * lookup walks it, so one of those must be called first or the loop throws NullPointerException.
 * Each lookup is a linear scan where the first matching entry wins; a miss yields the empty string
 * for the id lookups and "0" for the supported-code-page lookup.
 */
package com.veltatia.te.charset;

import android.content.Context;

import com.veltatia.terminal.EmulationType.EmulationTypeSpecific;
import com.veltatia.terminal.R;
import com.veltatia.te.config.HostProfile;

public class CodePages
{
	/**
	 * Id substituted by getCharsetName when it receives null; no entry in the table has id 0, so
	 * that substitution always ends in the empty string.
	 */
	static String defaultId = "0";
	/**
	 * Shared by every static method; initialize replaces it wholesale, and it stays null until
	 * then.
	 */
	static ScanData[] codePages;

	public CodePages ()
    {
    }
	
	/**
	 * Returns the label of the entry whose id, printed in decimal, equals the trimmed value: "
	 * 1252 " becomes "1252" and matches the windows-1252 entry. Matching is textual, so "01252"
	 * finds nothing and gives ""; a null value throws when trimmed.
	 */
	public static String getDescription(String value)
	{
		String identifier = "";
		
		for (ScanData sd : codePages)
		{
			if (Integer.toString(sd.getId()).equals(value.trim()))
			{
			    identifier = sd.getLabel();
			    break;
			}
		}

		return identifier;
	}
	
	/**
	 * Rebuilds the whole table on every call, resolving each label through context.getString at
	 * that moment, so labels follow the resources active then. Entries are not sorted by id, and
	 * order matters only because the first match wins in each lookup. Some entries carry an empty
	 * charset name, which getCharsetName returns as is, so the caller cannot tell it from a miss.
	 */
	public static void initialize(Context context)
	{
		codePages = new ScanData[]
		{
			new ScanData(437, 0, false, "windows-437", context.getString(R.string.lan_United_States_OEM_CP437)),
			new ScanData(708, 0, false, "ASMO-708", context.getString(R.string.lan_Arabic_ASMO_708)),
			new ScanData(709, 0, false, "", context.getString(R.string.lan_Arabic_ASMO_449_BCON_V4)),
			new ScanData(710, 0, false, "", context.getString(R.string.lan_Arabic_Transparent_Arabic)),
			new ScanData(720, 0, false, "", context.getString(R.string.lan_Arabic_Transparent_ASMO)),
			new ScanData(737, 0, false, "windows-737", context.getString(R.string.lan_Greek_OEM_437G_CP737)),
			new ScanData(775, 0, false, "windows-775", context.getString(R.string.lan_Baltic_OEM_CP775)),
			new ScanData(850, 0, false, "windows-850", context.getString(R.string.lan_Latin_I_Multilingual_OEM_CP850)),
			new ScanData(852, 0, false, "windows-852", context.getString(R.string.lan_Latin_II_OEM_CP852)),
			new ScanData(855, 0, false, "cp855", context.getString(R.string.lan_Cyrillic_primarily_Russian_OEM_CP855)),
			new ScanData(857, 0, false, "windows-857", context.getString(R.string.lan_Turkish_OEM_CP857)),
			new ScanData(858, 0, false, "cp858", context.getString(R.string.lan_Latin_I_Multilingual_Euro_OEM_CP858)),
			new ScanData(860, 0, false, "cp860", context.getString(R.string.lan_Portuguese_OEM_CP860)),
			new ScanData(861, 0, false, "windows-861", context.getString(R.string.lan_Icelandic_OEM_CP861)),
			new ScanData(862, 0, false, "windows-862", context.getString(R.string.lan_Hebrew_OEM_CP862)),
			new ScanData(863, 0, false, "cp863", context.getString(R.string.lan_Canadian_French_OEM_CP863)),
			new ScanData(864, 0, false, "cp864", context.getString(R.string.lan_Arabic_OEM_CP864)),
			new ScanData(865, 0, false, "cp865", context.getString(R.string.lan_Nordic_OEM_CP865)),
			new ScanData(866, 0, false, "windows-866", context.getString(R.string.lan_Russian_OEM_CP866)),
			new ScanData(869, 0, false, "windows-869", context.getString(R.string.lan_Greek_Modern_OEM_CP869)),
			new ScanData(874, 0, false, "windows-874", context.getString(R.string.lan_Thai_CP874)),
			new ScanData(932, 0, false, "windows-932", context.getString(R.string.lan_Japanese_Shift_JIS_CP932)),
			new ScanData(936, 0, false, "windows-936", context.getString(R.string.lan_Chinese_Simplified_CP936)),
			new ScanData(949, 0, false, "windows-949", context.getString(R.string.lan_Korean_Unified_Hangeul_Code_CP949)),
			new ScanData(950, 0, false, "windows-950", context.getString(R.string.lan_Chinese_Traditional_CP950)),
			new ScanData(1200, 0, false, "windows-1200", context.getString(R.string.lan_UTF_16LE_Unicode_UCS_2_Little_Endian_CP1200)),
			new ScanData(1250, 1250, false, "windows-1250", context.getString(R.string.lan_Central_European_ANSI_CP1250)),
			new ScanData(1251, 1251, false, "windows-1251", context.getString(R.string.lan_Cyrillic_ANSI_CP1251)),
			new ScanData(1252, 1252, false, "windows-1252", context.getString(R.string.lan_Latin_I_ANSI_CP1252)),
			new ScanData(1253, 1253, false, "windows-1253", context.getString(R.string.lan_Greek_ANSI_CP1253)),
			new ScanData(1254, 1254, false, "windows-1254", context.getString(R.string.lan_Turkish_ANSI_CP1254)),
			new ScanData(1255, 1255, false, "windows-1255", context.getString(R.string.lan_Hebrew_ANSI_CP1255)),
			new ScanData(1256, 1256, false, "windows-1256", context.getString(R.string.lan_Arabic_ANSI_CP1256)),
			new ScanData(1257, 1257, false, "windows-1257", context.getString(R.string.lan_Baltic_ANSI_CP1257)),
			new ScanData(1258, 0, false, "windows-1258", context.getString(R.string.lan_Vietnamese_ANSI_OEM_CP1258)),
			new ScanData(1361, 0, false, "x-Johab", context.getString(R.string.lan_Korean_Johab_CP1361)),
			new ScanData(20000, 0, false, "", context.getString(R.string.lan_CNS_Taiwan)),
			new ScanData(20001, 0, false, "", context.getString(R.string.lan_TCA_Taiwan)),
			new ScanData(20002, 0, false, "", context.getString(R.string.lan_Eten_Taiwan)),
			new ScanData(20003, 0, false, "", context.getString(R.string.lan_IBM5550_Taiwan)),
			new ScanData(20004, 0, false, "", context.getString(R.string.lan_TeleText_Taiwan)),
			new ScanData(20005, 0, false, "", context.getString(R.string.lan_Wang_Taiwan)),
			new ScanData(20127, 0, false, "windows-20127", context.getString(R.string.lan_US_ASCII_7_bit)),
			new ScanData(20261, 0, false, "", context.getString(R.string.lan_T_61)),
			new ScanData(20269, 0, false, "", context.getString(R.string.lan_ISO_6937_Non_spacing_Accent)),
			new ScanData(20866, 0, false, "KOI8-R", context.getString(R.string.lan_Russian_KOI8_R)),
			new ScanData(21027, 0, false, "", context.getString(R.string.lan_Extended_Alpha_Lowercase)),
			new ScanData(21866, 0, false, "koi8", context.getString(R.string.lan_Russian_KOI8)),
			new ScanData(28591, 0, false, "ISO-8859-1", context.getString(R.string.lan_Latin_I_ISO_8859_1)),
			new ScanData(28592, 0, false, "windows-28592", context.getString(R.string.lan_Central_European_ISO_8859_2)),
			new ScanData(28593, 0, false, "windows-28593", context.getString(R.string.lan_Latin_3_ISO_8859_3)),
			new ScanData(28594, 0, false, "windows-28594", context.getString(R.string.lan_Baltic_ISO_8859_4)),
			new ScanData(28595, 0, false, "windows-28595", context.getString(R.string.lan_Cyrillic_ISO_8859_5)),
			new ScanData(28596, 0, false, "windows-28596", context.getString(R.string.lan_Arabic_ISO_8859_6)),
			new ScanData(28597, 0, false, "windows-28597", context.getString(R.string.lan_Greek_ISO_8859_7)),
			new ScanData(28598, 0, false, "windows-28598", context.getString(R.string.lan_Hebrew_ISO_8859_8_Visual)),
			new ScanData(28599, 0, false, "windows-28599", context.getString(R.string.lan_Latin_5_ISO_8859_9)),
			new ScanData(29001, 0, false, "", context.getString(R.string.lan_Europa_3)),
			new ScanData(37, 37, true, "cp37", context.getString(R.string.lan_U_S_Canada_37_IBM_EBCDIC)),
			new ScanData(500, 500, true, "CP500", context.getString(R.string.lan_International_500_IBM_EBCDIC)),
			new ScanData(870, 870, true, "CP870", context.getString(R.string.lan_Multilingual_ROECE_870_IBM_EBCDIC)),
			new ScanData(875, 875, true, "cp875", context.getString(R.string.lan_Greek_875_IBM_EBCDIC)),
			new ScanData(1026, 1026, true, "CP1026", context.getString(R.string.lan_Turkish_1026_IBM_EBCDIC)),
			new ScanData(1047, 1047, true, "cpibm1047", context.getString(R.string.lan_Latin_1_1047_IBM_EBCDIC)),
			new ScanData(1140, 1140, true, "cp1140", context.getString(R.string.lan_U_S_Canada_Euro_1140_IBM_EBCDIC)),
			new ScanData(1141, 1141, true, "cp1141", context.getString(R.string.lan_Germany_Euro_1141_IBM_EBCDIC)),
			new ScanData(1142, 1142, true, "cp1142", context.getString(R.string.lan_Denmark_Norway_Euro_1142_IBM_EBCDIC)),
			new ScanData(1143, 1143, true, "cp1143", context.getString(R.string.lan_Finland_Sweden_Euro_1143_IBM_EBCDIC)),
			new ScanData(1144, 1144, true, "cp1144", context.getString(R.string.lan_Italy_Euro_1144_IBM_EBCDIC)),
			new ScanData(1145, 1145, true, "cp1145", context.getString(R.string.lan_Latin_America_Spain_Euro_1145_IBM_EBCDIC)),
			new ScanData(1146, 1146, true, "cp1146", context.getString(R.string.lan_United_Kingdom_Euro_1146_IBM_EBCDIC)),
			new ScanData(1147, 1147, true, "cp1147", context.getString(R.string.lan_France_Euro_1147_IBM_EBCDIC)),
			new ScanData(1148, 1148, true, "cp1148", context.getString(R.string.lan_International_Euro_1148_IBM_EBCDIC)),
			new ScanData(1149, 1149, true, "cp1149", context.getString(R.string.lan_Icelandic_Euro_1149_IBM_EBCDIC)),
			new ScanData(1201, 0, false, "windows-1201", context.getString(R.string.lan_UTF_16BE_Unicode_UCS_2_Big_Endian_CP1201)),
			new ScanData(20105, 0, false, "", context.getString(R.string.lan_IRV_International_Alphabet_No_5_IA5_7_bit)),
			new ScanData(20106, 0, false, "", context.getString(R.string.lan_German_IA5_7_bit)),
			new ScanData(20107, 0, false, "", context.getString(R.string.lan_Swedish_IA5_7_bit)),
			new ScanData(20108, 0, false, "", context.getString(R.string.lan_Norwegian_IA5_7_bit)),
			new ScanData(20273, 273, true, "CP273", context.getString(R.string.lan_Germany_273_IBM_EBCDIC)),
			new ScanData(20277, 277, true, "cp277", context.getString(R.string.lan_Denmark_Norway_277_IBM_EBCDIC)),
			new ScanData(20278, 278, true, "cp278", context.getString(R.string.lan_Finland_Sweden_278_IBM_EBCDIC)),
			new ScanData(20280, 280, true, "CP280", context.getString(R.string.lan_Italy_280_IBM_EBCDIC)),
			new ScanData(20284, 284, true, "CP284", context.getString(R.string.lan_Latin_America_Spain_284_IBM_EBCDIC)),
			new ScanData(20285, 285, true, "CP285", context.getString(R.string.lan_United_Kingdom_285_IBM_EBCDIC)),
			new ScanData(20290, 290, true, "cp290", context.getString(R.string.lan_Japanese_Katakana_Extended_290_IBM_EBCDIC)),
			new ScanData(20297, 297, true, "cp297", context.getString(R.string.lan_France_297_IBM_EBCDIC)),
			new ScanData(20420, 420, true, "cp420", context.getString(R.string.lan_Arabic_420_IBM_EBCDIC)),
			new ScanData(20424, 424, true, "cp424", context.getString(R.string.lan_Hebrew_424_IBM_EBCDIC)),
			new ScanData(20833, 933, true, "cp933", context.getString(R.string.lan_Korean_Extended_933_IBM_EBCDIC)),
			new ScanData(20838, 838, true, "cp838", context.getString(R.string.lan_Thai_838_IBM_EBCDIC)),
			new ScanData(20871, 871, true, "cp871", context.getString(R.string.lan_Icelandic_871_IBM_EBCDIC)),
			new ScanData(20880, 1123, true, "cp1123", context.getString(R.string.lan_Cyrillic_Russian__1123_IBM_EBCDIC)),
			new ScanData(20905, 1155, true, "cpibm1155", context.getString(R.string.lan_Turkish_1155_IBM_EBCDIC)),
			new ScanData(20936, 0, false, "GB2312", context.getString(R.string.lan_Chinese_Simplified_GB2312)),
			new ScanData(21025, 1025, true, "cp1025", context.getString(R.string.lan_Cyrillic_Serbian_Bulgarian__1025_IBM_EBCDIC)),
			new ScanData(28605, 0, false, "windows-28605", context.getString(R.string.lan_Latin_9_ISO_8859_15)),
			new ScanData(38598, 0, false, "iso-8859-8", context.getString(R.string.lan_Hebrew_ISO_8859_8_Logical)),
			new ScanData(50220, 0, false, "ISO-2022-JP", context.getString(R.string.lan_Japanese_with_no_halfwidth_Katakana_ISO_2022)),
			new ScanData(50221, 0, false, "ISO-2022-JP-1", context.getString(R.string.lan_Japanese_with_halfwidth_Katakana_ISO_2022)),
			new ScanData(50222, 0, false, "ISO-2022-JP-2", context.getString(R.string.lan_Japanese_JIS_X_0201_1989)),
			new ScanData(50225, 0, false, "ISO-2022-KR", context.getString(R.string.lan_Korean_ISO_2022)),
			new ScanData(50227, 0, false, "ISO-2022-CN", context.getString(R.string.lan_Chinese_Simplified_ISO_2022)),
			new ScanData(50229, 0, false, "ISO-2022-CN-EXT", context.getString(R.string.lan_Chinese_Traditional_ISO_2022)),
			new ScanData(51932, 0, false, "windows-51932", context.getString(R.string.lan_Japanese_EUC)),
			new ScanData(51949 , 0,false, "windows-51949", context.getString(R.string.lan_Korean_EUC)),
			new ScanData(52936, 0, false, "HZ-GB-2312", context.getString(R.string.lan_Chinese_Simplified_HZ_GB2312)),
			new ScanData(54936, 0, false, "windows-54936", context.getString(R.string.lan_Chinese_Simplified_GB18030)),
			new ScanData(57002, 0, false, "windows-57002", context.getString(R.string.lan_Devanagari_ISCII)),
			new ScanData(57003, 0, false, "windows-57003", context.getString(R.string.lan_Bengari_ISCII)),
			new ScanData(57004, 0, false, "windows-57004", context.getString(R.string.lan_Tamil_ISCII)),
			new ScanData(57005, 0, false, "windows-57005", context.getString(R.string.lan_Telogu_ISCII)),
			new ScanData(57006, 0, false, "windows-57006", context.getString(R.string.lan_Assamese_ISCII)),
			new ScanData(57007, 0, false, "windows-57007", context.getString(R.string.lan_Oriya_ISCII)),
			new ScanData(57008, 0, false, "windows-57008", context.getString(R.string.lan_Kannada_ISCII)),
			new ScanData(57009, 0, false, "windows-57009", context.getString(R.string.lan_Malayalam_ISCII)),
			new ScanData(57010, 0, false, "windows-57010", context.getString(R.string.lan_Gujarati_ISCII)),
			new ScanData(57011, 0, false, "windows-57011", context.getString(R.string.lan_Punjabi_ISCII)),
			new ScanData(65001, 0, false, "windows-65001", context.getString(R.string.lan_UTF_8_Unicode)),
			new ScanData(40001, 803, true, "ibm-803", context.getString(R.string.lan_Hebrew_803_IBM_EBCDIC)),
			new ScanData(40002, 918, true, "ibm-918", context.getString(R.string.lan_Urdu_918_IBM_EBCDIC)),
			new ScanData(40003, 1097, true, "ibm-1097", context.getString(R.string.lan_Farsi_1097_IBM_EBCDIC)),
			new ScanData(40004, 1112, true, "ibm-1112", context.getString(R.string.lan_Baltic_1112_IBM_EBCDIC)),
			new ScanData(40005, 1122, true, "ibm-1122", context.getString(R.string.lan_Estonia_1122_IBM_EBCDIC)),
			new ScanData(40006, 1130, true, "ibm-1130", context.getString(R.string.lan_Vietnamese_1130_IBM_EBCDIC)),
			new ScanData(40007, 1132, true, "ibm-1132", context.getString(R.string.lan_Lao_1132_IBM_EBCDIC)),
			new ScanData(40008, 1153, true, "ibm-1153", context.getString(R.string.lan_Latin_2_1153_IBM_EBCDIC)),
			new ScanData(40009, 1154, true, "ibm-1154", context.getString(R.string.lan_Cyrillic_Multilingual_1154_IBM_EBCDIC)),
			new ScanData(40010, 1156, true, "ibm-1156", context.getString(R.string.lan_Baltic_Multilingual_1156_IBM_EBCDIC)),
			new ScanData(40011, 1157, true, "ibm-1157", context.getString(R.string.lan_Estonia_1157_IBM_EBCDIC)),
			new ScanData(40012, 1158, true, "ibm-1158", context.getString(R.string.lan_Cyrillic_Ukraine_1158_IBM_EBCDIC)),
			new ScanData(40013, 1160, true, "ibm-1160", context.getString(R.string.lan_Thai_1160_IBM_EBCDIC)),
			new ScanData(40014, 1164, true, "ibm-1164", context.getString(R.string.lan_Vietnamese_1164_IBM_EBCDIC)),
			new ScanData(40016, 4971, true, "ibm-4971", context.getString(R.string.lan_Greek_4971_IBM_EBCDIC)),
			new ScanData(40936, 935, true, "ibm-935", context.getString(R.string.lan_Chinese_Simplified_Extended_935_IBM_EBCDIC)),
			new ScanData(41936, 1388, true, "ibm-1388", context.getString(R.string.lan_Chinese_Simplified_Extended_1388_IBM_EBCDIC)),
			new ScanData(40950, 937, true, "ibm-937", context.getString(R.string.lan_Chinese_Traditional_Extended_937_IBM_EBCDIC)),
			new ScanData(41950, 1371, true, "ibm-1371", context.getString(R.string.lan_Chinese_Traditional_Mixed_1371_IBM_EBCDIC)),
			new ScanData(40932, 930, true, "ibm-930", context.getString(R.string.lan_Japanese_Katakana_930_IBM_EBCDIC)),
			new ScanData(41932, 939, true, "ibm-939", context.getString(R.string.lan_Japanese_Latin_Extended_939_IBM_EBCDIC)),
			new ScanData(42932, 1390, true, "ibm-1390", context.getString(R.string.lan_Japanese_Katakana_Extended_1390_IBM_EBCDIC)),
			new ScanData(43932, 1399, true, "ibm-1399", context.getString(R.string.lan_Japanese_Latin_Extended_1399_IBM_EBCDIC)),
			new ScanData(44932, 931, true, "ibm-931", context.getString(R.string.lan_Japanese_English_931_IBM_EBCDIC)),
			new ScanData(40949, 1364, true, "ibm-1364", context.getString(R.string.lan_Korean_Mixed_1364_IBM_EBCDIC)),
		};
	}
	
	/**
	 * Maps a decimal id string to the entry's charset name: "20273" gives "CP273", while "709"
	 * gives "" because that entry has no name. The name is returned exactly as stored, with its
	 * mixed casing.
	 */
	public static String getCharsetName(String value)
	{
		String name = "";
		
		// A null id falls back to defaultId instead of throwing on trim.
		if (value == null)
		{
			value = defaultId;
		}
		
		for (ScanData sd : codePages)
		{
			if (Integer.toString(sd.getId()).equals(value.trim()))
			{
				name = sd.getName();
				break;
			}
		}
		
		return name;
	}

	/**
	 * Reverse lookup: finds the entry whose charset name equals the trimmed value exactly, case
	 * included, then asks getSupportedId whether its id is on the language list for emulType. For
	 * "windows-1252" the result is "1252" only if that list contains 1252; otherwise, and when no
	 * name matches, the result is "0". A blank value matches the first entry with an empty name,
	 * id 709, before the list check.
	 */
	public static String getSupportedCodePage(String emulType, String value)
	{
		String codePage = "0";

		for (ScanData sd : codePages)
		{
			// Only value is trimmed; stored names are compared as written, so "WINDOWS-1252" does
			// not match.
			if (sd.getName().equals(value.trim()))
			{
			    codePage = getSupportedId(emulType, Integer.toString(sd.getId()));
			    break;
			}
		}

		return codePage;
	}

	/**
	 * Returns desired unchanged when its integer value appears in the emulation's language list,
	 * else "0". desired must parse as an int; from getSupportedCodePage it always does, because it
	 * comes from Integer.toString. An empty list, as produced for a null emulType, always gives
	 * "0".
	 */
	private static String getSupportedId(String emulType, String desired)
	{
		String desiredId = "0";
		boolean found = false;

		int[] list = getServerLanguages(emulType);

		for (int x : list)
		{
			// The Integer is unboxed for ==, so this is a numeric match, not an object identity
			// check.
			if (x == Integer.valueOf(desired))
			{
				desiredId = desired;
				found = true;
				break;
			}
		}

		if (found != true)
		{
			desiredId = "0";
		}

		return desiredId;
	}

	/**
	 * Builds the table only on first use; later calls keep the existing entries even if the
	 * context or locale differs, so call initialize directly to refresh labels.
	 */
	public static void ensureInitialized(Context context)
	{
		if (codePages == null)
		{
			initialize(context);
		}
	}

	/**
	 * Turns an emulation name into the two flags passed to HostProfile.getServerLanguagesNative
	 * and returns that call's list. A null name skips the call and yields an empty array.
	 */
	private static int[] getServerLanguages(String emulType)
	{
		int[] list = new int[0];

		if (emulType != null)
		{
			// Ordinal 0 is never matched. Each constant's name is compared with underscores turned
			// into hyphens, so "IBM-3278-2" matches IBM_3278_2, and the bound excludes MAX and
			// every constant after it.
			int index = 1;
			for (; index < EmulationTypeSpecific.MAX.ordinal(); index++)
			{
				if (emulType.equals(EmulationTypeSpecific.values()[index].toString().replace("_", "-")))
				{
					break;
				}
			}

			// unknown emulation names fall back to the first emulation type
			if (index >= EmulationTypeSpecific.MAX.ordinal())
			{
				index = 1;
			}

			boolean is24x80 = false;
			boolean isVt100 = false;

			// This relies on the declaration order of EmulationTypeSpecific: each range is
			// inclusive by ordinal, so inserting or moving constants changes which types count as
			// 24x80 or VT100. The branches are exclusive, so a type in either 24x80 range never
			// reaches the VT100 test.
			if (index >= EmulationTypeSpecific.IBM_5251_11.ordinal() && index <= EmulationTypeSpecific.IBM_3477_FC.ordinal())
			{
				is24x80 = true;
			}
			else if (index >= EmulationTypeSpecific.IBM_3278_2.ordinal() && index <= EmulationTypeSpecific.IBM_3279_5_E.ordinal())
			{
				is24x80 = true;
			}
			else if (index >= EmulationTypeSpecific.VT100.ordinal() && index <= EmulationTypeSpecific.HP.ordinal())
			{
		isVt100=true;
			}

			// Computed apart from the range tests, so an IBM_5555 type also sets is24x80 if its
			// ordinal lies in one of those ranges.
			boolean is5250 = index == EmulationTypeSpecific.IBM_5555_B01.ordinal() || index == EmulationTypeSpecific.IBM_5555_C01.ordinal();


			// The second flag is true for both the two IBM_5555 types and the VT100..HP range, so
			// this call receives the same arguments for them.
			list = HostProfile.getServerLanguagesNative(is24x80, is5250 || isVt100);
		}

		return list;
	}
}
