/*
 * Legacy call setup message that is only parsed: the constructor reads just the base header,
 * appendHeader marks it unsupported, and every other operation throws ServerException.
 */
package com.brivolor.sip.message;

import com.brivolor.model.BinaryException;
import com.brivolor.model.ServerException;
import com.brivolor.util.buffer.DataBuffer;

/*
 * DEPRECATED
 */
public class CallSetupV1Message extends SipMessage {
	
	public CallSetupV1Message(DataBuffer wire) throws BinaryException {
		super(wire);
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPM CALL SETUP v1");
		super.appendHeader(s);
		s.append("\n >NOT SUPPORTED");
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		// The base header is already in the buffer when this exception is thrown, so the buffer
		// keeps those bytes.
		throw new ServerException("CallSetupv1 is no longer supported");
	}

	@Override
	public void accept(MessageVisitor visitor) {
		throw new ServerException("CallSetupv1 is no longer supported");
	}

	@Override
	public boolean usesLongFormat() {
		throw new ServerException("CallSetupv1 is no longer supported");
	}

	@Override
	public int getBodyLength() {
		throw new ServerException("CallSetupv1 is no longer supported");
	}
}
