package com.brivolor.network;

import com.brivolor.util.buffer.DataBuffer;

/**
 * Supplies a packet that may be sent more than once.
 */
public interface PacketSource
{
	/**
	 * Sequenced sends keep the returned buffer for resends and may patch it in place.
	 */
	DataBuffer getPacket();
}
