/*
 * Packet carrying a key in a fixed 503-byte payload, with the real key length in the header and an
 * optional encrypted flag.
 */
package com.brivolor.packet;

import com.brivolor.ccore.RandomSource;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class KeyPacket extends Packet {
	private static final RandomSource random = new RandomSource();
	private final byte[] key = new byte[Packet.MAX_PAYLOAD];

	protected KeyPacket(DataBuffer data) throws BinaryException {
		super(data);
		
		// Always reads a full 503 bytes, whatever the header length says.
		data.getBytes(key);
	}
	
	public KeyPacket(boolean encrypted, int seq, byte[] key) {
		super(Packet.TYPE_KEY,encrypted?Packet.FLG_ENCRYPTED:(byte) 0,key.length,seq);
		
		// Random fill comes first and the key is copied over the front, so a 32-byte key takes
		// bytes 0 to 31 while bytes 32 to 502 stay random. A key longer than 503 bytes makes the
		// copy throw.
		random.fill(this.key);
		
		System.arraycopy(key, 0, this.key, 0, key.length);
	}
	
	@Override
	protected void writeTo(DataBuffer data) {
		super.writeTo(data);
		
		data.putBytes(key);
	}

	@Override
	public void accept(PacketVisitor visitor) {
		visitor.visit(this);
	}
	
	public boolean isEncrypted() {
		return (flags & Packet.FLG_ENCRYPTED)!=0;
	}
	
	public byte[] getKey() {
		byte[] realKey = new byte[length];
		System.arraycopy(key, 0, realKey, 0, length);
		return realKey;
	}

}
