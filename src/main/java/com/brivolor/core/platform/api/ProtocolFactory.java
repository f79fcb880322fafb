/*
 * Factory for voice protocol pieces keyed by a Feature: detecting the AMR mode, creating a
 * session, the compressed voice decoder and the frame decoder, and checking whether a buffer is a
 * valid packet.
 */
package com.brivolor.core.platform.api;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrMode;
import com.brivolor.ripm.Feature;
import com.brivolor.pipeline.BufferConsumer;
import com.brivolor.pipeline.BufferSink;
import com.brivolor.pipeline.voice.CompressedVoiceDecoder;
import com.brivolor.pipeline.voice.FrameDecoder;

public interface ProtocolFactory {

	AmrMode detectMode(Feature feature, int mode) throws FrameIoException;

	Session createSession(Feature feature, int mode, boolean greeter, int loglevel);

	/**
	 * The decoder factories and mode detection declare FrameIoException for callers to handle.
	 */
	CompressedVoiceDecoder createDecoder(Feature feature, AmrMode selectedMode, BufferConsumer consumer)
			throws FrameIoException;

	FrameDecoder createFrameDecoder(AmrMode mode, Feature feature, BufferSink sink) throws FrameIoException;

	boolean isValidPacket(Feature feature, DataBuffer buffer);

}
