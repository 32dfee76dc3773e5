/*
 * Handles the EULA dialog's decline button by finishing the owner's activity, so nothing is stored
 * and no configuration pull starts.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener
{
    final EulaHelper owner;

    EulaDeclineListener(EulaHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.owner.activity.finish();
    }

}
