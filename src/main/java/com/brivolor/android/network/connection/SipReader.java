/*
 * Thread that reads the server socket in chunks of up to 2048 bytes and hands each chunk to a
 * SipConnectionListener as a pooled DataBuffer. End of stream or a read error ends the loop. When
 * the listener wants reconnection it is closed first, and read timeouts are retried instead of
 * ending the loop.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ManagedThread;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;

class SipReader extends ManagedThread {

    final InputStream input;
    private SipConnectionListener listener;
    /**
     * Scheduler time of the last successful read; disconnect logs the time since it.
     */
    long lastReadTime;

    SipReader(InputStream input, SipConnectionListener listener) {
        super("SIPm Reader");
        this.input = input;
        this.listener = listener;
    }

    @Override
    protected void doRun() {
        assert input != null;
        byte[] bytes = new byte[2048];
        while (true) {
            try {
                int read = input.read(bytes);
                // -1 means the peer closed the stream. The loop ends in both cases, and the
                // listener is closed only if it asks for reconnection.
                if(read == -1) {
                    if(listener.shouldReconnect()) {
                        Logger.debug("SIPm connection closed by peer. Restarting");
                        listener.close();
                    }
                    break;
                }
                // Updated only for reads that returned data.
                lastReadTime = Platform.getScheduler().now();
                try {
                    DataBuffer buffer = DataBufferPool.acquire(read);
                    buffer.putRemaining(bytes);
                    buffer.rewind();
                    listener.receive(buffer);
                    Arrays.fill(bytes, (byte) 0);
                } catch (Throwable e) {
                    // Errors while buffering or inside the listener are logged and do not stop the
                    // reading loop.
                    Logger.error("", e);
                    Logger.error("SIPm Reader error", e);
                }
            } catch (IOException e) {
                // While the listener wants reconnection, a read timeout is retried and any other
                // read error closes the listener; otherwise the thread ends.
                if(listener.shouldReconnect()) {
                    if (e instanceof SocketTimeoutException) continue;
                    listener.close();
                }
                break;
            }
        }
    }
}
