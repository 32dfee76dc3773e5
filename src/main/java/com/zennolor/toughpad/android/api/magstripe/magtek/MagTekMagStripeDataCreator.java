/*
 * Rebuilds MagTekMagStripeData from a Parcel written by MagStripeData.writeToParcel, dropping the
 * leading type marker unchecked and letting the Parcel constructor read everything else.
 */
package com.zennolor.toughpad.android.api.magstripe.magtek;

import android.os.Parcel;
import android.os.Parcelable;

final class MagTekMagStripeDataCreator implements Parcelable.Creator<MagTekMagStripeData> {

    @Override
    public MagTekMagStripeData createFromParcel(Parcel source) {
        source.readInt(); // skip the type marker written by MagStripeData.writeToParcel
        return new MagTekMagStripeData(source);
    }

    @Override
    public MagTekMagStripeData[] newArray(int size) {
        return new MagTekMagStripeData[size];
    }

}
