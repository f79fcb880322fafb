/*
 * Operations a network transport exposes: host, port and network type, lifecycle and connecting,
 * and access to queued resend packets by patching or by sequence number.
 */
package com.brivolor.network;

import java.net.SocketException;

/**
 * Transport is the interface of a Network Transport.
 */
public interface Transport
{
	//------------------------------------------------------------------------
	// TRANSPORT INTERFACE
	//------------------------------------------------------------------------

	String getHost();

	NetworkType getNetworkType();

	void reset();

	void start();

	void stop();

	void connect(String address, int port)
		throws SocketException;

	void patchQueued(byte[] key, int offset, int length);

	boolean removeEntry(int seqNo);

	void close();

	int getPort();
}
