/*
 * Holds one set of barcode-scanner capture settings as plain mutable fields, each starting from a
 * fixed default written in its initializer. The settings fall into three groups: on/off flags for
 * each symbology decoder, per-symbology options (length bounds, redundancy, check digits,
 * preambles, security levels), and reader, feedback and output-formatting options. Each field has
 * its own getter and setter, and no method reads or writes any other field, so calls can be made
 * in any order and the last setter call on a field wins. Nothing is parsed, range-checked or
 * cross-checked here; numeric-looking settings are kept as text exactly as given.
 */
package com.veltatia.te.xmlconfig.bean;

/**
 * Mutable settings bean with a public no-argument constructor, "is" getters for booleans and "get"
 * getters for Strings, the pattern JavaBeans introspection uses to find readable and writable
 * properties. equals and hashCode are inherited from Object, so two instances with identical
 * settings still compare unequal and hash differently.
 */
public class ScannerDataCapture {

  /**
   * Starts false while nearly every decoder flag below starts true. No method links this flag to
   * the decoder flags, so turning it on or off leaves their values exactly as they were.
   */
  private boolean dataCapture = false;

  // Scanner Decoders:
  // =================
  private boolean decodersUpca = true;
  /**
   * Decoder enable flags, one per symbology, each read and written only by its own is/set pair.
   * All start true except decodersMsr. Enabling a symbology here does not touch its option fields
   * further down, which keep their own defaults.
   */
  private boolean decodersUpce0 = true;
  private boolean decodersEan13 = true;
  private boolean decodersEan8 = true;
  private boolean decodersCode128 = true;
  private boolean decodersCode39 = true;
  private boolean decodersInterleaved2of5 = true;
  private boolean decodersGs1Databar = true;
  private boolean decodersGs1DatabarLimited = true;
  private boolean decodersGs1DatabarExpanded = true;
  private boolean decodersDatamatrix = true;
  private boolean decodersQrcode = true;
  private boolean decodersPdf417 = true;
  private boolean decodersCompositeAb = true;
  private boolean decodersCompositeC = true;
  private boolean decodersMicroqr = true;
  private boolean decodersAztec = true;
  private boolean decodersMaxicode = true;
  private boolean decodersMicropdf = true;
  private boolean decodersUsPostnet = true;
  private boolean decodersUsPlanet = true;
  private boolean decodersUkPostal = true;
  private boolean decodersJapanPostal = true;
  private boolean decodersAustraliaPostal = true;
  private boolean decodersCanadaPostal = true;
  private boolean decodersDutchPostal = true;
  private boolean decodersUs4state = true;
  private boolean decodersUs4stateFics = true;
  private boolean decodersCodabar = true;
  private boolean decodersMsi = true;
  private boolean decodersCode93 = true;
  private boolean decodersTrioptic39 = true;
  private boolean decodersDiscrete2of5 = true;
  private boolean decodersChinese2of5 = true;
  private boolean decodersKorean3of5 = true;
  private boolean decodersCode11 = true;
  private boolean decodersTlc39 = true;
  private boolean decodersSignature = true;
  private boolean decodersWebcode = true;
  private boolean decodersMatrix2of5 = true;
  private boolean decodersUpce1 = true;
  /**
   * The only decoder flag whose default is false; a fresh instance reports isDecodersMsr() ==
   * false while every other isDecoders...() call returns true.
   */
  private boolean decodersMsr = false;

  // Scanner Decoders - UPCA:
  // ========================
  private String upcaPreamble = "";
  /**
   * UPC-A starts with check-digit reporting on, while the UPC-E0 and UPC-E1 report flags start
   * off. The three preamble fields all start as empty strings rather than null.
   */
  private boolean upcaReportCheckDigit = true;

  // Scanner Decoders - UPCE0:
  // =========================
  private boolean upce0ReportCheckDigit = false;
  /**
   * Starts as an empty String, so getUpce0Preamble() returns a non-null value until a caller
   * stores null through the setter.
   */
  private String upce0Preamble = "";
  /**
   * Independent of upce1ConvertToUpca; setting one conversion flag leaves the other unchanged.
   */
  private boolean upce0ConvertToUpca = false;

  // Scanner Decoders - Code128:
  // ===========================
  private String code128Length1 = "0";
  /**
   * Length bounds are stored as text, here "0" and "55". Any conversion to a number happens
   * outside this class, so text such as "abc" is stored and returned unchanged. The pair is never
   * compared, so nothing stops Length1 from exceeding Length2.
   */
  private String code128Length2 = "55";
  private boolean code128Redundancy = false;
  private boolean code128EnablePlain = false;
  private boolean code128EnableGs1 = false;
  private boolean code128EnableIsbt = false;
  private boolean code128IsbtConcatenationMode = false;
  private boolean code128CheckIsbtTable = false;
  /**
   * Starts empty, unlike code39SecurityLevel, which starts as "1". The security-level Strings
   * across the symbologies and the reader are separate fields with no shared default.
   */
  private String code128SecurityLevel = "";

  // Scanner Decoders - Code39:
  // ==========================
  private String code39Length1 = "0";
  private String code39Length2 = "55";
  /**
   * Verify and report are separate flags, both starting false; either can be set without the
   * other, and no method here makes one depend on the other.
   */
  private boolean code39VerifyCheckDigit = false;
  private boolean code39ReportCheckDigit = false;
  private boolean code39FullAscii = false;
  private boolean code39Redundancy = false;
  /**
   * The Code 32 conversion flag and the Code 32 prefix flag are independent; setting the prefix
   * flag while conversion stays false is accepted as is.
   */
  private boolean code39ConvertToCode32 = false;
  private boolean code39ReportCode32Prefix = false;
  /**
   * The only security-level field whose default is not empty; a fresh instance returns "1" from
   * getCode39SecurityLevel().
   */
  private String code39SecurityLevel = "1";

