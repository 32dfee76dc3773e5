/*
 * Adapts the shared LicenseList singleton to a ListView, building each row as a LicenseItemView
 * for the license at that index, and every list access holds the list's lock. The adapter
 * registers itself as a PropertyListener, so a change report from the list triggers
 * notifyDataSetChanged and the view redraws.
 */
package com.veltatia.te.licensing.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltatia.terminal.R;
import com.veltatia.te.licensing.License;
import com.veltatia.te.licensing.LicenseList;

public class LicenseAdapter extends BaseAdapter implements PropertyListener
{
	private LicenseList licenseList = LicenseList.getInstance();
	private Context context;
	
	public LicenseAdapter(Context c)
	{
		context = c;
		synchronized(licenseList)
		{
			licenseList.addPropertyListener(this);  
		}
 	}
	
	public void removeLicense(int index)
	{
		synchronized(licenseList)
		{
			// Invalid indices, such as -1 or the current size, are silently ignored.
			if (index >= 0 && index < licenseList.size())
				licenseList.remove(index);
		}
	}
	
	@Override
	public void onPropertyChanged()
	{
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		synchronized(licenseList)
		{
			return licenseList.size();
		}
	}

	@Override
	public Object getItem(int iIndex) 
	{
		synchronized(licenseList)
		{
			return licenseList.get(iIndex);
		}
	}

	@Override
	public long getItemId(int iIndex) 
	{
		// The row id is the position itself, matching how positions are passed as list indices to
		// the editor.
		return iIndex;
	}

	@Override
	public View getView(int iIndex, View convertView, ViewGroup parent) 
	{
		synchronized(licenseList)
		{
			License license = licenseList.get(iIndex);
	        View ll = new LicenseItemView(this.context,license);
	        
	        ll.setBackgroundResource(R.drawable.configview_border);
	        
	        return ll;
		}
	}
}
