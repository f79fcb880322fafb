/*
 * Runnable that empties the fragment's filter input; because it touches a view, it must run on the
 * UI thread.
 */
package com.brivolor.android.ui.contacts;

class ClearSearchRunnable implements Runnable {
        final ContactFragment fragment;

        ClearSearchRunnable(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            this.fragment.filterInput.setText("");
        }
    }
