/*
 * Shows the call duration in a Chronometer and keeps the timer's base in static fields. A rebuilt
 * screen for the same CallSession resumes the count instead of restarting it. initTimer must run
 * before any status update, since it binds callTimer; status 85 then starts the clock.
 */
package com.brivolor.android.ui.call.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.call.CallView;
import com.brivolor.resources.IdResources;
import com.brivolor.platform.Platform;

public class InCallInfoView extends CallView {

    private Chronometer callTimer;
    private static Long lastTimerBase = null;
    private static CallSession lastCallStatus = null;

    private boolean firstUpdate = true;

    public InCallInfoView(Context context) {
        super(context);
    }   
    public InCallInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // InCallInfoView

    private void startTimer() {
        callTimer.setVisibility(View.VISIBLE);
        // The base is set to now and saved only on the first start for this session. Later starts
        // resume ticking from the saved base.
        if (firstUpdate) {
            Logger.traceDebug("onInCall first update  " + toString());
            callTimer.setBase(SystemClock.elapsedRealtime());
            lastTimerBase = callTimer.getBase();
            firstUpdate = false;
            // Runs only on the first status 85.
            Platform.getAudioEngine().playCallStartTone();
        }

        callTimer.start();
    }

    public void onCallStatusChanged(int status, Contact peerContact, CallSession call) {
        if (status == 85) {
            Logger.traceDebug("InCallInfoFragment - status is CALL ACTIVE");
            startTimer();
        }
    }

    public void initTimer(CallSession s) {
        Logger.traceDebug("InCallInfoView : init()");
        callTimer = (Chronometer) findViewById(IdResources.incall_callTimer);
        // For the same session with a saved base, this restores the base and skips the first-start
        // work. A fragment recreated mid-call therefore neither resets the clock nor replays the
        // start tone. A different session records itself and the chronometer's current base, and
        // arms the first start.
        if (lastTimerBase != null && s == lastCallStatus) {
            callTimer.setBase(lastTimerBase);
            firstUpdate = false;
        } else {
            lastCallStatus = s;
            lastTimerBase = callTimer.getBase();
            firstUpdate = true;
        }
    }

    // View

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.traceDebug("InCallInfoView : onFinishInflate()");
        firstUpdate = true;
    }

}
