/*
 * Maps the five mailbox byte keys to gradient drawable ids and adds key 31 for the plain gradient
 * id, which MessageAdapter looks up directly for every row.
 */
package com.brivolor.android.ui.messaging;

import com.brivolor.resources.DrawableIds;

import java.util.HashMap;

final class GradientMap extends HashMap {
	
	GradientMap() {
		put(Byte.valueOf((byte)2), Integer.valueOf(DrawableIds.gradient_pending));
		put(Byte.valueOf((byte)8), Integer.valueOf(DrawableIds.gradient_sent));
		put(Byte.valueOf((byte)1), Integer.valueOf(DrawableIds.gradient_received));
		put(Byte.valueOf((byte)16), Integer.valueOf(DrawableIds.gradient_failed));
		put(Byte.valueOf((byte)4), Integer.valueOf(DrawableIds.gradient_draft));
		put(Byte.valueOf((byte)31), Integer.valueOf(DrawableIds.gradient));
	}
}
