/*
 * Double dispatch: each packet's accept calls the overload for its own class.
 */
package com.brivolor.packet;

public interface PacketVisitor {
	public void visit(EmptyPacket packet);
	public void visit(ValuePacket packet);
	public void visit(KeyPacket packet);
}
