/*
 * Builds the outbound AvpMessage kinds, each with version 1 and a fixed message code, adding items
 * in the order they will be written. A shared static counter supplies correlator values under item
 * code 7. createResponse and createWithId(true) take the current value and advance it, while
 * createHandshake and createSyncRequest copy the current value without advancing it. For example,
 * with the counter at 3, createResponse sends 3 and leaves 4, and a createHandshake after it also
 * sends 4. The error, status, query, report and usage builders add a code 9 text item only when
 * text is given, formatted by Platform.formatError with the numeric code.
 */
package com.brivolor.avp;

import com.brivolor.platform.Platform;

public final class AvpMessageFactory
{
   // ===========================================================================
   // Class Members

   private static int nextId = 0;

   // ===========================================================================
   // Methods

   /**
    * Constructs a HANDSHAKE AvpMessage.
    *
    * @return The initialized AvpMessage.
    */
   public static AvpMessage createHandshake()
   {
      AvpMessage message;
      message = new AvpMessage(
         (byte) 14,
         (byte) 1);

      // Correlator; uses the current id without advancing it
      message.addAvp(new Unsigned32AvpItem((byte) 7,
                                           AvpMessageFactory.nextId));
      // A handshake always carries 0 under code 27.
      message.addAvp(new Unsigned32AvpItem((byte) 27,
                                           0L));

      return message;
   }

   public static AvpMessage createError(final byte code,
                                        final int scid,
                                        final String value)
   {
      // A message code of -1 is written as the byte 0xFF.
      AvpMessage message = new AvpMessage(
         (byte) -1,
         (byte) 1);

      // The byte code is widened to long, so a negative code keeps its sign in the item and goes
      // out as its low 32 bits; for example, -2 is written as 0xFFFFFFFE.
      message.addAvp(new Unsigned32AvpItem((byte) 27, code));

      message.addAvp(new Unsigned32AvpItem((byte) 8, scid));

      // Optional text
      if (null != value)
      {
         // The text goes under code 9, which is the code AvpMessage.getStringValue looks up.
         message.addAvp(
            new StringAvpItem(
               (byte) 9,
               Platform.formatError(scid, value)));
      }

      return message;
   }

   public static AvpMessage createResponse(final int status)
   {
      AvpMessage message = new AvpMessage(
         (byte) 18,
         (byte) 1);

      // Correlator
      message.addAvp(
         new Unsigned32AvpItem((byte) 7, nextId()));

      // The status goes under code 27, the same code the handshake fills with 0.
      message.addAvp(new Unsigned32AvpItem((byte) 27, status));

      return message;
   }

   public static AvpMessage createStatus(final long corId,
                                         final int scid,
                                         final String value)
   {
      // The correlator comes from the caller's corId, so the shared counter is not touched;
      // createQuery and createReport follow the same layout.
      AvpMessage message = new AvpMessage(
         (byte) 5,
         (byte) 1);

      // Correlator
      message.addAvp(new Unsigned32AvpItem((byte) 7, corId));

      message.addAvp(new Unsigned32AvpItem((byte) 8, scid));

      // Optional text
      if (null != value)
      {
         message.addAvp(
            new StringAvpItem(
               (byte) 9,
               Platform.formatError(scid, value)));
      }

      return message;
   }

   public static AvpMessage createUsageReport(final long corId,
                                              final long duration,
                                              final int termCode,
                                              final String errMsg)
   {
      AvpMessage message = new AvpMessage(
         (byte) 9,
         (byte) 1);

      // Correlator
      message.addAvp(new Unsigned32AvpItem((byte) 7, corId));

      // The duration goes under code 10, which is the code createSessionRequest uses for its
      // timestamp.
      message.addAvp(new Unsigned32AvpItem((byte) 10, duration));

      // termCode is stored under code 8 and is also passed to formatError for the optional text.
      message.addAvp(new Unsigned32AvpItem((byte) 8, termCode));

      // Optional text
      if (null != errMsg)
      {
         message.addAvp(
            new StringAvpItem(
               (byte) 9,
               Platform.formatError(termCode, errMsg)));
      }

      return message;
   }

   public static AvpMessage createSessionRequest(final String callTo,
                                                 final String dialless,
                                                 final String callerPid,
                                                 final String callId,
                                                 final String callFrom,
                                                 final long timeStamp,
                                                 final int version)
   {
      // The message holds five string items followed by two 32-bit items, and read decodes codes 1
      // to 5 as strings and codes 10 and 28 as 32-bit values. A null string argument still
      // produces an item, encoded with length field 4 and no payload.
      AvpMessage message = new AvpMessage(
         (byte) 2,
         (byte) 1);

      message.addAvp(new StringAvpItem((byte) 1, callTo));

      message.addAvp(new StringAvpItem((byte) 3, dialless));

      message.addAvp(new StringAvpItem((byte) 4, callerPid));

      message.addAvp(new StringAvpItem((byte) 5, callFrom));

      message.addAvp(new StringAvpItem((byte) 2, callId));

      message.addAvp(new Unsigned32AvpItem((byte) 10, timeStamp));

      // The version goes under code 28.
      message.addAvp(new Unsigned32AvpItem((byte) 28, version));

      return message;
   }

   public static AvpMessage createWithId(final boolean flag)
   {
      AvpMessage message =
         new AvpMessage(
            (byte) 12,
            (byte) 1);

      // Without the flag, the message has no items and the counter stays where it is.
      if (flag)
      {
         message.addAvp(
            new Unsigned32AvpItem((byte) 7, nextId()));
      }

      return message;
   }

   private static long nextId()
   {
      // The post-increment returns the current value and then advances it; past Integer.MAX_VALUE
      // the int wraps to Integer.MIN_VALUE.
      return AvpMessageFactory.nextId++;
   }

   public static AvpMessage createSyncRequest(final int type)
   {
      AvpMessage message = new AvpMessage(
         (byte) 16,
         (byte) 1);

      // Correlator; uses the current id without advancing it
      message.addAvp(new Unsigned32AvpItem((byte) 7, nextId));

      // The type goes under code 25.
      message.addAvp(new Unsigned32AvpItem((byte) 25, type));

      return message;
   }

   public static AvpMessage createQuery(final long corId,
                                        final int code,
                                        final String value)
   {
      // The layout matches createStatus, with message code 7 in place of 5.
      AvpMessage message = new AvpMessage(
         (byte) 7,
         (byte) 1);

      // Correlator
      message.addAvp(new Unsigned32AvpItem((byte) 7, corId));

      message.addAvp(new Unsigned32AvpItem((byte) 8, code));

      // Optional text
      if (null != value)
      {
         message.addAvp(
            new StringAvpItem(
               (byte) 9,
               Platform.formatError(code, value)));
      }

      return message;
   }

   public static AvpMessage createReport(final long corId,
                                         final int code,
                                         final String value)
   {
      // The layout matches createStatus, with message code 11 in place of 5.
      AvpMessage message = new AvpMessage(
         (byte) 11,
         (byte) 1);

      // Correlator
      message.addAvp(new Unsigned32AvpItem((byte) 7, corId));

      message.addAvp(new Unsigned32AvpItem((byte) 8, code));

      // Optional text
      if (null != value)
      {
         message.addAvp(
            new StringAvpItem(
               (byte) 9,
               Platform.formatError(code, value)));
      }

      return message;
   }

}
