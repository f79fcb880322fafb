/*
 * Maps mailbox byte keys 1, 2, 4, 8 and 16 to the matching small balloon Drawable, each loaded
 * once from the given Resources when the map is built. A key outside these five gives null from
 * get.
 */
package com.brivolor.android.ui.messaging;

import android.content.res.Resources;

import com.brivolor.resources.DrawableIds;

import java.util.HashMap;

/**
 * Maps each mailbox type to its small balloon drawable.
 */
final class BalloonDrawableMap extends HashMap {
	final Resources resources;
	
	BalloonDrawableMap(Resources resources) {
		this.resources = resources;
		put(Byte.valueOf((byte)2), resources.getDrawable(DrawableIds.balloon_pending_small));
		put(Byte.valueOf((byte)8), resources.getDrawable(DrawableIds.balloon_sent_small));
		put(Byte.valueOf((byte)1), resources.getDrawable(DrawableIds.balloon_received_small));
		put(Byte.valueOf((byte)16), resources.getDrawable(DrawableIds.balloon_failed_small));
		put(Byte.valueOf((byte)4), resources.getDrawable(DrawableIds.balloon_draft_small));
	}
}
