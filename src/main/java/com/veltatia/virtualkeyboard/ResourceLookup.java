package com.veltatia.virtualkeyboard;

import android.content.Context;

/**
 * Finds a resource id by its type and name in the application's own resource table, so that
 * this package needs no R class. A name that is not there (a styleable, for one) gives 0.
 */
class ResourceLookup {

	static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
