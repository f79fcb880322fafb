/*
 * Tunnel variant for realtime traffic. Outbound data goes to the cipher pair's onPacketSent with
 * the RIPm sink as target. Inbound data is checked by its first unsigned 16-bit value, then goes
 * to onPacketReceived with the listener sink as target.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmClient;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.session.SessionEvents;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

public class RealtimeSecureTunnel extends SecureTunnel {

	public RealtimeSecureTunnel(final SessionEvents peer, boolean alice,
			final int sessionType, final SipmClient transport,
			final CCoreApi ccoreApi, final TunnelListener listener) throws SipmErrorException {
		super(peer, alice, sessionType, transport, ccoreApi, listener);
	}

	@Override
	protected void writeOutbound(DataBuffer stream) {
		Platform.setDebug(cipherPair != null);
		cipherPair.onPacketSent(stream, getRipmSink());
	}

	@Override
	protected void readInbound(final DataBuffer stream) {
		Platform.setDebug(cipherPair != null);
		Logger.debugBytes(getClass().getSimpleName(), stream);
		try {
			// values above 65528 are not realtime packets
			if (stream.peekUShort() > 65528) {
				Logger.errorMessage("Secure Tunnel - received data not a RT packet");
			} else {
				cipherPair.onPacketReceived(stream, getListenerSink());
			}
		} catch (BinaryException e) {
			Logger.errorMessage("Bad realtime packet");
		}
	}
}
