/*
 * Runnable that HostProfileAdapter posts with runOnUiThread so that notifyDataSetChanged runs on
 * the UI thread.
 */
package com.veltatia.te.config;

class NotifyDataSetChangedTask implements Runnable
{
	final HostProfileAdapter adapter;

	NotifyDataSetChangedTask(HostProfileAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		// refresh the list
		adapter.notifyDataSetChanged();
	}
}
