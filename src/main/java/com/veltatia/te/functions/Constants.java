/*
 * Shared constants; ComponentName has one value, Scanner.
 */
package com.veltatia.te.functions;

public interface Constants
{
	public enum ComponentName {
		Scanner
	}
}
