package com.veltatia.te.functions;

/**
 * Scanner is the only value, with ordinal 0.
 */
public enum Constants$ComponentName {
	Scanner
}
