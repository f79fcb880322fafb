/*
 * Runnable tied to a TaskExecutor that carries a DataBuffer guarded by the task's own monitor.
 * enqueue drops the buffer and appends the task to the executor's pending list. run sets the
 * calling thread to the executor's priority the first time any task runs, and the executor's
 * shared flag keeps it from being set again.
 */
package com.brivolor.model;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;

public class Task implements Runnable {
  protected final TaskExecutor executor;
  private DataBuffer buffer;

  public Task(TaskExecutor executor, DataBuffer buffer) {
    super();
    this.executor = executor;
    this.buffer = buffer;
  }

  protected synchronized void enqueue() {
    // The buffer is released before queuing, so a pending task holds no data.
    clearBuffer();
    this.executor.pending.add(this);
  }

  public synchronized void setBuffer(DataBuffer buffer) {
    this.buffer = buffer;
  }

  public synchronized DataBuffer getBuffer() {
    return buffer;
  }

  protected synchronized void clearBuffer() {
    this.buffer = null;
  }

  public synchronized void run() {
    // The flag lives on the executor, so only the first task run on that executor changes the
    // thread priority.
    if (!executor.priorityApplied) {
      android.os.Process.setThreadPriority(executor.priority);
      executor.priorityApplied = true;
      Logger.debug("Set new priority " + executor.priority);
    }
  }
}
