/*
 * Call-side audio operations declared as an interface with no state of its own. Callers register
 * CallbackFailure listeners and pass StateListener or RetryListener callbacks into beginCall and
 * gatherEntropy.
 */
package com.brivolor.core.platform.api;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.ripm.Feature;
import com.brivolor.core.state.State;

/**
 * Interface for the audio engine: writes characters and buffers, starts calls, gathers entropy,
 * keeps failure listeners and plays tones.
 */
public interface MessageHandler {

		public void sendChar(char c) throws FrameIoException;

		public void playbackFrames(DataBuffer data, int len) throws AmrCodecException;

		public void beginCall(StateListener state, Feature feature);

		/**
		 * The RetryListener gets onRetry plus the error and accept callbacks inherited from
		 * ErrorListener.
		 */
		public void gatherEntropy(RetryListener retry, int bitrate);

		/**
		 * Pair each addListener with removeListener for the same CallbackFailure instance.
		 */
		public void addListener(CallbackFailure failure);

		public void stopInCall();

		public void removeListener(CallbackFailure callbackFailure);

		public void playRingingTone();

		public void playBusyTone();

		public void playDialFailedTone();

		public void playCallStartTone();

		public void playSecuringTone();

		public void onToneFinished();

		public void ensureIdle();

		public void playRingtone();

		public boolean isAudioActive();

		public Object getStatsObject();

		public State getState();

}
