/*
 * Wraps a heap ByteBuffer, stamped with the scheduler's current time at construction, and exposes
 * synchronized big-endian reads and writes on it. Most reads turn ByteBuffer's underflow, index
 * and argument exceptions into BinaryException, while writes let ByteBuffer's own exceptions
 * through. Most methods first pass refCount > 0 to Platform.setDebug. Only allocatePooled can
 * create a buffer flagged as pooled. The other factories make unpooled buffers, which
 * DataBufferPool.release ignores.
 */
package com.brivolor.util.buffer;

import com.brivolor.model.BinaryException;

import com.brivolor.platform.Platform;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class DataBuffer
{
	private final ByteBuffer buffer;

	private long timestamp;

	private long refCount = 0;

    private boolean pooled = false;

    private DataBuffer(ByteBuffer pBuffer, boolean pPooled)
    {
    	this.buffer = pBuffer;
    	timestamp = Platform.getScheduler().now();
    	refCount = 1;
        this.pooled = pPooled;
    }

    public static DataBuffer allocate(int size)
    {
    	ByteBuffer newBuf = ByteBuffer.allocate(size);

    	return new DataBuffer(newBuf, false);
    }

    /**
     * Package-private, so only classes in this package, such as DataBufferPool, can create buffers
     * flagged as pooled.
     */
    static DataBuffer allocatePooled(int size, boolean pPooled)
    {
        ByteBuffer newBuf = ByteBuffer.allocate(size);

        return new DataBuffer(newBuf, pPooled);
    }


    public static DataBuffer wrap(byte[] data)
    {
    	ByteBuffer newBuf = ByteBuffer.wrap(data);
        return new DataBuffer(newBuf, false);
    }

    /**
     * Per ByteBuffer.wrap, position starts at offset and limit at offset + length, arrayOffset is
     * 0, and index 0 of data stays addressable.
     */
    public static DataBuffer wrapRange(byte[] data, int offset, int length)
    {
        ByteBuffer newBuf = ByteBuffer.wrap(data, offset, length);
        return new DataBuffer(newBuf, false);
    }

    /**
     * Copies length bytes of item's backing array starting at item's position, then advances
     * item's position by length. This buffer's position advances too.
     */
    public synchronized DataBuffer putBufferPart(DataBuffer item, int length)
    {
    	Platform.setDebug(refCount > 0);

        buffer.put(item.array(), item.position(), length);
        item.buffer.position(item.buffer.position() + length);

        return this;
    }

    public synchronized DataBuffer putByte(byte b)
    {
    	Platform.setDebug(refCount > 0);
    	buffer.put(b);
    	return this;
    }

    public synchronized DataBuffer putBuffer(DataBuffer b)
    {
    	Platform.setDebug(refCount > 0);
    	// Moves all of b's remaining bytes and advances both positions.
    	buffer.put(b.buffer);
    	return this;
    }

    public synchronized DataBuffer putInt(int i)
    {
    	Platform.setDebug(refCount > 0);
    	buffer.putInt(i);

    	return this;
    }

    public synchronized void putBytes(byte[] array)
    {
    	Platform.setDebug(refCount > 0);
    	buffer.put(array);
    }

    /**
     * Writes the low 16 bits big-endian, e.g. 0x1234 becomes 0x12 then 0x34.
     */
    public synchronized void putUShort(int s)
    {
    	Platform.setDebug(refCount > 0);
        buffer.put((byte) (s >> 8));
        buffer.put((byte) s);
    }

    public synchronized void putRemaining(byte[] array)
    {
    	Platform.setDebug(refCount > 0);
        // Copies exactly remaining() bytes from the start of array, filling this buffer to its
        // limit. array must hold at least that many bytes.
        buffer.put(array, 0, buffer.remaining());
    }

    public synchronized boolean isPooled()
    {
        return pooled;
    }

    public synchronized void rewind()
    {
        // Moves the position to arrayOffset, which is 0 for buffers from these factories. The
        // limit stays, so a pooled buffer keeps the size its pool bucket is keyed by.
        buffer.position(buffer.arrayOffset());
    }

    public synchronized  DataBuffer putShort(short s)
    {
    	Platform.setDebug(refCount > 0);
    	buffer.putShort(s);

    	return this;
    }

    public synchronized byte peek()
    {
    	Platform.setDebug(refCount > 0);
    	// Absolute get, so the position does not advance.
    	return buffer.get(buffer.position());
    }

    public synchronized byte getByteAt(int index) throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
    	try
    	{
    		return buffer.get(index);
    	}
    	catch(IndexOutOfBoundsException iobe)
    	{
    		throw new BinaryException("Index out of bounds");
    	}
    }

    public synchronized void getBytes(byte[] array) throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
    	try
    	{
    		buffer.get(array);
    	}
    	catch(BufferUnderflowException bue)
    	{
    		throw new BinaryException("Buffer underrun");
    	}
    }

    public synchronized byte getByte() throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
    	try
    	{
    		return buffer.get();
    	}
    	catch(BufferUnderflowException bue)
    	{
    		throw new BinaryException("Buffer underrun");
    	}
    }

    public synchronized int getInt() throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
    	try
    	{
    		return buffer.getInt();
    	}
    	catch(BufferUnderflowException bue)
    	{
    		throw new BinaryException("Buffer underrun");
    	}
    }

    public synchronized short getShort() throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
    	try
    	{
    		return buffer.getShort();
    	}
    	catch(BufferUnderflowException bue)
    	{
    		throw new BinaryException("Buffer underrun");
    	}
    }

    public synchronized void skip(int distance) throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
    	try
    	{
    		// ByteBuffer.position rejects a target below 0 or beyond the limit, and that becomes
    		// BinaryException.
    		buffer.position(buffer.position() + distance);
    	}
    	catch(IllegalArgumentException iae)
    	{
    		throw new BinaryException("Position out of range");
    	}
    }

    public synchronized DataBuffer copyRemaining()
    {
    	Platform.setDebug(refCount > 0);
    	DataBuffer out = allocate(buffer.remaining());
    	// Copies from the source position without moving it. The new unpooled buffer starts at
    	// position 0 and keeps the source timestamp.
    	System.arraycopy(buffer.array(), buffer.position(), out.array(), 0, buffer.remaining());

    	out.timestamp = timestamp;

    	return out;
    }

    public synchronized byte[] array()
    {
    	return buffer.array();
    }

    public synchronized int position()
    {
    	Platform.setDebug(refCount > 0);
    	return buffer.position();
    }

    public synchronized int remaining()
    {
       	Platform.setDebug(refCount > 0);
    	return buffer.remaining();
    }

   	public synchronized void setTimestamp(long newStamp)
   	{
    	Platform.setDebug(refCount > 0);
    	timestamp = newStamp;
    }

   	public synchronized long getTimestamp()
   	{
    	Platform.setDebug(refCount > 0);
    	return timestamp;
    }

    @Override
    public String toString()
    {
    	return super.toString();
    }


    public synchronized int getUShort() throws BinaryException
    {
    	Platform.setDebug(refCount > 0);
        int s = 0;
        try
        {
            // Reads first and then advances, so a failed read leaves the position unchanged.
            s = peekUShort();
            buffer.position(buffer.position() + 2);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            throw new BinaryException("Buffer underrun");
        }
        catch (IllegalArgumentException ex1)
        {
            throw new BinaryException("Buffer underrun");
        }

        return s;
    }

    public synchronized int peekUShort() throws BinaryException
    {
       Platform.setDebug(refCount > 0);
       int s = 0;

       try
       {
           // Indexes the backing array directly, so the bounds are those of the array. The bytes
           // combine big-endian, e.g. 0x01, 0x02 give 258.
           s = (((this.buffer.array()[buffer.position()] & 0xFF) << 8) | ((this.buffer.array()[buffer.position() + 1] & 0xFF)));
       }
       catch (ArrayIndexOutOfBoundsException ex)
       {
           throw new BinaryException("Buffer underrun");
       }

       return s;
    }

    public synchronized int arrayOffset()
    {
    	Platform.setDebug(refCount > 0);
    	return buffer.arrayOffset();
    }

    public synchronized int limit()
    {
    	return buffer.limit();
    }

}
