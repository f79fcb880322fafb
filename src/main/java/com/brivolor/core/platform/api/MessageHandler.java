package com.brivolor.core.platform.api;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.ripm.Feature;

/**
 * Interface for a handler that writes characters and buffers, forwards state, retry and failure
 * notices, and has a start, pause, resume, stop and dispose lifecycle.
 */
public interface MessageHandler {

		public void writeChar(char c) throws FrameIoException;

		public void writeBuffer(DataBuffer data, int len) throws AmrCodecException;

		public void notifyState(StateListener state, Feature feature);

		public void notifyRetry(RetryListener retry, int feature);

		public void notifyFailure(CallbackFailure failure);

		public void start();

		public void setFailureHandler(CallbackFailure callbackFailure);

		public void stop();

		public void pause();

		public void resume();

		public void reset();

		public void flushAll();

		public void release();

		public void acquire();

		public void dispose();

		public boolean isActive();

		public Object current();

}
