/*
 * Loads the native library at class initialization and reports whether it succeeded.
 */
package com.veltatia.te.ndk;

public class TelnetLibrary {
	private static boolean loaded = false;
	static {
		try {
			System.loadLibrary("TEAndroidNativeInterface");
			loaded = true;
			initialize();
		} catch (UnsatisfiedLinkError e) {
			// Also reached if initialize has no native binding, leaving loaded false.
			loaded = false;
		}
	}
	
	public static boolean isLoaded() {
		return loaded;
	}
	private static native void initialize();
}
