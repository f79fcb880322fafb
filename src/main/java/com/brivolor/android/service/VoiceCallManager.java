/*
 * Coordinates secure voice calls for the service. An outbound dial runs doNewCall on a DialThread.
 * doNewCall clears the way for the new call and settles any dial already queued for connection. It
 * then either opens an outbound session when online, or queues an OnConnectionDialer and brings
 * the connection up when offline. Inbound sessions are accepted through doAcceptInboundSession,
 * and the callbacks of both kinds of session come back through one shared SessionEventHandler.
 * Session state lives in ActiveSessionManager, where voice is session type 1 and data is type 2.
 * Headset media buttons are claimed when a call screen starts and released by session cleanup.
 */
package com.brivolor.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.receiver.MediaControlBroadcastReceiver;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.VoiceSettings;
import com.brivolor.callstate.CallResponse;
import com.brivolor.callstate.CallerId;
import com.brivolor.model.Descriptor;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.session.SessionErrorException;
import com.brivolor.session.secure.SecureDataSession;
import com.brivolor.voicecall.SecureVoiceSession;

import java.util.Vector;

public class VoiceCallManager {

    VoiceCallManager(BrivolorService brivolorService) {
        super();
        this.brivolorService = brivolorService;
    }

    final BrivolorService brivolorService;
    /**
     * Holds CallListener objects. Vector methods are synchronized, and fireActiveCallChanged
     * iterates over a copy.
     */
    private Vector listeners = new Vector();
    /** If a pending is to be phoned by the End point */
    Contact pendingContact;
    /**
     * Monitor that the dialing thread waits on in handleExistingRunOnConnection until
     * PendingCallDialog calls notify.
     */
    Object callLock = new Object();
    /**
     * One handler serves every session created here, so its held and session fields are
     * overwritten call after call.
     */
    private final SessionEventHandler sessionListener = new SessionEventHandler(this);

    /**
     * Grabs media button events from the AudioManager.
     */
    private void acquireHeadsetMediaButtons() {
        
    	// The receiver is registered by component, so release must build the same ComponentName to
    	// unregister it.
    	Context context = BrivolorApplication.getInstance();
    	AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        am.registerMediaButtonEventReceiver(new ComponentName(context, MediaControlBroadcastReceiver.class));
    }

    /**
     * Runs on a DialThread. Example: when offline with dialPendingOnConnect true, an
     * OnConnectionDialer is queued and the connection is brought up. When that dialer runs, it
     * calls newCall with false, so a second offline pass does not queue the call again.
     */
    final void doNewCall (Contact contact, boolean dialPendingOnConnect) {
        if (contact == null) {

            // Even a null contact clears any dial queued for connection.
            if (brivolorService.getConnection().getPendingRunnable() != null) {
                brivolorService.getConnection().setPendingRunnable(null);
            }

            Logger.errorMessage ("null contact passed to doNewCall()");
            return;
        }
        Logger.debug ("doNewCall contact is " + contact.toString());
        // A running transport blocks the dial, as the toast and log report, and an unsaved contact
        // is thrown away.
        if (brivolorService.transport.isRunning()) {
            Platform.showToast(StringResources.dlg_in_gsm_call);
            brivolorService.getContacts().discardIfUnsaved(contact);
            Logger.debug ("doNewCall In GSM call; can't place outbound secure call");
        } else {
            System.gc();
            // A false result means an existing call was kept or its screen was reopened, so
            // nothing is dialed.
            if (!shutdownExistingSession(contact)) {
                // An existing call is kept or was restored; do nothing right now
                return;
            }

            // Set before handleExistingRunOnConnection, because a no answer there replaces it with
            // the queued contact; the session below dials whatever it holds at that point.
            this.pendingContact = contact;

            if (brivolorService.getConnection().getPendingRunnable() != null) {
                handleExistingRunOnConnection(contact);
            }

            // Connection states other than ONLINE, or OFFLINE without dialPendingOnConnect,
            // neither dial nor queue the call.
            if (brivolorService.getConnection().getConnectionState() == ConnectionState.ONLINE) {
                Logger.noOpWarn("Voice.doNewCall getting session manager locker="+this);
                // The lock is held across session creation, setActiveSession and the listener
                // update, and is released afterwards.
                ActiveSessionManager sessionManager = ActiveSessionManager.lockSessionManager(this);
                Logger.noOpWarn("Voice.doNewCall got session manager");
                SecureVoiceSession s = SecureVoiceSession
                    .newOutboundSession(pendingContact, brivolorService.getConnection().getConnection(),
                                        brivolorService.ccore, sessionListener);
                ((BrivolorActivityBase)brivolorService.getActivity()).dismissProgress();
                // If no session was created, no screen is started and no listener is told, but the
                // lock is still released.
                if (s != null) {
                    sessionManager.setActiveSession(s);
                    startOutgoingVoiceCallActivity(s);
                    fireActiveCallChanged(s);
                    /* Store the last dialled number */
                    VoiceSettings.setLastDialed(pendingContact.getCallee().getNumber());

                }

                Logger.noOpWarn("Voice.doNewCall releasing session manager locker="+this);
                sessionManager.releaseSessionManager(this);

            } else if (brivolorService.getConnection().getConnectionState() == ConnectionState.OFFLINE &&
                       dialPendingOnConnect) {
                Logger.debug ("doNewCall - create a new run on connection");
                brivolorService.getConnection().setPendingRunnable(new OnConnectionDialer(this, pendingContact));
                brivolorService.getConnection().updateConnection(true);
            }

            // Cleared on every path that gets past shutdownExistingSession.
            pendingContact=null;
        }
    }

