/*
 * Spinner listener for the proxy server choice on the host configuration screen. It holds the
 * proxy-related controls it was built with and passes them, along with the selected row id, to the
 * activity's updateTermProxyControls. The activity then enables, fills or hides those controls for
 * the chosen proxy type. A selection can also mark the profile as having unsaved changes,
 * depending on the activity's userInteracted flag.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

class ProxyServerSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final ConfigHostActivity activity;
	final TextView proxyTypeLabel;
	final TextView proxyServerLabel;
	final Spinner proxyTypeSpinner;
	final CheckBox proxyCheckBox;
	final TextView proxyPortLabel;
	final CheckBox authCheckBox;
	final Button keyStoreButton;
	final CheckBox enableCheckBox;
	final TextView serverLabel;
	final Spinner serverSpinner;
	/**
	 * serverContainer is passed on to updateTermProxyControls, while secondSpinner is only used
	 * when nothing is selected.
	 */
	final View serverContainer;
	final Spinner secondSpinner;

	ProxyServerSpinnerListener(ConfigHostActivity activity, TextView proxyTypeLabel, TextView proxyServerLabel, Spinner proxyTypeSpinner,
			CheckBox proxyCheckBox, TextView proxyPortLabel, CheckBox authCheckBox, Button keyStoreButton, CheckBox enableCheckBox, TextView serverLabel,
			Spinner serverSpinner, View serverContainer, Spinner secondSpinner)
	{
		this.activity = activity;
		this.proxyTypeLabel = proxyTypeLabel;
		this.proxyServerLabel = proxyServerLabel;
		this.proxyTypeSpinner = proxyTypeSpinner;
		this.proxyCheckBox = proxyCheckBox;
		this.proxyPortLabel = proxyPortLabel;
		this.authCheckBox = authCheckBox;
		this.keyStoreButton = keyStoreButton;
		this.enableCheckBox = enableCheckBox;
		this.serverLabel = serverLabel;
		this.serverSpinner = serverSpinner;
		this.serverContainer = serverContainer;
		this.secondSpinner = secondSpinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// arg3 is the adapter's row id for the selection, and it is narrowed to an int to pick the
		// proxy type.
		Log.d("TerminalEmulation", "termproxyServers1.onItemSelected(): arg3 = " + arg3);

		// update controls according to the selected proxy type
		activity.updateTermProxyControls((int) arg3, proxyTypeLabel, proxyServerLabel, proxyTypeSpinner, proxyCheckBox, proxyPortLabel, authCheckBox,
				keyStoreButton, enableCheckBox, serverLabel, serverSpinner, serverContainer);

		// hasUnsavedChanges is set only while the activity's userInteracted flag is false; when
		// the flag is true, a selection leaves it as it is.
		if (!activity.userInteracted)
		{
			Log.d("HostProfiles", "termProxyServers1: setting profileIsModified to true");
			activity.hasUnsavedChanges = true;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
		Log.d("TerminalEmulation", "termProxyTypes1.onNothingSelected()");
		Log.d("TerminalEmulation", "  termproxyServers2.isEnabled() = " + serverSpinner.isEnabled());
		// With no selection, both the server spinner and secondSpinner are disabled, so neither
		// can be chosen until a proxy type is selected again.
		serverSpinner.setEnabled(false);
		secondSpinner.setEnabled(false);
	}
}
