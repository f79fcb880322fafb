/*
 * SIPm call setup message, built only from a buffer: an int lcsid, 4 reserved bytes, an 8-byte
 * session id, the RIPm server address, the call config, an optional callee id and 2 padding bytes.
 * writeHeader and getBodyLength include the callee only when it is non-null, so parsing, writing
 * and length agree on whether it is present.
 */
package com.brivolor.sip.message;

import com.brivolor.ripm.ServerAddress;
import com.brivolor.callstate.CallerId;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

public class CallSetupMessage extends SipMessage {
	public final int lcsid;
	private final byte[] reserved = new byte[4];
	/** the call session id */
	public final byte[] sessionId = new byte[8];
	/** the RIPm host */
	public ServerAddress ripmHost;
	/** the call configuration */
	public final CallConfig config;
	/** optional callee id */
	public final CallerId callee;
	public final byte[] padding = new byte[2];

	public CallSetupMessage(DataBuffer wire) throws BinaryException {
		super(wire);
		lcsid = wire.getInt();
		wire.getBytes(reserved);
		wire.getBytes(sessionId);
		ripmHost = new ServerAddress(wire);
		config = new CallConfig(wire);
		/* a callee id follows if the message extends past the current position */
		if (getHeaderLength() + payloadLength > wire.position() + padding.length) {
			// The padding bytes are left out of the test. If header plus payload length is 100 and
			// position is 98, then 98 + 2 is not greater, so callee stays null; at position 80, 82
			// < 100 and a callee id is read.
			callee = new CallerId(wire);
		} else {
			callee = null;
		}
		wire.getBytes(padding);
	}
 
	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPM CALL SETUP OK");
		super.appendHeader(s);
		s.append("\n> LCSID:    ").append(Integer.toHexString(lcsid))
		.append("\n> RESERVED: ").append(ByteUtils.toHexString(reserved))
		.append("\n> CSESSID:  ").append(ByteUtils.toHexString(sessionId))
		.append("\n> RIPM HOST:").append(ripmHost.toString())
		.append("\n> CONFIG:   ").append(config.toString())
		.append("\n> CALLEE:   ");
		if (callee != null) {
			s.append(callee.toString());
		}
		s.append("\n> PADDING: ").append(ByteUtils.toHexString(padding));
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		wire.putInt(lcsid);
		wire.putBytes(reserved);
		wire.putBytes(sessionId);
		ripmHost.writeTo(wire);
		config.writeTo(wire);
		if (callee != null) {
			callee.writeTo(wire);
		}
		wire.putBytes(padding);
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
		int len = super.getBodyLength();
		len += 4; /* lcsid */
		len += reserved.length;
		len += sessionId.length;
		len += ServerAddress.getAddressSize();
		len += CallConfig.getLength();
		if (this.callee != null)
			len += CallerId.getNumberLength();
		// Padding is counted whether or not a callee is present, matching the unconditional
		// putBytes in writeHeader.
		len += padding.length;
		return len;
	}
}