  // Scanner Decoders - Interleaved2of5:
  // ===================================
  private String interleaved2of5Length1 = "14";
  /**
   * Defaults are "14" for Length1 and "10" for Length2, so on a fresh instance the first bound is
   * the larger number. Both are kept as text and returned as stored, with no reordering or
   * validation.
   */
  private String interleaved2of5Length2 = "10";
  /**
   * Redundancy defaults differ by symbology: true here and for Codabar, MSI, Discrete 2 of 5 and
   * Code 11, false for Code 128, Code 39, Code 93 and Matrix 2 of 5.
   */
  private boolean interleaved2of5Redundancy = true;
  /**
   * Held as a String, unlike the boolean verify flags of Code 39 and Matrix 2 of 5, so whatever
   * text a caller sets is kept and returned verbatim.
   */
  private String interleaved2of5CheckDigit = "";
  private boolean interleaved2of5ReportCheckDigit = false;
  /**
   * Conversion flag starting false; it is independent of the length bounds and check-digit fields
   * above.
   */
  private boolean interleaved2of5ConvertToEan13 = false;
  private String interleaved2of5SecurityLevel = "";

  // Scanner Decoders - Composite:
  // =============================
  private String compositeabUccLinkMode = "";

  // Scanner Decoders - UKPostal:
  // ============================
  private boolean ukpostalReportCheckDigit = false;

  // Scanner Decoders - Codabar:
  // ===========================
  private String codabarLength1 = "6";
  /**
   * Codabar bounds default to "6" and "55", kept as text like every other length field in this
   * class.
   */
  private String codabarLength2 = "55";
  private boolean codabarRedundancy = true;
  /**
   * The two Codabar editing flags both start false and can both be set true at once; nothing here
   * treats them as mutually exclusive.
   */
  private boolean codabarClsiEditing = false;
  private boolean codabarMotisEditing = false;

  // Scanner Decoders - MSI:
  // =======================
  private String msiLength1 = "4";
  /**
   * MSI bounds default to "4" and "55". The check-digit setting and the check-digit scheme below
   * are two separate String fields starting empty, with no link between them.
   */
  private String msiLength2 = "55";
  private boolean msiRedundancy = true;
  private String msiCheckDigit = "";
  private String msiCheckDigitScheme = "";
  /**
   * Report flag starting false; it is stored separately from the MSI check-digit Strings and not
   * derived from them.
   */
  private boolean msiReportCheckDigit = false;

  // Scanner Decoders - Code93:
  // ==========================
  private String code93Length1 = "0";
  /**
   * Code 93 bounds default to "0" and "55", the same pair as Code 128 and Code 39.
   */
  private String code93Length2 = "55";
  private boolean code93Redundancy = false;

  // Scanner Decoders - Discrete2of5:
  // ================================
  private String discrete2of5Length1 = "0";
  /**
   * Discrete 2 of 5 bounds default to "0" and "14"; its upper default differs from the "55" used
   * by most other symbologies.
   */
  private String discrete2of5Length2 = "14";
  private boolean discrete2of5Redundancy = true;

  // Scanner Decoders - Code 11:
  // ===========================
  private String code11Length1 = "4";
  private String code11Length2 = "55";
  private boolean code11Redundancy = true;
  /**
   * A String here, whereas the Code 39 and Matrix 2 of 5 verify settings are booleans, so callers
   * must use setCode11VerifyCheckDigit(String) rather than a boolean setter.
   */
  private String code11VerifyCheckDigit = "";
  private boolean code11ReportCheckDigit = false;

  // Scanner Decoders - Matrix2of5:
  // ==============================
  private String matrix2of5Length1 = "10";
  /**
   * Defaults are "10" for Length1 and "0" for Length2, again with no check that the pair is
   * ordered.
   */
  private String matrix2of5Length2 = "0";
  private boolean matrix2of5Redundancy = false;
  /**
   * Matrix 2 of 5 starts with both check-digit reporting and verification on; UPC-A is the only
   * other symbology whose report flag starts true.
   */
  private boolean matrix2of5ReportCheckDigit = true;
  private boolean matrix2of5VerifyCheckDigit = true;

  // Scanner Decoders - UPCE1:
  // =========================
  private boolean upce1ReportCheckDigit = false;
  /**
   * UPC-E1 uses the same three options and defaults as UPC-E0 (report off, empty preamble,
   * conversion off), but the fields are separate, so changing one symbology leaves the other
   * unchanged.
   */
  private String upce1Preamble = "";
  private boolean upce1ConvertToUpca = false;

  // Scanner Decoders - UPC/EAN:
  // ===========================
  private String upcEanSecurityLevel = "";
  /**
   * Two-digit and five-digit supplemental flags both start false and are independent of each other
   * and of the supplemental mode String below.
   */
  private boolean upcEanSupplemental2 = false;
  private boolean upcEanSupplemental5 = false;
  private String upcEanSupplementalMode = "";
  /**
   * Retry count kept as text "10"; no field in this class stores it as an int.
   */
  private String upcEanRetryCount = "10";
  private boolean upcEanRandomWeightCheckDigit = false;
  private boolean upcEanLinearDecode = false;
  /**
   * Bookland and coupon flags start true, while their format and report-mode Strings start empty;
   * the flags and the Strings are set separately.
   */
  private boolean upcEanBookland = true;
  private boolean upcEanCoupon = true;
  private String upcEanCouponReportMode = "";
  private String upcEanBooklandFormat = "";
  private boolean upcEanConvertToUpcean = false;

