/*
 * Keeps the edit screen's character counter and buttons in step with the message body, re-checking
 * the buttons and showing the remaining allowance after each edit.
 */
package com.brivolor.android.ui.messaging.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharacterCountWatcher implements TextWatcher
{
    final EditMessageActivity activity;
    
    CharacterCountWatcher(EditMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable text)
    {
        // refresh the enabled state of the buttons
        activity.updateButtons();

        int remainingChars = EditMessageActivity.maxLength - text.length();
        // Remaining count is maxLength minus the current length. For example, with a maximum of
        // 160 and 158 typed, 2 goes into counterFormat, while exactly 1 shows the singular string.
        String message = remainingChars != 1 ? String.format(EditMessageActivity.counterFormat, remainingChars) : EditMessageActivity.oneCharFormat;
        activity.characterCount.setText(message);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }
}
