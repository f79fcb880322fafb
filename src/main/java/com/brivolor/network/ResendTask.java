/*
 * Runnable that calls onTick on its queue and logs any Exception rather than letting it escape
 * run.
 */
package com.brivolor.network;

import com.brivolor.android.logging.Logger;

final class ResendTask implements Runnable
{
  final NetworkResendQueue queue;

  ResendTask(NetworkResendQueue queue)
  {
    this.queue = queue;
  }

  @Override
  public void run()
  {
    try
    {
      queue.onTick();
    } catch (Exception x)
    {
      Logger.error("Failed to resend from queue.", x);
    }
  }
}
