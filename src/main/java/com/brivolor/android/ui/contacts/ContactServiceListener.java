/*
 * Message-change listener for the contact screen. Each message change posts a
 * ContactFragmentRefresher to the UI thread, which resets the list adapter. Reset and refresh
 * events are ignored.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageChange;
import com.brivolor.android.service.MessageChangeListener;

class ContactServiceListener implements MessageChangeListener {
        final ContactFragment fragment;

        ContactServiceListener(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onMessageChanged(Message message, MessageChange messageChange) {
            // Nothing is posted once the activity is gone or finishing, so no adapter reset is
            // aimed at a screen that is being torn down.
            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                fragment.activity.runOnUiThread(new ContactFragmentRefresher(this));
            }
        }

        @Override
        public void onRefresh() {
        }
    }
