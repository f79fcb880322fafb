/*
 * A secure voice call session moved through CallState objects over a RealtimeSecureTunnel:
 * ConnectingState, then WaitForPickupState and InCallState, ending in ClosedState, with ErrorState
 * leading there on failure. answer, hangup and startCall each start a new thread that acts on the
 * current state. State codes and listener changes are queued on one executor shared by all
 * sessions, so listeners see them in order. A static semaphore lets only one session hold the
 * closing permit at a time, and waitForClosingPermit blocks until none does.
 */
package com.brivolor.voicecall;

import android.os.SystemClock;

import com.brivolor.android.call.CallListener;
import com.brivolor.android.call.CallSession;
import com.brivolor.android.logging.Logger;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.model.ExceptionResult;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.core.platform.api.StateListener;
import com.brivolor.core.state.State;
import com.brivolor.session.Session;
import com.brivolor.session.SessionCallbacks;
import com.brivolor.session.SessionErrorException;
import com.brivolor.session.SessionEvents;
import com.brivolor.session.SessionState;
import com.brivolor.callstate.CallerId;
import com.brivolor.callstate.SipmClient;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.tunnel.RealtimeSecureTunnel;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Represents an ongoing Secure Call.
 *
 */
public class SecureVoiceSession extends Session implements CallSession, StateListener {
    /**
     * Semaphore to ensure that there is only one call being closed at any given point in time.
     */
    private static Semaphore closingSemaphore = new Semaphore(1, true);

    /**
     * Shared by all sessions. A single thread runs the queued tasks one at a time,
     * so state and listener tasks run in the order they were posted.
     */
    private static ExecutorService executor =
            Executors.newSingleThreadExecutor(new CallThreadFactory());

    final CallEventNotifier callListeners;

    /**
     * Milliseconds since boot when markConnected ran; -1 until then.
     */
    private long startTime = -1;
    /**
     * Set by InCallState once inbound audio is played.
     */
    private boolean established = false;
    /**
     * Set by markConnected, once the peer accepted or the local side answered.
     */
    private boolean connected = false;
    private boolean ringing = false;

    private SecureVoiceSession(
            final SessionEvents peer, final boolean outbound,
            final SipmClient client, final CCoreApi ks, final SessionCallbacks callbacks)
            throws SipmErrorException {
        super("SecureVoiceSession", peer, callbacks, client);
        this.callListeners = new CallEventNotifier();

        super.setState(new ConnectingState(this, peer));
        this.transport = new RealtimeSecureTunnel(peer, outbound, 1, client, ks, getTunnelAdapter());
    }

    /**
     * Returns null when peer is null or the constructor throws SipmErrorException, so callers must
     * check for null.
     */
    public static SecureVoiceSession newOutboundSession(
            final SessionEvents peer, final SipmClient client,
            final CCoreApi ks, final SessionCallbacks callbacks) {
        SecureVoiceSession secureCallState = null;
        Date now = new Date();

        if (peer == null) {
            Logger.errorMessage("contact is null in newOutboundSession");
        } else {
            Logger.debug("Attempting new Secure Voice Call. Peer: " +
                peer.toString() + " at: " + now.toString());
            try {
                secureCallState = new SecureVoiceSession(peer, true, client, ks, callbacks);
            } catch (SipmErrorException e) {
                e.printStackTrace();
            }
        }

        return secureCallState;
    }

    /**
     * Returns null if the constructor throws. peer must be non-null, because it is logged before
     * construction.
     */
    public static SecureVoiceSession newInboundSession(
            SessionEvents peer, final SipmClient client,
            final CCoreApi ks, final SessionCallbacks callbacks) {
        SecureVoiceSession secureCallState = null;
        Date now = new Date();

        Logger.debug("Receiving inbound Secure Voice Call. Peer:@"
            + peer.hashCode() + "-" + peer.toString() + " at: " + now.toString());
        try {
            secureCallState = new SecureVoiceSession(peer, false, client, ks, callbacks);
        } catch (SipmErrorException e) {
            e.printStackTrace();
        }

        return secureCallState;
    }

    /**
     * Takes the one closing permit, blocking while another close holds it. If interrupted, the
     * error is logged and the method returns without a permit.
     */
    public static void acquireClosingPermit() {
        try {
            closingSemaphore.acquire();
        } catch (InterruptedException e) {
            Logger.error("Exception in startClosingCall", e);
        }
    }

    public static void releaseClosingPermit() {
        closingSemaphore.release();
    }

