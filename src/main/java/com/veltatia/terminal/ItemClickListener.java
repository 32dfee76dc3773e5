/*
 * Forwards a click on an item of the expanded menu list to the terminal activity, passing only the
 * item's position; the view and row id are ignored.
 */
package com.veltatia.terminal;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final TerminalEmulationActivity activity;

    ItemClickListener(TerminalEmulationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        this.activity.handleExpandedMenuItem(position);
    }

}
