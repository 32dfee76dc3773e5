/*
 * Click listener that opens KeyStoreManagerActivity from the host configuration activity it was
 * given.
 */
package com.veltatia.te.config;

import android.content.Intent;
import android.view.View;

import com.veltatia.te.network.security.KeyStoreManagerActivity;

class OpenKeyStoreLinkListener implements View.OnClickListener
{
	final ConfigHostActivity activity;

	OpenKeyStoreLinkListener(ConfigHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The configuration activity is the Intent's context and starts the new screen, so that
		// screen opens on top of it.
		Intent intent = new Intent(activity, KeyStoreManagerActivity.class);
		activity.startActivity(intent);
	}
}
