/*
 * 32-bit unsigned item, written as its code, a length of 8 and four payload bytes, with the value
 * held in a long. Values read from a buffer are masked into the range 0 to 4294967295.
 */
package com.brivolor.avp;

import com.brivolor.model.BinaryException;
import com.brivolor.platform.Platform;
import com.brivolor.util.buffer.DataBuffer;

public class Unsigned32AvpItem
   extends AvpItem
{
   // ===========================================================================
   // Fields

   private final long value;

   // ===========================================================================
   // Constructors

   public Unsigned32AvpItem(byte code, long data)
   {
      super(code);
      this.value = ~0L & data;
   }

   public Unsigned32AvpItem(byte code, DataBuffer buffer)
      throws BinaryException
   {
      super(code);
      // The length field is read, but four payload bytes are taken regardless of its value.
      final int length = buffer.getUShort();
      Platform.setDebug(length - 4 == 4);
      // Masking undoes sign extension, so a raw int of -1 becomes 4294967295.
      this.value = 0xFFFFFFFFL & buffer.getInt();
   }

   // ===========================================================================
   // Methods

   @Override
   public int getEncodedLength()
   {
      return super.getEncodedLength() + 4;
   }

   @Override
   public void write(DataBuffer dst)
   {
      super.write(dst);
      dst.putUShort(8);
      // Only the low 32 bits are written, after the fixed length of 8.
      dst.putInt((int) (0xFFFFFFFFL & this.value));
   }

   @Override
   public long getUnsigned32()
   {
      return this.value;
   }

   @Override
   public String toString()
   {
      return Long.toString(this.value);
   }

}
