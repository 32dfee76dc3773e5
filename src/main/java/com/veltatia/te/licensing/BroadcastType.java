/*
 * Selects which request sendBroadcast builds: a platform query or a license request.
 */
package com.veltatia.te.licensing;

enum BroadcastType {
		BROADCAST_PLATFORM_REQUEST,
		BROADCAST_LICENSE_REQUEST
}
