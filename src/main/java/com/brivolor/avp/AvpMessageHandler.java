/*
 * Base for handlers that turn an inbound AvpMessage into a reply and send ContactsTransfer data,
 * with a helper that reads the code 7 correlator.
 */
package com.brivolor.avp;

import com.brivolor.android.logging.Logger;
import com.brivolor.g.contacts.ContactsTransfer;

abstract public class AvpMessageHandler
{
   protected long getTransactionId(AvpMessage msg)
   {
      AvpItem item = msg.findAvp((byte) 7);

      long result;
      // A missing code 7 item yields -1, which no unsigned 32-bit value can equal.
      if (null == item)
      {
         Logger.debug("Inbound AVP NOTIFY has no transaction ID");
         result = -1L;
      }
      else
      {
         result = item.getUnsigned32();
      }
      return result;
   }

   abstract public AvpMessage processRequest(final AvpMessage request);

   abstract public void send(final ContactsTransfer tx);

}
