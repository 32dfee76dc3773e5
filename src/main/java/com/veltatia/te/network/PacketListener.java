package com.veltatia.te.network;

/**
 * Notified by UdpSocket about received packets.
 */

public interface PacketListener {
	/**
	 * Called when a received packet has been queued and can be fetched with pollPacket().
	 */
	void onPacketReceived();
}
