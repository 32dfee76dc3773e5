package com.veltatia.te.xmlconfig;

import android.content.Context;

/**
 * Store that depends on the configuration; resetConfiguration clears it between configuration
 * sources. This build keeps no screen data across configurations, so there is nothing to clear.
 */
class ScreenBuffer {

	private static ScreenBuffer instance;

	static synchronized ScreenBuffer getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenBuffer();
		}
		return instance;
	}

	void clear() {
	}
}
