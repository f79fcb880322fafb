/*
 * A queued packet with its sequence number and the ticks left until its next resend; the queue
 * changes remaining under its entries lock.
 */
package com.brivolor.network;

import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

class ResendEntry
{
  int remaining;
  final DataBuffer packet;
  final int seqNo;

  ResendEntry(DataBuffer packet, int seqNo)

  {
    this.packet = packet;
    this.seqNo = seqNo;
  }
  
  @Override
  public String toString()
  {
    return("Queue Entry " + ByteUtils.hexPreview(this.packet, 32) + " seq: "+ seqNo);
  }
}
