/*
 * Callbacks the session drives: ping round-trip and network type, uplink packet supply, send and
 * receive notices, and session end.
 */
package com.brivolor.ripm;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.network.NetworkType;

public interface RipmListener {

  public void onStartSession(long rtt);

  public void onStatusChange(NetworkType ni);

  public void onEndSession(long connectionTime);

  public DataBuffer getUplinkPacket();

  public void onPacketSent();

  public void onPacketReceived();
}
