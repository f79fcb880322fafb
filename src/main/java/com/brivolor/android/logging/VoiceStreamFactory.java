/*
 * Maps the two AMR voice features to frame size, mode detection, decoders, serialisers and payload
 * checks, and creates a SessionMetrics for each session. AMR_VOICE uses the V1 classes and
 * AMR_VOICE_DTMF the V3 classes, both with four-byte frames; any other feature gets size 0, makes
 * the factory methods throw FrameIoException, and fails validation.
 */
package com.brivolor.android.logging;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrMode;
import com.brivolor.core.platform.api.ProtocolFactory;
import com.brivolor.core.platform.api.Session;
import com.brivolor.ripm.Feature;
import com.brivolor.pipeline.BufferConsumer;
import com.brivolor.pipeline.BufferSink;
import com.brivolor.pipeline.voice.CompressedVoiceDecoder;
import com.brivolor.pipeline.voice.FrameDecoder;
import com.brivolor.voice.amrv1.DeserialiserV1;
import com.brivolor.voice.amrv1.SerialiserV1;
import com.brivolor.voice.amrv3.DeserialiserV3;
import com.brivolor.voice.amrv3.SerialiserV3;

/**
 * AMR codec factory
 * 
 */
public final class VoiceStreamFactory implements ProtocolFactory{

    /**
     * Returns 4 for both AMR features and 0 otherwise; isValidPacket uses it as the modulus for
     * payload length.
     */
    public int getFrameSize(Feature service) {
        int size;

        switch (service) {
            case AMR_VOICE:
            case AMR_VOICE_DTMF:
                size = 4;
                break;

            default:
                size = 0;
        }

        return size;
    }

    /**
     * Starts at MODE_NO_DATA, but each reachable path either overwrites it or throws.
     */
    public AmrMode detectMode(Feature serviceFeature, int frameData) throws FrameIoException {
        AmrMode mode = AmrMode.MODE_NO_DATA;

        switch (serviceFeature) {
        case AMR_VOICE:
            mode = DeserialiserV1.detectMode(frameData, getFrameSize(serviceFeature));
            break;

        case AMR_VOICE_DTMF:
            mode = DeserialiserV3.detectMode(frameData, getFrameSize(serviceFeature));
            break;

        default:
            throw new FrameIoException("Unsupported voice feature: " + serviceFeature);
        } // end switch

        return mode;
    } // end detectMode

    /**
     * clientIndicator is passed on as the SessionMetrics codec id argument, and isConference as
     * its isSecure flag.
     */
    public Session createSession(Feature serviceFeature, int currentVersion,
            boolean isConference, int clientIndicator) {

        return new SessionMetrics(serviceFeature, currentVersion, isConference, clientIndicator);
    }

    /**
     * Decoders take a frame size of 4 written out, matching what getFrameSize returns for both
     * supported features.
     */
    public CompressedVoiceDecoder createDecoder(Feature serviceFeature, AmrMode mode,
            BufferConsumer sink) throws FrameIoException {

        CompressedVoiceDecoder decoder;

        switch (serviceFeature) {
        case AMR_VOICE:
            decoder = new DeserialiserV1(mode, 4, sink);
            break;

        case AMR_VOICE_DTMF:
            decoder = new DeserialiserV3(mode, 4, sink);
            break;

        default:
            throw new FrameIoException("Unsupported voice feature: " + serviceFeature);
        } // end switch

        return decoder;
    } // end createDecoder

    /**
     * Returns SerialiserV1 or SerialiserV3 as a FrameDecoder, sized by getFrameSize.
     */
    public FrameDecoder createFrameDecoder(AmrMode mode, Feature serviceFeature, BufferSink frameSink)
            throws FrameIoException {

        FrameDecoder decoder = null;
        switch (serviceFeature) {
        case AMR_VOICE:
            decoder = new SerialiserV1(mode, getFrameSize(serviceFeature), frameSink);
            break;

        case AMR_VOICE_DTMF:
            decoder = new SerialiserV3(mode, getFrameSize(serviceFeature), frameSink);
            break;

        default:
            throw new FrameIoException("Unsupported voice feature: " + serviceFeature);
        } // end switch

        return decoder;
    }

    /**
     * Validate payload of the current service session
     * 
     * @param data  Packet payload
     * @param serviceFeature session nature
     */
    public boolean isValidPacket(Feature serviceFeature, DataBuffer data) {

        boolean isValid = false;
        // A null buffer is logged with a stack trace and reported as invalid rather than thrown.
        if (data == null) {
            Logger.errorMessage("Data is null in voice stream factory:");
            Thread.dumpStack();
        } else {
            switch (serviceFeature) {
            case AMR_VOICE:
            {
                // For example, 44 remaining bytes pass (over 40 and a multiple of 4), while 42 or
                // 40 fail.
                int len = data.remaining();
                isValid =  len > 40 && (len % getFrameSize(serviceFeature)) == 0;
                break;
            }

            case AMR_VOICE_DTMF:
            {
                // One byte is left out of the count, so 45 remaining bytes give 44 and pass, while
                // 44 give 43 and fail.
                int len = data.remaining()-1;
                isValid =  len > 40 && (len % getFrameSize(serviceFeature)) == 0;
                break;
            }

            // Every other feature is reported invalid.
            default:
                // default return value is false
                break;
            } // end switch
        }

        return isValid;
    } // end isValidPacket

}
