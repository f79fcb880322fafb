package com.brivolor.core.platform.audio;

import com.brivolor.core.platform.api.MessageHandler;

/**
 * The platform audio engine; its members are those of MessageHandler.
 */
public interface AudioEngine extends MessageHandler {
}
