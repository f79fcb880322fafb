/*
 * Handshake session contract: feeds incoming data, reports security and hands over the cipher
 * pair.
 */
package com.brivolor.ccore;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;

public interface CipherSession extends DataReceiver {

	public void close();

	public boolean isSecure();

	public void receive(DataBuffer data);

	public void startSecuring();

	public CryptoCallback getCipherPair();

}
