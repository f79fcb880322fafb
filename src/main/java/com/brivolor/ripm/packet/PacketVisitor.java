/*
 * Double-dispatch target: each packet's accept calls the one method matching its own type.
 */
package com.brivolor.ripm.packet;

public interface PacketVisitor {
	void visitData(DataPacket pkt);
	void visitStatus(StatusPacket pkt);
	void visitClientStatus(ClientStatusPacket pkt);
	void visitClientAck(ClientAckPacket clientAckPacket);
	void visitPing(PingPacket pkt);
}
