package com.brivolor.android.media.audio;

/**
 * Implemented per state to acquire/release any resources necessary to
 * maintain playback of audio in that state.
 **/
public interface PlaybackControl {

    /**
     * Each acquire is expected to be undone by a matching release.
     */
    void acquire();

    void release();

}
