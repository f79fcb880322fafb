/*
 * Packet with no payload and a zero value; accept dispatches to the visitor's EmptyPacket
 * overload.
 */
package com.brivolor.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class EmptyPacket extends Packet {
	

	public EmptyPacket() {
		// The type byte is DATA_TYPE, 3, which equals TYPE_EMPTY, so parse reads it back as an
		// EmptyPacket.
		super(Packet.DATA_TYPE,Packet.TYPE_NULL,0,0);
	}
	
	public EmptyPacket(DataBuffer data) throws BinaryException {
		super(data);
	}
	
	@Override
	public void accept(PacketVisitor visitor) {
		visitor.visit(this);
	}
}
