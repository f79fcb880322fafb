/*
 * SIPm call-request OK message carrying an 8-byte session id, a call config, and version, flags
 * and options shorts. Parsed messages take those shorts from the wire, while locally built ones
 * take them from the application's call manager at construction time. Both kinds write the shorts
 * after the config.
 */
package com.brivolor.sip.message;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

public class CallRequestOkMessage extends SipMessage {
	/** the call session id */
	public final byte[] sessionId = new byte[8];
	/** the call configuration */
	public final CallConfig config;
	private final short sipmVersion;
	private final short sipmFlags;
	private final short sipmOptions;
	
	
	public CallRequestOkMessage(DataBuffer wire) throws BinaryException {
		super(wire);
		wire.getBytes(sessionId);
		config = new CallConfig(wire);
		
		sipmVersion = wire.getShort();
		sipmFlags = wire.getShort();
		sipmOptions = wire.getShort();
	}

	public CallRequestOkMessage(byte[] sessionId, CallConfig config, byte[] msgid, byte msn) {
		super(msgid, (byte) 9, msn);
		// Only the first 8 bytes of the given session id are copied; a shorter array throws
		// IndexOutOfBoundsException.
		System.arraycopy(sessionId, 0, this.sessionId, 0, 8);
		this.config = config;
		
		sipmVersion = BrivolorApplication.getInstance().getCallManager().getSipmVersion();
		sipmFlags = BrivolorApplication.getInstance().getCallManager().getSipmFlags();
		sipmOptions = BrivolorApplication.getInstance().getCallManager().getSipmOptions();
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPM CALL REQUEST OK");
		super.appendHeader(s);
		s.append("\n >CSESSID: ").append(ByteUtils.toHexString(sessionId))
			.append("\n >CONFIG:  ").append(config.toString());
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		wire.putBytes(sessionId);
		config.writeTo(wire);
		wire.putShort(sipmVersion);
		wire.putShort(sipmFlags);
		wire.putShort(sipmOptions);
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
		// 8 session bytes, 26 config bytes and 6 bytes for the three shorts, so the body is 40
		// bytes past the base length.
		return super.getBodyLength() + 8 + CallConfig.getLength() + 6;
	}
}