  // Scanner Decoders - Reader:
  // ==========================
  private String readerBeamTimer = "15000";
  /**
   * Reader values beside the beam timer are mostly empty Strings. The beam timer defaults to
   * "15000" and the low-power timeout to "250", both kept as text with no unit given here.
   */
  private String readerLinearSecurityLevel = "";
  private String readerPicklist = "";
  /**
   * Illumination starts true and LCD mode starts false; they are separate flags with no dependency
   * between them.
   */
  private boolean readerIlluminationMode = true;
  private boolean readerLcdMode = false;
  private String readerHwEngineLowPowerTimeout = "250";
  private String readerInverse1dMode = "";
  private String readerViewfinderMode = "";
  private String readerAimType = "";

  // Scanner Decoders - ID Type:
  // ===========================
  private String codeIdType = "";

  // Scanner Decoder Feedback:
  // =========================
  private String decodeAudioFeedback = "decode-short";
  /**
   * Audio feedback defaults to the String "decode-short", haptic feedback to true and the LED
   * timer to the text "75"; each can be changed without affecting the other two.
   */
  private boolean decodeHapticFeedback = true;
  private String decodeFeedbackLedTimer = "75";

  // Data Capture LED ID:
  // ====================
  private String dataCaptureLedId = "8";

  // Scanner Selection:
  // ==================
  private String scannerSelection = "1";

  /**
   * Starts true. No setter or getter here consults it, so the prefix, suffix and send options keep
   * and return their own values whether it is true or false.
   */
  private boolean formattingEnable = true;

  /**
   * Prefix and suffix start as empty Strings; any String, including null, is stored unchanged by
   * their setters.
   */
  private String formattingPrefix = "";
  private String formattingSuffix = "";

  /**
   * Data sending starts true and hex sending false; the two flags are independent, so both can be
   * true at once.
   */
  private boolean formattingSendData = true;
  private boolean formattingSendAsHex = false;

  /**
   * Tab and Enter flags both start false and can both be set true; this class does not pick
   * between them.
   */
  private boolean formattingSendTabKey = false;
  private boolean formattingSendEnterKey = false;


  /**
   * Field initializers run before this empty body, so every new instance already carries the
   * defaults above; callers then change only the settings they need through the setters.
   */
  public ScannerDataCapture() {
  }

  /**
   * Returns the stored String reference; Strings are immutable, so a caller cannot alter this
   * field through the returned value, only through the matching setter.
   */
  public String getCodabarLength1() {
    return codabarLength1;
  }

  public String getCodabarLength2() {
    return codabarLength2;
  }

  public String getCode11Length1() {
    return code11Length1;
  }

  public String getCode11Length2() {
    return code11Length2;
  }

  public String getCode11VerifyCheckDigit() {
    return code11VerifyCheckDigit;
  }

  public String getCode128Length1() {
    return code128Length1;
  }

  public String getCode128Length2() {
    return code128Length2;
  }

  public String getCode128SecurityLevel() {
    return code128SecurityLevel;
  }

  /**
   * Returns "0" on a fresh instance; callers needing a number must parse the text themselves.
   */
  public String getCode39Length1() {
    return code39Length1;
  }

  public String getCode39Length2() {
    return code39Length2;
  }

  public String getCode39SecurityLevel() {
    return code39SecurityLevel;
  }

  public String getCode93Length1() {
    return code93Length1;
  }

  public String getCode93Length2() {
    return code93Length2;
  }

  public String getCodeIdType() {
    return codeIdType;
  }

  public String getCompositeabUccLinkMode() {
    return compositeabUccLinkMode;
  }

  public String getDataCaptureLedId() {
    return dataCaptureLedId;
  }

  /**
   * Returns "decode-short" until setDecodeAudioFeedback stores another value.
   */
  public String getDecodeAudioFeedback() {
    return decodeAudioFeedback;
  }

  public String getDecodeFeedbackLedTimer() {
    return decodeFeedbackLedTimer;
  }

  public String getDiscrete2of5Length1() {
    return discrete2of5Length1;
  }

  public String getDiscrete2of5Length2() {
    return discrete2of5Length2;
  }

  public String getFormattingPrefix() {
    return formattingPrefix;
  }

  public String getFormattingSuffix() {
    return formattingSuffix;
  }

  public String getInterleaved2of5CheckDigit() {
    return interleaved2of5CheckDigit;
  }

  public String getInterleaved2of5Length1() {
    return interleaved2of5Length1;
  }

  public String getInterleaved2of5Length2() {
    return interleaved2of5Length2;
  }

  public String getInterleaved2of5SecurityLevel() {
    return interleaved2of5SecurityLevel;
  }

  public String getMatrix2of5Length1() {
    return matrix2of5Length1;
  }

  public String getMatrix2of5Length2() {
    return matrix2of5Length2;
  }

  public String getMsiCheckDigit() {
    return msiCheckDigit;
  }

  public String getMsiCheckDigitScheme() {
    return msiCheckDigitScheme;
  }

  public String getMsiLength1() {
    return msiLength1;
  }

  public String getMsiLength2() {
    return msiLength2;
  }

  public String getReaderAimType() {
    return readerAimType;
  }

  public String getReaderBeamTimer() {
    return readerBeamTimer;
  }

  public String getReaderHwEngineLowPowerTimeout() {
    return readerHwEngineLowPowerTimeout;
  }

  public String getReaderInverse1dMode() {
    return readerInverse1dMode;
  }

  public String getReaderLinearSecurityLevel() {
    return readerLinearSecurityLevel;
  }

  public String getReaderPicklist() {
    return readerPicklist;
  }

  public String getReaderViewfinderMode() {
    return readerViewfinderMode;
  }

  public String getScannerSelection() {
    return scannerSelection;
  }

  public String getUpcEanBooklandFormat() {
    return upcEanBooklandFormat;
  }

  public String getUpcEanCouponReportMode() {
    return upcEanCouponReportMode;
  }

  /**
   * Returns the stored text; Integer.parseInt on the default gives 10, while text such as "ten"
   * would throw NumberFormatException in whatever code parses it, not here.
   */
  public String getUpcEanRetryCount() {
    return upcEanRetryCount;
  }

