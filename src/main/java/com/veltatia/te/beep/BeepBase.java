/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.veltatia.te.beep;

class BeepBase {}
