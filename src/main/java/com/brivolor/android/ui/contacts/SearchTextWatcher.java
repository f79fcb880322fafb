/*
 * Text watcher for the contact search box; only onTextChanged acts.
 */
package com.brivolor.android.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list with the search text on every change.
 */
class SearchTextWatcher implements TextWatcher {
        final ContactFragment fragment;

        SearchTextWatcher(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke with the whole current text, including empty text after the
            // box is cleared.
            fragment.filterContacts(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
