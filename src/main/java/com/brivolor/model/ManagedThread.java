/*
 * Runs doRun on a dedicated thread under a small state machine: STOPPED, STARTING, RUNNING,
 * STOPPING and RESTARTING. Every state change goes through setState while holding lock, and each
 * change wakes the threads waiting in awaitStop. start creates the thread, run moves STARTING to
 * RUNNING, and requestStop interrupts a running thread. A start that arrives while stopping is
 * recorded as RESTARTING, and run's finally block then starts a fresh thread.
 */
package com.brivolor.model;

import com.brivolor.android.logging.Logger;

public abstract class ManagedThread implements Runnable {
  /**
   * The names are indexed by the state constants below, so their order must match the values 0 to
   * 4.
   */
  private static final String[] stateNames = new String[]{"STOPPED", "STARTING", "RUNNING", "STOPPING", "RESTARTING"};
  private static final int STATE_STOPPED = 0;
  private static final int STATE_STARTING = 1;
  private static final int STATE_RUNNING = 2;
  private static final int STATE_STOPPING = 3;
  private static final int STATE_RESTARTING = 4;
  private final Object lock = new Object();
  private final String name;
  private int priority = Thread.NORM_PRIORITY;
  private int state = STATE_STOPPED;
  private Thread thread;

  public ManagedThread(String name) {
    this.name = name;
  }

  private void setState(int state) {
    synchronized (lock) {
      // Setting the current state again neither logs nor wakes any waiters.
      if (this.state != state) {
        Logger.debug(name + ": " + stateNames[this.state] + " -> " + stateNames[state]);
        this.state = state;
        lock.notifyAll();
      }
    }
  }

  protected abstract void doRun() throws InterruptedException;

  public void awaitStop(int milliseconds) throws InterruptedException {
    synchronized (lock) {
      // The deadline is computed once, so spurious wakeups do not extend the total wait.
      long deadline = System.nanoTime() + milliseconds * 1000000L;
      while (state != STATE_STOPPED) {
        long remaining = (deadline - System.nanoTime()) / 1000000L;
        // A timeout of zero means waiting with no limit. For example, awaitStop(500) gives up
        // after roughly 500 ms and logs that the thread is still running.
        if (milliseconds == 0) {
          lock.wait();
        } else if (remaining > 0) {
          lock.wait(remaining);
        } else {
          break;
        }
      }
      if (state != STATE_STOPPED) {
        Logger.errorMessage("We still haven't stopped");
      }
    }
  }

  public void requestStop() {
    synchronized (lock) {
      switch (state) {
        case STATE_RUNNING:
          setState(STATE_STOPPING);
          // Only RUNNING has a thread inside doRun, so only that case interrupts. In STARTING, the
          // new thread has not reached run yet, and marking STOPPING makes run bail out.
          thread.interrupt();
          break;
        case STATE_STARTING:
        case STATE_RESTARTING:
          setState(STATE_STOPPING);
          break;
      }

    }
  }

  public String getName() {
    return name;
  }

  protected void onRunFinally() {
  }

  public void start() {
    synchronized (lock) {
      switch (state) {
        case STATE_STOPPED:
          setState(STATE_STARTING);
          thread = new Thread(this, name);
          thread.setPriority(priority);
          thread.start();
          break;
        // The running thread is still winding down, so the restart is deferred to the end of its
        // run.
        case STATE_STOPPING:
          setState(STATE_RESTARTING);
          break;
      }
    }
  }

  public final void run() {
    try {
      synchronized (lock) {
        switch (state) {
          case STATE_STARTING:
            setState(STATE_RUNNING);
            break;
          default:
            // Returning here still runs the finally block, so a start cancelled before the thread
            // begins ends in STOPPED.
            return; //Bail out, we're in the wrong state.
        }
      }
      // doRun executes outside the lock, so requestStop and start are not blocked while it works.
      doRun();
    } catch (InterruptedException e) {
      //abort run
    } finally {
      try {
        // Errors from the hook are logged and swallowed, so the state below is still updated.
        onRunFinally();
      } catch (Throwable e) {
        Logger.error(getName() + ": runFinally: ", e);
      }
      synchronized (lock) {
        switch (state) {
          case STATE_RESTARTING:
            setState(STATE_STOPPED);
            // The lock is reentrant, so start can run here. It sees STOPPED and replaces thread
            // with a new Thread.
            start();
            break;
          default:
            setState(STATE_STOPPED);
            thread = null;
            break;
        }
      }
    }
  }
}
