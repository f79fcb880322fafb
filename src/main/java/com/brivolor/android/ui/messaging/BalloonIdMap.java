/*
 * Maps mailbox byte keys 1, 2, 4, 8 and 16 to full-size balloon drawable resource ids, stored as
 * Integer. Any other key gives null from get.
 */
package com.brivolor.android.ui.messaging;

import com.brivolor.resources.DrawableIds;

import java.util.HashMap;

final class BalloonIdMap extends HashMap {
	
	BalloonIdMap() {
		put(Byte.valueOf((byte)2), Integer.valueOf(DrawableIds.balloon_pending));
		put(Byte.valueOf((byte)8), Integer.valueOf(DrawableIds.balloon_sent));
		put(Byte.valueOf((byte)1), Integer.valueOf(DrawableIds.balloon_received));
		put(Byte.valueOf((byte)16), Integer.valueOf(DrawableIds.balloon_failed));
		put(Byte.valueOf((byte)4), Integer.valueOf(DrawableIds.balloon_draft));
	}
}
