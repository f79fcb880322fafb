/*
 * Hosts the in-call screen as one inflated layout kept in a static field. The layout holds the
 * buttons, details, info timer and diagnostic sub-views, which onCreateView rebinds to each new
 * fragment. updateAudioState is the central path: it forwards each status code to all four
 * sub-views, lazily creates a caller-side or callee-side listener, and runs status-specific work
 * on the audio route, wake lock, dialler and view visibility. onResume and onPause pair up to set
 * the volume stream and to register the proximity sensor, which dims the screen when something is
 * close. onDestroy drops the cached layout and idles audio.
 */
package com.brivolor.android.ui.call.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SlidingDrawer;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.DeviceIdentity;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.ui.call.AliceCallListener;
import com.brivolor.android.ui.call.BobCallListener;
import com.brivolor.android.ui.call.CallLifecycleListener;
import com.brivolor.android.ui.call.CallStateListener;
import com.brivolor.android.ui.dialler.DtmfDiallerController;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.SessionErrorException;

public class InCallFragment extends VoiceCallFragmentBase implements SensorEventListener {

    /**
     * Static, so one inflated view and its sub-view state is reused by every instance of this
     * fragment until one is destroyed.
     */
    private static View cachedView;

    private InCallButtonsView buttonsView;
    private CallDetailsView detailsView;
    private InCallInfoView infoView;
    private InCallDiagnosticView diagnosticView;
    private CallStateListener callSideFragment;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private float proximityMaxRange;

    private DtmfDiallerController dialler;

