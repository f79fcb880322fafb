/*
 * Text watcher on the recipient field that asks the activity to recompute its buttons after every
 * edit.
 */
package com.brivolor.android.ui.messaging.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the buttons in step with the recipient text.
 */
class RecipientWatcher implements TextWatcher
{
    final EditMessageActivity activity;

    RecipientWatcher(EditMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable text)
    {
        // Called after each change, including one that empties the field; updateButtons decides
        // the button states.
        activity.updateButtons();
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
