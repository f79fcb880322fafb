/*
 * Queued by InCallState.startAudio through the engine's executeTask. It selects
 * MODE_IN_COMMUNICATION when the engine has API 14 support and the device is not pre-Honeycomb,
 * otherwise MODE_NORMAL, then starts the player and the recorder. The serialiser is created only
 * if none exists; a failure goes to the engine's handleError, yet onReady is still called.
 */
package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.platform.Platform;

class SetupCallTask implements Runnable {

    final InCallState outer;

    SetupCallTask(InCallState outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        if (!AndroidAudioEngineV2.hasApi14 || DeviceFlags.isPreHoneycomb) {
            outer.getEngine().getAudioManager().setMode(AudioManager.MODE_NORMAL);
        } else {
            outer.getEngine().getAudioManager().setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        // The recorder starts before the serialiser exists, so its first buffers are dropped by
        // RecorderCallback.
        outer.player.start();
        outer.recorder.start();

        if (outer.serialiser == null) {
            try {
                outer.serialiser = Platform.getProtocolFactory().createFrameDecoder(InCallState.amrMode, outer.callParams, outer.packetSink);
            } catch (FrameIoException e) {
                Logger.error("", e);
                outer.getEngine().handleError(new AmrCodecException("Failed to create the serialiser "+e.toString()));
            }
        }
        outer.callback.onReady();
    }
}
