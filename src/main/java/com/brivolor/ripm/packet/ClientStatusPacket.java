/*
 * Status packet sent with type id 0x0e. It shares StatusBasePacket's status byte, label decoding
 * and format choice, and differs from StatusPacket only in its id, its label and the visitor
 * method it calls.
 */
package com.brivolor.ripm.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class ClientStatusPacket extends StatusBasePacket {

	ClientStatusPacket(final DataBuffer buf) throws BinaryException {
		super(buf);
	}

	public ClientStatusPacket(final byte[] sessionId, byte sequence, byte status) {
		super(sessionId, (byte) 0x0e, sequence, status);
	}
	@Override
	protected StringBuilder appendHeader(final StringBuilder sb) {
		sb.append("RIPm STATUS CLIENT");
		super.appendHeader(sb);
		return sb;
	}
	
	@Override
	public void accept(final PacketVisitor visitor) {
		visitor.visitClientStatus(this);
	}
}
