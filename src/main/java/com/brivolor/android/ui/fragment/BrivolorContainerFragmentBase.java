package com.brivolor.android.ui.fragment;

import com.brivolor.android.service.ServiceStateListener;
import com.brivolor.android.ui.BrivolorApplication;

/**
 * Base class for fragments held inside another fragment. It listens for
 * service state changes while resumed.
 */
public abstract class BrivolorContainerFragmentBase extends BrivolorFragmentBase implements ServiceStateListener {

    /**
     * The listener is removed before the superclass pauses and added back only after it has
     * resumed.
     */
    @Override
    public void onPause() {
        BrivolorApplication.getService().getConnection().removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BrivolorApplication.getService().getConnection().addListener(this);
    }
}
