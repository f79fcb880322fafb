/*
 * Scheduled by InCallState to read the audio stream's latency and summary and report them to the
 * session's listeners. It skips the report while the stream is null.
 */
package com.brivolor.voicecall;

import com.brivolor.core.platform.api.Session;

class AudioStatsTask implements Runnable {
    final InCallState state;

    AudioStatsTask(final InCallState state) {
        this.state = state;
    }

    @Override
    public void run() {
        Session stream = state.audioStream;
        if (stream != null) {
            double level = stream.getLatencyMs();
            String name = stream.getSummary();
            state.getSession().notifyLevel(level, name);
        }

    }
}
