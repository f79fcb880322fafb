/*
 * Input filter for export file names that rejects any edit containing one of the characters / ? <
 * > \ : * | or a double quote.
 */
package com.brivolor.android.ui.contacts;

import android.text.InputFilter;
import android.text.Spanned;

class FileNameInputFilter implements InputFilter {
    final ExportContactsActivity activity;

    FileNameInputFilter(ExportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; ++i) {
            if ("/?<>\\:*|\"".indexOf(source.charAt(i)) != -1) {
                // Returning "" drops the whole inserted range; pasting a/b inserts nothing.
                // Returning null keeps the edit as typed.
                return  "";
            }
        }

        return null;
    }
}
