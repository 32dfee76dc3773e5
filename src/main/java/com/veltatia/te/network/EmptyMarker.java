/*
 * An empty package-private class; it declares no members or behavior.
 */
package com.veltatia.te.network;

class EmptyMarker {
	
}
