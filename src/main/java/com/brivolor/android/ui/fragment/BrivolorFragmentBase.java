/*
 * Base fragment that keeps a typed reference to its hosting activity between attach and detach. It
 * registers itself as a service state listener on the application's service connection only while
 * resumed. The ServiceStateListener callbacks and refresh are empty hooks for subclasses to
 * override.
 */
package com.brivolor.android.ui.fragment;

import android.app.Activity;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.service.ServiceStateListener;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.model.Result;

/**
 * A Base class for all of the Brivolor Fragments.
 */
public abstract class BrivolorFragmentBase extends BrivolorFragment implements ServiceStateListener {
    /**
     * Set in onAttach and cleared in onDetach, so it is null before attach and after detach;
     * subclasses must not use it outside that window.
     */
    public BrivolorActivityBase activity;

    @Override
    public void onStateChanged(ServiceState serviceState, String message) {
    }

    @Override
    public void onError(Result result, String message) {
    }

    public void refresh() {
    }

    public BrivolorService getService() {
        return BrivolorApplication.getService();
    }

    @Override
    public void onAttach(Activity activity) {
        // This throws ClassCastException if the hosting activity is not a BrivolorActivityBase.
        this.activity = (BrivolorActivityBase) activity;
        Logger.traceDebug(getClass().getName());
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        activity = null;
        Logger.traceDebug(getClass().getName());
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Pairs with the add in onResume so the listener is registered only while resumed. It is
        // removed before super.onPause runs.
        BrivolorApplication.getService().getConnection().removeListener(this);
        Logger.traceDebug(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.traceDebug(getClass().getName());
        // Registered after super.onResume has finished, so callbacks only reach a fully resumed
        // fragment.
        BrivolorApplication.getService().getConnection().addListener(this);
    }
}
