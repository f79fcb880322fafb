/*
 * Call-time audio state. activate creates the native engine, picks an echo canceller, posts a task
 * that saves and disables master sync, starts Bluetooth SCO and builds the AMR recorder and
 * player; startAudio then queues SetupCallTask, which starts them and creates the serialiser.
 * Outgoing audio runs recorder, RecorderCallback, serialiser, PacketSink and then the call
 * callback. Incoming buffers go through playbackFrames into the decoder, whose output
 * EncodedFrameListener queues on the player. deactivate drops SCO, restores sync, blocks audio and
 * queues TeardownCallTask, which nulls the pipeline under the four locks.
 */
package com.brivolor.android.media.audio;

import android.content.ContentResolver;

import com.brivolor.android.VoiceSettings;
import com.brivolor.android.media.audio.amr.AmrStats;
import com.brivolor.android.media.audio.amr.NativeAMRAudioPlayer;
import com.brivolor.android.media.audio.amr.NativeAMRAudioRecorder;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.codec.amr.AmrMode;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.StateListener;
import com.brivolor.ripm.Feature;
import com.brivolor.pipeline.voice.CompressedVoiceDecoder;
import com.brivolor.pipeline.StreamFilter;

import java.io.IOException;

/*
* This state implementation encodes all the operations on audio devices
* that are determined by the call lifecycle. This class must
* live in the same package space as the AudioEngineV2.
* */
public class InCallState extends AudioState {

    /**
     * Mode for the recorder and the outgoing serialiser; the incoming decoder uses the mode
     * detected in playbackFrames.
     */
    static final AmrMode amrMode = AmrMode.MODE_12_2;

    NativeAMRAudioRecorder recorder;
    NativeAMRAudioPlayer player;
    PacketSink packetSink;
    CompressedVoiceDecoder deserialiser;
    StreamFilter serialiser;

    /**
     * Filled in by DisableMasterSyncTask on the posted task and read back in deactivate.
     */
    boolean restoreMasterSync;

    /**
     * One lock per pipeline member, shared with the helper classes and tasks; TeardownCallTask
     * stops or nulls each member under its lock, so any user of a member must take the matching
     * lock and check for null.
     */
    Object playerLock = new Object();
    Object recorderLock = new Object();
    Object serialiserLock = new Object();
    Object deserialiserLock = new Object();
    private EncodedFrameListener frameListener = new EncodedFrameListener(this);
    private RecorderCallback recorderCallback = new RecorderCallback(this);

    BrivolorApplication app = BrivolorApplication.getInstance();
    private PlaybackControl bluetoothScoControl = null;
    StateListener callback;
    Feature callParams;
    private boolean initialised;

    InCallState(com.brivolor.android.media.audio.AndroidAudioEngineV2 audioEngine, StateListener callback, Feature callParams) {
        super(audioEngine);
        this.callback = callback;
        this.callParams = callParams;
        this.packetSink = new PacketSink(this);
    }

    @Override
    public void sendChar(char ch) throws FrameIoException {
        synchronized (serialiserLock) {
            // Characters sent before SetupCallTask has created the serialiser, or after teardown
            // has cleared it, are silently dropped.
            if (serialiser != null) {
                try {
                    serialiser.writeChar(ch);
                } catch (IOException e) {
                    throw new FrameIoException(e.toString());
                }
            }
        }
    }

    @Override
    void playbackFrames(DataBuffer buffer, int frames) throws AmrCodecException {
        // Runs once. The first buffer's length picks the AMR mode. After an IOException the state
        // moves to Idle and an AmrCodecException is thrown to the caller.
        if (!initialised) {
            AmrMode amrMode = AmrMode.MODE_12_2;
            try {
                amrMode = Platform.getProtocolFactory().detectMode(callParams, buffer.limit());
                deserialiser = Platform.getProtocolFactory().createDecoder(callParams, amrMode, frameListener);
            }catch (FrameIoException e){
                Logger.error("", e);
                getEngine().connect(new IdleState(getEngine()));
                throw new AmrCodecException("Could not create deserialiser "+e.toString());
            } catch (IOException e) {
                Logger.error("", e);
                getEngine().connect(new IdleState(getEngine()));
                throw new AmrCodecException("Could not create deserialiser "+e.toString());
            }
            initialised = true;
        }
        synchronized (deserialiserLock) {// prevent deserialiser go to null in transition to Idle
            try {
                if (deserialiser != null) {
                    deserialiser.push(buffer);
                }
            } catch (AmrCodecException e) {
                // todo: ok to swallow?
            }
        }
    }


    @Override
    void beginCallAudio(StateListener callListener, Feature callParams) {
        Logger.errorMessage("We are already in beginCallAudio()");
    }

    @Override
    synchronized void playDialFailedTone() {
        getEngine().connect(new DialFailedToneState(getEngine()));
        getEngine().restartAudio();
    }

    @Override
    public AmrStats getJitterMetrics() {
        synchronized (playerLock) {
            return player.getJitterMetrics();
        }
    }

    @Override
    public String describe() {
        return "IN_CALL";
    }

    @Override
    synchronized void startAudio() {
        // Setup runs through the engine's executeTask instead of on the caller's thread.
        getEngine().executeTask(new SetupCallTask(this));
    }

    @Override
    public boolean isActive() {
        synchronized (serialiserLock) {
            return serialiser == null ? false: serialiser.isReady();
        }
    }

    @Override
    public synchronized void activate() {
        Logger.debug("");
        getEngine().createEngine();

        final boolean voiceSupported = VoiceSettings.isVoiceSupported();
        EchoCancellerMode mode = voiceSupported ? EchoCancellerMode.WEBRTC : EchoCancellerMode.SPEEX;
        // WebRTC echo cancelling is chosen when voice is supported, Speex otherwise.
        getEngine().setEchoCancellerType(mode, 1024);

        // Posted, so restoreMasterSync is set later on the posting target, not before activate
        // returns.
        Platform.post(new DisableMasterSyncTask(this));

        app.startBluetoothSco();

        // The recorder reports through recorderCallback, which feeds the serialiser.
        recorder = new NativeAMRAudioRecorder(recorderCallback, 4, amrMode);
        player = new NativeAMRAudioPlayer(4);
        bluetoothScoControl = new InCallBluetoothScoControl(this);

        app.addAudioListener(bluetoothScoControl);
    }

    @Override
    public synchronized void deactivate() {
        // The listener is removed before SCO is stopped, so InCallBluetoothScoControl cannot restart
        // SCO afterwards.
        app.removeAudioListener(bluetoothScoControl);
        app.stopBluetoothSco();

        boolean changeSync = ContentResolver.getMasterSyncAutomatically();
        // Sync ends on if it was on before the call or is on now: saved true and current false
        // gives true, both false gives false.
        ContentResolver.setMasterSyncAutomatically(restoreMasterSync || changeSync);
        // Audio stays blocked until TeardownCallTask finishes and sets it back to false.
        getEngine().setAudioBlocked(true);
        getEngine().executeTask(new TeardownCallTask(this));
    }
}
