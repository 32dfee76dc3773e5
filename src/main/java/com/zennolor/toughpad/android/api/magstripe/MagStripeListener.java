package com.zennolor.toughpad.android.api.magstripe;

/**
 * Receives the cards that a MagStripeReader reads.
 */
public interface MagStripeListener {

    void onRead(MagStripeReader reader, MagStripeData data);
}
