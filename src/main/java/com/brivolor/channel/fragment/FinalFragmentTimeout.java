package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;

final class FinalFragmentTimeout implements Runnable {

    final FragmentReceiver fragmentReceiver;

    FinalFragmentTimeout(FragmentReceiver fragmentReceiver) {
        this.fragmentReceiver = fragmentReceiver;
    }

    @Override
    public void run() {
        Logger.debug("RUNNING FinalFragmentTimeout");
        // Opens the connection unless the final timeout is cleared or reports expired, which is
        // logged as cancelled.
        if (fragmentReceiver.finalTimeout != null && !fragmentReceiver.finalTimeout.isCancelled()) {
            Logger.noOpInfo("Forcing a Close of the connection");
            fragmentReceiver.channel.forceClose();
        } else {
            Logger.noOpInfo("Receive timeout was cancelled");
        }
    }

}
