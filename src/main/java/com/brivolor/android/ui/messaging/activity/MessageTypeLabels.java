/*
 * Maps a message's mailbox byte to its display label. The labels are read from the application
 * service's strings when the map is built, so the service must be available at that point. The
 * keys are 1, 2, 4, 8 and 16, and any other byte maps to null.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

import java.util.HashMap;

final class MessageTypeLabels extends HashMap<Byte, String> {
    MessageTypeLabels() {
        put((byte) 2, BrivolorApplication.getService().getString(StringResources.message_recipient_pending));
        put((byte) 8, BrivolorApplication.getService().getString(StringResources.message_recipient));
        put((byte) 1, BrivolorApplication.getService().getString(StringResources.message_sender));
        put((byte) 16, BrivolorApplication.getService().getString(StringResources.message_recipient_failed));
        put((byte) 4, BrivolorApplication.getService().getString(StringResources.message_recipient_draft));
    }
}
