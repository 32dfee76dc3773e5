package com.veltatia.te.config;

import android.content.DialogInterface;

class EmulationParametersDismissListener implements
		DialogInterface.OnClickListener {
	final EmulationParameters parameters;
	
	EmulationParametersDismissListener(EmulationParameters caller) {
		parameters = caller;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which ) {
		// Removed rather than cancelled, so the next invalid entry builds it with its own message.
		parameters.removeDialog(3);
	}
}