  public String getUpcEanSecurityLevel() {
    return upcEanSecurityLevel;
  }

  public String getUpcEanSupplementalMode() {
    return upcEanSupplementalMode;
  }

  public String getUpcaPreamble() {
    return upcaPreamble;
  }

  public String getUpce0Preamble() {
    return upce0Preamble;
  }

  public String getUpce1Preamble() {
    return upce1Preamble;
  }

  /**
   * Boolean getters use the "is" prefix, so introspection reports each of these as a readable
   * property named after the field.
   */
  public boolean isCodabarClsiEditing() {
    return codabarClsiEditing;
  }

  public boolean isCodabarMotisEditing() {
    return codabarMotisEditing;
  }

  public boolean isCodabarRedundancy() {
    return codabarRedundancy;
  }

  public boolean isCode11Redundancy() {
    return code11Redundancy;
  }

  public boolean isCode11ReportCheckDigit() {
    return code11ReportCheckDigit;
  }

  public boolean isCode128CheckIsbtTable() {
    return code128CheckIsbtTable;
  }

  public boolean isCode128EnableGs1() {
    return code128EnableGs1;
  }

  public boolean isCode128EnableIsbt() {
    return code128EnableIsbt;
  }

  public boolean isCode128EnablePlain() {
    return code128EnablePlain;
  }

  public boolean isCode128IsbtConcatenationMode() {
    return code128IsbtConcatenationMode;
  }

  public boolean isCode128Redundancy() {
    return code128Redundancy;
  }

  public boolean isCode39ConvertToCode32() {
    return code39ConvertToCode32;
  }

  public boolean isCode39FullAscii() {
    return code39FullAscii;
  }

  public boolean isCode39Redundancy() {
    return code39Redundancy;
  }

  public boolean isCode39ReportCheckDigit() {
    return code39ReportCheckDigit;
  }

  public boolean isCode39ReportCode32Prefix() {
    return code39ReportCode32Prefix;
  }

  public boolean isCode39VerifyCheckDigit() {
    return code39VerifyCheckDigit;
  }

  public boolean isCode93Redundancy() {
    return code93Redundancy;
  }

  /**
   * Returns false on a fresh instance unless setDataCapture(true) has been called; the value is
   * independent of every decoder flag.
   */
  public boolean isDataCapture() {
    return dataCapture;
  }

  public boolean isDecodeHapticFeedback() {
    return decodeHapticFeedback;
  }

  public boolean isDecodersAustraliaPostal() {
    return decodersAustraliaPostal;
  }

  public boolean isDecodersAztec() {
    return decodersAztec;
  }

  public boolean isDecodersCanadaPostal() {
    return decodersCanadaPostal;
  }

  public boolean isDecodersChinese2of5() {
    return decodersChinese2of5;
  }

  public boolean isDecodersCodabar() {
    return decodersCodabar;
  }

  public boolean isDecodersCode11() {
    return decodersCode11;
  }

  public boolean isDecodersCode128() {
    return decodersCode128;
  }

  public boolean isDecodersCode39() {
    return decodersCode39;
  }

  public boolean isDecodersCode93() {
    return decodersCode93;
  }

  public boolean isDecodersCompositeAb() {
    return decodersCompositeAb;
  }

  public boolean isDecodersCompositeC() {
    return decodersCompositeC;
  }

  public boolean isDecodersDatamatrix() {
    return decodersDatamatrix;
  }

  public boolean isDecodersDiscrete2of5() {
    return decodersDiscrete2of5;
  }

  public boolean isDecodersDutchPostal() {
    return decodersDutchPostal;
  }

  public boolean isDecodersEan13() {
    return decodersEan13;
  }

  public boolean isDecodersEan8() {
    return decodersEan8;
  }

  public boolean isDecodersGs1Databar() {
    return decodersGs1Databar;
  }

  public boolean isDecodersGs1DatabarExpanded() {
    return decodersGs1DatabarExpanded;
  }

  public boolean isDecodersGs1DatabarLimited() {
    return decodersGs1DatabarLimited;
  }

  public boolean isDecodersInterleaved2of5() {
    return decodersInterleaved2of5;
  }

  public boolean isDecodersJapanPostal() {
    return decodersJapanPostal;
  }

  public boolean isDecodersKorean3of5() {
    return decodersKorean3of5;
  }

  public boolean isDecodersMatrix2of5() {
    return decodersMatrix2of5;
  }

  public boolean isDecodersMaxicode() {
    return decodersMaxicode;
  }

  public boolean isDecodersMicropdf() {
    return decodersMicropdf;
  }

  public boolean isDecodersMicroqr() {
    return decodersMicroqr;
  }

  public boolean isDecodersMsi() {
    return decodersMsi;
  }

  /**
   * Returns false by default, the one decoder getter that does.
   */
  public boolean isDecodersMsr() {
    return decodersMsr;
  }

  public boolean isDecodersPdf417() {
    return decodersPdf417;
  }

  public boolean isDecodersQrcode() {
    return decodersQrcode;
  }

  public boolean isDecodersSignature() {
    return decodersSignature;
  }

  public boolean isDecodersTlc39() {
    return decodersTlc39;
  }

  public boolean isDecodersTrioptic39() {
    return decodersTrioptic39;
  }

  public boolean isDecodersUkPostal() {
    return decodersUkPostal;
  }

  public boolean isDecodersUpca() {
    return decodersUpca;
  }

  public boolean isDecodersUpce0() {
    return decodersUpce0;
  }

  public boolean isDecodersUpce1() {
    return decodersUpce1;
  }

  public boolean isDecodersUs4state() {
    return decodersUs4state;
  }

  public boolean isDecodersUs4stateFics() {
    return decodersUs4stateFics;
  }

  public boolean isDecodersUsPlanet() {
    return decodersUsPlanet;
  }

  public boolean isDecodersUsPostnet() {
    return decodersUsPostnet;
  }

