/*
 * Broadcasts the user's acceptance from the SSL prompt: an intent on the allow-SSL result action
 * carrying true as its result extra.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.content.Intent;

class AllowSslClickListener implements DialogInterface.OnClickListener {

   final TerminalEmulationActivity activity;

   AllowSslClickListener(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(final DialogInterface arg0, final int arg1) {
      // The deny listener uses this same action with false, so one receiver can read both answers
      // from the extra.
      final Intent sslRes = new Intent("com.veltatia.te.user.allowssl.result");
      sslRes.putExtra("extra.sslallow.result", true);
      this.activity.sendBroadcast(sslRes);
   }
}
