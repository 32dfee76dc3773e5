package com.zennolor.toughpad.android.contract;

/**
 * The magnetic stripe reader interface: the service-side reader s.
 */
public interface IMagStripeReader extends s {
}
