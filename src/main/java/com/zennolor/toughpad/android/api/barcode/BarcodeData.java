package com.zennolor.toughpad.android.api.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Represents the data encoded by a barcode.
 */
public final class BarcodeData implements Parcelable{

	/**
	 * Ankercode symbology.
	 */
	public static final String SYMBOLOGY_ANKERCODE = "ankercode";

	/**
	 * Australia Post symbology.
	 */
	public static final String SYMBOLOGY_AUSTRALIA_POST = "australiapost";

	/**
	 * AZTEC symbology.
	 */
	public static final String SYMBOLOGY_AZTEC = "aztec";

	/**
	 * BooklandEAN symbology.
	 */
	public static final String SYMBOLOGY_BOOKLANDEAN = "booklandean";

	/**
	 * British Post symbology.
	 */
	public static final String SYMBOLOGY_BPO = "bpo";

	/**
	 * Canada Post symbology.
	 */
	public static final String SYMBOLOGY_CANADA_POST = "canadapost";

	/**
	 * CCA EAN 128 symbology.
	 */
	public static final String SYMBOLOGY_CCA_EAN128 = "ccaean128";

	/**
	 * CCA EAN 13 symbology.
	 */
	public static final String SYMBOLOGY_CCA_EAN13 = "ccaean13";

	/**
	 * CCA EAN 8 symbology.
	 */
	public static final String SYMBOLOGY_CCA_EAN8 = "ccaean8";

	/**
	 * CCA RSS 14 symbology.
	 */
	public static final String SYMBOLOGY_CCA_RSS14 = "ccarss14";

	/**
	 * CCA RSS expanded symbology.
	 */
	public static final String SYMBOLOGY_CCA_RSSEXPANDED = "ccarssexpanded";

	/**
	 * CCA RSS limited symbology.
	 */
	public static final String SYMBOLOGY_CCA_RSSLIMITED = "ccarsslimited";

	/**
	 * CCA UPC A symbology.
	 */
	public static final String SYMBOLOGY_CCA_UPCA = "ccaupca";

	/**
	 * CCA UPC E symbology.
	 */
	public static final String SYMBOLOGY_CCA_UPCE = "ccaupce";

	/**
	 * CCB EAN 128 symbology.
	 */
	public static final String SYMBOLOGY_CCB_EAN128 = "ccbean128";

	/**
	 * CCB EAN 13 symbology.
	 */
	public static final String SYMBOLOGY_CCB_EAN13 = "ccbean13";

	/**
	 * CCB EAN 8 symbology.
	 */
	public static final String SYMBOLOGY_CCB_EAN8 = "ccbean8";

	/**
	 * CCB RSS 14 symbology.
	 */
	public static final String SYMBOLOGY_CCB_RSS14 = "ccbrss14";

	/**
	 * CCB RSS expanded symbology.
	 */
	public static final String SYMBOLOGY_CCB_RSSEXPANDED = "ccbrssexpanded";

	/**
	 * CCB RSS limited symbology.
	 */
	public static final String SYMBOLOGY_CCB_RSSLIMITED = "ccbrsslimited";

	/**
	 * CCB UPC A symbology.
	 */
	public static final String SYMBOLOGY_CCB_UPCA = "ccbupca";

	/**
	 * CCB UPC E symbology.
	 */
	public static final String SYMBOLOGY_CCB_UPCE = "ccbupce";

	/**
	 * Chinese 2 of 5 symbology.
	 */
	public static final String SYMBOLOGY_CHINESE2OF5 = "chinese2of5";

	/**
	 * CODABAR symbology.
	 */
	public static final String SYMBOLOGY_CODABAR = "codabar";

	/**
	 * Codablock symbology.
	 */
	public static final String SYMBOLOGY_CODABLOCK = "codablock";

	/**
	 * Code 1 symbology.
	 */
	public static final String SYMBOLOGY_CODE1 = "code1";

	/**
	 * Code 11 symbology.
	 */
	public static final String SYMBOLOGY_CODE11 = "code11";

	/**
	 * Code 128 symbology.
	 */
	public static final String SYMBOLOGY_CODE128 = "code128";

	/**
	 * Code 16K symbology.
	 */
	public static final String SYMBOLOGY_CODE16K = "code16k";

	/**
	 * Code 32 symbology.
	 */
	public static final String SYMBOLOGY_CODE32 = "code32";

	/**
	 * Code 39 symbology.
	 */
	public static final String SYMBOLOGY_CODE39 = "code39";

