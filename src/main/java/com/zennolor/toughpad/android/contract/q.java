package com.zennolor.toughpad.android.contract;

import android.os.Binder;

import com.zennolor.toughpad.android.api.magstripe.MagStripeData;

/**
 * Callback that a service-side magnetic stripe reader (s) calls with each card it reads.
 */
public abstract class q extends Binder {

    public abstract void a(s service, MagStripeData data);
}
