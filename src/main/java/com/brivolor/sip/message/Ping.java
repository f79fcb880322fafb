/*
 * SIPm ping in short format. Its body is the base header plus four padding bytes, which the
 * parsing constructor reads and writeHeader writes back.
 */
package com.brivolor.sip.message;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class Ping extends SipMessage {

	private final byte[] padding = new byte[4];

	public Ping(DataBuffer meta) throws BinaryException {
		super(meta);
		meta.getBytes(padding);
	}

	public Ping(byte[] reqTid, byte sid) {
		// Outgoing pings pass 3 as the csid argument.
		super(reqTid, (byte) 3, sid);
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder sb) {
		sb.append("SIPmPing");
		return sb;
	}

	@Override
	protected void writeHeader(DataBuffer meta) {
		super.writeHeader(meta);
		meta.putBytes(padding);
	}

	@Override
	public void accept(MessageVisitor v) {
		v.visit(this);
	}

	@Override
	public boolean usesLongFormat() {
		return false;
	}

	@Override
	public int getBodyLength() {
		// Adds the four padding bytes written by writeHeader.
		return super.getBodyLength() + 4;
	}

}
