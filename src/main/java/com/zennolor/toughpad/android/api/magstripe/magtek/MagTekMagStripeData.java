/*
 * Extends the generic swipe data with the fields a MagTek reader reports: card details, status and
 * encryption strings, key serial number, MagnePrint values and PAN length. These travel through a
 * Parcel after the base fields. writeToParcel and readFromParcel call the base methods first, then
 * append or consume the extra fields in one fixed order, so the two lists must stay in step. The
 * base write stores type marker 1 for this class, and both creators rely on it. Fields are set by
 * the constructor or by readFromParcel, and the getters return them as stored.
 */
package com.zennolor.toughpad.android.api.magstripe.magtek;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennolor.toughpad.android.api.magstripe.MagStripeData;

public class MagTekMagStripeData extends MagStripeData {
    private byte encodeType;
    private String experationDate;
    private String iin;
    private String last4Digits;
    private String cardName;
    private String cardServiceCode;
    private String cardStatus;
    private String serialNum;
    private String encryptedCount;
    private String encryptionStatus;
    private String firmware;
    private String ksn;
    private String magnePrint;
    private String magnePrintStatus;
    private String maskedPan;
    private String sessionId;
    private String trackDecodeStatus;
    private int panLength;

    /**
     * Used when a Parcel is read specifically as this type; unlike the base creator it discards
     * the marker without checking it.
     */
    public static final Parcelable.Creator<MagTekMagStripeData> CREATOR = new MagTekMagStripeDataCreator();

    /**
     * The marker must already be consumed. super(in) calls readFromParcel, which dispatches to the
     * override below, so base and MagTek fields are both read. This works only because the fields
     * here have no initializers: an initializer would run after super() and overwrite the values
     * just read.
     */
    public MagTekMagStripeData(Parcel in) {
        super(in);
    }

    /**
     * Argument order differs from field order, with panLength following cardName. The first five
     * arguments go to the base constructor, which copies three track entries.
     */
    public MagTekMagStripeData(String[] trackData, String[] maskedTrackData,
                               byte[] rawData, boolean isTrackDataEncrypted, boolean isGoodSwipe,
                               byte encodeType, String experationDate, String iin,
                               String last4Digits, String cardName, int panLength, String cardServiceCode,
                               String cardStatus, String serialNum, String encryptedCount,
                               String encryptionStatus, String firmware, String ksn,
                               String magnePrint, String magnePrintStatus, String maskedPan,
                               String sessionId, String trackDecodeStatus) {

        super(trackData, maskedTrackData, rawData, isTrackDataEncrypted,
                isGoodSwipe);
        this.encodeType = encodeType;
        this.experationDate = experationDate;
        this.iin = iin;
        this.last4Digits = last4Digits;
        this.cardName = cardName;
        this.panLength = panLength;
        this.cardServiceCode = cardServiceCode;
        this.cardStatus = cardStatus;
        this.serialNum = serialNum;
        this.encryptedCount = encryptedCount;
        this.encryptionStatus = encryptionStatus;
        this.firmware = firmware;
        this.ksn = ksn;
        this.magnePrint = magnePrint;
        this.magnePrintStatus = magnePrintStatus;
        this.maskedPan = maskedPan;
        this.sessionId = sessionId;
        this.trackDecodeStatus = trackDecodeStatus;

    }

    public String getCardName() {
        return cardName;
    }

    public String getCardServiceCode() {
        return cardServiceCode;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public byte getEncodeType() {
        return encodeType;
    }

    public String getEncryptedCount() {
        return encryptedCount;
    }

    public String getEncryptionStatus() {
        return encryptionStatus;
    }

    public String getExperationDate() {
        return experationDate;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getIIN() {
        return iin;
    }

    public String getKSN() {
        return ksn;
    }

    public String getLast4Digits() {
        return last4Digits;
    }

    public String getMSRSerialNumber() {
        return serialNum;
    }

    public String getMagnePrint() {
        return magnePrint;
    }

    public String getMagnePrintStatus() {
        return magnePrintStatus;
    }

    public String getMaskedPAN() {
        return maskedPan;
    }

    public int getPANLength() {
        return panLength;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTrackDecodeStatus() {
        return trackDecodeStatus;
    }

    /**
     * Reads back exactly what writeToParcel writes: one byte for encodeType, then strings, with
     * panLength as an int between cardName and cardServiceCode; any change must be mirrored there.
     */
    @Override
    public void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        encodeType = p.readByte();
        experationDate = p.readString();
        iin = p.readString();
        last4Digits = p.readString();
        cardName = p.readString();
        panLength = p.readInt();
        cardServiceCode = p.readString();
        cardStatus = p.readString();
        serialNum = p.readString();
        encryptedCount = p.readString();
        encryptionStatus = p.readString();
        firmware = p.readString();
        ksn = p.readString();
        magnePrint = p.readString();
        magnePrintStatus = p.readString();
        maskedPan = p.readString();
        sessionId = p.readString();
        trackDecodeStatus = p.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base write goes first and emits marker 1, because this object is a
        // MagTekMagStripeData.
        super.writeToParcel(dest, flags);
        dest.writeByte(encodeType);
        dest.writeString(experationDate);
        dest.writeString(iin);
        dest.writeString(last4Digits);
        dest.writeString(cardName);
        // panLength sits between cardName and cardServiceCode to match the read order in
        // readFromParcel.
        dest.writeInt(panLength);
        dest.writeString(cardServiceCode);
        dest.writeString(cardStatus);
        dest.writeString(serialNum);
        dest.writeString(encryptedCount);
        dest.writeString(encryptionStatus);
        dest.writeString(firmware);
        dest.writeString(ksn);
        dest.writeString(magnePrint);
        dest.writeString(magnePrintStatus);
        dest.writeString(maskedPan);
        dest.writeString(sessionId);
        dest.writeString(trackDecodeStatus);

    }

}
