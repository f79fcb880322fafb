package com.brivolor.avp;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Encoded as 4 header bytes (code, version, item count, reserved), followed by the items in list
 * order.
 */
public class AvpMessage
{
   // ===========================================================================
   // Class Members

   /**
    * Sixteen zero bytes. An item of code 13 whose octets equal this value
    * is dropped when a message is read.
    */
   public static byte[] zeroDigest;

   static
   {
      zeroDigest = new byte[]{
         (byte) 0, (byte) 0, (byte) 0, (byte) 0,
         (byte) 0, (byte) 0, (byte) 0, (byte) 0,
         (byte) 0, (byte) 0, (byte) 0, (byte) 0,
         (byte) 0, (byte) 0, (byte) 0, (byte) 0
      };
   }

   // ===========================================================================
   // Fields
   /** The message code. */
   private final byte code;
   /**
    * The version of the protocol that this message supports.
    */
   private final byte version;
   /** List of avps contained within this message. */
   private final ArrayList avps;
   /** Reserved Byte  */
   private final byte reserved;

   // ===========================================================================
   // Constructors

   /**
    * Called when sending an AvpMessage.
    *
    * @param code    The code of the message.
    * @param version The version of the protocol the originator supports.
    */
   AvpMessage(final byte code, final byte version)
   {
      this.code = code;
      this.version = version;
      this.avps = new ArrayList();
      this.reserved = 0;
   }

   /**
    * Called when receiving a AvpMessage.
    *
    * @param src The buffer to deserialize from.
    */
   AvpMessage(final DataBuffer src)
      throws BinaryException
   {
      // The header fields are read in the same order that write puts them.
      this.code = src.getByte();
      this.version = src.getByte();
      this.avps = new ArrayList();
      final byte count = src.getByte();
      this.reserved = src.getByte();
      AvpItem avpItem;
      // count is a signed byte, so a count of 128 or more reads as negative and no items are read.
      for (byte i = 0; i < count; i++)
      {
         avpItem = AvpItem.read(src);
         if (null == avpItem)
         {
            // Unknown item code
            continue;
         }
         // Code 13 is always read as a BinaryAvpItem, so getOctets does not throw here. An empty
         // body gives null octets, which do not match the zero digest, so the item is kept.
         if ((13 == avpItem.code) &&
             isZeroDigest(avpItem))
         {
            // Ignore digest
            continue;
         }
         this.avps.add(avpItem);
      }
   }

   // ===========================================================================
   // Internal Methods

   private boolean isZeroDigest(final AvpItem item)
   {
      return Arrays.equals(item.getOctets(), zeroDigest);
   }

   // ===========================================================================
   // Methods

   public final long getMessageId()
   {
      // Needs an item of code 8. Without one, findAvp returns null and this throws
      // NullPointerException.
      return findAvp((byte) 8).getUnsigned32();
   }

   /**
    * Returns the first item with this code, or null if there is none. Later items with the same
    * code are never returned here.
    */
   public final AvpItem findAvp(final byte code)
   {
      for (Iterator it = this.avps.iterator(); it.hasNext(); )
      {
         AvpItem item = (AvpItem) it.next();

         if (item.code == code)
         {
            return item;
         }
      }

      return null;
   }

   public StringBuilder appendDescription(final StringBuilder result)
   {
      result.append('\n').append(" >AVP MESSAGE:")
         .append('\n').append("    >CODE: ").append(this.code)
         .append('\n').append("    >VERSION: ").append(this.version)
         .append('\n').append("    >COUNT: ").append(this.avps.size())
         .append('\n').append("    >RESERVED: ").append(this.reserved);
      for (int i = 0, length = this.avps.size(); i < length; ++i)
      {
         result.append('\n').append("    >").append(i).append("; ");
         ((AvpItem) this.avps.get(i)).appendDescription(result);
      }
      return result;
   }

   /**
    * The fields in the message are serialized in a specific order. If the
    * order is broken, the message will be broken. Do not reorder these
    * fields.
    *
    * @param dst The buffer to serialize to.
    */
   public final void write(DataBuffer dst)
   {
      dst.putByte(this.code);

      dst.putByte(this.version);

      // Items are written only while the index is below this signed byte, so the list must hold at
      // most 127 items.
      final byte count = (byte) this.avps.size();
      dst.putByte(count);

      dst.putByte(this.reserved);

      for (int i = 0; i < count; ++i)
      {
         ((AvpItem) this.avps.get(i)).write(dst);
      }
   }

   public void addAvp(final AvpItem value)
   {
      this.avps.add(value);
   }

   public final String getStringValue()
   {
      // Needs an item of code 9, just as getMessageId needs one of code 8.
      return findAvp((byte) 9).getString();
   }

   public final byte getCode()
   {
      return this.code;
   }

   /**
    * Besides giving the size, this prepares the bytes that string items use in write, so call it
    * before write. With "abcde" as the only item the size is 4 + 12 = 16.
    */
   public final int getEncodedSize()
   {
      int result = 4;
      for (int i = 0, length = this.avps.size(); i < length; ++i)
      {
         result += ((AvpItem) this.avps.get(i)).getEncodedLength();
      }
      return result;
   }

}
