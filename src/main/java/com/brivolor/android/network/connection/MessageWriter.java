package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ManagedThread;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;

import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Single thread that writes queued buffers to the output stream in the order they were queued.
 */
class MessageWriter extends ManagedThread
{
    /**
     * Holds at most 100 buffers; when it is full, enqueue returns false instead of blocking.
     */
    private final BlockingQueue queue = new ArrayBlockingQueue(100);
    private final OutputStream output;

    /**
     * Creates a new instance, which must then be started.
     */
    MessageWriter(final OutputStream os)
    {
        super("SIPm Writer");
        output = os;
    }

    protected void doRun()
    {
        assert (output != null);
        InterruptedException ie = null;

        // Runs until interrupted. Any other error is logged, and the loop moves on to the next
        // buffer.
        while (ie == null)
        {
            try
            {
                final DataBuffer out = (DataBuffer)queue.take();
                final byte[] bytes = out.array();
                final int offset = out.arrayOffset();
                final int length = out.limit();
                
                try
                {
                    output.write(bytes, offset, length);
                } finally {
                    DataBufferPool.release(out);
                }
                // Flushes only once the queue is drained, so a burst of buffers gets a single
                // flush.
                if (queue.isEmpty())
                {
                    output.flush();
                }
            } catch (InterruptedException e) {
                ie = e;
            } catch (Exception e) {
                Logger.error("SIPm Writer", e);
            }
        }
        Logger.error("SIPm Writer", ie);
    }

    /**
     * <p>Adds the given buffer to this instance's internal buffer queue.</p>
     *
     * @param buffer the buffer to add.
     * @return <code>false</code> if the queue is full.
     */
    public boolean enqueue(final DataBuffer buffer)
    {
        return queue.offer(buffer);
    }

    /**
     * Pending buffers are discarded unwritten and are not released to the pool here.
     */
    public void requestStop()
    {
        super.requestStop();
        // when stopping, we don't really care about the remaining messages
        while (!queue.isEmpty())
        {
            try
            {
                queue.take();
            } catch (InterruptedException ie) {
                Logger.error("", ie);
            }
        }
        queue.clear();
    }
}
