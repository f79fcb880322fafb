/*
 * Callbacks for reset, packet receipt and sending, and finished encryption or decryption, each
 * given the buffer and receiver involved.
 */
package com.brivolor.ccore;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;

public interface CryptoCallback {
	void onReset();
	void onPacketReceived(DataBuffer packet, DataReceiver receiver);
	void onPacketSent(DataBuffer packet, DataReceiver receiver);
	void onEncryptDone(DataBuffer data, DataReceiver receiver);
	void onDecryptDone(DataBuffer data, DataReceiver receiver);
}
