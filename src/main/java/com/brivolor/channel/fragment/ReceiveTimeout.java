package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;

final class ReceiveTimeout implements Runnable {

    final FragmentReceiver fragmentReceiverRef;

    ReceiveTimeout(FragmentReceiver fragmentReceiver) {
        this.fragmentReceiverRef = fragmentReceiver;
    }

    @Override
    public void run() {
        // Sends an abort unless the timeout is cleared or reports expired, which is logged as
        // cancelled.
        if (fragmentReceiverRef.timeout != null && !fragmentReceiverRef.timeout.isCancelled()) {
            fragmentReceiverRef.sendAbort();
        } else {
            Logger.info("Receive timeout was cancelled");
        }
    }

}