    /**
     * Acquires and at once releases, so it only waits until no close holds the permit.
     */
    public static void waitForClosingPermit() {
        try {
            Logger.debug("waitClosingCall acquiring semaphore permission");
            closingSemaphore.acquire();
        } catch (InterruptedException e) {
            Logger.error("Exception in waitClosingCall", e);
        }
        Logger.debug("waitClosingCall releasing semaphore permission");
        closingSemaphore.release();
    }

    public void suspend() {
        getState().onSuspend();
    }

    void markConnected() {
        startTime = SystemClock.elapsedRealtime();
        connected = true;
        markRinging();
    }

    public void markRinging() {
        ringing = true;
    }

    void markEstablished() {
        established = true;
    }

    public synchronized CallState getState() {
        return (CallState) super.getSessionState();
    }

    public void terminate() {
        this.manager.sessionDestroyed(this);
    }

    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public void startCall() {
        // Runs on its own thread so the caller does not wait for audio routing or the tunnel
        // start.
        new StartCallThread(this, "Start call").start();
    }

    @Override
    public void sendTone(char dtmfTone) throws SessionErrorException {
        getState().handleDtmf(dtmfTone);
    }

    void notifyLevel(double level, String codec) {
        callListeners.notifyLevel(level, codec);
    }

    /**
     * Dispatch happens later on the executor thread, not the caller's, in the order posted across
     * all sessions.
     */
    void postState(int state) {
        executor.execute(new StateChangeTask(this, state));
    }

    @Override
    public void sendStateTo(CallListener listener) {
        callListeners.sendStateTo(listener);
    }

    void setState(CallState state) {
        super.transitionTo(state);
    }

    /**
     * Ends the call through ErrorState, wrapping the error at level 1.
     */
    public void endWithError(CallerId from, Result error) {
        this.setState(new ErrorState(this, new SecureCallError(error, 1)));
    }

    /**
     * Errors are acted on only during InCallState and ignored in other states.
     */
    @Override
    public synchronized void onError(final Exception e) {
        if (this.getState() instanceof InCallState) {
            Logger.warn("Exception beginning call audio: " + e.toString());
            this.setState(new ErrorState(this, new ExceptionResult(e)));
        }
    }

    /**
     * Always reports the packet as taken, but it is delivered only while in InCallState.
     */
    @Override
    public synchronized boolean accept(DataBuffer inboundMedia) {
        if (this.getState() instanceof InCallState) {
            ((InCallState) this.getState()).deliverPacket(inboundMedia);
        }
        return true;
    }

    @Override
    public void answer() {
        new AnswerCallThread(this, "Answer call").start();
    }

    /**
     * Takes the closing permit first, so a second close waits. It then queues the final code (65
     * on peer rejection, 100 otherwise in this package), closes the transport and enters
     * ClosedState, which notifies closed. The permit stays held after return until
     * releaseClosingPermit.
     */
    void closeWithCode(int code) {
        acquireClosingPermit();
        postState(code);
        getTransportState().close();
        setState(new ClosedState(this));
    }

    @Override
    public void addCallListener(CallListener listener) {
        // Queued on the executor, so the add runs after any state codes already posted.
        executor.execute(new AddListenerTask(this, listener));
    }

    void dispatchError(Result error) {
        callListeners.dispatchError(error);
    }

    @Override
    public void hangup() {
        new HangupThread(this, "Hangup").start();
    }

    @Override
    public void removeCallListener(CallListener listener) {
        executor.execute(new RemoveListenerTask(this, listener));
    }

    /**
     * Code 86 is posted only while in a call; it is transient, so the stored code stays.
     */
    @Override
    public synchronized void onReady() {
        if (this.getState() instanceof InCallState) {
            this.postState(86);
        }
    }

    public void initListener(CallListener l) {
        this.callListeners.setUiListener(l);
    }

    /**
     * True in the connecting, pickup and in-call states; false once in error or closed.
     */
    @Override
    public boolean isConnected() {
        return this.getState().isActive();
    }

    @Override
    public boolean supportsDtmf() {
        return getState().supportsDtmf();
    }

    @Override
    public boolean isSecure() {
        return this.transport.isSecured();
    }

    @Override
    public boolean hasConnected() {
        return connected;
    }

    @Override
    public boolean isEstablished() {
        return established;
    }

    @Override
    public void stopCallAudio() {
        callListeners.sendStop();
    }

    @Override
    public boolean isRinging() {
        return ringing;
    }

    @Override
    public SessionState getSessionState() {
        return getState();
    }

    @Override
    public State getCurrentState() {
        return getState();
    }

    public void clearUiListener() {
        callListeners.clearUi();
    }

    public void resume() {
        getState().onResume();
    }
}
