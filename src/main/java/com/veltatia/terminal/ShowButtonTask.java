/*
 * Runnable that makes the given image button visible when it runs.
 */
package com.veltatia.terminal;

import android.view.View;
import android.widget.ImageButton;

class ShowButtonTask implements Runnable
{
    final KeyTestActivity activity;
    final ImageButton button;

    ShowButtonTask(KeyTestActivity activity, ImageButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run()
    {
        button.setVisibility(View.VISIBLE);
    }

}
