/*
 * Maps the same five mailbox byte keys to small balloon drawable resource ids, boxed as Integer so
 * callers unbox them with intValue. Keys outside the five give null.
 */
package com.brivolor.android.ui.messaging;

import com.brivolor.resources.DrawableIds;

import java.util.HashMap;

final class BalloonSmallIdMap extends HashMap {
	
	BalloonSmallIdMap() {
		put(Byte.valueOf((byte)2), Integer.valueOf(DrawableIds.balloon_pending_small));
		put(Byte.valueOf((byte)8), Integer.valueOf(DrawableIds.balloon_sent_small));
		put(Byte.valueOf((byte)1), Integer.valueOf(DrawableIds.balloon_received_small));
		put(Byte.valueOf((byte)16), Integer.valueOf(DrawableIds.balloon_failed_small));
		put(Byte.valueOf((byte)4), Integer.valueOf(DrawableIds.balloon_draft_small));
	}
}
