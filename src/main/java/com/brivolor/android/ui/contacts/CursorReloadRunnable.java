/*
 * Reloads the fragment's cursor on the calling thread, then posts a CursorChangeRunnable to the UI
 * thread to apply the new cursor.
 */
package com.brivolor.android.ui.contacts;

class CursorReloadRunnable implements Runnable {
        final ContactFragment fragment;

        CursorReloadRunnable(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            this.fragment.refreshCursor();
            final android.app.Activity activity = this.fragment.activity;
            // Nothing is posted when the reload left no cursor or the fragment has no activity.
            if (this.fragment.cursor != null && activity != null) {
                activity.runOnUiThread(new CursorChangeRunnable(this));
            }
        }
    }
