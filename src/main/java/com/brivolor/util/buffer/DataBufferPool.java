/*
 * Keeps a process-wide pool of reusable DataBuffers grouped by size. A Hashtable maps each size to
 * a PoolBucket, whose free list holds buffers ready for reuse and whose inUse list holds buffers
 * handed out. acquire takes a free buffer or creates a pooled one, and records it as in use.
 * release rewinds a pooled buffer and moves it back to free.
 */
package com.brivolor.util.buffer;

import com.brivolor.android.logging.Logger;

import java.util.Hashtable;

public class DataBufferPool
{

    private static DataBufferPool instance;
    private Hashtable buckets;

    static
    {
        instance = new DataBufferPool();
    }

    private DataBufferPool()
    {
        buckets = new Hashtable();
    }

    public static DataBuffer acquire(int size)
    {
        if (instance == null)
            throw new IllegalStateException("DataBufferPool does not exist!");

        // A size never seen before gets an empty bucket, so the first acquire of each size creates
        // a new buffer.
        PoolBucket bucket = (PoolBucket)instance.buckets.get(new Integer(size));

        if (bucket == null)
        {
            bucket = new PoolBucket();
            instance.buckets.put(new Integer(size), bucket);
        }

        DataBuffer buffer = null;
        synchronized (bucket.free)
        {
            if (bucket.free.size() > 0)
            {
                buffer = (DataBuffer)bucket.free.remove(0);
            }
        }

        if (buffer == null)
        {
            buffer = instance.createBuffer(size);
        }

        synchronized (bucket.inUse)
        {
            bucket.inUse.add(buffer);
        }

        return buffer;
    }

    public static void clear()
    {
        if (instance == null)
            throw new IllegalStateException("DataBufferPool does not exist!");

        Logger.debug("Clearing DataPool");

        // Drops every bucket. A buffer released before its size is acquired again finds no bucket
        // and is only logged.
        instance.buckets.clear();
    }

    public static void release(DataBuffer buff)
    {
        if (buff.isPooled())
        {
            // The lookup key is limit(). For pooled buffers it stays equal to the allocated size,
            // because DataBuffer never changes its limit.
            PoolBucket bucket = (PoolBucket)instance.buckets.get(new Integer(buff.limit()));

            if (bucket == null)
            {
                Logger.errorMessage("No Data Pool corresponding to checked in data");
                return;
            }

            synchronized (bucket.inUse)
            {
                if (!bucket.inUse.remove(buff))
                    Logger.warn("Failed to remove buffer from locked list");
            }

            buff.rewind();

            synchronized (bucket.free)
            {
                bucket.free.add(buff);
            }
        }
    }

    private DataBuffer createBuffer(int size)
    {
        DataBuffer newBuff = DataBuffer.allocatePooled(size, true);

        return newBuff;
    }


}
