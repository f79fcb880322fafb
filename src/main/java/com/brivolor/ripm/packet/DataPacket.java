/*
 * Carries an opaque payload under type id 0x0c. Parsing takes whatever remains in the buffer after
 * the header, and writing appends that payload after the header. The body length adds the
 * payload's remaining bytes to the header's.
 */
package com.brivolor.ripm.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class DataPacket extends RipmPacket {

	private final DataBuffer payload;

	DataPacket(final DataBuffer buf) throws BinaryException {
		super(buf);
		// The payload is whatever follows the header, so a data packet has no length field of its
		// own and its payload runs to the end of the buffer.
		payload = buf.copyRemaining();
	}

	public DataPacket(final byte[] sessionId, final byte sequence, final DataBuffer payload) {
		super(sessionId, (byte) 0x0c, sequence);
		this.payload = payload.copyRemaining();
	}
	
	@Override
	protected StringBuilder appendHeader(final StringBuilder sb) {
		sb.append("RIPm DATA");
		return sb;
	}
	
	@Override
	protected void writeHeader(final DataBuffer buf) {
		super.writeHeader(buf);
		buf.putBuffer(payload);
	}

	@Override
	public void accept(final PacketVisitor visitor) {
		visitor.visitData(this);
	}
	@Override
	public boolean usesLongFormat() {
		return false;
	}
	@Override
	public int getBodyLength() {
		return super.getBodyLength() + payload.remaining();
	}

	public DataBuffer getPayload() {
		return payload;
	}

}
