/*
 * Thread that opens an EchoConnection under its lock and clears its stopped flag. On success it
 * schedules a ConnectResultTask after the current interval. On a SecurityException or IOException
 * it counts a backoff and schedules a RetryConnectTask after 10.
 */
package com.brivolor.android.network;

import com.brivolor.platform.Platform;

import java.io.IOException;

class ConnectThread extends Thread {
    final EchoConnection connection;

    ConnectThread(EchoConnection connection, String name) {
        super(name);
        this.connection = connection;
    }

    @Override
    public void run() {
        boolean success = true;
        synchronized (connection.lock) {

            connection.stopped = false;

            try {
                connection.ensureConnected();
            } catch (SecurityException e) {
                success = false;
            } catch (IOException e) {
                success = false;
            }
            if (!success) {
                ++connection.backoffCount;
                // From the third failure on, this thread schedules no further retry.
                if (connection.backoffCount < 3) {
                    connection.slowTimer = Platform.getScheduler().scheduleTimeout(new RetryConnectTask(connection), 10L);
                }
            } else {
                connection.mediumTimer = Platform.getScheduler().scheduleTimeout(new ConnectResultTask(connection), connection.interval);
            }
        }
    }
}