	/**
	 * Code 49 symbology.
	 */
	public static final String SYMBOLOGY_CODE49 = "code49";

	/**
	 * Code 93 symbology.
	 */
	public static final String SYMBOLOGY_CODE93 = "code93";

	/**
	 * Couponcode symbology.
	 */
	public static final String SYMBOLOGY_COUPONCODE = "couponcode";

	/**
	 * Datamatrix symbology.
	 */
	public static final String SYMBOLOGY_DATAMATRIX = "datamatrix";

	/**
	 * Discrete 2 of 5 symbology.
	 */
	public static final String SYMBOLOGY_DISCRETE2OF5 = "discrete2of5";

	/**
	 * Dutch Post symbology.
	 */
	public static final String SYMBOLOGY_DUTCH_POST = "dutchpost";

	/**
	 * EAN 128 symbology.
	 */
	public static final String SYMBOLOGY_EAN128 = "ean128";
	
	/**
	 * EAN 13 symbology.
	 */
	public static final String SYMBOLOGY_EAN13 = "ean13";

	/**
	 * EAN 13 Supplemental 2 symbology.
	 */
	public static final String SYMBOLOGY_EAN13_SUPPLEMENTAL2 = "ean13supplemental2";

	/**
	 * EAN 13 Supplemental 5 symbology.
	 */
	public static final String SYMBOLOGY_EAN13_SUPPLEMENTAL5 = "ean13supplemental5";
	
	/**
	 * EAN 8 symbology.
	 */
	public static final String SYMBOLOGY_EAN8 = "ean8";

	/**
	 * EAN 8 Supplemental 2 symbology.
	 */
	public static final String SYMBOLOGY_EAN8_SUPPLEMENTAL2 = "ean8supplemental2";

	/**
	 * EAN 8 Supplemental 5 symbology.
	 */
	public static final String SYMBOLOGY_EAN8_SUPPLEMENTAL5 = "ean8supplemental5";

	/**
	 * EAN UPC symbology.
	 */
	public static final String SYMBOLOGY_EAN_UPC = "ean_upc";

	/**
	 * GS1 Composite symbology.
	 */
	public static final String SYMBOLOGY_GS1COMPOSITE = "gs1composite";

	/**
	 * Hanxin symbology.
	 */
	public static final String SYMBOLOGY_HANXIN = "hanxin";

	/**
	 * IATA 2 of 5 symbology.
	 */
	public static final String SYMBOLOGY_IATA2OF5 = "iata2of5";

	/**
	 * Infomail symbology.
	 */
	public static final String SYMBOLOGY_INFOMAIL = "infomail";

	/**
	 * Intelligent mail symbology.
	 */
	public static final String SYMBOLOGY_INTELLEGENT_MAIL = "intellegentmail";
	
	/**
	 * Interleaved 2 of 5 symbology.
	 */
	public static final String SYMBOLOGY_INTERLEAVED2OF5 = "interleaved2of5";

	/**
	 * ISBT 128 symbology.
	 */
	public static final String SYMBOLOGY_ISBT128 = "isbt128";

	/**
	 * ISBT 128 concatenate symbology.
	 */
	public static final String SYMBOLOGY_ISBT128_CON = "isbt123con";

	/**
	 * ISSN EAN symbology.
	 */
	public static final String SYMBOLOGY_ISSN_EAN = "issnean";

	/**
	 * Japan Post symbology.
	 */
	public static final String SYMBOLOGY_JAPAN_POST = "japanpost";

	/**
	 * Korean Post symbology.
	 */
	public static final String SYMBOLOGY_KOREAN_POST = "koreanpost";

	/**
	 * Macro Micro PDF417 symbology.
	 */
	public static final String SYMBOLOGY_MACRO_MICRO_PDF = "macromicropdf";

	/**
	 * Macro PDF417 symbology.
	 */
	public static final String SYMBOLOGY_MACRO_PDF = "macropdf";

	/**
	 * Matrix 2 of 5 symbology.
	 */
	public static final String SYMBOLOGY_MATRIX2OF5 = "matrix2of5";

	/**
	 * Maxicode symbology.
	 */
	public static final String SYMBOLOGY_MAXICODE = "maxicode";

	/**
	 * Micro PDF symbology.
	 */
	public static final String SYMBOLOGY_MICRO_PDF = "micropdf";

	/**
	 * Micro PDF CCA symbology.
	 */
	public static final String SYMBOLOGY_MICRO_PDF_CCA = "micropdfcca";

