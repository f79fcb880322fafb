/*
 * Stand-in for libwebrtc_audio_preprocessing.so, the WebRTC audio preprocessing library
 * (echo canceller, noise suppressor) of the device build. That is a device library that cannot
 * run here. AndroidAudioEngineV2 loads it only as a dependency of ccaudio-jni, before
 * loadLibrary("ccaudio-jni"), so it needs no JNI symbols; this file only makes a valid .so.
 */
int webrtc_audio_preprocessing_standin = 1;
