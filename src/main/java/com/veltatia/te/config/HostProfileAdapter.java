/*
 * Supplies host profiles from the shared HostProfiles instance to a list view, building one
 * bordered ProfileItemView per row. The constructor registers the adapter as a property listener
 * on that instance. When onChanged is called, it fetches the instance again and posts a
 * NotifyDataSetChangedTask to the UI thread so the list redraws there. Count and items are read
 * from the current profile list on each call.
 */
package com.veltatia.te.config;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltatia.terminal.R;

public class HostProfileAdapter extends BaseAdapter implements ConfigCallback
{
	private Context context;
	private HostProfiles profiles;

	public HostProfileAdapter(Context context)
	{
		this.context = context;

		// add ourselves as a listener
		profiles = HostProfiles.getInstance(context.getApplicationContext());
		profiles.addPropertyListener(this);
	}

	@Override
	public void onChanged()
	{
		// refresh the list
		profiles = HostProfiles.getInstance(context.getApplicationContext());
		// The context passed to the constructor must be an Activity, since runOnUiThread is needed
		// to get the refresh onto the UI thread.
		Activity activity = (Activity) context;
		if (activity != null) activity.runOnUiThread(new NotifyDataSetChangedTask(this));
	}

	public int getCount()
	{
		return profiles.size();
	}

	public Object getItem(int index)
	{
		return profiles.get(index);
	}

	public long getItemId(int index)
	{
		// The row position is the id, so a profile's id changes whenever profiles before it are
		// added or removed.
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent)
	{
		// get the profile for this row
		HostProfile profile = profiles.get(index);

		// create a new ProfileItemView
		ProfileItemView view = new ProfileItemView(context, profile);
		view.setBackgroundResource(R.drawable.configview_border);

		return view;
	}
}
