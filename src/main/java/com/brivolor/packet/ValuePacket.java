/*
 * Packet carrying one int in the header's value field, with zero flags and zero length, and no
 * payload read or written.
 */
package com.brivolor.packet;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

public class ValuePacket extends Packet {
	
	public ValuePacket(int value) {
		super(Packet.TYPE_VALUE,(byte) 0,0,value);
	}
	
	public ValuePacket(DataBuffer data) throws BinaryException {
		super(data);
	}

	@Override
	public void accept(PacketVisitor visitor) {
		visitor.visit(this);
	}

}
