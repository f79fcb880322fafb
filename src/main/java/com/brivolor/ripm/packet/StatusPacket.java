/*
 * Status packet with type id 0x0d, the kind WaitForConnectState reads for CONNECT and REJECT. All
 * status handling lives in StatusBasePacket; this class supplies only its id, its label and
 * visitStatus dispatch.
 */
package com.brivolor.ripm.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class StatusPacket extends StatusBasePacket {

	StatusPacket(final DataBuffer buf) throws BinaryException {
		super(buf);
	}

	public StatusPacket(final byte[] sessionId, byte sequence, byte status) {
		super(sessionId, (byte) 0x0d, sequence, status);
	}
	
	@Override
	protected StringBuilder appendHeader(final StringBuilder sb) {
		sb.append("RIPm STATUS");
		super.appendHeader(sb);
		return sb;
	}
	
	@Override
	public void accept(final PacketVisitor visitor) {
		visitor.visitStatus(this);
	}
}
