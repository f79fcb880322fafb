/*
 * Octet-string item carried on the wire as the hex text of its bytes. It reuses the framing of
 * StringAvpItem and uses ByteUtils to convert between that text and a byte array.
 */
package com.brivolor.avp;

import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

public class BinaryAvpItem
   extends StringAvpItem
{
   // ===========================================================================
   // Fields

   private final byte[] data;

   // ===========================================================================
   // Constructors

   public BinaryAvpItem(byte code, DataBuffer buffer)
      throws BinaryException
   {
      super(code, buffer);
      // An empty payload leaves data null, so getOctets returns null rather than an empty array.
      if (this.value.length() > 0)
      {
         this.data = ByteUtils.hexToBytes(this.value);
      }
      else
      {
         this.data = null;
      }
   }

   public BinaryAvpItem(byte code, byte[] data)
   {
      super(code, ByteUtils.toHexString(data, 0, data.length));
      this.data = data;
   }

   // ===========================================================================
   // Methods

   @Override
   public byte[] getOctets()
   {
      return this.data;
   }

}
