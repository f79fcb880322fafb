package com.brivolor.android.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivolor.android.compat.clipboard.ClipboardContent;
import com.brivolor.android.compat.clipboard.Clipboard;
import com.brivolor.android.compat.clipboard.TextClipboard;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.PasswordHolder;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.IntegerResources;

/**
 * Emulates copy/cut/paste with an in-app clipboard store instead of the system clipboard.
 * Paste checks against the maximum message length.
 */
public class SecureClipboardEditText extends EditText {
  private static PasswordHolder clipboardStore = new PasswordHolder();

  private int selectionStart;
  private int selectionEnd;

  private Editable editable;
  private CharSequence selectedText;
  private Clipboard backend;
  private static final int maxLength = BrivolorApplication.getInstance().getResources().getInteger(IntegerResources.message_max_length);

  public SecureClipboardEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initBackend(context);
  }

  public SecureClipboardEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBackend(context);
  }

  public SecureClipboardEditText(Context context) {
    super(context);
    initBackend(context);
  }

  /**
   * Deletes selected text from the edit text.
   */
  private void deleteSelection() {
    Selection.setSelection(editable, selectionEnd);
    setText(editable.delete(selectionStart, selectionEnd));
  }

  /**
   * Finalises copy/cut/paste actions. Resets selection to the bound condition and makes text NON selectable.
   */
  private void finishAction(int action) {
    int l = Math.min(selectionEnd, getText().length());
    setSelection(l, l);
      /* Disable selectable text */
    try {
      this.setFocusable(false);
      this.setFocusable(true);
      this.setClickable(true);
      this.setFocusableInTouchMode(true);
    } catch (NoSuchMethodError ex) {
      ClipboardContent clipboardContent = backend.getContent();
      super.onTextContextMenuItem(android.R.id.copy);
      // we need to restore original user clipboard contents
      backend.setContent(clipboardContent);
      Logger.error("setTextIsSelectable is not supported", ex);

    }
    super.onTextContextMenuItem(android.R.id.selectTextMode);
  }

  private void initBackend(Context context) {
    this.backend = new TextClipboard(context);
  }

  private void pasteText(CharSequence clipboardText) {
    if (clipboardText != null) {
                    /*
                    * Adjust the current text around the selected area
                    * so that the pasted text is separated by a space
                    * or newline on each side.
                    */
      adjustSpacing(clipboardText);
                    /*
                    * Check whether length stays within allowed limits.
                    */
      if (selectionEnd < maxLength) {
                        /* Move cursor to the end of the selection */
        Selection.setSelection(editable, selectionEnd);
        setText(editable.replace(selectionStart, selectionEnd, clipboardText));
      }
    }
  }

  private void updateSelection() {
    if (this.isFocused()) {
      int selectionStart = getSelectionStart();
      int selectionEnd = getSelectionEnd();

                    /*
                    * Selection start may lie after selection end,
                    * so order them.
                    */
      this.selectionStart = Math.max(0, Math.min(selectionStart, selectionEnd));
      this.selectionEnd = Math.max(0, Math.max(selectionStart, selectionEnd));
    } else {
      selectionStart = 0;
      selectionEnd = editable.length();
    }
  }

  /**
   * Append spaces\line breaks if they are required before and after text inserted into the current text
   */
  private void adjustSpacing(CharSequence clipboardText) {
    CharSequence currentText = editable;
    if (clipboardText.length() > 0) {
                    /* Add a space on the left side if needed */
      if (selectionStart > 0) {
        char currentLeftChar = currentText.charAt(selectionStart - 1);
        char newRightCahr = clipboardText.charAt(0);
                        /*
                         * It's important to check if left side has space
                         * and if new text contains space.
                         * If both present then the space will be deleted.
                         */
        if (Character.isSpaceChar(currentLeftChar) && Character.isSpaceChar(newRightCahr)) {
          editable.delete(selectionStart - 1, selectionStart);
                            /* as long as we deleted character */
          this.selectionStart--;
          this.selectionEnd--;
        } else
        if (!(Character.isSpaceChar(currentLeftChar) || (currentLeftChar == '\n')
                              || Character.isSpaceChar(newRightCahr) || newRightCahr == '\n')) {
          editable.replace(selectionStart, selectionStart, " ");
                            /* as long as we appended a new character */
          selectionStart++;
          selectionEnd++;
        }
      }
                    /* Add a space on the right side if needed */
      if (selectionEnd < editable.length()) {
        char newLeftChar = clipboardText.charAt(clipboardText.length() - 1);
        char currentRightChar = currentText.charAt(selectionEnd);
        if (Character.isSpaceChar(newLeftChar) && Character.isSpaceChar(currentRightChar)) {
          editable.delete(selectionEnd, selectionEnd + 1);
        } else if (!(Character.isSpaceChar(newLeftChar) || (newLeftChar == '\n')
                              || Character.isSpaceChar(currentRightChar) || currentRightChar == '\n')) {
          editable.replace(selectionEnd, selectionEnd, " ");
        }
      }
    }
  }

  @Override
  public boolean onTextContextMenuItem(int id) {
    boolean consumed;
    editable = getText();
    updateSelection();
    switch (id) {
      case android.R.id.cut:
        selectedText = editable.subSequence(selectionStart, selectionEnd);
        clipboardStore.setPassword(selectedText);
                        /* We need to delete the selection after copying it */
        deleteSelection();
        selectionEnd -= selectedText.length();
        finishAction(id);
        consumed = true;
        break;

      case android.R.id.copy:
        selectedText = editable.subSequence(selectionStart, selectionEnd);
        clipboardStore.setPassword(selectedText);
        finishAction(id);
        consumed = true;
        break;

      case android.R.id.paste:
        String clipboardText = clipboardStore.getPassword();
        int pasteLength = Math.min(clipboardText.length(), maxLength - editable.length());
        if (pasteLength > 0) {
          pasteText(clipboardText.substring(0, pasteLength));
          selectionEnd += pasteLength;
        }
        finishAction(id);
        consumed = true;
        break;

      default:
        consumed = super.onTextContextMenuItem(id);
        break;
    }

    return consumed;
  }
}
