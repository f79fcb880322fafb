/*
 * Runnable posted to the UI thread by ContactServiceListener; it reaches the fragment through that
 * listener and resets its list adapter.
 */
package com.brivolor.android.ui.contacts;

class ContactFragmentRefresher implements Runnable {
        final ContactServiceListener listener;

        ContactFragmentRefresher(ContactServiceListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.fragment.resetListAdapter();
        }
    }
