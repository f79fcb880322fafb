/*
 * SIPm pong, built only by parsing a buffer. It uses the short format, and the four padding bytes
 * after the base header are read, written back and counted in the body length.
 */
package com.brivolor.sip.message;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class Pong extends SipMessage {

	private final byte[] padding = new byte[4];

	public Pong(DataBuffer meta) throws BinaryException {
		super(meta);
		meta.getBytes(padding);
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder sb) {
		return sb.append("SIPmPong");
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
		return super.getBodyLength() + 4;
	}

}
