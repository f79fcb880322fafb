/*
 * Chooses the clipboard implementation from a device flag: when useClipData is true it builds
 * TextClipboard, otherwise ClipDataClipboard, and each call builds a new one and stores it in
 * instance.
 */
package com.brivolor.android.compat.clipboard;

import android.content.Context;

import com.brivolor.android.logging.DeviceFlags;

public class ClipboardFactory {

    public static Clipboard create(Context context) {
	if (useClipData) {
	    instance = new TextClipboard(context);
	} else {
	    instance = new ClipDataClipboard(context);
	}
	return instance;
    }

    private static Clipboard instance;
    static boolean useClipData = DeviceFlags.isPreHoneycomb;
}
