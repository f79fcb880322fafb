package com.brivolor.voicecall;

import com.brivolor.model.platform.audio.AudioStream;

/**
 * Repeating task that forwards the level and codec name, skipping silently while no stream exists.
 */
class AudioStatsTask implements Runnable {
    final InCallState state;

    AudioStatsTask(final InCallState state) {
        this.state = state;
    }

    @Override
    public void run() {
        AudioStream stream = state.audioStream;
        if (stream != null) {
            double level = stream.getLevel();
            String name = stream.getCodecName();
            state.getSession().notifyLevel(level, name);
        }

    }
}
