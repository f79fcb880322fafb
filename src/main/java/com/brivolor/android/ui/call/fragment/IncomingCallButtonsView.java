/*
 * Accept and reject buttons for a ringing call. Tapping either one hides both and passes the
 * choice to presenter: accept as onSecondaryAction, reject as onPrimaryAction. A static
 * callPending flag, read through isCallPending, is cleared when status 100 arrives.
 */
package com.brivolor.android.ui.call.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.call.CallView;
import com.brivolor.resources.IdResources;

public class IncomingCallButtonsView extends CallView implements View.OnClickListener {

    ImageButton acceptButton;
    ImageButton rejectButton;

    public IncomingCallButtonsView(Context context) {
        super(context);
    }

    public IncomingCallButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean callPending = false;

    public static boolean isCallPending() {
        return callPending;
    }

    // IncomingCallButtonsView

    public void initButtons() {
        Logger.traceDebug("IncomingCallButtonsView : init()");
        // Both buttons are made visible again here because IncomingCallFragment reuses its cached
        // layout, where a previous tap may have set them to GONE.
        acceptButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
    }

    public void onCallStatusChanged(int status, Contact peerContact, CallSession call) {
        if (status == 100) {
            callPending = false;
        }
    }

    // OnClickListener

    @Override
    public void onClick(View view) {
        // Taps after the activity is gone or finishing are ignored and leave both buttons visible.
        if (presenter.getBrivolorActivity() == null || presenter.getBrivolorActivity().isFinishing()) {
            return;
        }

        if (view == acceptButton) {
            presenter.onSecondaryAction();
            // Hiding both buttons after either tap stops a second accept or reject from the same
            // screen.
            acceptButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        } else if (view == rejectButton) {
            presenter.onPrimaryAction();
            acceptButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
    }

    // View

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Logger.traceDebug("IncomingCallButtonsView : onFinishInflate()");
        acceptButton = (ImageButton) findViewById(IdResources.incoming_btnAccept);
        rejectButton = (ImageButton) findViewById(IdResources.incoming_btnReject);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

}
