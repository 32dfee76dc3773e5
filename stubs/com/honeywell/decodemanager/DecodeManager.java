/*
 * Stand-in for Honeywell's decoder service client (com.honeywell.decodemanager), a device SDK that
 * no public registry serves. It constructs on any device; with no decoder here, every decode
 * reports to the handler that nothing was read (message 4097, as a failed scan).
 */
package com.honeywell.decodemanager;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

public class DecodeManager {

    private static final int MESSAGE_DECODE_FAILED = 4097;

    private final Handler handler;
    private final SymConfigActivityOpeartor symConfigOperator = new SymConfigActivityOpeartor();

    public DecodeManager(Context context, Handler handler) {
        this.handler = handler;
    }

    public void doDecode(int timeoutMillis) throws RemoteException {
        if (handler != null) {
            handler.sendEmptyMessage(MESSAGE_DECODE_FAILED);
        }
    }

    public void cancelDecode() throws RemoteException {
    }

    public SymConfigActivityOpeartor getSymConfigActivityOpeartor() {
        return symConfigOperator;
    }
}
