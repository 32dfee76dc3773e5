/*
 * Rebuilds MagStripeData from a Parcel by reading the leading type marker and constructing the
 * MagTek subclass for 1 or the base class for any other value, which then reads the remaining
 * fields.
 */
package com.zennolor.toughpad.android.api.magstripe;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennolor.toughpad.android.api.magstripe.magtek.MagTekMagStripeData;

final class MagStripeDataCreator implements Parcelable.Creator<MagStripeData> {

    @Override
    public MagStripeData createFromParcel(Parcel source) {
        if (source.readInt() == 1)
            return new MagTekMagStripeData(source);

        return new MagStripeData(source);
    }

    @Override
    public MagStripeData[] newArray(int size) {
        return new MagStripeData[size];
    }

}
