/*
 * Protocol base that keeps at most one heartbeat pending. When the heartbeat fires, HeartbeatTask
 * calls heartbeat on the current state, which must be HeartbeatCapable.
 */
package com.brivolor.core.state;

import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;

public abstract class HeartbeatState extends StatefulProtocol {

    protected final Object lock = new Object();

    private Cancellable timeout;

    protected HeartbeatState(String plain) {
        super(plain);
    }

    public void cancelHeartbeat() {
        synchronized (lock) {
            if (timeout != null) {
                this.timeout.cancel();
                this.timeout = null;
            }
        }
    }

    public void scheduleHeartbeat(long delay) {
        synchronized (lock) {
            // Cancelling first replaces any pending heartbeat. The lock is reentrant, so the
            // nested cancelHeartbeat call does not deadlock.
            cancelHeartbeat();
            timeout = Platform.getScheduler().schedule(new HeartbeatTask(this), delay);
        }
    }

    protected synchronized HeartbeatCapable getHeartbeat() {
        // Throws ClassCastException if the current state is not HeartbeatCapable; getState below
        // goes through this as well.
        return (HeartbeatCapable) super.getState();
    }

    @Override
    protected State getState() {
        return getHeartbeat();
    }
}
