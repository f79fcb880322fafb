/*
 * Task run when the sender's wait for an ack expires. It resends the current fragment and re-arms
 * itself, or after too many retries it sends an abort packet and aborts the connection.
 */
package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;
import com.brivolor.platform.Platform;

final class AckTimeout implements Runnable {

    final FragmentSender sender;

    AckTimeout(FragmentSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        // A null handle means cancelTimeout already ran because the ack arrived, so a stale task
        // does nothing.
        if (sender.timeout != null) {
            if (!sender.timeout.isCancelled()) {
                Logger.noOpInfo("Ack timeout");
                sender.retryCount++;
                // retryCount is raised before the check, so expiries 1 to 10 resend and the 11th
                // aborts.
                if (sender.retryCount <= 10) {
                    sender.sendFragment(sender.sentCount, sender.buffer, sender.finished);
                    sender.timeout = Platform.getScheduler().scheduleTimeout(new AckTimeout(sender), 3L);
                } else {
                    sender.sendAbort();
                    sender.channel.abort("Ack not received from peer");
                }
            } else {
                Logger.info("Ack timeout was cancelled");
            }
        }
    }

}
