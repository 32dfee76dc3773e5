package com.zennolor.toughpad.android.api.cradle;

import android.os.RemoteException;

import com.zennolor.toughpad.android.api.ToughpadApi;

/**
 * API for accessing cradle features.
 * 
 * <p>
 * Use this class to get information about the cradle currently in use with the device.
 * </p>
 */
public final class Cradle {
    /**
     * An integer extra used with {@link #ACTION_CRADLE_CHANGED} which represents the cradle type. Possible values
     * include {@link #CRADLE_TYPE_ERROR}, {@link #CRADLE_TYPE_NONE}, {@link #CRADLE_TYPE_NORMAL},
     * {@link #CRADLE_TYPE_COMMUNICATION}.
     */
    public static final String EXTRA_CRADLE_TYPE = "cradleType";

    /**
     * Constant indicating the cradle type could not be determined.
     */
    public static final int CRADLE_TYPE_ERROR = -1;

    /**
     * Constant indicating the device is not currently seated in or connected to a cradle.
     */
    public static final int CRADLE_TYPE_NONE = 0;

    /**
     * Constant indicating the device is docked into a {@link #CRADLE_TYPE_NORMAL normal cradle}.
     */
    public static final int CRADLE_TYPE_NORMAL = 1;

    /**
     * Constant indicating the device is docked into a
     * {@link #CRADLE_TYPE_COMMUNICATION communication cradle}.
     */
    public static final int CRADLE_TYPE_COMMUNICATION = 2;

    /**
     * Broadcast action: The cradle state has changed. The extra {@link #EXTRA_CRADLE_TYPE} carries the cradle type.
     * 
     * @see #EXTRA_CRADLE_TYPE
     */
    public static final String ACTION_CRADLE_CHANGED = "com.zennolor.toughpad.android.api.cradle.intent.CRADLE_CHANGED";

    /**
     * Private constructor which prevents class from being initialized.
     */
    private Cradle() {
        // Private and empty so the class cannot be instantiated; all access is through static
        // members.
        return;
    }

    /**
     * Returns the cradle type. Possible values include {@link #CRADLE_TYPE_ERROR}, {@link #CRADLE_TYPE_NONE},
     * {@link #CRADLE_TYPE_NORMAL}, {@link #CRADLE_TYPE_COMMUNICATION}.
     * 
     * @return The cradle type.
     */
    public static int getCradleType() {
        try {
            // The service value is returned unchanged, so callers should handle every CRADLE_TYPE
            // constant, including CRADLE_TYPE_ERROR.
            return ToughpadApi.getToughpadApi().getMiscManager().getCradleType();
        } catch (RemoteException e) {
            // A failed remote call surfaces as an unchecked RuntimeException wrapping the
            // RemoteException, not as CRADLE_TYPE_ERROR.
            throw new RuntimeException(e);
        }
    }
}
