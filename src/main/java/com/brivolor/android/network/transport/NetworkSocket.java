/*
 * UDP transport that sends outgoing buffers to one remote address and pumps incoming datagrams to
 * the listener on its own thread. `connect` opens the datagram socket, tells the listener it is
 * connected if connectivity is already up, and starts a thread running `run`, which loops on
 * `receive` until `isOpen` turns false. `receive(DataBuffer)` is the outbound path: it sends the
 * buffer, counts the bytes and returns the buffer to the pool. The connectivity callbacks share
 * the `connected` flag under `lock`. `close` shuts the socket so that both the send and read paths
 * stop.
 */
package com.brivolor.android.network.transport;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.network.ConnectivityStateManager;
import com.brivolor.callstate.SipmError;
import com.brivolor.model.ExceptionResult;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.network.BaseNetworkInterface;
import com.brivolor.network.NetworkListener;
import com.brivolor.network.NetworkType;
import com.brivolor.core.platform.api.Cancellable;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class NetworkSocket extends BaseNetworkInterface implements Runnable {

  private InetSocketAddress address;
  private DatagramSocket socket;
  /**
   * Starts from the connectivity manager's state and is then updated by the connectivity
   * callbacks; it decides whether the listener hears `onConnected`.
   */
  private boolean connected = false;
  private long bytesSent = 0;
  private boolean closed = false;
  private final Object lock = new Object();
  /**
   * Created on the first send with the target address; later sends only swap in the new buffer's
   * data.
   */
  private DatagramPacket packet;
  private Cancellable cancellable;
  private NetworkType currentNetwork;
  /**
   * Counts consecutive send failures; a successful send sets it back to zero.
   */
  private int failures;

  public NetworkSocket(String userAgent, NetworkListener li, ConnectivityStateManager connMgr) {
    super(userAgent, li, connMgr);
    connected = !connectivity.isDisconnected();
  }

  @Override
  public void onNoConnectivity() {
    synchronized (lock) {
      Logger.debug("TNE - we have NO connectivity");
      connected = false;
      getListener().onDisconnected();
    }
  }

  // Only the network currently in use counts as a loss of connectivity
  @Override
  public void onBearerDisconnected(NetworkType type) {
    synchronized (lock) {
      if (type == currentNetwork) {
        onNoConnectivity();
      }
    }
  }

  @Override
  public void connect(final String address, int port) throws SocketException {
    // Each instance connects only once, because a second call finds the socket already set and
    // throws.
    if (socket != null) throw new IllegalStateException("UDP Already connected!");
    this.address = new InetSocketAddress(address, port);
    socket = new DatagramSocket();
    // The 3000 ms receive timeout wakes the reader thread regularly, so it can notice `close` and
    // count periods of silence.
    socket.setSoTimeout(3000);
    socket.setTrafficClass(24);
    // If connectivity is not up yet, the listener is told later, when `onConnected(NetworkType)`
    // flips the flag.
    if (connected) {
      getListener().onConnected();
    }
    // The thread starts after the socket exists, so the first `isOpen` check in `run` sees an open
    // socket.
    new Thread(this, "TransportNetworkInterface").start();
  }

  @Override
  public void onConnected(NetworkType type) {
    synchronized (lock) {
      currentNetwork = type;
      // A second bearer coming up only records the new network type and does not notify the
      // listener again.
      if (!connected) {
        connected = true;
        Logger.debug("TNE - we have connectivity");
        getListener().onConnected();
      }
    }
  }

  public boolean isOpen() {
    return !closed && socket != null;
  }

  @Override
  public String getHost() {
    return address.getHostName();
  }

  @Override
  public void close() {
    super.close();
    closed = true;
    if (socket != null) {
      socket.close();
      socket = null;
    }
    if (getListener() != null) getListener().onDisconnected();
    listener = null;
    if (cancellable != null) {
      cancellable.cancel();
      cancellable = null;
    }
  }

  @Override
  public int getPort() {
    return address.getPort();
  }

  public long getBytesSent() {
    return bytesSent;
  }

  @Override
  public NetworkType getNetworkType() {
    return connectivity.getConnectionType();
  }

  @Override
  public void reset() {
  }

  @Override
  public void receive(DataBuffer buf) {
    try {
      // `socket` and `address` must already be set by `connect`.
      if (packet == null) {
        packet =
            new DatagramPacket(buf.array(), buf.arrayOffset(), buf.limit(), address);
      } else {
        packet.setData(buf.array(), buf.arrayOffset(), buf.limit());
      }
      socket.send(packet);
      bytesSent += buf.limit();
      failures = 0;
      // The buffer goes back to the pool on both the success path and the failure path.
      DataBufferPool.release(buf);
    } catch (Exception ex) {
      Logger.errorMessage("Unable to send UDP data " + ex.getMessage());
      DataBufferPool.release(buf);
      failures++;
      // Only IOExceptions escalate, and only after more than 50 in a row. For example, the 51st
      // consecutive failure reports an error, and so does every further failure until a send
      // succeeds.
      if (ex instanceof IOException && failures > 50) {
        getListener().onError(new ExceptionResult((IOException) ex));
      }
    }
  }

  @Override
  public void run() {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
    try {
      // One 10240-byte array is reused for every read, and a longer datagram is truncated to this
      // size.
      byte[] buffer = new byte[10240];
      int timeouts = 0;
      do {
        DatagramPacket packet =
            new DatagramPacket(buffer, buffer.length);
        // The listener is read again on each pass, so a change to the listener takes effect on the
        // next datagram.
        final DataReceiver ln = getListener();
        try {
          if (isOpen()) {
            socket.receive(packet);
            timeouts = 0;
          } else {
            // Not open: treat as an empty packet
            packet.setLength(0);
          }
          int packetLen = packet.getLength();
          if (packetLen > 0) {
            DataBuffer buf = DataBufferPool.acquire(packetLen);
            // The data is copied into a pooled buffer because the receive array is overwritten on
            // the next pass.
            System.arraycopy(packet.getData(), 0, buf.array(), 0, packetLen);
            Logger.debugBytes("Network in: ", buf);
            ln.receive(buf);
          }
        } catch (SocketTimeoutException ex) {
          // After `close`, `continue` jumps to the loop condition, which then ends the loop
          // without counting the timeout.
          if (closed) continue;
          // With the 3000 ms timeout, four timeouts in a row means about 12 seconds of silence.
          // The counter keeps growing past 4, so no further error is raised until a datagram
          // resets it.
          timeouts++;
          // Signal once after four consecutive receive timeouts
          if (timeouts == 4) {
            if (getListener() != null)
              getListener().onError(new SipmError(24));
          }
        }
      } while (isOpen());
    } catch (IOException ex) {
      Logger.error("", ex);
      if (getListener() != null) getListener().onError(new ExceptionResult(ex));
    }
    Logger.noOpWarn("Transport thread terminating");
  }
}
