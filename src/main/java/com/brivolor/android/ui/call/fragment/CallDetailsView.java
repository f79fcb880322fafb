/*
 * Shows the peer's description, name and secure-call icon, plus a status line, an authorisation
 * code and two warning labels for the current call. getStatusString maps status codes to localized
 * text, and those strings are resolved once from the application context when the class is
 * initialized. onFinishInflate binds the child views, resetDetails clears them for a new screen,
 * and onCallStatusChanged redraws them. The lock icon depends on presenter.isCallReady, so
 * presenter must be set before either update runs.
 */
package com.brivolor.android.ui.call.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.call.CallView;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

public class CallDetailsView extends CallView {

    private static final String statusWaitForTone;
    private static final String statusDialing;
    private static final String statusPeerBusy;
    private static final String statusSecuring;
    private static final String statusSecured;
    private static final String statusActive;
    private static final String statusClosed;
    private static final String statusAccepted;
    private static final String statusListenerAttached;
    private static final String statusListenerDetached;

    static {
        // This block runs on first use of the class, so BrivolorApplication.getInstance() must
        // already return the application at that point. After that the texts stay fixed for the
        // life of the process.
        Context context = BrivolorApplication.getInstance();
        statusWaitForTone = context.getString(StringResources.callstatus_txt_wait_for_tone);
        statusDialing = context.getString(StringResources.callstatus_txt_dialing);
        statusPeerBusy = context.getString(StringResources.callstatus_txt_peer_busy);
        statusSecuring = context.getString(StringResources.callstatus_txt_securing);
        statusSecured = context.getString(StringResources.callstatus_txt_secured);
        statusActive = context.getString(StringResources.callstatus_txt_active);
        statusClosed = context.getString(StringResources.callstatus_txt_closed);
        statusAccepted = context.getString(StringResources.callstatus_txt_accepted);
        statusListenerAttached = context.getString(StringResources.callstatus_txt_listener_attached);
        statusListenerDetached = context.getString(StringResources.callstatus_txt_listener_detached);
    }    

    private TextView peerNumberText;
    private TextView peerNameText;
    private ImageView lockImage;
    private TextView statusText;
    private TextView peerAuthCodeText;
    private TextView leftWarningText;
    private TextView rightWarningText;

    public CallDetailsView(Context context) {
        super(context);
    }

    public CallDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null peer is logged and skipped, which leaves the previous peer's fields on screen.
     */
    private void updatePeerInfo(Contact buddy) {
        Logger.traceDebug("");
        if (buddy == null) {
            Logger.errorMessage("updating call details fragment - why is the peer null?");
            return;
        }
        peerNumberText.setText(buddy.getDescription());
        peerNameText.setText(buddy.getName());
        lockImage.setImageResource(getSecureCallIcon(buddy));
    }

    /**
     * Picks one of three icons. It shows not yet when presenter reports no call ready. It shows
     * known when a call is ready and the contact is known with no dirty update pending. It shows
     * unknown when a call is ready but either of those tests fails.
     */
    private int getSecureCallIcon(Contact buddy) {
        if (buddy == null) {
            throw new IllegalStateException("We can't be in a call with a NULL peer!");
        }
        return presenter.isCallReady() ? buddy.isPeerKnown() && !buddy.isDirtyPending() ? DrawableIds.secure_call_known : DrawableIds.secure_call_unknown
            : DrawableIds.secure_call_not_yet;
    }

    /**
     * Codes with no mapping produce a visible diagnostic string that includes the number; for
     * example, 86 gives "!!!UNKNOWN STATUS!!! (86)". Code 88 returns a fixed literal rather than a
     * resource string.
     */
    protected final String getStatusString(int status) {
        String statusString = null;
        switch (status) {
        case 90:
            statusString = statusListenerAttached;
            break;
        case 95:
            statusString = statusListenerDetached;
            break;
        case 89:
            statusString = statusAccepted;
            break;
        case 50:
            statusString = statusWaitForTone;
            break;
        case 55:
            statusString = statusDialing;
            break;
        case 65:
            statusString = statusPeerBusy;
            break;
        case 75:
            statusString = statusSecuring;
            break;
        case 80:
            statusString = statusSecured;
            break;
        case 85:
            statusString = statusActive;
            break;
        case 100:
            statusString = statusClosed;
            break;
        case 88:
            statusString = "RESUMED";
            break;
        default:
            statusString = "!!!UNKNOWN STATUS!!! (" + status + ")";
        }
        return statusString;
    }
    
    public void onCallStatusChanged(int status, Contact peerContact, CallSession call) {
        Logger.traceDebug("status is " + getStatusString(status) + " " + status);
        if (peerContact != null) {
            updatePeerInfo(peerContact);
        }

        // these statuses leave the status text unchanged
        if (status != 90 && status != 95 && status != 89 && status != 50 && status != 86 && status != 87 && status != 88) {
            // For status 80 with a known call, an incoming call shows the active text, while an
            // outgoing call keeps whatever text it already had. The secured text appears only when
            // call is null.
            if (call != null && status == 80) {
                if (!call.isOutgoing()) {
                    statusText.setText(getStatusString(85));
                }
            } else {
                statusText.setText(getStatusString(status));
            }
        }
        // The authorisation code is written only for a secure call with a known peer. In every
        // other case it keeps its prior text.
        if (call != null && call.isSecure()) {
            if (peerContact != null) {
                peerAuthCodeText.setText(presenter.getStringSafe(StringResources.authorisation_code) + " " + peerContact.getLastCallAuth());
            }
        }

        if (peerContact != null) {
            // Warnings are decided only from status 80 upward, which includes 85, 86, 87, 88, 89,
            // 90, 95 and 100. A new contact gets check/trust, a contact with a dirty update
            // pending gets renew/trust, and any other contact clears both labels.
            if (status >= 80) {
                if (peerContact.isNew()) {
                    leftWarningText.setText(StringResources.check);
                    rightWarningText.setText(StringResources.trust);
                } else if (peerContact.isDirtyPending()) {
                    leftWarningText.setText(StringResources.renew);
                    rightWarningText.setText(StringResources.trust);
                } else {
                    leftWarningText.setText("");
                    rightWarningText.setText("");
                }
            }
        }
    }

    /**
     * Clears every status field and shows the not-yet lock before filling in the peer fields. A
     * null contact is logged by updatePeerInfo and leaves the name fields unchanged.
     */
    public void resetDetails(Contact contact) {
        Logger.traceDebug("");
        statusText.setText("");
        peerAuthCodeText.setText("");
        leftWarningText.setText("");
        rightWarningText.setText("");
        lockImage.setImageResource(DrawableIds.secure_call_not_yet);
        updatePeerInfo(contact);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.traceDebug("");
        // Each of these ids must exist in the inflated layout, because every later update
        // dereferences these fields without null checks.
        peerNumberText = (TextView) findViewById(IdResources.call_peerNumber);
        peerNameText = (TextView) findViewById(IdResources.call_peerName);
        lockImage = (ImageView) findViewById(IdResources.call_lock);
        statusText = (TextView) findViewById(IdResources.call_statusText);
        peerAuthCodeText = (TextView) findViewById(IdResources.call_peerAuthCode);
        leftWarningText = (TextView) findViewById(IdResources.call_left_warning);
        rightWarningText = (TextView) findViewById(IdResources.call_right_warning);
    }

}
