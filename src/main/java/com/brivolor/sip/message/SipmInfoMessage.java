/*
 * SIPm info message wrapping an AVP list: after the base header come an 8-byte tid, a u16 type, a
 * u16 length, 4 reserved bytes and the AVPs. The parsing constructor reads these in order. The
 * tid/AVP constructor builds a message to send and sets length from the list's total size.
 */
package com.brivolor.sip.message;

import com.brivolor.avp.AvpMessageList;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

public class SipmInfoMessage extends SipMessage {
	
	public final byte[] tid = new byte[8];
	
	/**
	 * Fixed at 68. Parsing passes whether the received type equals it to Platform.setDebug and
	 * does not store the received value.
	 */
	public final int type = 68;
	
	private final int length;
	
	private final byte[] reserved = new byte[4];
	
	public final AvpMessageList info;

	public SipmInfoMessage(DataBuffer wire) throws BinaryException {
		super(wire);
		wire.getBytes(tid);
		int debugType = wire.getUShort();
		Platform.setDebug(debugType == type);
		length = wire.getUShort();
		wire.getBytes(reserved);
		info = new AvpMessageList(wire);
		Platform.setDebug(length == info.getTotalSize());
	}
	
	public SipmInfoMessage(byte[] msgid, byte[] tid, AvpMessageList avps) {
		// Message type byte 20 with sequence byte 0; reserved keeps Java's zero fill when sent.
		super(msgid, (byte) 20, (byte) 0);
		System.arraycopy(tid, 0, this.tid, 0, 8);
		length = avps.getTotalSize();
		this.info = avps;
	}
	
	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPmInfo\n");
		super.appendHeader(s);
		s.append("\n> TID: ").append(ByteUtils.toHexString(tid))
			.append("\n> TYPE: 0x").append( Integer.toHexString(type))
			.append("\n> LENGTH: ").append(length)
			.append("\n> RESERVED: ").append(ByteUtils.toHexString(reserved));
		info.appendDescription(s);
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		wire.putBytes(tid);
		wire.putUShort(type);
		wire.putUShort(length);
		wire.putBytes(reserved);
		info.write(wire);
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
	 * With an AVP list of total size 30, the body is 46 bytes past the base: 8 tid bytes, 2 + 2
	 * for the two u16 fields, 4 reserved bytes and 30 AVP bytes.
	 */
	@Override
	public int getBodyLength() {
		/* header + u16 + u16 + 4 bytes reserved +  remainder*/
		return super.getBodyLength() + tid.length
			+ 2 /* u16 */ +
			2 /* u16 */ + 4 /* reserved */ + length;
	}

	@Override
	public AvpMessageList getAvp() {
		return info;
	}

}
