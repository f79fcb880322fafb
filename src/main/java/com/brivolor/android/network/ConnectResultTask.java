/*
 * Runs one step of an interval probe on an EchoConnection while holding its lock and a partial
 * wake lock. A passed echo test makes the tested interval the new base and doubles the next guess
 * through clampInterval. A failed test closes the socket, counts a backoff and picks a guess
 * between the base and the failed interval. The probe then runs another test or ends, and an ended
 * probe may schedule an IdleCheckTask.
 */
package com.brivolor.android.network;

import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.platform.Platform;

import java.io.IOException;

class ConnectResultTask implements Runnable {
    final EchoConnection connection;

    ConnectResultTask(EchoConnection connection) {
        this.connection = connection;
    }

    public void run() {
        boolean success = true;
        boolean stopLooping = false;
        synchronized (connection.lock) {
            AndroidPlatform.acquirePartialWakeLock();
            try {
                connection.echoTest();
            } catch (IOException e) {
                success = false;
                connection.closeSocket();
            }
            if (success) {
                connection.baseInterval = connection.interval;
                connection.applyInterval();

                connection.interval = EchoConnection.clampInterval(connection.interval * 2);
                // Example: a passed 60 sets the base to 60 and the next guess to 120 before
                // clamping. A base of 240 or more ends the probe.
                if (connection.baseInterval >= 240) {
                    stopLooping = true;
                }
            } else {
                ++connection.backoffCount;
                connection.maxInterval = connection.interval;
                // This is the integer midpoint, kept at least 10 below the failed value. Base 60
                // with a failure at 120 gives min(90, 110) = 90. Base 60 with a failure at 65
                // gives min(62, 55) = 55, which is at or below the base, so the probe ends.
                connection.interval = Math.min((connection.baseInterval + connection.maxInterval) / 2,
                                                connection.maxInterval - 10);
                if (connection.backoffCount >= 3 || connection.interval <= connection.baseInterval) {
                    stopLooping = true;
                }
            }
            if (!connection.stopped && !stopLooping) {
                connection.startEchoTest();
            } else {
                connection.closeSocket();
                if (stopLooping) {
                    if (connection.fastTimer != null) {
                        connection.fastTimer.cancel();
                    }
                    // Any earlier fast timer is cancelled first, and a new idle check is scheduled
                    // only when the final base stayed under 230.
                    if (connection.baseInterval < 230) {
                        connection.fastTimer = Platform.getScheduler().scheduleTimeout(new IdleCheckTask(connection),
                                                                                10800L);
                    }
                }
            }

            AndroidPlatform.releasePartialWakeLock();
        }
    }
}
