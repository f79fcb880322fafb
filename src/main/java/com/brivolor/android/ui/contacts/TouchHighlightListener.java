/*
 * Gives a view a yellow background while a finger is down on it, and clears it to transparent on
 * release or cancel.
 */
package com.brivolor.android.ui.contacts;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(Color.YELLOW);
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel is handled as well, so a gesture taken over by a parent, such as a
                // scroll, does not leave the highlight on.
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }

            // False leaves the event unconsumed, so click handling on the view still runs.
            return false;
        }
    }
