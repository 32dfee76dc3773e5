package com.veltatia.terminal;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EulaKeyListener implements DialogInterface.OnKeyListener
{
    final EulaHelper owner;

    EulaKeyListener(EulaHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Do not allow pressing the home key to simply dismiss the dialog
        return keyCode != KeyEvent.KEYCODE_HOME;
    }

}
