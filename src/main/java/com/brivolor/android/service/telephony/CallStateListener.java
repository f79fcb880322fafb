/*
 * Reacts to Android call-state changes by suspending, dropping or resuming the active secure voice
 * session, and records call flags on the owning TelephonyCallManager. Each callback first fetches
 * and locks the active session, and takes the locked session manager only when a session exists;
 * that manager is released at the end. RINGING suspends the session and marks an inbound call.
 * OFFHOOK marks the phone off hook and force-closes any session with a toast. IDLE clears both
 * flags and then either resumes the session or, when there is none, runs the owner's queued tasks.
 */
package com.brivolor.android.service.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.voicecall.SecureVoiceSession;

/**
 * Created by TelephonyCallManager with itself as owner, and registered there for
 * LISTEN_CALL_STATE.
 */
class CallStateListener extends PhoneStateListener
{

    /**
     * Its inboundCall and offHook flags are written here and read by TelephonyCallManager.post and
     * isRunning.
     */
    final TelephonyCallManager owner;

    CallStateListener(TelephonyCallManager owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Synchronized on this listener, so call-state changes are handled one at a time; this
     * listener is also the lock holder passed to the session calls.
     */
    @Override
    public synchronized void onCallStateChanged(int state, String incomingNumber)
    {
        // When this yields null, no session manager is taken, and only the flags and pending tasks
        // are touched below.
        SecureVoiceSession session = (SecureVoiceSession) ActiveSessionManager
            .getActiveSessionAndLock(1, this);

        ActiveSessionManager sessionManager = null;

        if (session != null)
        {
            // Fetched only alongside a session, so the OFFHOOK branch can use it whenever session
            // is non-null.
            sessionManager = ActiveSessionManager.getLockedSessionManager(this);
        }

        switch (state)
        {
        case TelephonyManager.CALL_STATE_RINGING:
            Logger.verbose("TELEPHONY --> RINGING (inbound call)");
            if (session != null)
            {
                Logger.debug("Pausing active Brivolor session");
                session.suspend();
            }
            // Set even without a session, so a following OFFHOOK can tell an answered call from
            // one the user placed.
            owner.inboundCall = true;
        break;

        case TelephonyManager.CALL_STATE_OFFHOOK:
            Logger.verbose("TELEPHONY --> OFFHOOK");
            if (owner.inboundCall)
            {
                Logger.debug("> User answered INBOUND call");
            }
            else
            {
                Logger.debug("> User placed OUTBOUND call");
            }
            // While true, TelephonyCallManager.post queues tasks instead of running them, and
            // isRunning returns true.
            owner.offHook = true;

            if (session != null)
            {
                Logger.debug("Dropping Brivolor call");
                sessionManager.forceCloseActiveSession();
                Platform.showToast(Platform
                    .getErrorTextWithAppName(StringResources.app_name_msg_calldropped_due_to_cellular_call));
            }
        break;

        case TelephonyManager.CALL_STATE_IDLE:
            Logger.verbose("TELEPHONY --> IDLE");
            // Both flags are cleared before runPendingTasks, so posts made from inside those tasks
            // run at once.
            owner.offHook = false;
            owner.inboundCall = false;

            if (session != null)
            {
                Logger.debug("Restoring active SecureSession");
                session.resume(); // Inform the session that it can awaken
                                      // from standby
            }
            else
            {
                // Queued tasks run only when no session exists; with a session they stay queued
                // until a later IDLE.
                owner.runPendingTasks();
            }
        break;
        default:
            Logger.debug("Some other CALL state == " + state);
        break;
        }

        // Pairs with getLockedSessionManager above and is skipped when no manager was taken.
        if (sessionManager != null)
        {
            Logger.noOpWarn("TelephonyListener.onCallStateChanged releasing session manager locker="
                    + this);
            sessionManager.releaseSessionManager(this);
        }
    }

}
