/*
 * Abstract base for network interfaces that registers itself with the connectivity manager when
 * constructed and sends through a NetworkResendQueue. The queue's receiver is this object, so
 * first sends and resends both arrive at this class's receive implementation. Sequenced packets
 * stay queued and are resent until removeEntry gets their number. close stops the timer, empties
 * the queue and unregisters from connectivity.
 */
package com.brivolor.network;

import com.brivolor.android.network.ConnectivityListener;
import com.brivolor.android.network.ConnectivityStateManager;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.core.state.StatefulProtocol;

public abstract class BaseNetworkInterface extends   StatefulProtocol
                                                          implements ConnectivityListener,
                                                                     DataReceiver,
                                                                     Transport
{
  protected final ConnectivityStateManager connectivity;
  public          NetworkListener          listener;

  private NetworkResendQueue resendQueue;

  protected BaseNetworkInterface(String name,
                                 NetworkListener listener,
                                 ConnectivityStateManager connectivity)
  {
    super(name + " network interface");

    // With an interval of 3, a sequenced packet is resent every third timer tick until it is
    // removed.
    this.resendQueue = new NetworkResendQueue(name, this, 3);
    this.listener = listener;
    this.connectivity = connectivity;
    this.connectivity.addListener(this);
  }

  @Override
  public void start()
  {
    // Rearms the timer only if sequenced packets are still queued.
    resendQueue.reschedule();
  }

  @Override
  public void stop()
  {
    // Cancels the timer and drops every queued packet, so start has nothing left to resend.
    resendQueue.close();
  }

  public NetworkListener getListener()
  {
    return listener;
  }

  public ConnectivityStateManager getConnectivity()
  {
    return connectivity;
  }
  
  public void transmit(PacketSource source)
  {
    // Sent once through receive and never queued.
    resendQueue.transmit(source);
  }
  

  public void transmitSequenced(PacketSource source,int seqNo)
  {
    resendQueue.transmitSequenced(source, seqNo);
  }

  @Override
  public void patchQueued(byte[] key, int offset, int length)
  {
    resendQueue.patchQueued(key, offset, length);
  }
  
  @Override
  public boolean removeEntry(int seqNo)
  {
    return resendQueue.removeEntry(seqNo);
  }

  @Override
  public void close()
  {
    resendQueue.close();

    this.connectivity.removeListener(this);
  }
  
}
