/*
 * Scheduled task that runs the owner's current heartbeat while holding a partial wake lock.
 */
package com.brivolor.core.state;

import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.Logger;

final class HeartbeatTask implements Runnable {

    final HeartbeatState owner;

    HeartbeatTask(HeartbeatState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AndroidPlatform.acquirePartialWakeLock();
            try {
                // The finally releases the wake lock even when heartbeat throws. The outer catch
                // logs any Throwable, including one from acquiring the lock, so nothing propagates
                // out of run.
                owner.getHeartbeat().heartbeat();
            } finally {
                AndroidPlatform.releasePartialWakeLock();
            }
        } catch (Throwable th) {
            Logger.error("Protocol heartbeat failed", th);
            Logger.error("", th);
        }
    }

}
