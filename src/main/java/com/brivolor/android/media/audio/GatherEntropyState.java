/*
 * State that feeds recorded PCM audio to an entropy callback. activate creates the native engine,
 * fixes a 1280-byte buffer size, derives maxFrames from the bitrate and builds a recorder that
 * reports back to this state; startAudio starts it. accept forwards each buffer to the callback
 * until the count reaches maxFrames or gathering was stopped, then calls onRetry and connects
 * IdleState. deactivate stops the recorder and shuts the engine down.
 */
package com.brivolor.android.media.audio;

import com.brivolor.android.media.audio.pcm.NativePCMAudioRecorder;
import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.core.platform.api.RetryListener;

/**
 * The state when requesting Entropy
 */
class GatherEntropyState extends AudioState implements RetryListener {

    private final RetryListener entropyCallback;
    /**
     * Starts at -1 and grows only when the callback accepts a buffer, so maxFrames + 1 accepted
     * buffers pass before the limit; with maxFrames 100 the 102nd call to accept is the one that
     * switches to Idle.
     */
    private int framesGathered = -1;
    private int bufferSize;
    private int maxFrames;

    private NativePCMAudioRecorder recorder;
    private boolean stopped;
    private final int bitrate;

    GatherEntropyState(AndroidAudioEngineV2 engine, RetryListener entropyCallback, int bitrate) {
        super(engine);
        this.entropyCallback = entropyCallback;
        this.bitrate = bitrate;
    }

    private void stopGathering() {
        this.stopped = true;
        recorder.stop();
    }

    @Override
    void gatherEntropy(RetryListener entropyCallback, int bitrate) {
        Logger.errorMessage("We are already in gatherEntropy()");
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public boolean accept(DataBuffer out) {
        if (stopped || framesGathered >= maxFrames) {
            entropyCallback.onRetry();
            getEngine().connect(new IdleState(getEngine()));
        } else {
            // A rejected buffer is not counted and false goes back to the recorder.
            if (entropyCallback.accept(out)) {
                framesGathered++;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public String describe() {
        return "GATHER_ENTROPY";
    }

    @Override
    public synchronized void startAudio() {
        recorder.start();
    }

    @Override
    public synchronized void activate() {
        com.brivolor.android.media.audio.AndroidAudioEngineV2 engine = getEngine();
        engine.createEngine();

        bufferSize = 1280;
        if (bufferSize != 1280) {
            Logger.debug("PCM Recorder: Buffer size == " + bufferSize);
        }
        // Integer arithmetic, left to right: for bitrate 8, 1000 * 128 * 8 = 1024000, / 8 =
        // 128000, / 1280 = 100 frames. The intermediate product stays within int range only for
        // bitrate up to 16777.
        maxFrames = 1000 * 128 * this.bitrate / 8 / bufferSize;
        recorder = new NativePCMAudioRecorder(this, 4);
    }

    @Override
    public synchronized void deactivate() {
        stopGathering();
        getEngine().shutdownEngine();
    }

    @Override
    public void onRetry() {
    }
}
