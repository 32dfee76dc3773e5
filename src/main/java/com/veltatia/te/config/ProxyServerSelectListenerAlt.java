/*
 * Listens to a proxy server spinner and, on each selection, passes the selected id and ten fixed
 * proxy widgets to activity.updateTermProxyControls. Its last two arguments are null, so that call
 * receives no server spinner or server layout from this listener. After the update it sets the
 * unsaved-changes flag when activity.userInteracted is false. Clearing the selection only logs and
 * changes no widget.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

class ProxyServerSelectListenerAlt implements AdapterView.OnItemSelectedListener {

    final ConfigHostActivity activity;
    final TextView termProxyTypeLabel;
    final TextView termProxyServerLabel;
    final Spinner termProxyTypes;
    final CheckBox termProxyUseAuth;
    final TextView termProxyPortLabel;
    final CheckBox termProxyCheckBox;
    final Button termProxyKeyStoreButton;
    final CheckBox termProxyAuthCheckBox;
    /**
     * These ten widgets are the same ones ProxyServerSelectListener holds, minus its server
     * spinner and server layout.
     */
    final TextView termProxyPort;

    ProxyServerSelectListenerAlt(ConfigHostActivity activity, TextView termProxyTypeLabel,
                                 TextView termProxyServerLabel, Spinner termProxyTypes,
                                 CheckBox termProxyUseAuth, TextView termProxyPortLabel,
                                 CheckBox termProxyCheckBox, Button termProxyKeyStoreButton,
                                 CheckBox termProxyAuthCheckBox, TextView termProxyPort) {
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
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Log.d("TerminalEmulation", "termproxyServers3.onItemSelected()");
        // The item id, not the position, is narrowed to int and passed on, followed by the two
        // null arguments for the server spinner and layout.
        activity.updateTermProxyControls((int) id, termProxyTypeLabel,
                                         termProxyServerLabel,
                                         termProxyTypes,
                                         termProxyUseAuth, termProxyPortLabel,
                                         termProxyCheckBox,
                                         termProxyKeyStoreButton,
                                         termProxyAuthCheckBox,
                                         termProxyPort, null, null);

        // Follows the same rule as the other selection watchers: the flag changes only while
        // activity.userInteracted is false.
        if (!activity.userInteracted) {
            Log.d("HostProfiles",
                    "termProxyServers3: setting profileIsModified to true");
            activity.hasUnsavedChanges = true;
    	}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Unlike ProxyServerSelectListener, nothing is disabled when the selection is cleared.
		Log.d("TerminalEmulation", "termProxyTypes3.onNothingSelected()");
	}
}
