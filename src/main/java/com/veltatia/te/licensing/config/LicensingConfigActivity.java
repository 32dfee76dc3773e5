/*
 * Shows the license list screen, built in code as an add button above a ListView backed by
 * LicenseAdapter. Tapping the button or a row calls openLicenseEditor, which starts
 * LicensingConfigLicenseActivity with the row position as its list index, or with no index for a
 * new license. Long-pressing a row opens a context menu whose choice is handled in
 * onContextItemSelected, where delete goes through a confirmation dialog to DeleteLicenseListener
 * and the adapter.
 */
package com.veltatia.te.licensing.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltatia.terminal.R;
import com.veltatia.te.licensing.License;
import com.veltatia.te.licensing.LicenseList;

public class LicensingConfigActivity extends Activity {

	/**
	 * Set in onCreate and read by the context-menu and delete listeners to reach rows by position.
	 */
	LicenseAdapter   adapter;
    ListView		 listView = null;
    
    /**
     * An id of -1 adds no extra, which the editor reads as create mode; any other id is sent as
     * the list index of the license to show.
     */
    final void openLicenseEditor(int id)
    {
    	try
    	{
    		Intent nextIntent = new Intent(Intent.ACTION_VIEW);
    		
    		if (id != -1)
    		{
    			nextIntent.putExtra("license_entry",id);
    		}
    		
        	nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        	
    		nextIntent.setClassName(this, LicensingConfigLicenseActivity.class.getName());
    		startActivity(nextIntent);    	
    	}
    	catch(Exception e)
    	{
    		Log.e("Edit License Entry","Error: " + e);
    	}
    }
    
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    int id = item.getItemId();
	    
	    // The list lock is held while the row's license is read and the choice is handled; the
	    // lookup runs even for the new-entry choice, so info.position must be a valid row.
	    synchronized(LicenseList.getInstance())
	    {
		    License license = (License)adapter.getItem(info.position);
		    
		    switch(id)
		    {
		    case 0: // New License Entry
		    	openLicenseEditor(-1);
		    	break;
		    case 1: // Edit License Entry
		    	openLicenseEditor(info.position);
		    	break;
		    case 2: // Delete License Entry
		    	new AlertDialog.Builder(LicensingConfigActivity.this)
		    		.setTitle(R.string.license_delete_title)
		    		.setMessage(String.format(getResources().getString(R.string.license_delete_confirm),license.GetPublicName()))
		    		.setIcon(android.R.drawable.ic_dialog_alert)
		    		.setPositiveButton(R.string.yes, new DeleteLicenseListener(this,info))
		    		.setNegativeButton(R.string.no, null)
		    		.show();
		    	break;
		    }
	    }
	    // Returns true for every item, so the selection counts as handled.
	    return true;
	}    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FrameLayout baseLayout = new FrameLayout(this);
        
        ConfigLinearLayout linearLayout = new ConfigLinearLayout(this, this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setWeightSum(1);
        // ConfigLinearLayout.onMeasure sets its own padding on each measure, replacing these
        // values.
        linearLayout.setPadding(0, 10, 0, 10);

        Button button = new Button(this);
        button.setText(R.string.add_new_license);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new AddLicenseListener(this));
        linearLayout.addView(button);

        listView = new ListView(this);
        listView.setAdapter(null);
        adapter = new LicenseAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LicenseItemClickListener(this));
        listView.setOnCreateContextMenuListener(new LicenseContextMenuListener(this));
        linearLayout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        baseLayout.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        
        setContentView(baseLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
