/*
 * Second call setup format, usable in both directions: parsing reads lcsid, callee id, call
 * config, the version, flags and options shorts, and then the caller id last, and writeHeader
 * writes the same order. It is the only message here that reports long format. Locally built
 * instances take version, flags and options from the application's call manager.
 */
package com.brivolor.sip.message;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.callstate.CallerId;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

/**
 * V2 of call setup.
 */
public class CallSetupV2Message extends SipMessage {
	
	public final CallerId caller;
	public final CallerId callee;
	/** LCSID */
	public final int lcsid;
	/** the call configuration */
	public final CallConfig config;
	private final short sipmVersion;
	private final short sipmFlags;
	private final short sipmOptions;
	

	public CallSetupV2Message(DataBuffer wire) throws BinaryException {
		super(wire);
		lcsid = wire.getInt();
		callee = new CallerId(wire);
		config = new CallConfig(wire);
		sipmVersion = wire.getShort();
		sipmFlags = wire.getShort();
		sipmOptions = wire.getShort();
		caller = new CallerId(wire);
	}

	/**
	 * The message type byte is 18. callee, caller and config are dereferenced by appendHeader and
	 * writeHeader, so they must be non-null by then.
	 */
	public CallSetupV2Message(CallerId callee, CallerId caller, CallConfig config, int lcsid, byte[] msgid, byte msn) {
		super(msgid, (byte) 18, msn);

		Platform.setDebug(callee != null);
		Platform.setDebug(caller != null);
		Platform.setDebug(config != null);
		this.lcsid = lcsid;
		this.callee = callee;
		this.caller = caller;
		this.config = config;
		
		sipmVersion = BrivolorApplication.getInstance().getCallManager().getSipmVersion();
		sipmFlags = BrivolorApplication.getInstance().getCallManager().getSipmFlags();
		sipmOptions = BrivolorApplication.getInstance().getCallManager().getSipmOptions();
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPM CALLSETUP V2");
		super.appendHeader(s);
		s.append("\n >LCSID:     ").append( lcsid )
			.append("\n >CALLEE NO: ").append( callee.toString())
			.append("\n >CONFIG:    ").append( config.toString())
			.append("\n >CALLER NO: ").append( caller.toString())
			;
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		wire.putInt(lcsid);
		callee.writeTo(wire);
		config.writeTo(wire);
		wire.putShort(sipmVersion);
		wire.putShort(sipmFlags);
		wire.putShort(sipmOptions);
		caller.writeTo(wire);
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean usesLongFormat() {
		return true;
	}

	@Override
	public int getBodyLength() {
		// The fixed part is 36 bytes (4 for lcsid, 6 for the shorts, 26 for the config) plus two
		// caller-id lengths, with no padding or reserved bytes.
		int len = super.getBodyLength();
		len += 4; /* lcsid */
		len += CallerId.getNumberLength();
		len += CallerId.getNumberLength();
		len += 6; /* sipm version + flags + options */
		len += CallConfig.getLength();
		return len;
	}
}
