/*
 * Background thread that runs reconnection with backoff for a SipNetworkInterface. Its loop calls
 * handleDisconnect, which cancels timers, sets the delay and asks the manager to connect, and then
 * sleeps on waitLock until wakeWaitLock or a timer task notifies it. A ConnectionResetTask on the
 * manager's executor tears the connection down and then either schedules a ReconnectCheck for the
 * rest of the delay or wakes the loop at once. A successful connection resets the delay and starts
 * the inactive and stale timers. The reconnecting, resetting, inactive and stale flags keep a
 * running task from cancelling or rescheduling itself.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.model.ManagedThread;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;
import com.brivolor.core.platform.api.Timeout;

import java.util.Random;

/**
 * This class is responsible for handling connection timeouts
 * we can
 *  - wait for a connection
 *  - reconnectAsync
 *  - resetBackoff
 */
class ReconnectionDaemon extends ManagedThread {
    /**
     * Seeded from the scheduler clock and used only by randomizeBackoff.
     */
    private static final Random random = new Random(Platform.getScheduler().now());

    /**
     * Single reusable task: reconnectAsync clears its cancelled flag and cancelReconnect sets it.
     */
    private ConnectionResetTask reconnectTask = new ConnectionResetTask(this);
    private Timeout inactiveTimer;
    private Timeout staleTimer;
    /**
     * Elapsed-seconds time of the last handleDisconnect; waitOrReconnect measures the remaining
     * delay from it.
     */
    private long disconnectTime;
    /**
     * Current backoff in seconds. Zero means reset, so the next disconnect draws a random starting
     * value.
     */
    private long reconnectDelay;
    boolean reconnecting;
    boolean inactive;
    boolean stale;

    final Object waitLock = new Object();


    final private SipNetworkInterface manager;


    /**
     * Set while a reset task is running
     */
    boolean resetting = false;

    /**
     * Set while a ReconnectCheck counts down. reconnectAsync clears it so that the next tick wakes
     * the loop early.
     */
    boolean waitingToReconnect = false;
    boolean reconnectTimerFired = false;

    /**
     * Handle to the pending ReconnectCheck. It is null when none is scheduled, and
     * scheduleWaitTimer relies on that to avoid scheduling a second one.
     */
    private Cancellable delayedReconnect = null;
    int waitCount = 0;

    public ReconnectionDaemon(String id, SipNetworkInterface manager) {
        super("Reconnection Daemon");
        this.manager = manager;
        resetBackoff();
    }

    private void scheduleWaitTimer(long wait) {
        // The counters are reset even when a check is already pending. That check then restarts
        // its count but keeps the maxWaitCount it was built with.
        waitCount = 0;
        reconnectTimerFired = false;
        if (delayedReconnect == null) {
            delayedReconnect = Platform.getScheduler().schedule(new ReconnectCheck(this, wait), 1);
        }
    }


    private void handleDisconnect() {
        // While GeneralSettings reports offline, nothing happens and the loop goes back to waiting
        // on waitLock.
        if (GeneralSettings.isOnline()) {
            cancelReconnect();
            cancelInactiveCheck();
            cancelStaleCheck();
            disconnectTime = Platform.getScheduler().elapsedSeconds();
            // With no delay yet, a random delay is drawn; otherwise it doubles up to 40. Example:
            // 5 becomes 10, then 20, then 40, and stays at 40.
            if (reconnectDelay <= 0L) {
                randomizeBackoff();
            } else {
                //double backoff
                reconnectDelay = Math.min(reconnectDelay * 2l, 40L);
            }
            Logger.verbose("reconnect timeout is " + reconnectDelay);
            // The manager passes this on to the current state's doConnect.
            manager.onConnectionLost();
        }
    }

    final void tearDownConnection() {
        Logger.verbose("");
        cancelInactiveCheck();
        cancelStaleCheck();
        cancelReconnect();
        manager.onTeardown();
    }

