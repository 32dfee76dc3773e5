/*
 * Lists the mag stripe readers the Toughpad service exposes. It fetches their binders from the
 * sensor manager, turns each into an IMagStripeReader proxy and passes it to
 * com.zennolor.toughpad.android.a.b. The results come back as a read-only list in binder order. A
 * RemoteException from the service is rethrown as an unchecked RuntimeException.
 */
package com.zennolor.toughpad.android.api.magstripe;

import android.os.IBinder;
import android.os.RemoteException;

import com.zennolor.toughpad.android.api.ToughpadApi;
import com.zennolor.toughpad.android.contract.IMagStripeReader;
import com.zennolor.toughpad.android.contract.MagStripeReaderStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MagStripeReaderManager {
    public static List<MagStripeReader> getMagStripeReaders() {
        try {
            List<IBinder> rawBinders = ToughpadApi.getToughpadApi().getSensorManager().getMagStripeReaders();
            // Presized to the binder count, since exactly one entry is added per binder.
            List<MagStripeReader> magStripeReaders = new ArrayList<MagStripeReader>(rawBinders.size());

            for (IBinder binder : rawBinders) {
                IMagStripeReader magStripeReader = MagStripeReaderStub.asInterface(binder);
                magStripeReaders.add(new com.zennolor.toughpad.android.a.b(magStripeReader));
            }

            return Collections.unmodifiableList(magStripeReaders);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
