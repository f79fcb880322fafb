/*
 * Registered on construction as the uncaught-exception handler of the main looper's thread, so a
 * crash there first shuts the audio engine down and then passes the thread and throwable to the
 * process-wide default handler.
 */
package com.brivolor.android.media.audio;

import android.os.Looper;

import com.brivolor.android.logging.Logger;

class AudioCrashHandler implements Thread.UncaughtExceptionHandler {

    final AndroidAudioEngineV2 engine;

    AudioCrashHandler(AndroidAudioEngineV2 engine){
        this.engine = engine;
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.debug("");
        engine.shutdownEngine();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
    }
}
