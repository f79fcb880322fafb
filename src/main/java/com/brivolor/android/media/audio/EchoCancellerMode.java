package com.brivolor.android.media.audio;

/**
 * The recording path handling (if the standard recording classes cannot be used).
 */
enum EchoCancellerMode {
    /**
     * Don't do anything special.
     */
    NONE,

    /**
     * Attempt to install Webrtc AEC.
     */
    WEBRTC,

    /**
     * Attempt to install Speex AEC.
     */
    SPEEX
}
