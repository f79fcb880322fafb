/*
 * Text item framed as a 16-bit length, which counts the 4 header bytes plus the UTF-8 payload,
 * followed by zero padding up to a 4-byte boundary. Reading decodes the payload into value.
 * Writing uses bytes and padding, which only getEncodedLength fills through encodeUtf8, so the
 * length must be computed before write is called.
 */
package com.brivolor.avp;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.BinaryException;
import com.brivolor.platform.Platform;
import com.brivolor.util.buffer.DataBuffer;

import java.io.UnsupportedEncodingException;

public class StringAvpItem
   extends AvpItem
{
   // ===========================================================================
   // Fields

   protected final String value;

   /**
    * Set by encodeUtf8, and null until getEncodedLength runs.
    */
   private byte[] bytes;
   /**
    * Zero-filled, and left null when the byte count is already a multiple of 4.
    */
   private byte[] padding;

   // ===========================================================================
   // Constructors

   public StringAvpItem(final byte code, final DataBuffer src)
      throws BinaryException
   {
      super(code);
      // A length field of 9 gives a 5-byte payload with a remainder of 1, so 3 padding bytes are
      // skipped and the next item starts aligned.
      final int length = src.getUShort() - 4;
      String value;
      if (length > 0)
      {
         final byte[] temp = new byte[length];
         src.getBytes(temp);
         final int remainder = length % 4;
         if (0 != remainder)
         {
            src.skip(4 - remainder);
         }
         try
         {
            value = new String(temp,"UTF-8");
         }
         catch (UnsupportedEncodingException e)
         {
            Logger.error("", e);
            value = null;
         }
      }
      else
      {
         value = null;
      }
      // An empty payload and a failed decode both leave an empty string, so a value read from a
      // buffer is never null.
      this.value = (null==value) ? "" : value;
   }

   public StringAvpItem(final byte code, final String value)
   {
      super(code);
      // This constructor may store null, in which case getEncodedLength returns 4 and write emits
      // only the code and a length field of 4.
      this.value = value;
   }

   // ===========================================================================
   // Internal Methods

   private void encodeUtf8()
   {
      if (null != this.value)
      {
         try
         {
            this.bytes = this.value.getBytes("UTF-8");
            final int remainder = this.bytes.length % 4;
            if (0 != remainder)
            {
               this.padding = new byte[4 - remainder];
            }
         }
         catch (UnsupportedEncodingException e)
         {
            Logger.error("Unable to encode AVP item", e);
         }
      }
   }

   // ===========================================================================
   // Methods

   @Override
   public int getEncodedLength()
   {
      int result = super.getEncodedLength();
      // For "abc", the 3 UTF-8 bytes plus 1 padding byte plus the 4-byte header give 8.
      if (null != this.value)
      {
         encodeUtf8();
         if ( null != this.bytes )
         {
            result += this.bytes.length;
         }
         if (null != this.padding)
         {
            result += this.padding.length;
         }
      }
      return result;
   }

   @Override
   public String getString()
   {
      return this.value;
   }

   @Override
   public void write(DataBuffer dst)
   {
      super.write(dst);
      if (null != this.value)
      {
         Platform.setDebug(null != this.bytes);
         // The length field leaves out the padding, which matches how the reader rounds up and
         // skips it.
         dst.putUShort(this.bytes.length + 4);
         dst.putBytes(this.bytes);
         if (null != this.padding)
         {
            dst.putBytes(this.padding);
         }
      }
      else
      {
         dst.putUShort(4);
      }
   }

   @Override
   public String toString()
   {
      return this.value;
   }

}
