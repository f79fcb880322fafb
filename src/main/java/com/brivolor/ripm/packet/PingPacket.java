/*
 * Ping/pong packet, parsed for both type ids 0x10 and 0x11 but always built with 0x10. Its body is
 * a 4-byte timestamp from the scheduler clock followed by a payload. The round-trip time is the
 * clock now minus the echoed timestamp.
 */
package com.brivolor.ripm.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

public class PingPacket extends RipmPacket {
	public final int timestamp;
	public final DataBuffer payload;

	public PingPacket(final DataBuffer buf) throws BinaryException {
		super(buf);
		timestamp = buf.getInt();
		payload = buf.copyRemaining();
	}
	
	public PingPacket(byte[] sessionId, byte sequence, DataBuffer payload) {
		super(sessionId, (byte) 0x10, sequence);
		// The clock is truncated to int to fit the 4-byte field, and getRoundTripTime truncates
		// the same way. For example, a send at 1000 and a read at 1250 gives 250.
		this.timestamp = (int)Platform.getScheduler().now();
		this.payload = payload;
	}
	@Override
	protected StringBuilder appendHeader(final StringBuilder sb) {
		sb.append("RIPM PING/PONG");
		return sb;
	}
	@Override
	protected void writeHeader(final DataBuffer buf) {
		super.writeHeader(buf);
		buf.putInt(timestamp);
		buf.putBuffer(payload);
	}
	
	@Override
	public void accept(final PacketVisitor visitor) {
		visitor.visitPing(this);
	}
	@Override
	public boolean usesLongFormat() {
		return false;
	}
	@Override
	public int getBodyLength() {
		return super.getBodyLength() + 4 + payload.remaining();
	}
	public long getRoundTripTime() {
		return (int)Platform.getScheduler().now() - timestamp;
	}
	
}
