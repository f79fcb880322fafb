/*
 * Holds AvpMessages that are either parsed back to back from one buffer or added one at a time,
 * and writes them out in insertion order. Every access locks the internal list, so calls from
 * different threads don't interleave. getTotalSize should run before write, because summing the
 * sizes is what makes each StringAvpItem encode the text bytes that its write uses.
 */
package com.brivolor.avp;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public class AvpMessageList
{
   // ===========================================================================
   // Fields

   private final ArrayList messages = new ArrayList();

   // ===========================================================================
   // Constructors

   public AvpMessageList()
   {
   }

   public AvpMessageList(final DataBuffer src)
      throws BinaryException
   {
      synchronized (this.messages)
      {
         // Parsing continues until the buffer is empty, with each AvpMessage consuming its 4-byte
         // header and its items. A BinaryException from any read leaves the list unbuilt.
         while (src.remaining() > 0)
         {
            this.messages.add(new AvpMessage(src));
         }
      }
   }

   // ===========================================================================
   // Methods

   public final int getTotalSize()
   {
      int result = 0;
      synchronized (this.messages)
      {
         for (Iterator it = this.messages.iterator(); it.hasNext(); )
         {
            // Each message contributes its 4-byte header plus its item lengths, and for string
            // items this call also fills the bytes that write needs.
            result += ((AvpMessage) it.next()).getEncodedSize();
         }
      }
      return result;
   }

   public AvpMessage getMessage(final int idx)
   {
      synchronized (this.messages)
      {
         // An index out of range throws from ArrayList.get.
         return (AvpMessage) this.messages.get(idx);
      }
   }

   public StringBuilder appendDescription(final StringBuilder result)
   {
      synchronized (this.messages)
      {
         result.append('\n').append(" >AVP MESSAGES:");
         for (Iterator it = this.messages.iterator(); it.hasNext(); )
         {
            ((AvpMessage) it.next()).appendDescription(result);
         }
      }
      return result;
   }

   public final void write(DataBuffer dst)
   {
      synchronized (this.messages)
      {
         for (Iterator it = this.messages.iterator(); it.hasNext(); )
         {
            ((AvpMessage) it.next()).write(dst);
         }
      }
   }

   public final void addMessage(final AvpMessage msg)
   {
      synchronized (this.messages)
      {
         this.messages.add(msg);
      }
   }

   public int size()
   {
      synchronized (this.messages)
      {
         return this.messages.size();
      }
   }

}
