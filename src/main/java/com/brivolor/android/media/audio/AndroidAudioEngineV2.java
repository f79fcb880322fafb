/*
 * Android audio engine whose public calls run through a StatefulProtocol state machine, with
 * IdleState as both the start and the usual fallback state. Beside the states it owns the
 * MediaPlayer used for tones, lending it to one TonePlayer at a time through preparePlayer and
 * releaseTonePlayer. The player's completion and error callbacks become listener calls and a
 * return to idle. It also guards creation of the native engine, runs background work on a lazily
 * made single-thread executor, can hold beginCall back while audio is blocked, and records which
 * AudioState has or has lost audio focus.
 */
package com.brivolor.android.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.media.audio.amr.AmrStats;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.core.platform.audio.AudioEngine;
import com.brivolor.core.platform.api.CallbackFailure;
import com.brivolor.core.platform.api.Flags;
import com.brivolor.core.platform.api.RetryListener;
import com.brivolor.core.platform.api.StateListener;
import com.brivolor.core.state.State;
import com.brivolor.core.state.StatefulProtocol;
import com.brivolor.ripm.Feature;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Audio engine built as a state machine: each call is delegated to the current AudioState. Most
 * state changes hold this monitor, which toneLock names too. audioLock, focusLock and executorLock
 * each guard their own fields.
 */
public class AndroidAudioEngineV2 extends StatefulProtocol implements MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener, AudioEngine {
    static final boolean hasApi14 = DeviceFlags.hasApi14;

    static {
	// Loaded when the class initializes, before any native method below can be called; a missing
	// library fails class loading.
	System.loadLibrary("webrtc_audio_preprocessing");
	System.loadLibrary("ccaudio-jni");
    }

    /**
     * requestFocus and abandonFocus hold this while reading and updating focused and suspended.
     */
    Object focusLock = new Object();
    private static native void doCreateEngine();
    private static native void doShutdownEngine();
    private static native void doSetEchoCancellerType(int type, int algoType);

    ExecutorService executor;

    /**
     * Fails with AmrCodecException(1) when the audio service is unavailable; every throwable from
     * this setup leaves unchecked through sneakyThrow. The engine starts in IdleState.
     */
    public AndroidAudioEngineV2(Context ctx) {
	super("AudioEngine");
	try {
	    context = ctx;
	    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    if (audioManager == null) {
		throw new AmrCodecException(1);
	    }
	    routeController = new AudioRouteController(this);
	    setState(new IdleState(this));
	} catch (Throwable t) {
	    // rethrows checked exceptions without declaring them
	    throw AndroidAudioEngineV2.<RuntimeException>sneakyThrow(t);
	}
    }

    /**
     * Only the TonePlayer that currently owns the player can release it; any other caller changes
     * nothing. The music stream is unmuted, and notify wakes one thread waiting in preparePlayer.
     */
    synchronized void releaseTonePlayer(TonePlayer player) {
	if (tonePlayer == player) {
	    releasePlayer();
	    getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
	    synchronized (toneLock) {
		tonePlayer = null;
		toneLock.notify();
	    }
	}
    }

    /**
     * When another TonePlayer owns the player, this waits once on toneLock, which releases this
     * monitor so releaseTonePlayer can run. After the wait returns, or is interrupted and logged,
     * it takes ownership regardless. The new MediaPlayer is kept in player so later callbacks can
     * be matched to it.
     */
    synchronized MediaPlayer preparePlayer(TonePlayer newPlayer) {
	if (tonePlayer!=null) {
	    synchronized (toneLock) {
		try {
		    toneLock.wait();
		    Logger.debug("Waiting for the tone player");
		} catch (InterruptedException ie) {
		    Logger.error("", ie);
		}
	    }
	}
	tonePlayer = newPlayer;
	tonePlaying = true;
	player = new MediaPlayer();
	return player;
    }

    /**
     *
     * @param player tone player to check against
     * @return true if it is the current tone player and a tone is playing, otherwise false
     */
    synchronized boolean isActiveTone(TonePlayer player) {
	return tonePlayer == player && tonePlaying;
    }

    void connect(AudioState state) {
	super.transitionTo(state);
    }

    public synchronized AudioState currentState() {
	return (AudioState) super.getState();
    }
	
