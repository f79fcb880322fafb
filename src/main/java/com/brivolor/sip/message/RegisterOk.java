/*
 * REGISTER OK reply in long format, parsed from a buffer and writable back. After the fixed fields
 * and the caller ID, bit 0 of the flags byte marks an optional AVP list. The constructor,
 * writeHeader, getBodyLength and getAvp all key on that bit.
 */
package com.brivolor.sip.message;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;
import com.brivolor.callstate.CallerId;
import com.brivolor.avp.AvpMessageList;

public class RegisterOk extends SipMessage {

	public final byte[] tid = new byte[8];
	public final byte[] reserved = new byte[6];
	public final byte protocolVersion;
	public final CallerId callerId;
	public final byte avpFlags;
	private final AvpMessageList avp;

	public RegisterOk(DataBuffer meta) throws BinaryException {
		super(meta);
		meta.getBytes(tid);
		protocolVersion = meta.getByte();
		// On the wire the flags byte comes before the six reserved bytes.
		byte af = meta.getByte();
		meta.getBytes(reserved);
		callerId = new CallerId(meta);

		// extension
		AvpMessageList l = null;
		// A malformed AVP list is dropped instead of failing the whole message. The bit is
		// cleared, so bit 0 of avpFlags stays set only when avp was parsed.
		if ((af & 1) != 0) {
			try {
				int len = meta.remaining();
				l = new AvpMessageList(meta);
			} catch (Throwable t) {
				Logger.errorMessage("Malformed AVP messages in RegOK");
				l = null;
				af ^= 1;
			}
		}
		avpFlags = af;
		avp = l;
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder sb) {
		sb.append("SIPM REGISTER OK");
		super.appendHeader(sb);
		sb.append("\n >TID: ").append(ByteUtils.toHexString(tid)).append("\n >PROTOCOL VERSION: ").append(protocolVersion)
				.append("\n >AVP FLAGS: ").append(avpFlags).append("\n >RESERVED: ").append(ByteUtils.toHexString(reserved))
				.append("\n >CALLER_ID: ").append(callerId.toString());
		if (avp != null) {
			avp.appendDescription(sb);
		}
		return sb;
	}

	@Override
	protected void writeHeader(DataBuffer meta) {
		super.writeHeader(meta);
		meta.putBytes(tid);
		meta.putByte(protocolVersion);
		meta.putByte(avpFlags);
		meta.putBytes(reserved);
		callerId.writeTo(meta);
		if (avp != null) {
			boolean requestResponseAppended = (avpFlags & 1) != 0;
			Platform.setDebug(requestResponseAppended);
			avp.write(meta);
		}
	}

	@Override
	public void accept(MessageVisitor v) {
		v.visit(this);
	}

	@Override
	public boolean usesLongFormat() {
		return true;
	}

	@Override
	public int getBodyLength() {
		// The fixed part is 8 + 1 + 1 + 6 bytes plus the caller ID length; the AVP size is added
		// only when bit 0 is set.
		int len = super.getBodyLength() + tid.length + 1 + 1 + reserved.length + CallerId.getNumberLength();

		boolean requestResponseAppended = (avpFlags & 1) != 0;
		if (requestResponseAppended) {
			Platform.setDebug(avp != null);
			len += avp.getTotalSize();
		}
		return len;
	}

	@Override
	public AvpMessageList getAvp() {
		// Returns the list only when bit 0 is set and a list was parsed.
		boolean requestResponseAppended = (avpFlags & 1) != 0;
		return requestResponseAppended && (avp != null) ? avp : null;
	}
}
