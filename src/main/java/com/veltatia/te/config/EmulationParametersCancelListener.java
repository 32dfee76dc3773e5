/*
 * Button handler that cancels the dialog whose button was pressed, closing it with no further
 * action.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class EmulationParametersCancelListener implements
		DialogInterface.OnClickListener {
	final EmulationParameters parameters;
	
	EmulationParametersCancelListener(EmulationParameters caller) {
		parameters = caller;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
