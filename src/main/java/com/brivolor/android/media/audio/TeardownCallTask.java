/*
 * Queued by InCallState.deactivate. It stops the player, then the recorder, under their locks, and
 * resets the audio mode to normal. The deserialiser and serialiser are flushed and set to null
 * under their locks, so later calls to playbackFrames, sendChar or the recorder callback find null
 * and skip. Last, the engine is shut down and audio unblocked.
 */
package com.brivolor.android.media.audio;

import android.media.AudioManager;

class TeardownCallTask implements Runnable {

    final InCallState outer;

    TeardownCallTask(InCallState outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        synchronized (outer.playerLock) {
            if (outer.player != null) {
                outer.player.stop();
            }
        }
        synchronized (outer.recorderLock) {
            if (outer.recorder != null) {
                outer.recorder.stop();
            }
        }

        outer.getEngine().getAudioManager().setMode(AudioManager.MODE_NORMAL);

        synchronized (outer.deserialiserLock) {
            if (outer.deserialiser != null) {
                outer.deserialiser.flush();
                outer.deserialiser = null;
            }
        }

        synchronized (outer.serialiserLock) {
            if (outer.serialiser != null) {
                outer.serialiser.flush();
                outer.serialiser = null;
            }
        }

        outer.getEngine().shutdownEngine();
        outer.getEngine().setAudioBlocked(false);
    }
}
