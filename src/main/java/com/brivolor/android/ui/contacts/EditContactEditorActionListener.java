/*
 * Moves focus through the edit fields when the keyboard action key is pressed: first name to
 * surname, surname to number, and the number field hides the keyboard. The boolean returned tells
 * Android whether the action was consumed.
 */
package com.brivolor.android.ui.contacts;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brivolor.android.ui.BrivolorApplication;

class EditContactEditorActionListener implements TextView.OnEditorActionListener {

    final EditContactActivity activity;

    EditContactEditorActionListener(EditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = true;
        if (v == activity.firstNameEdit) {
            activity.surnameEdit.requestFocus();
        } else {
            // For a known peer the surname field is the last stop: the keyboard is hidden and the
            // action consumed.
            if (v == activity.surnameEdit) {
                if (activity.contact.isPeerKnown()) {
                    BrivolorApplication
                            .getService().hideKeyboard(activity.surnameEdit
                            .getWindowToken());
                    return consumed;
                }
                activity.numberView.requestFocus();
            }
            // When the peer is unknown, the surname field moves focus to numberView but still
            // reaches this check with v not being numberView, so it returns false. Only numberView
            // itself hides the keyboard and returns true.
            if (v == activity.numberView) {
                BrivolorApplication.getService().hideKeyboard(activity.numberView
                        .getWindowToken());
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

}
