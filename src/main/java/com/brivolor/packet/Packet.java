/*
 * Defines a fixed 512-byte frame: a 9-byte header, then up to 503 payload bytes. parse checks a
 * received frame and builds the matching subclass, whose constructor reads the header through
 * Packet(DataBuffer). toBuffer writes through writeTo, which subclasses extend with their payload.
 */
package com.brivolor.packet;

import com.brivolor.android.logging.Logger;
import com.brivolor.session.SessionErrorException;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public abstract class Packet {
	/**
	 * The header is 1 + 1 + 1 + 2 + 4 bytes, matching writeTo; MAX_SIZE is 9 + 503 = 512.
	 */
	public static final int MAX_HEADER = 9;
	public static final int MAX_PAYLOAD = 503;

	public static final int MAX_SIZE = MAX_HEADER + MAX_PAYLOAD;

	public static final byte DATA_TYPE = (byte) 3;

	public static final byte TYPE_NULL = 0;
	public static final byte TYPE_KEY = 1;
	public static final byte TYPE_VALUE = 2;
	public static final byte TYPE_EMPTY = 3;

	public static final byte FLG_ENCRYPTED = 1;

	protected final byte type;
	protected final byte flags;
	protected final int length;
	protected final int value;

	protected Packet(byte type, byte flags, int length,int value) {
		this.type = type;
		this.flags = flags;
		this.length = length;
		this.value = value;
	}
	
	/**
	 * Reads the fields that follow the data-type byte, which parse has already consumed.
	 */
	protected Packet(DataBuffer data) throws BinaryException {
		this.type = data.getByte();
		this.flags = data.getByte();
		this.length = data.getUShort();
		this.value = data.getInt();
	}

	public static final Packet parse(DataBuffer buffer)throws BinaryException, SessionErrorException {
		
		byte dataType = buffer.getByte();
		if (dataType != Packet.DATA_TYPE) {
			Logger.errorMessage("Invalid packet is " + buffer.toString());
			throw new SessionErrorException("Invalid message packet, data type is " + dataType);
		}

		// The limit must be exactly 512, so shorter frames are rejected even when their payload
		// would fit.
		int dataLength = buffer.limit();
		if (dataLength != Packet.MAX_SIZE) {
			Logger.errorMessage("Invalid packet is " + buffer.toString());
			throw new SessionErrorException("Invalid message packet, length is " + dataLength);
		}

		Packet p = null;

		// peek leaves the type byte in place for the subclass constructor to read as its first
		// field.
		byte type = buffer.peek();
		switch (type) {
		case TYPE_EMPTY:
			p = new EmptyPacket(buffer);
			break;
		case TYPE_VALUE:
			p = new ValuePacket(buffer);
			break;
		case TYPE_KEY:
			p = new KeyPacket(buffer);
			break;
		default:
			Logger.errorMessage("Invalid packet is " + buffer.toString());
			throw new SessionErrorException("Invalid message packet, type is " + type);
		}

		// Runs after construction, so a KeyPacket has already read its full payload before a
		// length over 503 is rejected.
		if (p.length > Packet.MAX_PAYLOAD) {
			Logger.errorMessage("Invalid packet is " + buffer.toString());
			throw new SessionErrorException("Invalid message packet, payload length is " + p.length);
		}
		
		return p;
	}
	
	protected void writeTo(DataBuffer data) {
		data.putByte(Packet.DATA_TYPE);
		data.putByte(type);
		data.putByte(flags);
		data.putUShort(length);
		data.putInt(value);
	}
	
	public abstract void accept(PacketVisitor visitor);
	
	/**
	 * Only what writeTo puts is written; a ValuePacket or EmptyPacket fills just the first 9 of
	 * the 512 bytes.
	 */
	public final DataBuffer toBuffer() {
		DataBuffer buffer = DataBuffer.allocate(Packet.MAX_SIZE);
		writeTo(buffer);
		buffer.rewind();
		return buffer;
	}
	
	public final int getValue() {
		return value;
	}
	
	public final int getLength() {
		return length;
	}

}
