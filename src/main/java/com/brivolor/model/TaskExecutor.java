/*
 * Thread pool with a single worker thread, fed by the queue the caller supplies. It also keeps a
 * pending list of Tasks that Task.enqueue fills and takePending drains. The running flag gates
 * enqueue, takePending and shutdownNow, so after shutdownNow new work is dropped and the pending
 * list reads as empty.
 */
package com.brivolor.model;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor extends ThreadPoolExecutor {
  /**
   * Tasks are appended by Task.enqueue and removed from the front by takePending, so the list is
   * first in, first out.
   */
  final Vector pending = new Vector();
  boolean priorityApplied = false;
  protected boolean running = true;
  int priority;
  final int queueCapacity;
  public final BlockingQueue queue;

  public TaskExecutor(NamedThreadFactory threadFactory, int priority, BlockingQueue queue, int queueCapacity) {
    // The core and maximum sizes are both 1, so submitted runnables execute one at a time on a
    // single thread.
    super(1, 1, 500, TimeUnit.MILLISECONDS, queue, threadFactory);
    this.priority = priority;
    this.queueCapacity = queueCapacity;
    this.queue = queue;
  }

  public void awaitShutdown() throws InterruptedException {
    if (!running) {
      // This waits only after shutdownNow, and for at most one second.
      awaitTermination(1000, TimeUnit.MILLISECONDS);
    }
  }

  protected void enqueue(Runnable runnable, int flag, String log) {
    if (running) {
      // After shutdownNow, runnables are dropped without any error.
      execute(runnable);
    }
  }

  protected synchronized Task takePending() {
    if (running) {
      try {
        // Vector.remove(0) throws on an empty list, and that case is reported as null.
        return (Task) pending.remove(0);
      } catch (ArrayIndexOutOfBoundsException e) {
        return null;
      }
    } else {
      return null;
    }
  }

  public synchronized List shutdownNow() {
    // Only the first call clears the pending list and returns the queued runnables that never
    // started. Later calls return null.
    if (running) {
      running = false;
      pending.clear();
      return super.shutdownNow();
    } else {
      return null;
    }
  }
}
