/*
 * Base for the RIPm packet types. parsePacket reads the type id through readSidLength, then builds
 * the matching subclass, whose constructor reads the rest of the buffer. accept lets callers
 * branch on the packet type through PacketVisitor.
 */
package com.brivolor.ripm.packet;

import com.brivolor.callstate.PacketHeader;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public abstract class RipmPacket extends PacketHeader {

	RipmPacket(DataBuffer buf) throws BinaryException {
		super(buf);
	}

	public RipmPacket(byte[] sessionId, byte sid, byte sequence) {
		super(sessionId, sid, sequence);
	}

	public static final RipmPacket parsePacket(DataBuffer buf)
			throws BinaryException, SipmErrorException {
		final int sid = readSidLength(buf);
		switch (sid) {
		case 0x0c:
			return new DataPacket(buf);
		case 0x0d:
			return new StatusPacket(buf);
			
		case 0x0e:
			return new ClientStatusPacket(buf);
		case 0x0f:
			return new ClientAckPacket(buf);
		case 0x10:
		case 0x11:
			return new PingPacket(buf);
			
		}
		// Any id outside 0x0c to 0x11 ends parsing with SipmErrorException(5) instead of returning
		// null.
		throw new SipmErrorException(5);
	}

	public abstract void accept(PacketVisitor visitor);

	@Override
	public abstract boolean usesLongFormat();

}
