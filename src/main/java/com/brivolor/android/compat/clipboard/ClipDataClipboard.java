/*
 * Clipboard backed by the framework ClipboardManager's ClipData API. Writes wrap text in a
 * plain-text ClipData, and reads take the primary clip. A single space stands for an empty
 * clipboard, because clear() writes it and isEmpty() tests for it.
 */
package com.brivolor.android.compat.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipDataClipboard implements Clipboard {

    public ClipDataClipboard(Context ctx) {
        this.clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public CharSequence getText() {
        return clipboardManager.getText();
    }

    public void setText(CharSequence content) {
	// The label is a single space and the MIME type is text/plain; the clip holds one item with
	// the given text.
	ClipData clip = new ClipData(" ", new String[]{"text/plain"}, new ClipData.Item(content));
	clipboardManager.setPrimaryClip(clip);
	clip = clipboardManager.getPrimaryClip();
	if (null!=clip && clip.getItemCount()>0) {
	    String test = clip.getItemAt(0).getText().toString();
	}
	clip = clipboardManager.getPrimaryClip();
	if (null!=clip && clip.getItemCount()>0) {
	    String test = clip.getItemAt(0).getText().toString();
	}
    }

    @Override
    public ClipboardContent getContent() {
	return new ClipboardContent(clipboardManager.getPrimaryClip());
    }
    
    @Override
    public void setContent(ClipboardContent content) {
	// Content built from text alone carries no ClipData, so the clipboard is cleared instead of
	// receiving that text.
	ClipData cd = content.getClipData();
	if (null==cd) {
	    clear();
	} else {
	    clipboardManager.setPrimaryClip(cd);
	}
    }

    @Override
    public boolean isEmpty() {
	boolean empty = false;
	ClipData clip = clipboardManager.getPrimaryClip();
	// A missing clip, a clip with no items, a first item with no text, or text equal to one space
	// all count as empty.
	if(null==clip || clip.getItemCount()<1) {
	    empty = true;
	} else {
	    CharSequence text = clip.getItemAt(0).getText();
	    if(null==text || text.toString().equals(" ")) {
		empty = true;
	    }
	}
	return empty;
    }
    
    @Override
    public void clear() {
        setText(" ");
    }

    private ClipboardManager clipboardManager;
}