    /**
     * A missing activity, window or attributes object makes this a silent no-op. setAttributes is
     * needed for the changed brightness to reach the window.
     */
    private void setScreenBrightness(float percentage) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp == null) {
            return;
        }
        lp.screenBrightness = percentage;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The DTMF drawer handle shows only for a non-null call that supports DTMF. onCreateView
     * passes null, so the handle starts hidden until status 85 or 86.
     */
    private void updateDialler(CallSession call) {
        if (dialler != null) {
            dialler.setActivity(activity);
            if (call != null && call.supportsDtmf()) {
                dialler.setDrawerHandleVisible(true);
            } else {
                dialler.setDrawerHandleVisible(false);
            }
        }
    }

    public static InCallFragment newInstance() {
        return new InCallFragment();
    }

    /**
     * Chooses the listener by call direction: AliceCallListener for an outgoing call,
     * BobCallListener otherwise. With no active call it only logs, and callSideFragment keeps its
     * old value.
     */
    private void addSubFragments() {
        CallSession call = callManager.getActiveCall();
        if (call == null) {
            Logger.errorMessage("InCallFragment: addinitialSubFragments call is null");
        } else {
            callSideFragment = call.isOutgoing() ? new AliceCallListener(this) : new BobCallListener(this);
        }
    }

    public BrivolorActivityBase getBrivolorActivity() {
        return activity;
    }

    @Override
    public void onStateChanged(ServiceState state, String message) {
    }

    @Override
    public void onError(Result result, String msg) {
    }

    @Override
    public void updateCallStatus(double d, String error) {
        diagnosticView.updateQuality(d, error);
    }

    @Override
    public void updateAudioState(int status, boolean muted) {
        // pass the status change on to each of the sub-views
        Contact peerContact = callManager.getPeer();

        // The sub-views receive every status before the null-peer check below, so their displays
        // update even when this method returns early.
        buttonsView.onCallStatusChanged(status, peerContact, callManager.getActiveCall());
        detailsView.onCallStatusChanged(status, peerContact, callManager.getActiveCall());
        infoView.onCallStatusChanged(status, peerContact, callManager.getActiveCall());
        diagnosticView.onCallStatusChanged(status, peerContact, callManager.getActiveCall());

        // Busy (65) and closed (100) still run their cleanup with no peer. Any other status
        // without a peer stops here.
        if (peerContact == null && status != 100 && status != 65) {
            Logger.warn("InCallFragment - We can't be in a call with a NULL peer!");
            return;
        }

        // The listener is created on the first status that passes the peer check; refresh
        // recreates it from the current call.
        if (callSideFragment == null) {
            this.addSubFragments();
        }

        switch (status) {
        case 50:
            Logger.traceDebug("InCallFragment - status is WAIT FOR TONE");
            callSideFragment.onCalling();
            break;

        case 65:
            Logger.traceDebug("InCallFragment - status is BUSY");
            callSideFragment.onPeerBusy();
            onFocusChanged(true);
            // Unmuting and turning the speaker off reset the shared audio route after a busy
            // signal.
            Platform.getAudioRoute().setMicrophoneMute(false);
            Platform.getAudioRoute().setSpeakerOn(false);
            break;

        case 75:
            Logger.traceDebug("InCallFragment - status is SECURING");
            callSideFragment.onSecuring();
            break;

        case 80:
            Logger.traceDebug("InCallFragment - status is SECURED");
            // The secured status shows the buttons but not the info timer, which waits for status
            // 85.
            activity.enterCallScreen();
            buttonsView.setVisibility(View.VISIBLE);
            Platform.getAudioEngine().ensureIdle();
            break;

        case 85:
            Logger.traceDebug("InCallFragment - status is CALL ACTIVE");
            Logger.traceDebug("InCallFragment - status is CALL ACTIVE first time");
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.enterCallScreen();
            updateDialler(callManager.getActiveCall());
            infoView.setVisibility(View.VISIBLE);
            buttonsView.setVisibility(View.VISIBLE);
            break;

        case 86:
            Logger.traceDebug("InCallFragment - status is AUDIO STARTED");
            updateDialler(callManager.getActiveCall());
            break;

        case 100:
            Logger.traceDebug("InCallFragment - status is CALL CLOSED");
            // This is the same reset as busy, plus idling audio and releasing the in-call wake
            // lock.
            Platform.getAudioEngine().ensureIdle();
            AndroidPlatform.releaseInCallWakeLock();
            onFocusChanged(true);
            Platform.getAudioRoute().setMicrophoneMute(false);
            Platform.getAudioRoute().setSpeakerOn(false);
            break;
        }
    }

    @Override
    public void updateCallEvent(Result result) {
        // Warnings are dropped with a log when no side listener exists yet.
        if (callSideFragment != null) {
            callSideFragment.onBuddyWarning(result);
        } else {
            Logger.errorMessage("callSide is null in doOnCallError");
        }
    }

    @Override
    public void refresh() {
        Logger.traceDebug("InCallFragment addInitialSubFragments");
        this.addSubFragments();
        getService().getVoice().refresh();
    }

    public void refreshButtons() {
        buttonsView.updateButtons();
    }

    public Contact getPeerContact() {
        return callManager.getPeer();
    }

    public CallSession getCall() {
        return callManager.getActiveCall();
    }

    /**
     * This only notifies the activity; the call itself is not answered here.
     */
    @Override
    public void showCallUi() {
        ((CallLifecycleListener) activity).onCallAnswered();
    }

    /**
     * Hangs up the active call and finishes the activity if hangup throws SessionErrorException.
     * onCallEnded is sent in both cases, so activity must implement CallLifecycleListener.
     */
    @Override
    public void hideCallUi() {
        try {
            CallSession session = getCall();
            session.hangup();
        } catch (SessionErrorException e) {
            Logger.error("Error handling click", e);
            getActivity().finish();
        }
        ((CallLifecycleListener) activity).onCallEnded();
    }

    // SensorEventListener

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressWarnings("boxing")
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dims the screen to 0.01 when the reading is under 3.1 and not equal to the sensor's
        // maximum range; otherwise -1 returns to the user's preferred brightness. For a sensor
        // whose maximum is 1.0 and which reports only 0 or 1.0, a reading of 0 dims and 1.0
        // restores. The maximum-range test stops a far reading that is below 3.1 from dimming the
        // screen.
        float[] e = event.values;
        float distance = e[0];
        if (distance < 3.1f && distance != proximityMaxRange) { // too close to ear
            setScreenBrightness(0.01f);

        } else {
            setScreenBrightness(-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached layout is detached from the previous
        // fragment's container before it is returned again.
        if (cachedView == null) {
            Logger.traceDebug("InCallFragment : onCreateView() creating the view");
            cachedView = inflater.inflate(LayoutResources.incall_fragment, null);
        } else {
            Logger.traceDebug("InCallFragment : onCreateView() detaching the view from the old fragment");
            ViewGroup oldParent = (ViewGroup) cachedView.getParent();
            if (oldParent != null) {
                oldParent.removeView(cachedView);
            }
        }

        // A dialler controller is made only when the layout contains this drawer. The drawer is
        // closed first, so a reused layout starts with it shut.
        SlidingDrawer portraitDialler = (SlidingDrawer) cachedView.findViewById(IdResources.portraitDialler);
        if (portraitDialler != null) {
            portraitDialler.close();
            dialler = new DtmfDiallerController(activity, portraitDialler);
            updateDialler(null);
        }

        // Only the sensor and its maximum range are kept here; registration waits for onResume.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor != null) {
            proximityMaxRange = proximitySensor.getMaximumRange();
        }

        // Each sub-view is rebound to this fragment and reset, because a reused layout still holds
        // the previous fragment and call state.
        buttonsView = (InCallButtonsView) cachedView.findViewById(IdResources.incall_buttons_fragment);
        buttonsView.setParentFragment(this);
        buttonsView.initButtons();

        detailsView = (CallDetailsView) cachedView.findViewById(IdResources.call_details_fragment);
        detailsView.setParentFragment(this);
        detailsView.resetDetails(getPeerContact());

        infoView = (InCallInfoView) cachedView.findViewById(IdResources.incall_info_fragment);
        infoView.setParentFragment(this);
        infoView.initTimer(getCall());

        diagnosticView = (InCallDiagnosticView) cachedView.findViewById(IdResources.incall_diagnostic);
        diagnosticView.setParentFragment(this);

        // Info and buttons start hidden; statuses 80 and 85 in updateAudioState make them visible.
        infoView.setVisibility(View.INVISIBLE);
        buttonsView.setVisibility(View.INVISIBLE);

        return cachedView;
    }

    @Override
    public void onDestroy() {
        Logger.traceDebug("InCallFragment - onDestroy");
        // Clearing the static layout makes the next instance inflate a fresh one.
        cachedView = null;
        Platform.getAudioEngine().ensureIdle();
        AndroidPlatform.releaseInCallWakeLock();
        if (dialler != null) {
            dialler.releaseTone();
            dialler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Volume keys go back to the ring stream. The sensor manager field is nulled after
        // unregistering, so onResume obtains it and registers again.
        activity.leaveCallScreen();
        activity.setVolumeControlStream(AudioManager.STREAM_RING);

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        diagnosticView.hideDiagnostics();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Models flagged by DeviceIdentity.isKnownBadModel send volume keys to the music stream
        // instead of the voice call stream.
        activity.setVolumeControlStream(DeviceIdentity.isKnownBadModel() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);

        // proximitySensor is set in onCreateView, which the fragment lifecycle runs before
        // onResume. Without a sensor, no dimming happens.
        if (proximitySensor != null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_UI);
        }

    }
}