	/**
	 * Micro QR symbology.
	 */
	public static final String SYMBOLOGY_MICRO_QRCODE = "microqrcode";

	/**
	 * MSI symbology.
	 */
	public static final String SYMBOLOGY_MSI = "msi";

	/**
	 * NW 7 symbology.
	 */
	public static final String SYMBOLOGY_NW7 = "nw7";

	/**
	 * PDF 417 symbology.
	 */
	public static final String SYMBOLOGY_PDF417 = "pdf417";

	/**
	 * Planet symbology.
	 */
	public static final String SYMBOLOGY_PLANET = "planet";

	/**
	 * Plessey code symbology.
	 */
	public static final String SYMBOLOGY_PLESSEYCODE = "plesseycode";

	/**
	 * Postnet symbology.
	 */
	public static final String SYMBOLOGY_POSTNET = "postnet";

	/**
	 * QRCODE symbology.
	 */
	public static final String SYMBOLOGY_QRCODE = "qrcode";

	/**
	 * RSS 14 symbology.
	 */
	public static final String SYMBOLOGY_RSS14 = "rss14";

	/**
	 * RSS expanded symbology.
	 */
	public static final String SYMBOLOGY_RSSEXPANDED = "rssexpanded";

	/**
	 * RSS limited symbology.
	 */
	public static final String SYMBOLOGY_RSSLIMITED = "rsslimited";

	/**
	 * Scanlet symbology.
	 */
	public static final String SYMBOLOGY_SCANLET = "scanlet";

	/**
	 * Signature capture symbology.
	 */
	public static final String SYMBOLOGY_SIGNATURE_CAPTURE = "signaturecapture";

	/**
	 * Sweden Post symbology.
	 */
	public static final String SYMBOLOGY_SWEDEN_POST = "swedenpost";

	/**
	 * Telepen code symbology.
	 */
	public static final String SYMBOLOGY_TELEPEN = "telepen";

	/**
	 * TLC 39 symbology.
	 */
	public static final String SYMBOLOGY_TLC39 = "tlc39";

	/**
	 * Triopticcode 39 symbology.
	 */
	public static final String SYMBOLOGY_TRIOPTICCODE39 = "triopticcode39";

	/**
	 * UCC Coupon symbology.
	 */
	public static final String SYMBOLOGY_UCC_COUPON = "ucccoupon";

	/**
	 * UK Post symbology.
	 */
	public static final String SYMBOLOGY_UK_POST = "ukpost";

	/**
	 * UNKNOWN symbology.
	 */
	public static final String SYMBOLOGY_UNKNOWN = "unknown";

	/**
	 * UPC A symbology.
	 */
	public static final String SYMBOLOGY_UPCA = "upca";

	/**
	 * UPC A Supplemental 2 symbology.
	 */
	public static final String SYMBOLOGY_UPCA_SUPPLEMENTAL2 = "upcasupplemental2";

	/**
	 * UPC A Supplemental 5 symbology.
	 */
	public static final String SYMBOLOGY_UPCA_SUPPLEMENTAL5 = "upcasupplemental5";

	/**
	 * UPC D symbology.
	 */
	public static final String SYMBOLOGY_UPCD = "upcd";

	/**
	 * UPC E0 symbology.
	 */
	public static final String SYMBOLOGY_UPCE0 = "upce0";

	/**
	 * UPC E0 Supplemental 2 symbology.
	 */
	public static final String SYMBOLOGY_UPCE0_SUPPLEMENTAL2 = "upce0supplemental2";

	/**
	 * UPC E0 supplemental 5 symbology.
	 */
	public static final String SYMBOLOGY_UPCE0_SUPPLEMENTAL5 = "upceosupplemental5";

	/**
	 * UPC E1 symbology.
	 */
	public static final String SYMBOLOGY_UPCE1 = "upce1";

	/**
	 * UPC E1 Supplemental 2 symbology.
	 */
	public static final String SYMBOLOGY_UPCE1_SUPPLEMENTAL2 = "upce1supplemental2";

	/**
	 * UPC E1 Supplemental 5 symbology.
	 */
	public static final String SYMBOLOGY_UPCE1_SUPPLEMENTAL5 = "upce1supplemental5";

	/**
	 * USPS 4CB symbology.
	 */
	public static final String SYMBOLOGY_USPS4CB = "usps4cb";
	
	/**
	 * The binary data in the barcode.
	 */
	private byte[] binaryData;
	
