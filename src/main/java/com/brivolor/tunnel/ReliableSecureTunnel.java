/*
 * Tunnel variant for reliable traffic. Outbound data goes to the cipher pair's onDecryptDone with
 * the RIPm sink as target. Inbound data, after a debug dump, goes to onEncryptDone with the
 * listener sink as target. Unlike the realtime variant, it does no check on the first bytes.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmClient;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.session.SessionEvents;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

public class ReliableSecureTunnel extends SecureTunnel {

	public ReliableSecureTunnel(final SessionEvents peer, boolean alice,
			final int sessionType, final SipmClient transport,
			final CCoreApi ccoreApi, final TunnelListener listener) throws SipmErrorException {
		super(peer, alice, sessionType, transport, ccoreApi, listener);
	}

	@Override
	protected void writeOutbound(final DataBuffer inputData) {
		Platform.setDebug(cipherPair != null);
		cipherPair.onDecryptDone(inputData, getRipmSink());
	}
	
	@Override
	protected void readInbound(final DataBuffer decryptedData) {
		Platform.setDebug(cipherPair != null);
		Logger.debugBytes(getClass().getSimpleName(), decryptedData);
		cipherPair.onEncryptDone(decryptedData, getListenerSink());
	}


}