    final void fireActiveCallChanged(SecureVoiceSession s) {
        // Iterating over a copy lets a listener add or remove itself during the callback.
        for (CallListener loopListener : new Vector<CallListener>((Vector<CallListener>)listeners)) {
            loopListener.onActiveCallChanged(s);
        }
    }

    /**
     * Called only while a dial is queued for connection. If the network is awaited, the queued
     * dial is simply dropped. If the queued contact equals the new one, nothing changes. Otherwise
     * the user is asked and this thread blocks until they answer.
     */
    private void handleExistingRunOnConnection(Descriptor contact) {

        if (brivolorService.getConnection().getConnectionState() == ConnectionState.WAITING_FOR_NETWORK) {
            brivolorService.getConnection().setPendingRunnable(null);
        } else {

            // The cast requires any queued runnable at this point to be an OnConnectionDialer.
            Contact rocContact = (Contact)((OnConnectionDialer) brivolorService.getConnection().getPendingRunnable()).getContact();
            if (!contact.equals(rocContact)) {
                Logger.debug ("handleExistingRunOnConnection - ask if user wants to cancel current run on connect");
                String title = Platform.getErrorText(StringResources.dlg_title_pending_call);
                String text = Platform.getErrorText(StringResources.dlg_text_pending_call);
                String textCancel = Platform.getErrorText(StringResources.dlg_text_cancel_pending_call);

                PendingCallDialog dialog = new PendingCallDialog(
                               this, DrawableIds.buddy_warning, title,                     
                               String.format(text+"\n\n"+
                               textCancel,
                               rocContact.getName(),
                               contact.getName()), rocContact);

                dialog.show();
                // The dialog is shown before the lock is taken; wait releases callLock so that
                // onYes or onNo can enter it and call notify.
                synchronized(callLock) {
                    try {

                        callLock.wait();

                        try {
                            Logger.debug ("doNewCall - cancel the run on connection");
                            // Whatever the answer, the queued dial is dropped; the answer only
                            // decides, through pendingContact, which contact doNewCall dials.
                            brivolorService.getConnection().setPendingRunnable(null);

                        } catch (Exception e) {
                            // This can't happen
                            Logger.debug ("Ain't never gonna happen");
                        }


                    } catch (InterruptedException e) {
                        // On interrupt the queued dial stays in place, and doNewCall continues
                        // with the current pendingContact.
                        Logger.error("", e);
                    }

                }
            }
        }
    }

    /**
     * Releases the headset media controls (i.e. so that other apps can do things like auto-pause
     * music on headset button press).
     */
    final void releaseHeadsetMediaButtons() {
    	Context context = BrivolorApplication.getInstance();
    	AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        am.unregisterMediaButtonEventReceiver(new ComponentName(context, MediaControlBroadcastReceiver.class));
    }

