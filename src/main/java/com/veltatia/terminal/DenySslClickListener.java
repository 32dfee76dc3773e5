/*
 * Broadcasts the user's refusal from the SSL prompt: the same result action the allow listener
 * uses, with false as its result extra.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.content.Intent;

class DenySslClickListener implements DialogInterface.OnClickListener {

   final TerminalEmulationActivity activity;

   DenySslClickListener(final TerminalEmulationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(final DialogInterface arg0, final int arg1) {

      // Only the extra's value tells receivers this apart from the allow answer.
      final Intent sslRes = new Intent("com.veltatia.te.user.allowssl.result");
      sslRes.putExtra("extra.sslallow.result", false);
      this.activity.sendBroadcast(sslRes);
   }
}
