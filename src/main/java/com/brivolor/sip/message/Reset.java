/*
 * SIPm RESET carrying a reason code and two reserved bytes. toResult turns the reason into an
 * event code, or into an error when the reason is out of range.
 */
package com.brivolor.sip.message;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.callstate.SipmError;
import com.brivolor.callstate.SipmEventCode;

public class Reset extends SipMessage {

	private int reason = 0;
	private final byte[] reserved = new byte[2];

	public Reset(DataBuffer meta) throws BinaryException {
		super(meta);
		int c1 = meta.getUShort();
		// Stored one above the wire value and written back minus one: wire 0 becomes reason 1, and
		// wire 8 becomes 9.
		reason = c1 + 0x01;
		meta.getBytes(reserved);
	}

	private final boolean isValidReason() {
		return reason <= 9 && reason >= 0;
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder sb) {
		sb.append("SIPM RESET");
		super.appendHeader(sb);
		sb.append("\n> reason:   ").append(Integer.toHexString(reason)).append("\n> RESERVED: ")
				.append(ByteUtils.toHexString(reserved));
		return sb;
	}

	@Override
	protected void writeHeader(DataBuffer meta) {
		super.writeHeader(meta);
		meta.putUShort(reason - 0x01);
		meta.putBytes(reserved);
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
		// The 2-byte reason and the reserved bytes that writeHeader puts.
		return super.getBodyLength() + 2 + reserved.length;
	}

	/**
	 * Reasons 0 to 9 become a SipmEventCode. Anything else, such as wire value 9 stored as 10,
	 * gives SipmError 15 with the reason formatted in hex, here "a".
	 */
	public final Result toResult() {
		return !isValidReason() ? new SipmError(15,
				BrivolorApplication.getService().getString(StringResources.register_reset_with_unrecognised_reason,
						Integer.toHexString(reason)))
				: new SipmEventCode(reason);
	}
}
