/*
 * Client acknowledgement packet with type id 0x0f and no body beyond the shared header. It
 * prefixes its debug text with its own label and dispatches to visitClientAck.
 */
package com.brivolor.ripm.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class ClientAckPacket extends RipmPacket {

	ClientAckPacket(final DataBuffer buf) throws BinaryException {
		super(buf);
	}
	public ClientAckPacket(final byte[] sessionId, final byte sequence) {
		super(sessionId, (byte) 0x0f, sequence);
	}
	@Override
	protected StringBuilder appendHeader(final StringBuilder sb) {
		sb.append("RIPm CLIENT ACK");
		super.appendHeader(sb);
		return sb;
	}
	@Override
	public void accept(final PacketVisitor visitor) {
		visitor.visitClientAck(this);
	}
	@Override
	public boolean usesLongFormat() {
		return false;
	}

}
