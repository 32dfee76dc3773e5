/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.veltatia.te.network;

class EmptyHolder {
	
}