  public boolean isDecodersWebcode() {
    return decodersWebcode;
  }

  public boolean isDiscrete2of5Redundancy() {
    return discrete2of5Redundancy;
  }

  public boolean isFormattingEnable() {
    return formattingEnable;
  }

  public boolean isFormattingSendAsHex() {
    return formattingSendAsHex;
  }

  public boolean isFormattingSendData() {
    return formattingSendData;
  }

  public boolean isFormattingSendEnterKey() {
    return formattingSendEnterKey;
  }

  public boolean isFormattingSendTabKey() {
    return formattingSendTabKey;
  }

  public boolean isInterleaved2of5ConvertToEan13() {
    return interleaved2of5ConvertToEan13;
  }

  public boolean isInterleaved2of5Redundancy() {
    return interleaved2of5Redundancy;
  }

  public boolean isInterleaved2of5ReportCheckDigit() {
    return interleaved2of5ReportCheckDigit;
  }

  public boolean isMatrix2of5Redundancy() {
    return matrix2of5Redundancy;
  }

  public boolean isMatrix2of5ReportCheckDigit() {
    return matrix2of5ReportCheckDigit;
  }

  public boolean isMatrix2of5VerifyCheckDigit() {
    return matrix2of5VerifyCheckDigit;
  }

  public boolean isMsiRedundancy() {
    return msiRedundancy;
  }

  public boolean isMsiReportCheckDigit() {
    return msiReportCheckDigit;
  }

  public boolean isReaderIlluminationMode() {
    return readerIlluminationMode;
  }

  public boolean isReaderLcdMode() {
    return readerLcdMode;
  }

  public boolean isUkpostalReportCheckDigit() {
    return ukpostalReportCheckDigit;
  }

  public boolean isUpcEanBookland() {
    return upcEanBookland;
  }

  public boolean isUpcEanConvertToUpcean() {
    return upcEanConvertToUpcean;
  }

  public boolean isUpcEanCoupon() {
    return upcEanCoupon;
  }

  public boolean isUpcEanLinearDecode() {
    return upcEanLinearDecode;
  }

  public boolean isUpcEanRandomWeightCheckDigit() {
    return upcEanRandomWeightCheckDigit;
  }

  public boolean isUpcEanSupplemental2() {
    return upcEanSupplemental2;
  }

  public boolean isUpcEanSupplemental5() {
    return upcEanSupplemental5;
  }

  public boolean isUpcaReportCheckDigit() {
    return upcaReportCheckDigit;
  }

  public boolean isUpce0ConvertToUpca() {
    return upce0ConvertToUpca;
  }

  public boolean isUpce0ReportCheckDigit() {
    return upce0ReportCheckDigit;
  }

  public boolean isUpce1ConvertToUpca() {
    return upce1ConvertToUpca;
  }

  public boolean isUpce1ReportCheckDigit() {
    return upce1ReportCheckDigit;
  }

  /**
   * Each setter assigns its argument straight to one field with no validation, notification or
   * side effect on other fields; repeated calls simply overwrite, so the last value set is the one
   * the getter returns.
   */
  public void setCodabarClsiEditing(boolean codabarClsiEditing) {
    this.codabarClsiEditing = codabarClsiEditing;
  }

  /**
   * Accepts any String, including empty or null; with null stored, getCodabarLength1() then
   * returns null rather than the "6" default.
   */
  public void setCodabarLength1(String codabarLength1) {
    this.codabarLength1 = codabarLength1;
  }

  public void setCodabarLength2(String codabarLength2) {
    this.codabarLength2 = codabarLength2;
  }

  public void setCodabarMotisEditing(boolean codabarMotisEditing) {
    this.codabarMotisEditing = codabarMotisEditing;
  }

  public void setCodabarRedundancy(boolean codabarRedundancy) {
    this.codabarRedundancy = codabarRedundancy;
  }

  public void setCode11Length1(String code11Length1) {
    this.code11Length1 = code11Length1;
  }

  public void setCode11Length2(String code11Length2) {
    this.code11Length2 = code11Length2;
  }

  public void setCode11Redundancy(boolean code11Redundancy) {
    this.code11Redundancy = code11Redundancy;
  }

  public void setCode11ReportCheckDigit(boolean code11ReportCheckDigit) {
    this.code11ReportCheckDigit = code11ReportCheckDigit;
  }

  public void setCode11VerifyCheckDigit(String code11VerifyCheckDigit) {
    this.code11VerifyCheckDigit = code11VerifyCheckDigit;
  }

  public void setCode128CheckIsbtTable(boolean code128CheckIsbtTable) {
    this.code128CheckIsbtTable = code128CheckIsbtTable;
  }

  public void setCode128EnableGs1(boolean code128EnableGs1) {
    this.code128EnableGs1 = code128EnableGs1;
  }

  public void setCode128EnableIsbt(boolean code128EnableIsbt) {
    this.code128EnableIsbt = code128EnableIsbt;
  }

  public void setCode128EnablePlain(boolean code128EnablePlain) {
    this.code128EnablePlain = code128EnablePlain;
  }

  public void setCode128IsbtConcatenationMode(boolean code128IsbtConcatenationMode) {
    this.code128IsbtConcatenationMode = code128IsbtConcatenationMode;
  }

  public void setCode128Length1(String code128Length1) {
    this.code128Length1 = code128Length1;
  }

  public void setCode128Length2(String code128Length2) {
    this.code128Length2 = code128Length2;
  }

  public void setCode128Redundancy(boolean code128Redundancy) {
    this.code128Redundancy = code128Redundancy;
  }

  public void setCode128SecurityLevel(String code128SecurityLevel) {
    this.code128SecurityLevel = code128SecurityLevel;
  }

  public void setCode39ConvertToCode32(boolean code39ConvertToCode32) {
    this.code39ConvertToCode32 = code39ConvertToCode32;
  }

