/*
 * Scheduled callback that makes its EchoConnection re-check its interval through checkInterval.
 */
package com.brivolor.android.network;

final class IdleCheckTask implements Runnable {
    final EchoConnection connection;

    IdleCheckTask(EchoConnection connection) {
        this.connection = connection;
    }

    public void run() {
        connection.checkInterval();
    }
}
