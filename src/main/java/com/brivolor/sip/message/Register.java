/*
 * REGISTER message, built either from a received buffer or from local identity, version and auth
 * values. Both paths fill the same public fields, and writeHeader serialises them after the base
 * header. Three version shorts are fetched from the call manager at write time and sit between
 * authData and reserved2, so the parsing constructor skips them instead of storing them.
 */
package com.brivolor.sip.message;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.model.ByteUtils;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

import java.security.SecureRandom;

public class Register extends SipMessage {

	public final byte[] endpointId = new byte[8];
	public final byte oldVersion;
	public final int minVersion, maxVersion;
	public final byte reserved;
	public final int deviceOs;
	public final byte[] authData = new byte[16];
	public final byte[] reserved2 = new byte[10];

	protected Register(DataBuffer meta) throws BinaryException {
		super(meta);
		meta.getBytes(endpointId);
		oldVersion = meta.getByte();
		// Versions are read unsigned, from 0 to 255. writeHeader truncates them back to a byte, so
		// a value of 300 given to the other constructor goes out as 44.
		minVersion = meta.getByte() & 0xff;
		maxVersion = meta.getByte() & 0xff;
		reserved = meta.getByte();
		deviceOs = meta.getInt();
		meta.getBytes(authData);
		// Skip the three version shorts that writeHeader puts between authData and reserved2.
		meta.getBytes(new byte[6]);
		meta.getBytes(reserved2);
	}

	/**
	 * Copies exactly the first 8 bytes of endpointId and 16 of authHash; shorter arrays make
	 * System.arraycopy throw.
	 */
	public Register(byte[] endpointId, int protocolVersionMin, int protocolVersionMax, byte[] authHash, byte[] tid,
			byte sid) {
		super(tid, BrivolorApplication.getInstance().getCallManager().getRegisterCsid(), sid);
		System.arraycopy(endpointId, 0, this.endpointId, 0, 8);

		oldVersion = 0x00;
		minVersion = protocolVersionMin;
		maxVersion = protocolVersionMax;
		reserved = 0x00;
		deviceOs = Platform.getTimeSource().getSchemaVersion();
		System.arraycopy(authHash, 0, authData, 0, 16);

		SecureRandom r = new SecureRandom();
		// Fills the caller's tid array in place with random bytes, after that array has already
		// been passed to the superclass constructor.
		r.nextBytes(tid);
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder sb) {
		sb.append("SIPM REGISTER");
		super.appendHeader(sb);
		sb.append("\n >ENDPOINT ID: ").append(ByteUtils.readLong(endpointId, 0)).append("\n >OLD_VERSION: ")
				.append(oldVersion).append("\n >MIN_VERSION: ").append(minVersion).append("\n >MAX_VERSION: ")
				.append(maxVersion).append("\n >RESERVED:    ").append(reserved).append("\n >DEVICE_OS:   ")
				.append(deviceOs).append("\n >AUTH_DATA:   ").append(ByteUtils.toHexString(authData))
				.append("\n >RESERVED2:   ").append(ByteUtils.toHexString(reserved2));
		return sb;
	}

	@Override
	protected void writeHeader(DataBuffer meta) {
		super.writeHeader(meta);
		// Read from the call manager on every write, so writing a parsed Register again sends the
		// local values, not the received ones.
		short sipmMinVersion = BrivolorApplication.getInstance().getCallManager().getSipmMinVersion();
		short sipmAppVersion = BrivolorApplication.getInstance().getCallManager().getSipmAppVersion();
		short sipmAmrVersion = BrivolorApplication.getInstance().getCallManager().getSipmAmrVersion();
		meta.putBytes(endpointId);
		meta.putByte(oldVersion);
		meta.putByte((byte) minVersion);
		meta.putByte((byte) maxVersion);
		meta.putByte(reserved);
		meta.putInt(deviceOs);
		meta.putBytes(authData);
		meta.putShort(sipmMinVersion);
		meta.putShort(sipmAppVersion);
		meta.putShort(sipmAmrVersion);
		meta.putBytes(reserved2);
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
		// Field sizes in writeHeader order: 8 + 1 + 1 + 1 + 1 + 4 + 16 + 6 + 10 = 48 bytes past
		// the base body.
		return super.getBodyLength() + endpointId.length + 1 + 1 + 1 + 1 + 4 + authData.length + 6 + reserved2.length;
	}
}