  public void setCode39FullAscii(boolean code39FullAscii) {
    this.code39FullAscii = code39FullAscii;
  }

  public void setCode39Length1(String code39Length1) {
    this.code39Length1 = code39Length1;
  }

  public void setCode39Length2(String code39Length2) {
    this.code39Length2 = code39Length2;
  }

  public void setCode39Redundancy(boolean code39Redundancy) {
    this.code39Redundancy = code39Redundancy;
  }

  public void setCode39ReportCheckDigit(boolean code39ReportCheckDigit) {
    this.code39ReportCheckDigit = code39ReportCheckDigit;
  }

  public void setCode39ReportCode32Prefix(boolean code39ReportCode32Prefix) {
    this.code39ReportCode32Prefix = code39ReportCode32Prefix;
  }

  public void setCode39SecurityLevel(String code39SecurityLevel) {
    this.code39SecurityLevel = code39SecurityLevel;
  }

  public void setCode39VerifyCheckDigit(boolean code39VerifyCheckDigit) {
    this.code39VerifyCheckDigit = code39VerifyCheckDigit;
  }

  public void setCode93Length1(String code93Length1) {
    this.code93Length1 = code93Length1;
  }

  public void setCode93Length2(String code93Length2) {
    this.code93Length2 = code93Length2;
  }

  public void setCode93Redundancy(boolean code93Redundancy) {
    this.code93Redundancy = code93Redundancy;
  }

  public void setCodeIdType(String codeIdType) {
    this.codeIdType = codeIdType;
  }

  public void setCompositeabUccLinkMode(String compositeabUccLinkMode) {
    this.compositeabUccLinkMode = compositeabUccLinkMode;
  }

  /**
   * Changes only this flag; the decoder flags keep whatever values they already have.
   */
  public void setDataCapture(boolean dataCapture) {
    this.dataCapture = dataCapture;
  }

  public void setDataCaptureLedId(String dataCaptureLedId) {
    this.dataCaptureLedId = dataCaptureLedId;
  }

  public void setDecodeAudioFeedback(String decodeAudioFeedback) {
    this.decodeAudioFeedback = decodeAudioFeedback;
  }

  public void setDecodeFeedbackLedTimer(String decodeFeedbackLedTimer) {
    this.decodeFeedbackLedTimer = decodeFeedbackLedTimer;
  }

  public void setDecodeHapticFeedback(boolean decodeHapticFeedback) {
    this.decodeHapticFeedback = decodeHapticFeedback;
  }

  public void setDecodersAustraliaPostal(boolean decodersAustraliaPostal) {
    this.decodersAustraliaPostal = decodersAustraliaPostal;
  }

  public void setDecodersAztec(boolean decodersAztec) {
    this.decodersAztec = decodersAztec;
  }

  public void setDecodersCanadaPostal(boolean decodersCanadaPostal) {
    this.decodersCanadaPostal = decodersCanadaPostal;
  }

  public void setDecodersChinese2of5(boolean decodersChinese2of5) {
    this.decodersChinese2of5 = decodersChinese2of5;
  }

  public void setDecodersCodabar(boolean decodersCodabar) {
    this.decodersCodabar = decodersCodabar;
  }

  public void setDecodersCode11(boolean decodersCode11) {
    this.decodersCode11 = decodersCode11;
  }

  public void setDecodersCode128(boolean decodersCode128) {
    this.decodersCode128 = decodersCode128;
  }

  public void setDecodersCode39(boolean decodersCode39) {
    this.decodersCode39 = decodersCode39;
  }

  public void setDecodersCode93(boolean decodersCode93) {
    this.decodersCode93 = decodersCode93;
  }

  public void setDecodersCompositeAb(boolean decodersCompositeAb) {
    this.decodersCompositeAb = decodersCompositeAb;
  }

  public void setDecodersCompositeC(boolean decodersCompositeC) {
    this.decodersCompositeC = decodersCompositeC;
  }

  public void setDecodersDatamatrix(boolean decodersDatamatrix) {
    this.decodersDatamatrix = decodersDatamatrix;
  }

  public void setDecodersDiscrete2of5(boolean decodersDiscrete2of5) {
    this.decodersDiscrete2of5 = decodersDiscrete2of5;
  }

  public void setDecodersDutchPostal(boolean decodersDutchPostal) {
    this.decodersDutchPostal = decodersDutchPostal;
  }

  public void setDecodersEan13(boolean decodersEan13) {
    this.decodersEan13 = decodersEan13;
  }

  public void setDecodersEan8(boolean decodersEan8) {
    this.decodersEan8 = decodersEan8;
  }

  public void setDecodersGs1Databar(boolean decodersGs1Databar) {
    this.decodersGs1Databar = decodersGs1Databar;
  }

  public void setDecodersGs1DatabarExpanded(boolean decodersGs1DatabarExpanded) {
    this.decodersGs1DatabarExpanded = decodersGs1DatabarExpanded;
  }

  public void setDecodersGs1DatabarLimited(boolean decodersGs1DatabarLimited) {
    this.decodersGs1DatabarLimited = decodersGs1DatabarLimited;
  }

  public void setDecodersInterleaved2of5(boolean decodersInterleaved2of5) {
    this.decodersInterleaved2of5 = decodersInterleaved2of5;
  }

  public void setDecodersJapanPostal(boolean decodersJapanPostal) {
    this.decodersJapanPostal = decodersJapanPostal;
  }

  public void setDecodersKorean3of5(boolean decodersKorean3of5) {
    this.decodersKorean3of5 = decodersKorean3of5;
  }

  public void setDecodersMatrix2of5(boolean decodersMatrix2of5) {
    this.decodersMatrix2of5 = decodersMatrix2of5;
  }

  public void setDecodersMaxicode(boolean decodersMaxicode) {
    this.decodersMaxicode = decodersMaxicode;
  }

