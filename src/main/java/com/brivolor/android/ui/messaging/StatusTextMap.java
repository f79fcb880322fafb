/*
 * Maps the five mailbox byte keys to localized status words fetched through the application
 * service's getString. The map must be built after that service exists; ConversationEntryAdapter
 * builds it at class initialization.
 */
package com.brivolor.android.ui.messaging;

import com.brivolor.resources.StringResources;
import com.brivolor.android.ui.BrivolorApplication;

import java.util.HashMap;

final class StatusTextMap extends HashMap {
	StatusTextMap() {
		put(Byte.valueOf((byte)2), BrivolorApplication.getService().getString(StringResources.pending));
		put(Byte.valueOf((byte)8), BrivolorApplication.getService().getString(StringResources.sent));
		put(Byte.valueOf((byte)1), BrivolorApplication.getService().getString(StringResources.received));
		put(Byte.valueOf((byte)16), BrivolorApplication.getService().getString(StringResources.failed));
		put(Byte.valueOf((byte)4), BrivolorApplication.getService().getString(StringResources.draft));
	}
}