    final void waitOrReconnect() {
        Logger.verbose("");
        // Remaining wait is the delay minus the seconds since the disconnect; a delay of 10 with 4
        // seconds elapsed gives 6. A zero or negative result, or a result above the delay when the
        // elapsed time is negative, wakes the loop at once.
        long waitTime = reconnectDelay - (Platform.getScheduler().elapsedSeconds() - disconnectTime);
        if (waitTime > 0l && waitTime <= reconnectDelay) {
            Logger.verbose("Waiting for " + waitTime + "s to reconnect");
            waitingToReconnect = true;
            manager.onWaiting();
            scheduleWaitTimer(waitTime);
        } else {
            wakeWaitLock();
        }
    }

    final void wakeWaitLock() {
        Logger.verbose("");
        // The pending check is cancelled first so it cannot fire a second wake.
        if (delayedReconnect != null) {
            delayedReconnect.cancel();
            delayedReconnect = null;
        }
        synchronized (waitLock) {
            Logger.verbose("Kicking the connection wait lock");
            waitLock.notify();
        }
    }

    /**
     * Reset backoff with a random delay between 3secs and 10secs
     */
    private void randomizeBackoff() {
        final long next = random.nextInt(8) + 3;
        this.reconnectDelay = next;
    }

    private void scheduleInactiveCheck() {
        Logger.verbose("");
        // Skipped while reconnecting or while an inactivity timer reference is still held.
        if (!reconnecting && inactiveTimer == null) {
            inactiveTimer = Platform.getScheduler().scheduleTimeout(new InactiveConnectionTask(this), 300L);
        }
    }

    private void cancelInactiveCheck() {
        Logger.verbose("");
        // Skipped while InactiveConnectionTask runs, so the teardown it triggers does not cancel
        // its own timer.
        if (!inactive && inactiveTimer != null) {
            inactiveTimer.cancel();
            inactiveTimer = null;
        }
    }

    private void cancelReconnect() {
        Logger.verbose("");
        // A reset that is already running is never marked cancelled, including the teardown it
        // performs itself.
        if (!resetting) {
            reconnectTask.cancelled = true;
        }
    }

    @Override
    protected void doRun() {
        try {
            // Each notify on waitLock starts another disconnect round. An interrupt while waiting
            // ends the loop.
            while (true) {
                handleDisconnect();
                synchronized (waitLock) {
                    Logger.verbose("waiting on the connection lock");
                    waitLock.wait();
                }
            }
        } catch (InterruptedException e) {
            Logger.verbose("Connection Daemon stopped");
        } catch (Exception e) {
            Logger.error("Connection Daemon exception", e);
        } finally {
            // The final teardown runs under waitLock.
            synchronized (waitLock) {
                tearDownConnection();
            }
        }
    }

    /**
     * After a connection has completed check to see if successful
     * and start the connection checks
     */
    void onConnectionComplete() {
        Logger.verbose("onConnectionComplete");
        // Backoff resets only when the manager reports a live socket, so failed attempts keep
        // doubling the delay.
        if (manager.isConnected()) {
            Logger.verbose("we have successfully connected");
            resetBackoff();
            scheduleInactiveCheck();
            scheduleStaleCheck();
        }
    }

    void reconnectAsync() {
        Logger.verbose("reconnectAsync");
        // While a backoff wait is pending, this call only cuts the wait short: the next
        // ReconnectCheck tick sees the flag cleared and wakes the loop.
        if (waitingToReconnect) {
            Logger.verbose("reconnectAsync - stop waiting");
            waitingToReconnect = false;
        } else if (!reconnecting && !resetting) {
            // A new reset is queued only when none is reconnecting or resetting.
            Logger.verbose("reconnectAsync - scheduling");
            reconnectTask.cancelled = false;
            manager.executor.execute(reconnectTask);
        }
    }


    public void resetInactiveCheck() {
        if (inactiveTimer != null) {
            // Restarts the running inactivity countdown through the Timeout's reset. It does
            // nothing when no timer exists.
            inactiveTimer.reset();
        }
    }

    public void scheduleStaleCheck() {
        if (!reconnecting && staleTimer == null) {
            staleTimer = Platform.getScheduler().scheduleTimeout(new StaleConnectionTask(this), 60L);
        }
    }

    public void cancelStaleCheck() {
        if (!stale && staleTimer != null) {
            staleTimer.cancel();
            staleTimer = null;
        }
    }

    void resetBackoff() {
        // Zero makes the next handleDisconnect draw a fresh random delay instead of doubling.
        this.reconnectDelay = 0L;
    }
}
