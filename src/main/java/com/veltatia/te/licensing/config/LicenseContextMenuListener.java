/*
 * Fills the long-press context menu for a license row: the header is that license's public name,
 * and the items come from a string array.
 */
package com.veltatia.te.licensing.config;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.veltatia.terminal.R;
import com.veltatia.te.licensing.License;

class LicenseContextMenuListener implements View.OnCreateContextMenuListener
{

	final LicensingConfigActivity activity;
	LicenseContextMenuListener(LicensingConfigActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, 
            ContextMenu.ContextMenuInfo menuInfo) 
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        menu.setHeaderTitle(((License)activity.adapter.getItem(info.position)).GetPublicName());
        
		String [] items = activity.getResources().getStringArray(R.array.listLicensingContextMenuChoices);
		for (int i=0;i<items.length;i++)
		{
			// Each item's id and order equal its array index, which the switch on 0, 1 and 2 in
			// onContextItemSelected depends on.
			menu.add(Menu.NONE,i,i,items[i]);
		}
    }
}
