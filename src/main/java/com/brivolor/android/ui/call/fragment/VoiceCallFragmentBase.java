/*
 * Base for call-screen fragments that receive call callbacks and pass them on to the abstract
 * update hooks of subclasses. onAttach creates the CallSessionManager with this fragment as
 * listener, onStart attaches it and onDestroy detaches it, so callbacks and hangUp/isInCall rely
 * on onAttach having run first. The report and message callbacks are forwarded only while the
 * activity is alive and a call is active.
 */
package com.brivolor.android.ui.call.fragment;

import android.app.Activity;

import com.brivolor.android.call.CallListener;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.ui.call.CallSessionManager;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;
import com.brivolor.model.Result;

public abstract class VoiceCallFragmentBase extends BrivolorFragmentBase
                                            implements CallListener
{
    /**
     * Created in onAttach; every method that dereferences it assumes onAttach has already run.
     */
    protected CallSessionManager callManager;
    
    private void resetState() {}

    @Override
    public final void onReport(double level, String status)
    {
        BrivolorActivityBase t = (BrivolorActivityBase) getActivity();
        // Drops the report when the activity is gone or finishing, or when no call is active, so
        // subclasses only update the UI for a live call.
        if (t == null || t.isFinishing() || callManager.getActiveCall() == null) {
            return;
        }
        updateCallStatus(level, status);
    }

    @Override
    public final void onStateChanged(int event, boolean cameraOn)
    {
        BrivolorActivityBase t = (BrivolorActivityBase) getActivity();
        // Unlike the other two callbacks, this one checks only that an activity is attached, so
        // audio-state updates still reach the subclass when no call is active or the activity is
        // finishing.
        if (t == null) {
            return;
        }
        updateAudioState(event, cameraOn);
    }

    @Override
    public final void onMessage(Result message)
    {
        BrivolorActivityBase t = (BrivolorActivityBase) getActivity();
        if (t == null || t.isFinishing() || callManager.getActiveCall() == null) {
            return;
        }
        updateCallEvent(message);
    }

    public void onFocusChanged(boolean hasFocus)
    {
        resetState();
    }

    abstract void updateCallStatus(double level, String status);

    abstract void updateAudioState(int event, boolean cameraOn);

    abstract void updateCallEvent(Result message);

    public abstract void showCallUi();

    public abstract void hideCallUi();

    public void hangUp()
    {
        if (callManager.getActiveCall() != null) {
            callManager.getActiveCall().hangup();
        }
    }

    public boolean isInCall()
    {
        // False when there is no active call; otherwise reports whether that call is connected.
        return callManager.getActiveCall() == null ? false : callManager.getActiveCall().isConnected();
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Logger.traceDebug("onAttach " + toString());        

        // Built after super.onAttach, from the activity field held by the base class, with this
        // fragment as the callback target.
        callManager = new CallSessionManager(this.activity, this);
    }

    @Override
    public void onDestroy()
    {
        Logger.traceDebug("onDestroy " + toString());
        callManager.detachListener();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        Logger.traceDebug("onPause " + toString());
        super.onPause();
    }

    @Override
    public void onStart()
    {
        Logger.traceDebug("onStart " + toString());
        // Registers for call callbacks each time the fragment starts; onDestroy is where they are
        // detached.
        callManager.attachListener();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        Logger.traceDebug("onStop " + toString());
        super.onStop();
    }
}
