/*
 * Drives the mute, speaker and hang-up buttons of an active call. Speaker and mute clicks toggle
 * the platform audio route, and hang-up is handed to presenter.onPrimaryAction. updateButtons
 * redraws the icons from the current audio route after each toggle, on init and on status 85.
 * onFinishInflate binds the buttons and registers this view as their click listener, so it must
 * run before any update.
 */
package com.brivolor.android.ui.call.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.call.CallView;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.platform.Platform;

public class InCallButtonsView extends CallView implements View.OnClickListener {

    private ImageButton muteButton;
    private ImageButton speakerButton;
    private ImageButton hangupButton;

    public InCallButtonsView(Context context) {
        super(context);
    }   
    public InCallButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // InCallButtonsView

    public void initButtons() {
        Logger.traceDebug("InCallButtonsView : init()");
        updateButtons();
    }

    public void onCallStatusChanged(int status, Contact peerContact, CallSession call) {
        if (status == 85) {
            updateButtons();
        }
    }

    public void updateButtons() {
        try {
            // Any exception thrown while reading the audio route or the voice service's call is
            // logged and swallowed. A failure partway through therefore leaves the later buttons
            // as they were.
            speakerButton.setImageResource(Platform.getAudioRoute().isSpeakerOn() ? DrawableIds.speaker_off : DrawableIds.speaker_on);
            muteButton.setImageResource(Platform.getAudioRoute().isMicrophoneMuted() ? DrawableIds.mic_on : DrawableIds.mute);
            // Mute is shown only while the current call reports it is connected. Otherwise it is
            // hidden but keeps its layout space.
            boolean muted = BrivolorApplication.getService().getVoice().getCall().isConnected();
            muteButton.setVisibility(muted ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    // OnClickListener

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the activity is gone or finishing are dropped.
        if (presenter.getBrivolorActivity() == null || presenter.getBrivolorActivity().isFinishing()) {
            return;
        }

        if (view == hangupButton) {
            presenter.onPrimaryAction();
        } else if (view == speakerButton) {
            // Each toggle reads the current state, writes its inverse and then redraws, so the
            // icon follows the real route rather than the previous icon.
            Platform.getAudioRoute().setSpeakerOn(!Platform.getAudioRoute().isSpeakerOn());
            updateButtons();
        } else if (view == muteButton) {
            Platform.getAudioRoute().setMicrophoneMute(!Platform.getAudioRoute().isMicrophoneMuted());
            updateButtons();
        }
    }

    // View

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.traceDebug("InCallButtonsView : onFinishInflate()");
        muteButton = (ImageButton) findViewById(IdResources.incall_btnMute);
        hangupButton = (ImageButton) findViewById(IdResources.incall_btnHangup);
        speakerButton = (ImageButton) findViewById(IdResources.incall_btnSpeaker);
        muteButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
    }

}
