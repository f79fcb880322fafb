/*
 * Carries clipboard data in one of two forms, ClipData or text, according to which constructor
 * built it; the other field stays null.
 */
package com.brivolor.android.compat.clipboard;

import android.content.ClipData;

public class ClipboardContent {

    ClipboardContent(CharSequence content) {
	this.text = content;
    }

    public ClipboardContent(ClipData clipData) {
	this.clipData = clipData;
    }

    public CharSequence getText() {
	return text;
    }

    public ClipData getClipData() {
	return clipData;
    }

    private ClipData clipData;
    private CharSequence text;
}