    /**
     * Called when a session is destroyed; it acts only if that session is still the active voice
     * session.
     */
    final void restartInCallActivity(SecureVoiceSession s) {
        // session type 1 is the voice session
        if (ActiveSessionManager.getActiveSession(1)!=s) {
            Logger.warn("call != activeCall in restartInCallActivity");
        } else {
             // An outgoing or already connected call gets the in-call screen; a call still ringing
             // gets the incoming screen.
             Class activityClass = ((s.isOutgoing() || s.hasConnected())) ?
                                   InCallActivity.class : IncomingCallActivity.class;

            Intent intent = new Intent(service(), activityClass);
            // FLAG_ACTIVITY_NEW_TASK allows the start outside an activity task, and
            // REORDER_TO_FRONT brings an existing instance forward rather than stacking a new one.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND);
            service().startActivity(intent);
            acquireHeadsetMediaButtons();
            Logger.noOpWarn("Voice.doNewCall releasing session manager locker="+this);

        }
    }

    /**
     * Attempts to shutdown any existing session. Returns either when the session is
     * shutdown or if the session cannot be shutdown for any reason.
     * <P>
     * <p>If the call exists for the current contact, then the call activity is restarted
     * @return true if it is OK to proceed with the call.
     */
    private boolean shutdownExistingSession(Contact contact) {

        // Example: if a ringing incoming call comes from the contact being dialed, its screen is
        // reopened and false is returned. A ringing call from a different contact is left as is,
        // data sessions are force-closed, and true is returned.
        Logger.noOpWarn("Voice.shutdownExistingSession getting session manager locker="+this);
        // session type 1 is the voice session
        SecureVoiceSession call = (SecureVoiceSession)
            ActiveSessionManager.getActiveSessionAndLock(1, this);

        // Gets the manager that getActiveSessionAndLock has just locked for this object.
        ActiveSessionManager sessionManager = ActiveSessionManager.getLockedSessionManager(this);

        // Is it an incoming call waiting
        if (call != null) {
            // An outgoing or connected call is never replaced; the dial is refused.
            if (call.hasConnected() || call.isOutgoing() ) {
                Logger.errorMessage("Voice call in progress. Multiple calls are not supported");

                Logger.noOpWarn("Voice.shutdownExistingSession releasing session manager locker="+this);
                sessionManager.releaseSessionManager(this);

                return (false);
            }

            // A caller with no local key is matched by callee number; a caller with a key is
            // matched by sameKey.
            if (call.getMediaStream().getLocalKey() == null) {
                Logger.debug ("handleExistingRunOnConnection -- existing call is with an unknown contact");
                if (call.getMediaStream().getCallee().getNumber().equals(contact.getCallee().getNumber())) {
                    // Call already exists. Just start the call activity
                    startIncomingVoiceCallActivity(call);

                    Logger.noOpWarn("Voice.shutdownExistingSession releasing session manager locker="+this);
                    sessionManager.releaseSessionManager(this);

                    return (false);
                }
            } else {


                if (call.getMediaStream().getLocalKey().sameKey(contact.getLocalKey())) {
                    // Call already exists. Just start the call activity
                    startIncomingVoiceCallActivity(call);

                    Logger.noOpWarn("Voice.shutdownExistingSession releasing session manager locker="+this);
                    sessionManager.releaseSessionManager(this);
                    return (false);
                }
            }
        }

        if (sessionManager != null) {
            sessionManager.releaseSessionManager(this);
        }

        /* close any data sessions (session type 2) */
        SecureDataSession data = (SecureDataSession)ActiveSessionManager.getActiveSessionAndLock(2, this);
        if (data != null) {
            sessionManager = ActiveSessionManager.getLockedSessionManager(this);
            sessionManager.forceCloseActiveSession();

            Logger.noOpWarn("Voice.shutdownExistingSession releasing session manager locker="+this);
            sessionManager.releaseSessionManager(this);
        }

        return (true);
    }

