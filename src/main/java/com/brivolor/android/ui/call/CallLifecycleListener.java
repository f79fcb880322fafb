/*
 * Callbacks for a call being answered and for a call ending.
 */
package com.brivolor.android.ui.call;

public interface CallLifecycleListener
    {
        void onCallAnswered();

        void onCallEnded();
    }