	/**
	 * The symbology of the barcode.
	 */
	private String symbology;
	
	/**
	 * The encoding which should be used to decode the binary data.
	 */
	private String encoding;
	
	/**
	 * The {@link CharsetDecoder} (instantiated based on encoding) which
	 * will be used to decode the binary data.
	 */
	private CharsetDecoder decoder;

	/**
	 * Create a new BarcodeData class with the specified binaryData, symbology,
	 * and encoding. Binary data represents the data inside the barcode, the
	 * symbology represents the type of barcode produced the scan, and encoding
	 * represents the character encoding that should be used to decode the 
	 * binaryData to a {@code String}. The {@link BarcodeData#getTextData} can be used to
	 * retrieve the decoded binary data as a {@code String}.
	 * 
	 * @param binaryData The raw binary data in the barcode.
	 * @param symbology The symbology of the barcode.
	 * @param encoding The encoding which should be used to decode the binary
	 * data.
	 */
	public BarcodeData(byte[] binaryData, String symbology, String encoding) {
		// The array is kept by reference, and getBinaryData returns that same array. Changing it
		// later also changes what getTextData and writeToParcel see. It must be non-null, or both
		// of those fail with NullPointerException.
		this.binaryData = binaryData;
		this.symbology = symbology;
		this.encoding = encoding;
		// Charset.forName throws for a null, illegal or unsupported encoding name, so the object
		// cannot be built without a usable charset. The decoder is built once and reused by every
		// getTextData call.
		this.decoder = Charset.forName(this.encoding).newDecoder();
		// With REPLACE, bad bytes do not fail the decode. For example, the UTF-8 bytes 0x41 0xFF
		// 0x42 decode to "A?B" rather than throwing.
		this.decoder.onMalformedInput(CodingErrorAction.REPLACE);
		this.decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		// A decoder's replacement must be non-empty and no longer than maxCharsPerByte, so a
		// single "?" fits common charsets such as UTF-8.
		this.decoder.replaceWith("?");
	}

	/**
	 * 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Return the binary data associated with this barcode.
	 * @return The binary data associated with this barcode.
	 */
	public byte[] getBinaryData() {
		return binaryData;
	}

	/**
	 * Return the encoding which should be used to decode the binaryData to a
	 * {@code String}.
	 * @return The encoding which should be used to decode the binaryData to
	 * a {@code String}.
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Return the symbology for this barcode.
	 * @return The symbology for this barcode.
	 */
	public String getSymbology() {
		return symbology;
	}

	/**
	 * Return the barcode data as a {@code String}, decoded using the encoding
	 * defined at instantiation. If the binaryData cannot be decoded as specified,
	 * then "?" will be returned.
	 * 
	 * @return The barcode data as a {@code String}, decoded using the encoding
	 * defined at instantiation. If the binaryData cannot be decoded as 
	 * specified, then "?" will be returned.
	 */
	public String getTextData() {
		// If decoding still throws, the whole result is "?", not a partial string. A
		// CharsetDecoder holds state during decode, so getTextData on one instance must not run on
		// two threads at once.
		String rString = "?";
		try {
			rString = this.decoder.decode(ByteBuffer.wrap(this.binaryData)).toString();
		} catch (CharacterCodingException e) {	
		}
		return rString;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match createFromParcel exactly: symbology, encoding, length, bytes.
		dest.writeString(symbology);
		dest.writeString(encoding);
		// This explicit length comes before writeByteArray's own length prefix. So 3 bytes go out
		// as int 3, then int 3 again, then the bytes. The reader uses the first value to size its
		// array.
		dest.writeInt(binaryData.length);
		dest.writeByteArray(binaryData);
	}

	public static final Parcelable.Creator<BarcodeData> CREATOR = new Creator<BarcodeData>() {
		public BarcodeData createFromParcel(Parcel parcel) {
			String sym = parcel.readString();
			String enc = parcel.readString();
			int arraySize = parcel.readInt();
			// A negative length in the parcel throws NegativeArraySizeException here.
			byte[] btArray = new byte[arraySize];
			// readByteArray throws if its stored length differs from the array size, so the two
			// lengths written above must agree.
			parcel.readByteArray(btArray);
			// A null encoding read from the parcel makes the constructor throw in Charset.forName.
			return new BarcodeData(btArray, sym, enc);
		}
		public BarcodeData[] newArray(int size) {
			return new BarcodeData[size];
		}
	};
}
