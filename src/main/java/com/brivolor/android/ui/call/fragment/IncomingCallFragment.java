/*
 * Ringing-call screen: a cached layout with call details and accept/reject buttons, each of which
 * receives every status from updateAudioState. Accept answers the active call, and reject marks it
 * ringing and hangs up; each then notifies the activity through CallLifecycleListener. Busy and
 * closed release the wake lock and idle audio. Active gives up focus through
 * onFocusChanged(false).
 */
package com.brivolor.android.ui.call.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.ui.call.CallLifecycleListener;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.SessionErrorException;
import com.brivolor.voicecall.SecureVoiceSession;

/**
 * Screen for a ringing call, with a static cached view shared across instances like
 * InCallFragment and cleared when an instance is destroyed.
 */
public class IncomingCallFragment extends VoiceCallFragmentBase {
    
    private static View cachedView;

    private IncomingCallButtonsView buttonsView;
    private CallDetailsView detailsView;

    /**
     * Reads the static flag kept by IncomingCallButtonsView, so it needs no instance.
     */
    public static boolean isCallReady() {
        return IncomingCallButtonsView.isCallPending();
    }

    @Override
    public void onStateChanged(ServiceState state, String msg) {
    }

    @Override
    public void onError(Result result, String msg) {
    }

    @Override
    public void updateCallStatus(double d, String error) {
    }

    @Override
    public void updateAudioState(int status, boolean muted) {
        // Details update before buttons, and both receive every status, including those this
        // switch ignores.
        detailsView.onCallStatusChanged(status, callManager.getPeer(), callManager.getActiveCall());
        buttonsView.onCallStatusChanged(status, callManager.getPeer(), callManager.getActiveCall());

        switch (status) {
        // There is no break after busy, so status 65 logs and then runs the same cleanup as 100.
        case 65:
            Logger.traceDebug("IncomingcallFragment - status is BUSY");
        case 100:
            Logger.traceDebug("IncomingcallFragment - status is CLOSED");
            AndroidPlatform.releaseInCallWakeLock();
            Platform.getAudioEngine().ensureIdle();
            onFocusChanged(true);
            break;
        case 85:
            Logger.traceDebug("IncomingcallFragment - status is ACTIVE");
            onFocusChanged(false);
            break;
        }

    }

    @Override
    public void updateCallEvent(Result result) {
    }

    @Override
    public void refresh() {
        getService().getVoice().refresh();
    }

    @Override
    public void showCallUi() {
        // A failed answer is only logged; onCallAnswered is still sent, so the activity moves on
        // either way.
        try {
            callManager.getActiveCall().answer();
        } catch (SessionErrorException e) {
            Logger.error("SessionException in acceptCall. openCall().answer() threw: ", e);
        }
        ((CallLifecycleListener) activity).onCallAnswered();
    }

    @Override
    public void hideCallUi() {
        try {
            // The active call must be a SecureVoiceSession, or the cast throws a
            // ClassCastException that is not caught here. markRinging runs before hangup on the
            // same session.
            SecureVoiceSession s = (SecureVoiceSession) callManager.getActiveCall();
            s.markRinging();
            s.hangup();
        } catch (SessionErrorException e) {
            Logger.error("SessionException in rejectCall. openCall().hangup() threw:  ", e);
        }
        ((CallLifecycleListener) activity).onCallEnded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.traceDebug("IncomingCallFragment : onCreateView()");
        // Lets this screen appear over the lock screen; the flag is added on every view creation.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Reuses the layout the same way InCallFragment does. A fresh layout is inflated only
        // after onDestroy has cleared it; otherwise the layout is first detached from its old
        // parent.
        if (cachedView == null) {
            Logger.traceDebug("InCcomingCallFragment : Creating the view");
            cachedView = inflater.inflate(LayoutResources.incomingcall_fragment, null);
        } else {
            Logger.traceDebug("InCcomingCallFragment : detaching the view from the old fragment");
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            }
        }

        // Rebinding and resetting both sub-views clears state left in the reused layout from the
        // previous call.
        detailsView = (CallDetailsView) cachedView.findViewById(IdResources.call_details_fragment);
        detailsView.setParentFragment(this);
        detailsView.resetDetails(callManager.getPeer());

        buttonsView = (IncomingCallButtonsView) cachedView.findViewById(IdResources.incoming_buttons_fragment);
        buttonsView.setParentFragment(this);
        buttonsView.initButtons();

        return cachedView;
    }

    @Override
    public void onResume() {
        // Keeps the screen on while ringing; the flag is added before super.onResume runs.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dropping the static layout makes the next instance inflate a new one.
        cachedView = null;
        super.onDestroy();
    }

}
