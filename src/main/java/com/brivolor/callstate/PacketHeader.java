/*
 * Base for packets sharing a 12-byte header: an 8-byte session id, a type byte, a sequence byte
 * and an unsigned 16-bit payload length. Subclasses supply usesLongFormat and the body length.
 * getPacket sizes a buffer from getTotalLength, writes the header through writeHeader and rewinds
 * the buffer for transmission. On packets built from fields, payloadLength stays -1 until
 * writeHeader recomputes it from getBodyLength.
 */
package com.brivolor.callstate;

import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.network.PacketSource;

public abstract class PacketHeader implements PacketSource {

   public final byte[] sessionId;

   private final byte type;

   public final byte sequence;

   protected int payloadLength = 0;

   public PacketHeader(byte[] sid, byte type, byte sequence) {
      // The caller's array is stored by reference, not copied.
      this.sessionId = sid;
      this.type = type;
      this.sequence = sequence;
      this.payloadLength = -1;
   }

   /**
    * Parses the header in the same field order that writeHeader emits it.
    */
   protected PacketHeader(DataBuffer buf) throws BinaryException {
      sessionId = new byte[8];
      buf.getBytes(sessionId);
      type = buf.getByte();
      sequence = buf.getByte();
      payloadLength = buf.getUShort();
   }

   protected static final int readSidLength(DataBuffer bb) throws BinaryException {
      return bb.getByteAt(8);
   }

   public int getBodyLength() {
      return 0;
   }

   public abstract boolean usesLongFormat();

   public static int getHeaderLength() {
      return 12;
   }

   /**
    * Long-format packets get a freshly allocated buffer and short-format ones get a buffer from
    * DataBufferPool; rewind returns the position to 0 after writing.
    */
   public final DataBuffer getPacket() {
      DataBuffer db;

      if(usesLongFormat()) {
         db = DataBuffer.allocate(getTotalLength());
      } else {
         db = DataBufferPool.acquire(getTotalLength());
      }
      writeHeader(db);
      db.rewind();

      return db;
   }

   /**
    * With the default body length of 0 this is 12.
    */
   public final int getTotalLength() {
      return getHeaderLength() + getBodyLength();
   }

   public final String toString() {
      return appendHeader(new StringBuilder()).toString();
   }

   protected StringBuilder appendHeader(StringBuilder s) {
      s.append("\n >GEN_HEADER:");
      s.append("\n  >SID: ").append(ByteUtils.toHexString(sessionId));
      s.append("\n  >TYPE:").append(type);
      s.append("\n  >SEQ: ").append(sequence);
      s.append("\n  >LEN: ").append(payloadLength);

      return s;
   }

   protected void writeHeader(DataBuffer buf) {
      payloadLength = getBodyLength();

      if(buf.remaining() < payloadLength) {
         throw new ArrayIndexOutOfBoundsException("DataBuffer too short");
      }
      buf.putBytes(sessionId);
      buf.putByte(type);
      buf.putByte(sequence);
      buf.putUShort(payloadLength);
   }
}
