/*
 * On a touch-down on the filter input while it is not focusable, makes it focusable in touch mode
 * and requests focus.
 */
package com.brivolor.android.ui.contacts;

import android.view.MotionEvent;
import android.view.View;

class SearchFocusTouchListener implements View.OnTouchListener {
        final ContactFragment fragment;

        SearchFocusTouchListener(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!this.fragment.filterInput.isFocusable()) {
                    this.fragment.filterInput.setFocusableInTouchMode(true);
                    this.fragment.filterInput.requestFocus();
                }
            }
            // Returning false leaves the touch unconsumed, so the view's normal touch handling
            // still runs.
            return false;
        }
    }
