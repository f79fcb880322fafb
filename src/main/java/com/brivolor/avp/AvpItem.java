/*
 * Base for the typed attribute items of an AVP message, each of which starts on the wire with a
 * 16-bit code. read dispatches on that code to build an Unsigned32AvpItem, StringAvpItem or
 * BinaryAvpItem, and that subclass's constructor then consumes the 16-bit length and the payload
 * from the same buffer. Subclasses extend getEncodedLength and write to add their length field and
 * payload after the code written here. Each subclass also overrides the one accessor that matches
 * its type, while the others throw ConfigException.
 */
package com.brivolor.avp;

import com.brivolor.model.BinaryException;
import com.brivolor.model.ConfigException;
import com.brivolor.util.buffer.DataBuffer;

public abstract class AvpItem
{
   // ===========================================================================
   // Fields

   public final int code;

   // ===========================================================================
   // Constructor

   protected AvpItem(byte code)
   {
      this.code = code;
   }

   // ===========================================================================
   // Static Methods

   public static AvpItem read(final DataBuffer src)
      throws BinaryException
   {
      AvpItem result;
      // The code is read as an unsigned 16-bit value and then narrowed to a byte for the item.
      // Only codes 1 through 28 are recognized, and the case chosen fixes how the payload is
      // decoded.
      switch (src.getUShort())
      {
         case 8:
            { result = new Unsigned32AvpItem((byte) 8, src); break; }
         case 9:
            { result = new StringAvpItem((byte) 9, src); break; }

         case 1:
            { result = new StringAvpItem((byte) 1, src); break; }
         case 3:
            { result = new StringAvpItem((byte) 3, src); break; }
         case 4:
            { result = new StringAvpItem((byte) 4, src); break; }
         case 5:
            { result = new StringAvpItem((byte) 5, src); break; }
         case 2:
            { result = new StringAvpItem((byte) 2, src); break; }
         case 13:
            { result = new BinaryAvpItem((byte) 13, src); break; }

         case 27:
            { result = new Unsigned32AvpItem((byte) 27, src); break; }

         case 7:
            { result = new Unsigned32AvpItem((byte) 7, src); break; }

         case 28:
            { result = new Unsigned32AvpItem((byte) 28,  src); break; }
         case 25:
            { result = new Unsigned32AvpItem((byte) 25, src); break; }
         case 26:
            { result = new Unsigned32AvpItem((byte) 26, src); break; }

         case 17:
            { result = new Unsigned32AvpItem((byte) 17, src);  break; }

         case 10:
            { result = new Unsigned32AvpItem((byte) 10, src); break; }
         case 23:
            { result = new StringAvpItem((byte) 23, src); break; }
         case 22:
            { result = new StringAvpItem((byte) 22, src); break; }
         case 14:
            { result = new StringAvpItem((byte) 14, src); break; }
         case 16:
            { result = new StringAvpItem((byte) 16, src); break; }

         case 15:
            { result = new StringAvpItem((byte) 15, src); break; }
         case 24:
            { result = new BinaryAvpItem((byte) 24, src); break;  }
         case 18:
            { result = new BinaryAvpItem((byte) 18, src); break; }
         case 19:
            { result = new BinaryAvpItem((byte) 19, src); break;  }
         case 20:
            { result = new BinaryAvpItem((byte) 20, src); break;  }

         case 6:
            { result = new Unsigned32AvpItem((byte) 6, src); break; }
         case 21:
            { result = new StringAvpItem((byte) 21, src); break;}
         case 11:
            { result = new StringAvpItem((byte) 11, src); break;}
         case 12:
            { result = new StringAvpItem((byte) 12, src); break;}

         default:
         {
            // For an unknown code, the length field counts the 4 header bytes, so the payload is
            // the length minus 4, rounded up to a multiple of 4 before skipping; a length field of
            // 10 gives a payload of 6, a remainder of 2, and 8 bytes skipped.
            final int length = src.getUShort() - 4;
            if (length > 0)
            {
               final int remainder = length % 4;
               src.skip((0 != remainder) ? length + 4 - remainder : length);
            }
            // A null result tells the caller to ignore this item, and the buffer has already moved
            // past it.
            result = null;
         }
      }
      return result;
   }

   // ===========================================================================
   // Methods

   public int getEncodedLength()
   {
      // Four bytes cover the 16-bit code and the 16-bit length, and subclasses add their payload
      // size to this.
      return 4;
   }

   /**
    * The quoted text comes from toString, which the string and unsigned subclasses override.
    */
   public final StringBuilder appendDescription(final StringBuilder result)
   {
      return result
         .append("AVP Code: ").append(this.code)
         .append(" == ").append('"')
         .append(toString())
         .append('"');
   }

   /**
    * Each typed accessor throws here and is overridden only by the subclass that holds that kind
    * of value.
    */
   public String getString()
   {
      throw new ConfigException("AVPItem::getStringData(): Item is not a string");
   }

   public void write(final DataBuffer dst)
   {
      // Only the code is written here; each subclass writes its length field and payload right
      // after it, so super.write must run first.
      dst.putUShort(this.code);
   }

   public long getUnsigned32()
   {
      throw new ConfigException("AVPItem::getUInt32Data(): Item is not a Unsigned32");
   }

   public byte[] getOctets()
   {
      throw new ConfigException("AVPItem::getByteData(): Item is not a octet string");
   }

   @Override
   public String toString()
   {
      return super.toString();
   }

}
