/*
 * Scheduled callback that restarts the echo test on its EchoConnection through startEchoTest.
 */
package com.brivolor.android.network;

final class RetryConnectTask implements Runnable {
    final EchoConnection connection;

    RetryConnectTask(EchoConnection connection) {
        this.connection = connection;
    }

    public void run() {
        connection.startEchoTest();
    }
}
