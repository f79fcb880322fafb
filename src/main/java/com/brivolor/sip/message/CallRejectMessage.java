/*
 * SIPm call reject message: after the base header come an 8-byte session id, one status byte and 7
 * reserved bytes, read in that order by the parsing constructor and written in the same order by
 * writeHeader.
 */
package com.brivolor.sip.message;

import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

public class CallRejectMessage extends SipMessage {
	/** the call session id */
	public final byte[] sessionId = new byte[8];
	
	public final byte status;
	
	public final byte[] reserved = new byte[7];
	
	public CallRejectMessage(DataBuffer wire) throws BinaryException {
		super(wire);
		wire.getBytes(sessionId);
		status = wire.getByte();
		wire.getBytes(reserved);
	}

	public CallRejectMessage(byte[] sessionId, byte status, byte[] msgid, byte msn) {
		super(msgid, (byte) 10, msn);
		// Copies exactly 8 bytes, so a shorter session id array throws IndexOutOfBoundsException;
		// reserved keeps Java's zero fill and goes out as seven zero bytes.
		System.arraycopy(sessionId, 0, this.sessionId, 0, 8);
		this.status = status;
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPM CALL REQUEST REJECT");
		super.appendHeader(s);
		s.append("\n> CSESSID: ").append(ByteUtils.toHexString(sessionId))
		.append("\n> STATUS: ").append(status)
		.append("\n >RESERVED: ").append(ByteUtils.toHexString(reserved));
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		wire.putBytes(sessionId);
		wire.putByte(status);
		wire.putBytes(reserved);
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean usesLongFormat() {
		return false;
	}
	
	@Override
	public int getBodyLength() {
		// Always 16 bytes beyond the base body: 8 session bytes, 1 status byte and 7 reserved
		// bytes.
		return super.getBodyLength() + sessionId.length + 1 /*status*/ +reserved.length;
	}
}
