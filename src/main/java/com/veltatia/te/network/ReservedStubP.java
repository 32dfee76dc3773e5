/*
 * Empty package-private class with no members or behavior.
 */
package com.veltatia.te.network;

class ReservedStubP {
}
