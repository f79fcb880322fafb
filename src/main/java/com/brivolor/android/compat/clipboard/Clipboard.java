/*
 * Common clipboard operations implemented by TextClipboard and ClipDataClipboard.
 */
package com.brivolor.android.compat.clipboard;

public interface Clipboard {
    CharSequence getText();
    void setContent(ClipboardContent content);
    ClipboardContent getContent();
    boolean isEmpty();
    void clear();
}
