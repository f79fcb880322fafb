/*
 * Clipboard over android.text.ClipboardManager, which holds only text. Content objects are built
 * from text and read back as text, and clear() writes a single space that isEmpty() then reports
 * as empty.
 */
package com.brivolor.android.compat.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

public class TextClipboard implements Clipboard {

    public TextClipboard(Context ctx) {
	this.clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public CharSequence getText() {
        return clipboardManager.getText();
    }
    
    public void setText(CharSequence content) {
	clipboardManager.setText(content);
    }

    @Override
    public ClipboardContent getContent() {
	return new ClipboardContent(getText());
    }

    @Override
    public void setContent(ClipboardContent content) {
	// Only the text half of the content is written; any ClipData it carries is ignored.
	setText(content.getText());
    }

    @Override
    public boolean isEmpty() {
        CharSequence text = clipboardManager.getText();
        return (text==null || text.toString().equals(" "));
    }

    @Override
    public void clear() {
        setText(" ");
    }

    private ClipboardManager clipboardManager;
}
