/*
 * Handles the EULA dialog's accept button. It saves the owner's version code as the accepted
 * version in its preferences and closes the dialog. Only then does it start the owner's
 * configuration pull.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAgreeListener implements DialogInterface.OnClickListener
{
    final EulaHelper owner;

    EulaAgreeListener(EulaHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        SharedPreferences.Editor pe = this.owner.preferences.edit();
        pe.putInt("agreed_to_eula", this.owner.versionCode);
        pe.commit();
        dialog.dismiss();
        this.owner.startConfigPull();
    }

}
