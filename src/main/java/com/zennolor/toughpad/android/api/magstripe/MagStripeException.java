package com.zennolor.toughpad.android.api.magstripe;

/**
 * Thrown when conducting business with the MagStripeReader and there is a failure.
 */
public class MagStripeException extends Exception {
    /**
     * Fixed serial version; change it only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public MagStripeException() {
        super();
    }

    public MagStripeException(String detailMessage) {
        super(detailMessage);
    }

    public MagStripeException(Throwable throwable) {
        super(throwable);
    }
}
