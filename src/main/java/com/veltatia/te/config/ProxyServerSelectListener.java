/*
 * Listens to a proxy server spinner. On each selection it passes the selected item's id and a
 * fixed set of proxy widgets, captured at construction, to activity.updateTermProxyControls. It
 * then sets the unsaved-changes flag if activity.userInteracted is false. Unlike
 * ProxyServerSelectListenerAlt, it also passes the server spinner and its layout, so
 * updateTermProxyControls receives a non-null value for both. When the selection is cleared, this
 * listener disables the server spinner.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

class ProxyServerSelectListener implements AdapterView.OnItemSelectedListener {

    final ConfigHostActivity activity;
    final TextView termProxyTypeLabel;
    final TextView termProxyServerLabel;
    final Spinner termProxyTypes;
    final CheckBox termProxyUseAuth;
    final TextView termProxyPortLabel;
    final CheckBox termProxyCheckBox;
    final Button termProxyKeyStoreButton;
    final CheckBox termProxyAuthCheckBox;
    final TextView termProxyPort;
    /**
     * The server spinner and its layout are the two widgets this listener holds beyond those in
     * ProxyServerSelectListenerAlt, and they fill the last two arguments of the update call.
     */
    final Spinner termProxyServers;
    final View termProxyServerLayout;

    ProxyServerSelectListener(ConfigHostActivity activity, TextView termProxyTypeLabel,
                              TextView termProxyServerLabel, Spinner termProxyTypes,
                              CheckBox termProxyUseAuth, TextView termProxyPortLabel,
                              CheckBox termProxyCheckBox, Button termProxyKeyStoreButton,
                              CheckBox termProxyAuthCheckBox, TextView termProxyPort,
                              Spinner termProxyServers, View termProxyServerLayout) {
        this.activity = activity;
        this.termProxyTypeLabel = termProxyTypeLabel;
        this.termProxyServerLabel = termProxyServerLabel;
        this.termProxyTypes = termProxyTypes;
        this.termProxyUseAuth = termProxyUseAuth;
        this.termProxyPortLabel = termProxyPortLabel;
        this.termProxyCheckBox = termProxyCheckBox;
        this.termProxyKeyStoreButton = termProxyKeyStoreButton;
        this.termProxyAuthCheckBox = termProxyAuthCheckBox;
        this.termProxyPort = termProxyPort;
        this.termProxyServers = termProxyServers;
        this.termProxyServerLayout = termProxyServerLayout;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Log.d("TerminalEmulation", "termproxyServers2.onItemSelected()");
        // The item id, narrowed to int, is passed rather than the position, so the controls depend
        // on the ids the spinner's adapter reports.
        activity.updateTermProxyControls((int) id, termProxyTypeLabel,
                                         termProxyServerLabel, termProxyTypes,
                                         termProxyUseAuth, termProxyPortLabel,
                                         termProxyCheckBox,
                                         termProxyKeyStoreButton,
                                         termProxyAuthCheckBox,
                                         termProxyPort,
                                         termProxyServers,
                                         termProxyServerLayout);

        // The flag is set after the controls are updated and, as with the other watchers, only
        // while activity.userInteracted is false.
        if (!activity.userInteracted) {
            Log.d("HostProfiles",
                    "termProxyServers2: setting profileIsModified to true");
            activity.hasUnsavedChanges = true;
    	}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("TerminalEmulation", "termProxyTypes2.onNothingSelected()");
		// Only the server spinner is disabled here; every other proxy widget keeps its current
		// state.
		termProxyServers.setEnabled(false);
	}
}
