/*
 * Queues sequenced packets, sends each one to the receiver at once, and sends it again whenever
 * its countdown of resendInterval ticks reaches zero, until removeEntry drops it by sequence
 * number. Ticks are onTick calls made by a ResendTask handed to the platform scheduler. Adding an
 * entry or calling reschedule rearms that timer, and removing the last entry or calling close
 * cancels it. When both locks are held, entries is taken before timerLock.
 */
package com.brivolor.network;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds sequenced packets and resends them until they are removed by
 * sequence number.
 */
class NetworkResendQueue
{
  /**
   * Raw Vector of ResendEntry; its monitor also guards every entry's countdown.
   */
  private final Vector entries = new Vector();

  private final String name;
  private final int resendInterval;
  /**
   * Guards pendingTimer; scheduleTimer calls cancelTimer while holding it, which the reentrant
   * monitor allows.
   */
  private final Object timerLock = new Object();

  private Cancellable pendingTimer = null;
  private DataReceiver receiver;

  public NetworkResendQueue(String name, DataReceiver receiver, int resendInterval)
  {
    Logger.debugObject(name,"Setting resend interval to: " + resendInterval + " seconds");

    this.name = name;
    this.receiver = receiver;
    this.resendInterval = resendInterval;
  }

  private void addEntry(ResendEntry entry)
  {
    synchronized (entries)
    {
      // Schedule a new check
      this.entries.addElement(entry);
      // Cancels any pending timer before arming a new one, so a burst of adds leaves a single
      // timer.
      scheduleTimer();
    }
  }


  private void resend(ResendEntry entry) throws IOException
  {
    Logger.debugObject(this.name,"Transport resend: " + entry.toString());
    if(receiver != null)
    {
      // Reset the countdown
      entry.remaining = resendInterval;
      receiver.receive(entry.packet);
    }
  }

  private void clearEntries()
  {
    synchronized (entries)
    {
      entries.removeAllElements();
    }
  }

  final void onTick()
  {
    synchronized (entries)
    {
      for (Iterator i = entries.iterator(); i.hasNext();)
      {
        ResendEntry entry = (ResendEntry)i.next();
        // Pre-decrement: with remaining 3, the entry is resent on the third tick, and resend sets
        // it back to 3.
        if (--entry.remaining == 0)
        {
          try
          {
            resend(entry);
          }
          catch (IOException ex)
          {
            // A failed resend is logged and the loop goes on with the other entries.
            Logger.error("Can't resend network binary", ex);
          }
        }
      }
    }
  }

  private void cancelTimer()
  {
    synchronized (timerLock)
    {
      if (pendingTimer != null)
      {
        pendingTimer.cancel();
        pendingTimer = null;
      }
    }
  }

  private void scheduleTimer()
  {
    synchronized (timerLock)
    {
      cancelTimer();
      pendingTimer = Platform.getScheduler().schedule(new ResendTask(this), 1L);
    }
  }

  public void close()
  {
    Logger.verbose("NetworkResendQueue::close() -> " + this.name);

    // Cancel the timer
    cancelTimer();
    clearEntries();
  }


  public void transmit(PacketSource source)
  {
    if(receiver != null)
    {
      DataBuffer packet = source.getPacket();
      receiver.receive(packet);
    }
  }

  public void transmitSequenced(PacketSource source, int seqNo)
  {
    ResendEntry entry = new ResendEntry(source.getPacket(), seqNo);
    entry.remaining = resendInterval;

    // Queued before the send, so a removeEntry for this seqNo that arrives during the send still
    // finds it.
    addEntry(entry);

    if(receiver != null)
    {
      receiver.receive(entry.packet);
    }
  }

  public void patchQueued(byte[] src, int destPos, int length)
  {
    synchronized(entries)
    {
      int size = entries.size();
      for (int xx = 0; xx < size; xx ++)
      {
        ResendEntry entry = (ResendEntry)entries.elementAt(xx);
        System.arraycopy(src, 0, entry.packet, destPos, length);
      }
    }
  }

  public boolean removeEntry(int seqNo)
  {
    Logger.verbose("Transport remove entry. seq No: " + seqNo);

    synchronized(entries)
    {
      int size = entries.size();
      for (int xx = 0; xx < size; xx ++)
      {
        ResendEntry entry = (ResendEntry)entries.elementAt(xx);
        // Only the first entry with this seqNo is removed; returning right away keeps the index
        // loop valid.
        if(entry.seqNo == seqNo)
        {
          entries.removeElementAt(xx);

          // Clean up timer
          if (entries.isEmpty())
          {
            // No more entries - cancel the timer
            cancelTimer();
          }

          return true;
        }
      }
    }

    return false;
  }

  public void reschedule()
  {
    synchronized (entries)
    {
      if (!entries.isEmpty())
      {
        scheduleTimer();
      }
    }
  }

}
