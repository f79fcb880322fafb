/*
 * Adds one status byte after the header for both status packet types. The byte is read in the
 * parsing constructor, written after the header and counted as one extra body byte. It is also
 * named in the debug text and chooses the header format.
 */
package com.brivolor.ripm.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public abstract class StatusBasePacket extends RipmPacket {

	public final byte status;

	StatusBasePacket(final DataBuffer buf) throws BinaryException {
		super(buf);
		status = buf.getByte();
	}
	
	public StatusBasePacket(final byte[] sessionId, final byte sid, byte sequence, byte status) {
		super(sessionId, sid, sequence);
		this.status = status;
	}
	
	@Override
	protected StringBuilder appendHeader(final StringBuilder sb) {
		super.appendHeader(sb);
		sb.append("\n> STATUS: ");
		switch (status) {
		case 33:
			sb.append("CONNECT\n");
			break;
		case 34:
			sb.append("REJECT\n");
			break;
		case 35:
			sb.append("LETSGODOWN\n");
			break;
		case 36:
			sb.append("PICKUP\n");
			break;
		case 37:
			sb.append("KEEPALIVE\n");
			break;
		default:
			sb.append("<UNKNOWN or BAD>\n");
			break;
		}
		return sb;
	}
	
	@Override
	protected void writeHeader(final DataBuffer buf) {
		super.writeHeader(buf);
		buf.putByte(status);
	}
	
	@Override
	public boolean usesLongFormat() {
		// CONNECT and LETSGODOWN use the long format, while REJECT, PICKUP and KEEPALIVE use the
		// short one. Any other byte, for example a parsed 40, throws a RuntimeException rather
		// than falling back to a default.
		switch (status) {
		case 34: // REJECT
		case 37: // KEEPALIVE
		case 36: // PICKUP
			return false;
		case 35: // LETSGODOWN
		case 33: // CONNECT
			return true;
		}
		throw new RuntimeException("Unknown status");
	}
	@Override
	public int getBodyLength() {
		return super.getBodyLength() + 1;
	}
}
