/*
 * Inbound SIPm call request, built only from a buffer. After the base header it reads the callee
 * id, caller id, 8-byte session id, RIPm server address, call config, three shorts for version,
 * flags and options, and 2 reserved bytes. writeHeader emits the same fields in the same order, so
 * a parsed request can be written out again, and getBodyLength must keep summing those same sizes.
 */
package com.brivolor.sip.message;

import com.brivolor.ripm.ServerAddress;
import com.brivolor.callstate.CallerId;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

/**
 * SIPm call request message.
 */
public class CallRequestMessage extends SipMessage {
	
	private final CallerId callee;
	public final CallerId caller;
	/** the call session id */
	public final byte[] sessionId = new byte[8];
	/** the RIPm host */
	public final ServerAddress ripmHost;
	/** the call configuration */
	public final CallConfig config;
	public final short sipmVersion;
	public final short sipmFlags;
	public final short sipmOptions;
	private final byte[] reserved = new byte[2];

	public CallRequestMessage(DataBuffer wire) throws BinaryException {
		super(wire);
		callee = new CallerId(wire);
		caller = new CallerId(wire);
		wire.getBytes(sessionId);
		ripmHost = new ServerAddress(wire);
		// CallConfig's parsing constructor skips ahead so that it consumes 26 bytes from where it
		// started, which keeps the following shorts aligned.
		config = new CallConfig(wire);
		sipmVersion = wire.getShort();
		sipmFlags = wire.getShort();
		sipmOptions = wire.getShort();
		wire.getBytes(reserved);
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPM CALL REQUEST");
		super.appendHeader(s);
		s.append("\n> CALLEE_ID: ").append(callee.toString())
		.append("\n> CALLER_ID: ").append(caller.toString())
		.append("\n> CSESSID:   ").append(ByteUtils.toHexString(sessionId))
		.append("\n> RIPm HOST: ").append(ripmHost.toString())
		.append("\n> CONFIG:    ").append(config.toString())
		.append("\n> RESERVED:  ").append(ByteUtils.toHexString(reserved));
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		callee.writeTo(wire);
		caller.writeTo(wire);
		wire.putBytes(sessionId);
		ripmHost.writeTo(wire);
		config.writeTo(wire);
		wire.putShort(sipmVersion);
		wire.putShort(sipmFlags);
		wire.putShort(sipmOptions);
		// Reserved bytes are only ever filled from the wire, so they are echoed back as received.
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

	/**
	 * The fixed parts add up to 42 bytes (8 + 26 + 6 + 2) on top of the base body, two caller-id
	 * lengths and the address size.
	 */
	@Override
	public int getBodyLength() {
		// Two caller ids, 8 session bytes, one server address, 26 config bytes, 6 bytes for
		// version, flags and options, and 2 reserved bytes.
		return super.getBodyLength() + CallerId.getNumberLength() 
			+ CallerId.getNumberLength() 
			+ sessionId.length 
			+ ServerAddress.getAddressSize()
			+ CallConfig.getLength() 
			+ 6 /* version + flags + options */
			+ reserved.length
			;
	}
}
