/*
 * Creates each thread for the given runnable under the name "Audio"; other settings come from
 * Thread's constructor.
 */
package com.brivolor.android.media.audio;

import java.util.concurrent.ThreadFactory;

class AudioThreadFactory implements ThreadFactory {

    final AndroidAudioEngineV2 engine;

    AudioThreadFactory(AndroidAudioEngineV2 engine) {
        this.engine = engine;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "Audio");
    }
}