    /**
     * Releases the player, reports the failure to every registered listener, and returns to
     * IdleState only when the current state is itself a TonePlayer.
     */
    synchronized void handleError(Exception ex) {
	Logger.debug(this.toString() + " : onError - " + ex.toString());
	releasePlayer();
	Iterator iterator = listeners.iterator();
	while (iterator.hasNext()) {
	    CallbackFailure listener = (CallbackFailure) iterator.next();
	    listener.onAudioStartFailed(ex);
	}
	if (currentState() instanceof TonePlayer) {
	    connect(new IdleState(this));
	}
    }

    @Override
    public void addListener(CallbackFailure listener) {
	listeners.add(listener);
    }

    @Override
    public void removeListener(CallbackFailure listener) {
	listeners.remove(listener);
    }

    @Override
    public synchronized void onCompletion(MediaPlayer player) {
	Logger.debug("");
	// Callbacks from a player that is no longer the current one are ignored, so a replaced player
	// cannot end the tone that followed it.
	if (player == this.player) {
	    releasePlayer();
	    Iterator iterator = listeners.iterator();
	    while (iterator.hasNext()) {
		CallbackFailure listener = (CallbackFailure) iterator.next();
		listener.onTimeout();
	    }
	    if (currentState() instanceof TonePlayer) {
		connect(new IdleState(this));
	    }
	}
    }
	
    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call
     * onCompletion; errors from any other player return false.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
	synchronized (this) {
	    if (player == this.player) {
		Logger.debug(this.toString() + " : onError - " + what + " extra - " + extra);
		handleError(new AmrCodecException("Tone playing failed!"));
		return true;
	    }
	}
	return false;
    }

    @Override
    public Object getStatsObject() {
	return getAmrStats();
    }

    /**
     * Only InCallState has jitter metrics; in every other state this returns null.
     */
    public AmrStats getAmrStats() {
	AudioState state = currentState();
	if (state instanceof InCallState) {
	    return ((InCallState) state).getJitterMetrics();
	} else {
	    return null;
	}
    }

    /**
     * Only an in-call state is ended; any other state is left as it is.
     */
    @Override
    public void stopInCall() {
	synchronized (this) {
	    if (currentState() instanceof InCallState) {
		connect(new IdleState(this));
	    }
	}
    }

    @Override
    public void gatherEntropy(RetryListener cb, int bitrate) {
	synchronized (this) {
	    currentState().gatherEntropy(cb, bitrate);
	}
    }

    /**
     * Takes this monitor and then audioLock. While audio is blocked it marks a waiter and waits
     * once on audioLock. The wait frees audioLock but keeps this monitor, so setAudioBlocked,
     * which needs only audioLock, can still wake it.
     */
    @Override
    public synchronized void beginCall(StateListener cb, Feature feature) {
	synchronized (audioLock) {
	    if (audioBlocked) {
		try {
		    waiterPending = true;
		    audioLock.wait();
		} catch (InterruptedException ie) {
		    Logger.error("", ie);
		}
	    }
	}
	currentState().beginCallAudio(cb, feature);
    }
    
    @Override
    public void playRingingTone() {
	// Codec failures from the state are logged and swallowed, so callers of this and the other
	// tone methods below see no exception.
	try {
	    synchronized (this) {
		currentState().playRingingTone();
	    }
	} catch (AmrCodecException ex) {
	    Logger.error("", ex);
	}
    }
	
    @Override
    public void playBusyTone() {
	try {
	    synchronized (this) {
		currentState().playBusyTone();
	    }
	} catch (AmrCodecException ex) {
	    Logger.error("", ex);
	}
    }
	
    @Override
    public void playDialFailedTone() {
	try {
	    synchronized (this) {
		currentState().playDialFailedTone();
	    }
	} catch (AmrCodecException ex) {
	    Logger.error("", ex);
	}
    }
    
    @Override
    public void playCallStartTone() {
	try {
	    synchronized (this) {
		currentState().playCallStartTone();
	    }
	} catch (AmrCodecException ex) {
	    Logger.error("", ex);
	}
    }
	
    @Override
    public void playSecuringTone() {
	try {
	    synchronized (this) {
		currentState().playSecuringTone();
	    }
	} catch (AmrCodecException ex) {
	    Logger.error("", ex);
	}
    }
	
    /**
     * Unlike the tone methods, codec failures here reach the caller.
     */
    @Override
    public void playbackFrames(DataBuffer buffer, int count) throws AmrCodecException {
	synchronized (this) {
	    currentState().playbackFrames(buffer, count);
	}
    }
    
    @Override
    public void onToneFinished() {
	Logger.debug(currentState().toString());
	// Only busy and dial-failed tones fall back to IdleState when they end; other states stay.
	if (currentState() instanceof BusyToneState || currentState() instanceof DialFailedToneState) {
	    connect(new IdleState(this));
	}
    }
    
    @Override
    public void sendChar(char c) throws FrameIoException {
	currentState().sendChar(c);
    }
	
    @Override
    public boolean isAudioActive() {
	return currentState().isActive();
    }
	
    public Flags getRouteController() {
	return routeController;
    }
	
    /**
     * Ignored until createEngine has run. The enum ordinal is the value that reaches native code,
     * so reordering EchoCancellerMode constants changes what is sent.
     */
    public void setEchoCancellerType(EchoCancellerMode type, int algoType) {
	if (engineCreated)
	    doSetEchoCancellerType(type.ordinal(), algoType);
    }
    
    @Override
    public State getState() {
	return currentState();
    }
    
    /**
     * Every caller holds this monitor. Does nothing to the player when none exists; tonePlaying is
     * cleared either way, so isActiveTone turns false.
     */
    private void releasePlayer() {
        Logger.debug("player: " + (player != null));
        if (player != null) {
            player.release();
            player = null;
        }
	tonePlaying = false;
    }
    
    AudioManager getAudioManager() {
	return audioManager;
    }

    Context getContext() {
	return context;
    }
	
    void restartAudio() {
	Logger.debug("");
	currentState().startAudio();
    }
	
    /**
     * engineCreated makes repeated calls no-ops; shutdownEngine clears it, so a later call creates
     * the native engine again.
     */
    synchronized void createEngine() {
	if (!engineCreated) {
	    doCreateEngine();
	    engineCreated = true;
	}
    }
    
    /**
     * Runs the task on a single-thread executor, created on first use.
     *
     */
    void executeTask(Runnable task) {
		
	// shutdownExecutor nulls the field under the same lock, so a task submitted after a shutdown
	// gets a new executor rather than the one that was shut down.
	synchronized (executorLock) {
	    if (executor == null) {
		executor = Executors.newSingleThreadExecutor(new AudioThreadFactory(this));
	    }
	    executor.execute(task);
	}
		
    }

    /**
     * Blocking only sets the flag. Unblocking wakes the beginCall waiter when one was marked;
     * otherwise it shuts the executor down.
     */
    void setAudioBlocked(boolean status) {
	synchronized (audioLock) {
	    audioBlocked = status;
	    if (!audioBlocked) {
		Logger.debug("shutting down the audio");
		if (waiterPending) {
		    audioLock.notify();
		} else {
		    shutdownExecutor();
		}
	    }
	}
    }
    
    synchronized void shutdownEngine() {
	Logger.debug("");
	if (engineCreated) {
	    doShutdownEngine();
	    engineCreated = false;
	}
    }
    
    void shutdownExecutor() {
	synchronized (executorLock) {
	    if (executor != null) {
		// Tasks already queued still run, but the executor accepts no new ones.
		executor.shutdown();
		executor = null;
	    }
	}
    }

    @Override
    public synchronized void ensureIdle() {
	// Forces IdleState only from states outside this list; the listed ones, idle and in-call among
	// them, are left untouched.
	if (!(currentState() instanceof IdleState) 
		&& !(currentState() instanceof GatherEntropyState) 
		&& !(currentState() instanceof InCallState) 
		&& !(currentState() instanceof CallStartToneState) 
		&& !(currentState() instanceof BusyToneState)
		&& !(currentState() instanceof DialFailedToneState)) {
	    connect(new IdleState(this));
	}
    }

    @Override
    public void playRingtone() {
	try {
            // Unlike the other tone methods, this calls the state without holding the engine
            // monitor.
            currentState().playRingtone();
	} catch (AmrCodecException e) {
	    Logger.error("", e);
	}
    }
    /**
     * The owner is passed to AudioManager as the focus listener, with stream as the stream type
     * and focus as the duration hint. A suspended owner is unsuspended and a focused one is left
     * as is, and both return true without asking the system. Otherwise focused becomes owner if
     * the request is granted, or null with a false result.
     */
    boolean requestFocus(AudioState owner, int stream, int focus) {
	boolean status = true;
	Logger.debug(owner.toString());
	synchronized (focusLock) {
	    if (suspended == owner) {
		Logger.errorMessage("requestAudioFocus() already suspended");
		suspended = null;
	    } else if (focused == owner) {
		Logger.errorMessage("requestAudioFocus() already focused");
	    } else {
		suspended = null;
		if (audioManager.requestAudioFocus(owner, stream, focus) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
		    Logger.errorMessage("Failed to get audio focus");
		    focused = null;
		    status =  false;
		} else {
		    focused = owner;
		}
	    }
	}
	return status;
    }

    void setFocusGain(AudioState owner) {
	Logger.debug(owner.toString());
	// Moves the owner from suspended back to focused only when it is the suspended one; any other
	// owner just logs the mismatch.
	if (owner == suspended) {
	    focused = owner;
	    suspended = null;
	} else {
	    Logger.errorMessage("setAudioFocusGain() AUDIO FOCUS IS WRONG! "
		+ "Requested " + owner 
		+ " Focus " + focused 
		+ " Suspended " + suspended);
	}
    }
    
    void setFocusLoss(AudioState owner) {
	Logger.debug(owner.toString());
	// Mirror of setFocusGain: only the focused owner moves to suspended.
	if (owner == focused) {
	    suspended = owner;
	    focused = null;
	} else {
	    Logger.errorMessage("setAudioFocusLoss() AUDIO FOCUS IS WRONG! "
		+ "Requested " + owner 
		+ " Focus " + focused 
		+ " Suspended " + suspended);
	}
    }
    
    boolean abandonFocus(AudioState owner) {
	boolean status = true;
	Logger.debug(owner.toString());
	synchronized (focusLock) {
	    // suspended is cleared before the system call, whatever the outcome. The result is false
	    // only when the system refuses; on success a focused owner loses focus, and any other
	    // owner logs a mismatch.
	    suspended = null;
	    if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != audioManager.abandonAudioFocus(owner)) {
		Logger.errorMessage("Failed to abandon audio focus");
		status = false;
	    } else if (focused == owner) {
		focused = null;
	    } else if (suspended == owner) {
		suspended = null;
	    } else {
		Logger.errorMessage("abandonAudioFocus() AUDIO FOCUS IS WRONG! "
		    + "Requested " + owner 
		    + " Focus " + focused 
		    + " Suspended " + suspended);
	    }
	}
	return status;
    }

    /**
     * The cast to T is erased, so the throwable is rethrown unchanged. Because T is inferred as
     * RuntimeException at the call site, the compiler needs no throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
    }

    /**
     * The one MediaPlayer created by preparePlayer; the completion and error callbacks compare
     * against it.
     */
    private MediaPlayer player;

    /**
     * Owner holding audio focus, as set by requestFocus or setFocusGain.
     */
    private AudioState focused = null;
    /**
     * Owner that lost focus through setFocusLoss and can regain it through setFocusGain.
     */
    private AudioState suspended = null;
    // The engine's own monitor: preparePlayer waits while holding it, and the wait must let
    // releaseTonePlayer in.
    private Object toneLock = this;
    /**
     * TonePlayer that owns player; null means the player is free and preparePlayer will not wait.
     */
    private TonePlayer tonePlayer = null;
    private boolean engineCreated = false;
    /**
     * Raw Vector of CallbackFailure, cast back on each iteration.
     */
    private Vector listeners = new Vector();
    private final AudioRouteController routeController;
    /**
     * Package-visible so AudioRouteController can read and change routing directly.
     */
    final AudioManager audioManager;
    private final AudioCrashHandler crashHandler = new AudioCrashHandler(this);
    /**
     * Set by preparePlayer and cleared by releasePlayer.
     */
    private boolean tonePlaying = false;
    private boolean audioBlocked = false;
    /**
     * Set by beginCall before it waits; setAudioBlocked checks it to choose between waking that
     * waiter and shutting the executor down.
     */
    private boolean waiterPending = false;
    private Object audioLock = new Object();
    Object executorLock = new Object();
    private final Context context;

}
