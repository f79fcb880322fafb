package com.brivolor.sip.message;

import com.brivolor.ripm.FeatureSet;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

/**
 * Fixed 26-byte call configuration: the feature bytes, one service-type byte, then zero padding.
 */
public final class CallConfig {
	private FeatureSet session;
	private final int serviceType;
	private boolean isCaller;
	
	public CallConfig(int type, boolean caller) {
		session = Platform.getLocalFeatures();
		this.serviceType = type;
		isCaller = caller;
	}
	
	public CallConfig(DataBuffer wire) throws BinaryException {
		int start = wire.position();
		/* Caller/Callee status is the MSB of the first byte */
		isCaller = ((wire.peek() & 0xff) & 0x80) == 0;
		session = new FeatureSet(wire);
		int type = wire.getByte();
		
		// A service type of 0 on the wire is read as 1.
		serviceType = (type == 0x00) ? 1 : type;
		// Skips whatever the feature set and type byte left of the 26 bytes. For example, 20
		// feature bytes plus 1 type byte leaves 5 to skip.
		int skip = getLength() - (wire.position() - start);
		wire.skip(skip);
	}

	public static int getLength() {
		return 26;
	}
	
	protected void writeTo(DataBuffer wire) {
		/* 1 extra byte for service type */
		byte[] bytes = new byte[getLength()];
		// The feature bytes must be at most 25, or the type byte would fall outside the 26-byte
		// array.
		byte[] features = session.toBytes();
		System.arraycopy(features, 0, bytes, 0, features.length);
		/* MSB of the first byte is 0 for the caller and 1 for the callee */
		byte flags = bytes[0];
		// OR can only set bit 7. If the first feature byte already has bit 7 set, a caller config
		// reads back as callee.
		flags |= (byte)(isCaller ? 0x00 : 0x80);
		bytes[0] = flags;
		bytes[features.length] = (byte)serviceType;
		wire.putBytes(bytes);
	}

	/* *
	 * @return true if this config represents the caller
	 */
	public boolean isCaller() {
		return isCaller;
	}

	public FeatureSet getSession() {
		return session;
	}

	public int getServiceType() {
		return serviceType;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("isCaller: ").append(isCaller())
			.append("features:").append(session.toString()).append("Service type: ")
			.append(serviceType);
		return s.toString();
	}
}