    /** Launches the incoming call activity */
    final void startIncomingVoiceCallActivity(SecureVoiceSession call) {
        Logger.debug("About to take the wakelock");
        // The wake lock is taken before the ringing screen starts.
        AndroidPlatform.acquireInCallWakeLock();
        Logger.debug("Taken the wakelock");
        Intent intent1 = new Intent(service(), com.brivolor.android.ui.call.IncomingCallActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                         Intent.FLAG_FROM_BACKGROUND);
        this.service().startActivity(intent1);
        // The call audio is stopped before the ringtone plays. The ringtone is skipped while the
        // service reports its transport as busy.
        call.stopCallAudio();
        if (!this.service().isTransportBusy()) {
            Platform.getAudioEngine().playRingtone();
        }
        acquireHeadsetMediaButtons();
    }

    private void startOutgoingVoiceCallActivity (SecureVoiceSession s) {
        Intent intent1 = new Intent(service(), com.brivolor.android.ui.call.InCallActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
        Intent.FLAG_FROM_BACKGROUND);
        this.service().startActivity(intent1);
        acquireHeadsetMediaButtons();
    }


    /** Adds the listener and tells it of the active call, if there is one */
    public void addListener(CallListener listener) {
        // A duplicate is not added again, but the current call is still sent to it.
        if (! listeners .contains(listener)) {
            listeners.add(listener);
        }
        SecureVoiceSession call = (SecureVoiceSession)
            ActiveSessionManager.getActiveSession(1);
        if (call != null) {
            listener.onActiveCallChanged(call);
        }
    }

    /**
     * Hangs up the active call, then tells listeners there is no active call, even when the hangup
     * threw. With no call, nothing is sent.
     */
    public void close() {

        Logger.noOpWarn("Voice.close Trying to get session manager locker="+this);
        SecureVoiceSession call = (SecureVoiceSession)
            ActiveSessionManager.getActiveSession(1);

        if (call == null) {
            // Nothing to do
            return;
        }

        try {
            call.hangup();
        } catch (SessionErrorException ex) {
            Logger.error ("Cannot tear down", ex);
        }

        fireActiveCallChanged(null);
    }

    /**
     * Returns Unknown when no session could be created, otherwise Accepted. The lock is released
     * before listeners are told and before startCall runs.
     */
    public CallResponse doAcceptInboundSession(Contact remotePeer) {
        CallResponse rc;
        Logger.noOpWarn(
            "doAcceptInboundSession remotePeer="+remotePeer);
        SecureVoiceSession s = SecureVoiceSession
            .newInboundSession(remotePeer,
                               brivolorService.getConnection().getConnection(),
                               brivolorService.ccore, sessionListener);
        
        // The lock holder is remotePeer, so it must be released with that same object.
        ActiveSessionManager sessionManager = ActiveSessionManager.getLockedSessionManager(remotePeer);
        
        if (s==null) {
            rc=CallResponse.Unknown;
            
            sessionManager.releaseSessionManager(remotePeer);
        } else { // inbound
            sessionManager.setActiveSession(s);
            
            sessionManager.releaseSessionManager(remotePeer);
            
            fireActiveCallChanged(s);
            
            // The call starts after listeners have already been given the new session.
            s.startCall();
            Logger.debug ("STARTED THE CALL");
            System.gc();
            rc=CallResponse.Accepted;
        }
        return (rc);
    }


    public CallSession getCall() {
        // Returns the active voice session, or null when there is none.
        return ((SecureVoiceSession)ActiveSessionManager.getActiveSession(1));
    }

    public void refresh() {
        CallSession c = getCall();
        // Restarts the call on the current session; does nothing when there is no call.
        if (c != null) c.startCall();
    }


    /** Places an outbound call on a new thread */
    public synchronized void newCall(Contact contact, boolean dialPendingOnConnect) {
        DialThread dt = new DialThread (this, "Dial call", contact, dialPendingOnConnect);
        dt.start();
    }

    public void onCallSetupFailed(CallerId id, Result error) {
        SecureVoiceSession call = (SecureVoiceSession)
            ActiveSessionManager.getActiveSession(1);
        // With no active voice session this throws IllegalStateException. Otherwise the session is
        // ended with the error, and listeners are told there is no active call.
        if (call == null) {
            throw new IllegalStateException("No active voice session; what failed?");
        }
        call.endWithError(id, error);
        fireActiveCallChanged(null);
    }

    /** NO events after this */
    public void removeListener(CallListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public BrivolorService service() {
        return brivolorService;
    }


}
