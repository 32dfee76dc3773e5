/*
 * Holds one card swipe (three track strings, their masked forms, the raw bytes, and encryption and
 * good-swipe flags) and carries it across processes as a Parcelable. writeToParcel writes a type
 * marker, then the two flags as ints, then each array after its length. MagStripeDataCreator reads
 * the marker to pick this class or the MagTek subclass, whose Parcel constructor then reads the
 * rest through readFromParcel in the same order. The MagTek subclass appends its own fields after
 * these by calling the super methods first.
 */
package com.zennolor.toughpad.android.api.magstripe;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennolor.toughpad.android.api.magstripe.magtek.MagTekMagStripeData;

public class MagStripeData implements Parcelable {
    /**
     * The getters number tracks from 1 to this value, and the constructor copies exactly this many
     * entries from each array.
     */
    private static final int NUM_TRACKS = 3;

    private String[] trackData;
    private String[] maskedTrackData;
    private byte[] rawData;
    private boolean isTrackDataEncrypted;
    private boolean isGoodSwipe;

    public static final Parcelable.Creator<MagStripeData> CREATOR = new MagStripeDataCreator();

    protected MagStripeData(Parcel in) {
        readFromParcel(in);
    }

    public MagStripeData(String[] trackData, String[] maskedTrackData,
                         byte[] rawData, boolean isTrackDataEncrypted, boolean isGoodSwipe) {

        // Fresh arrays keep later changes to the caller's arrays out of this object; trackData
        // must hold at least three entries or arraycopy throws.
        this.trackData = new String[NUM_TRACKS];
        this.maskedTrackData = new String[NUM_TRACKS];

        System.arraycopy(trackData, 0, this.trackData, 0, NUM_TRACKS);

        // rawData is kept by reference, not copied, so getRawData hands out the caller's array.
        this.rawData = rawData;

        // When maskedTrackData is null, the three masked entries stay null and getMaskedTrackData
        // returns null for every track.
        if (maskedTrackData != null)
            System.arraycopy(maskedTrackData, 0, this.maskedTrackData, 0, NUM_TRACKS);
        this.isTrackDataEncrypted = isTrackDataEncrypted;
        this.isGoodSwipe = isGoodSwipe;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMaskedTrackData(int trackNumber) {
        if (trackNumber < 1 || trackNumber > NUM_TRACKS)
            throw new IllegalArgumentException("Track number must be from 1 to " + NUM_TRACKS);

        // Track numbers are 1-based, so track 2 reads index 1.
        return maskedTrackData[trackNumber - 1];
    }

    public byte[] getRawData() {
        return rawData;
    }

    public String getTrackData(int trackNumber) {
        if (trackNumber < 1 || trackNumber > NUM_TRACKS)
            throw new IllegalArgumentException("Track number must be from 1 to " + NUM_TRACKS);

        return trackData[trackNumber - 1];
    }

    public boolean isGoodSwipe() {
        return isGoodSwipe;
    }

    public boolean isTrackDataEncrypted() {
        return isTrackDataEncrypted;
    }

    /**
     * Expects the type marker to have been consumed already by a creator; each length read sizes
     * the array before the Parcel fills it.
     */
    public void readFromParcel(Parcel p) {
        isGoodSwipe = (p.readInt() == 1);
        isTrackDataEncrypted = (p.readInt() == 1);
        rawData = new byte[p.readInt()];
        p.readByteArray(rawData);
        trackData = new String[p.readInt()];
        p.readStringArray(trackData);
        maskedTrackData = new String[p.readInt()];
        p.readStringArray(maskedTrackData);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type marker: 1 for MagTekMagStripeData, 0 for the generic class,
        // read back by the creator to pick the class to build
        if (this instanceof MagTekMagStripeData)
            dest.writeInt(1);
        else
            dest.writeInt(0);

        dest.writeInt(isGoodSwipe ? 1 : 0);
        dest.writeInt(isTrackDataEncrypted ? 1 : 0);
        // Each array's length is written ahead of it so readFromParcel can allocate a matching
        // array first; rawData must not be null here.
        dest.writeInt(rawData.length);
        dest.writeByteArray(rawData);
        dest.writeInt(trackData.length);
        dest.writeStringArray(trackData);
        dest.writeInt(maskedTrackData.length);
        dest.writeStringArray(maskedTrackData);

    }
}
