/*
 * UI-thread half of a cursor reload: it refreshes the empty view and swaps the fragment's newly
 * loaded cursor into the adapter.
 */
package com.brivolor.android.ui.contacts;

class CursorChangeRunnable implements Runnable {
        final CursorReloadRunnable reloader;

        CursorChangeRunnable(CursorReloadRunnable reloader) {
            this.reloader = reloader;
        }

        @Override
        public void run() {
            // Everything is checked again here because the state can change between posting and
            // running: the activity may be finishing, or the cursor may already be closed.
            if (this.reloader.fragment.activity != null
                    && (!this.reloader.fragment.activity.isFinishing()
                    && this.reloader.fragment.adapter != null
                    && this.reloader.fragment.cursor != null
                    && !this.reloader.fragment.cursor.isClosed())) {
                this.reloader.fragment.showEmptyView(this.reloader.fragment.emptyView);
                this.reloader.fragment.adapter.changeCursor(this.reloader.fragment.cursor);
            }
        }
    }