  public void setDecodersMicropdf(boolean decodersMicropdf) {
    this.decodersMicropdf = decodersMicropdf;
  }

  public void setDecodersMicroqr(boolean decodersMicroqr) {
    this.decodersMicroqr = decodersMicroqr;
  }

  public void setDecodersMsi(boolean decodersMsi) {
    this.decodersMsi = decodersMsi;
  }

  /**
   * Setting true makes this flag match the other decoder flags' default; it changes no other
   * field.
   */
  public void setDecodersMsr(boolean decodersMsr) {
    this.decodersMsr = decodersMsr;
  }

  public void setDecodersPdf417(boolean decodersPdf417) {
    this.decodersPdf417 = decodersPdf417;
  }

  public void setDecodersQrcode(boolean decodersQrcode) {
    this.decodersQrcode = decodersQrcode;
  }

  public void setDecodersSignature(boolean decodersSignature) {
    this.decodersSignature = decodersSignature;
  }

  public void setDecodersTlc39(boolean decodersTlc39) {
    this.decodersTlc39 = decodersTlc39;
  }

  public void setDecodersTrioptic39(boolean decodersTrioptic39) {
    this.decodersTrioptic39 = decodersTrioptic39;
  }

  public void setDecodersUkPostal(boolean decodersUkPostal) {
    this.decodersUkPostal = decodersUkPostal;
  }

  public void setDecodersUpca(boolean decodersUpca) {
    this.decodersUpca = decodersUpca;
  }

  public void setDecodersUpce0(boolean decodersUpce0) {
    this.decodersUpce0 = decodersUpce0;
  }

  public void setDecodersUpce1(boolean decodersUpce1) {
    this.decodersUpce1 = decodersUpce1;
  }

  public void setDecodersUs4state(boolean decodersUs4state) {
    this.decodersUs4state = decodersUs4state;
  }

  public void setDecodersUs4stateFics(boolean decodersUs4stateFics) {
    this.decodersUs4stateFics = decodersUs4stateFics;
  }

  public void setDecodersUsPlanet(boolean decodersUsPlanet) {
    this.decodersUsPlanet = decodersUsPlanet;
  }

  public void setDecodersUsPostnet(boolean decodersUsPostnet) {
    this.decodersUsPostnet = decodersUsPostnet;
  }

  public void setDecodersWebcode(boolean decodersWebcode) {
    this.decodersWebcode = decodersWebcode;
  }

  public void setDiscrete2of5Length1(String discrete2of5Length1) {
    this.discrete2of5Length1 = discrete2of5Length1;
  }

  public void setDiscrete2of5Length2(String discrete2of5Length2) {
    this.discrete2of5Length2 = discrete2of5Length2;
  }

  public void setDiscrete2of5Redundancy(boolean discrete2of5Redundancy) {
    this.discrete2of5Redundancy = discrete2of5Redundancy;
  }

  /**
   * Stores the flag only; prefix, suffix and the send flags are untouched whichever value is
   * given.
   */
  public void setFormattingEnable(boolean formattingEnable) {
    this.formattingEnable = formattingEnable;
  }

  /**
   * Stores the argument as is, so a null here makes getFormattingPrefix() return null.
   */
  public void setFormattingPrefix(String formattingPrefix) {
    this.formattingPrefix = formattingPrefix;
  }

  public void setFormattingSendAsHex(boolean formattingSendAsHex) {
    this.formattingSendAsHex = formattingSendAsHex;
  }

  public void setFormattingSendData(boolean formattingSendData) {
    this.formattingSendData = formattingSendData;
  }

  public void setFormattingSendEnterKey(boolean formattingSendEnterKey) {
    this.formattingSendEnterKey = formattingSendEnterKey;
  }

  public void setFormattingSendTabKey(boolean formattingSendTabKey) {
    this.formattingSendTabKey = formattingSendTabKey;
  }

  public void setFormattingSuffix(String formattingSuffix) {
    this.formattingSuffix = formattingSuffix;
  }

  public void setInterleaved2of5CheckDigit(String interleaved2of5CheckDigit) {
    this.interleaved2of5CheckDigit = interleaved2of5CheckDigit;
  }

  public void setInterleaved2of5ConvertToEan13(boolean interleaved2of5ConvertToEan13) {
    this.interleaved2of5ConvertToEan13 = interleaved2of5ConvertToEan13;
  }

  public void setInterleaved2of5Length1(String interleaved2of5Length1) {
    this.interleaved2of5Length1 = interleaved2of5Length1;
  }

  public void setInterleaved2of5Length2(String interleaved2of5Length2) {
    this.interleaved2of5Length2 = interleaved2of5Length2;
  }

  public void setInterleaved2of5Redundancy(boolean interleaved2of5Redundancy) {
    this.interleaved2of5Redundancy = interleaved2of5Redundancy;
  }

  public void setInterleaved2of5ReportCheckDigit(boolean interleaved2of5ReportCheckDigit) {
    this.interleaved2of5ReportCheckDigit = interleaved2of5ReportCheckDigit;
  }

  public void setInterleaved2of5SecurityLevel(String interleaved2of5SecurityLevel) {
    this.interleaved2of5SecurityLevel = interleaved2of5SecurityLevel;
  }

  public void setMatrix2of5Length1(String matrix2of5Length1) {
    this.matrix2of5Length1 = matrix2of5Length1;
  }

  public void setMatrix2of5Length2(String matrix2of5Length2) {
    this.matrix2of5Length2 = matrix2of5Length2;
  }

  public void setMatrix2of5Redundancy(boolean matrix2of5Redundancy) {
    this.matrix2of5Redundancy = matrix2of5Redundancy;
  }

  public void setMatrix2of5ReportCheckDigit(boolean matrix2of5ReportCheckDigit) {
    this.matrix2of5ReportCheckDigit = matrix2of5ReportCheckDigit;
  }

  public void setMatrix2of5VerifyCheckDigit(boolean matrix2of5VerifyCheckDigit) {
    this.matrix2of5VerifyCheckDigit = matrix2of5VerifyCheckDigit;
  }

  public void setMsiCheckDigit(String msiCheckDigit) {
    this.msiCheckDigit = msiCheckDigit;
  }

  public void setMsiCheckDigitScheme(String msiCheckDigitScheme) {
    this.msiCheckDigitScheme = msiCheckDigitScheme;
  }

  public void setMsiLength1(String msiLength1) {
    this.msiLength1 = msiLength1;
  }

  public void setMsiLength2(String msiLength2) {
    this.msiLength2 = msiLength2;
  }

  public void setMsiRedundancy(boolean msiRedundancy) {
    this.msiRedundancy = msiRedundancy;
  }

  public void setMsiReportCheckDigit(boolean msiReportCheckDigit) {
    this.msiReportCheckDigit = msiReportCheckDigit;
  }

  public void setReaderAimType(String readerAimType) {
    this.readerAimType = readerAimType;
  }

  public void setReaderBeamTimer(String readerBeamTimer) {
    this.readerBeamTimer = readerBeamTimer;
  }

  public void setReaderHwEngineLowPowerTimeout(String readerHwEngineLowPowerTimeout) {
    this.readerHwEngineLowPowerTimeout = readerHwEngineLowPowerTimeout;
  }

  public void setReaderIlluminationMode(boolean readerIlluminationMode) {
    this.readerIlluminationMode = readerIlluminationMode;
  }

  public void setReaderInverse1dMode(String readerInverse1dMode) {
    this.readerInverse1dMode = readerInverse1dMode;
  }

  public void setReaderLcdMode(boolean readerLcdMode) {
    this.readerLcdMode = readerLcdMode;
  }

  public void setReaderLinearSecurityLevel(String readerLinearSecurityLevel) {
    this.readerLinearSecurityLevel = readerLinearSecurityLevel;
  }

  public void setReaderPicklist(String readerPicklist) {
    this.readerPicklist = readerPicklist;
  }

  public void setReaderViewfinderMode(String readerViewfinderMode) {
    this.readerViewfinderMode = readerViewfinderMode;
  }

  public void setScannerSelection(String scannerSelection) {
    this.scannerSelection = scannerSelection;
  }

  public void setUkpostalReportCheckDigit(boolean ukpostalReportCheckDigit) {
    this.ukpostalReportCheckDigit = ukpostalReportCheckDigit;
  }

  public void setUpcEanBookland(boolean upcEanBookland) {
    this.upcEanBookland = upcEanBookland;
  }

  public void setUpcEanBooklandFormat(String upcEanBooklandFormat) {
    this.upcEanBooklandFormat = upcEanBooklandFormat;
  }

  public void setUpcEanConvertToUpcean(boolean upcEanConvertToUpcean) {
    this.upcEanConvertToUpcean = upcEanConvertToUpcean;
  }

  public void setUpcEanCoupon(boolean upcEanCoupon) {
    this.upcEanCoupon = upcEanCoupon;
  }

  public void setUpcEanCouponReportMode(String upcEanCouponReportMode) {
    this.upcEanCouponReportMode = upcEanCouponReportMode;
  }

  public void setUpcEanLinearDecode(boolean upcEanLinearDecode) {
    this.upcEanLinearDecode = upcEanLinearDecode;
  }

  public void setUpcEanRandomWeightCheckDigit(boolean upcEanRandomWeightCheckDigit) {
    this.upcEanRandomWeightCheckDigit = upcEanRandomWeightCheckDigit;
  }

  /**
   * Stores the text without parsing; setUpcEanRetryCount("5") makes getUpcEanRetryCount() return
   * "5".
   */
  public void setUpcEanRetryCount(String upcEanRetryCount) {
    this.upcEanRetryCount = upcEanRetryCount;
  }

  public void setUpcEanSecurityLevel(String upcEanSecurityLevel) {
    this.upcEanSecurityLevel = upcEanSecurityLevel;
  }

  public void setUpcEanSupplemental2(boolean upcEanSupplemental2) {
    this.upcEanSupplemental2 = upcEanSupplemental2;
  }

  public void setUpcEanSupplemental5(boolean upcEanSupplemental5) {
    this.upcEanSupplemental5 = upcEanSupplemental5;
  }

  public void setUpcEanSupplementalMode(String upcEanSupplementalMode) {
    this.upcEanSupplementalMode = upcEanSupplementalMode;
  }

  public void setUpcaPreamble(String upcaPreamble) {
    this.upcaPreamble = upcaPreamble;
  }

  public void setUpcaReportCheckDigit(boolean upcaReportCheckDigit) {
    this.upcaReportCheckDigit = upcaReportCheckDigit;
  }

  public void setUpce0ConvertToUpca(boolean upce0ConvertToUpca) {
    this.upce0ConvertToUpca = upce0ConvertToUpca;
  }

  public void setUpce0Preamble(String upce0Preamble) {
    this.upce0Preamble = upce0Preamble;
  }

  public void setUpce0ReportCheckDigit(boolean upce0ReportCheckDigit) {
    this.upce0ReportCheckDigit = upce0ReportCheckDigit;
  }

  public void setUpce1ConvertToUpca(boolean upce1ConvertToUpca) {
    this.upce1ConvertToUpca = upce1ConvertToUpca;
  }

  public void setUpce1Preamble(String upce1Preamble) {
    this.upce1Preamble = upce1Preamble;
  }

  public void setUpce1ReportCheckDigit(boolean upce1ReportCheckDigit) {
    this.upce1ReportCheckDigit = upce1ReportCheckDigit;
  }

  /**
   * Always returns the fixed class name and none of the field values, so two instances with
   * different settings print identically.
   */
  @Override
  public String toString() {
    return "ScannerDataCapture";
  }

}
