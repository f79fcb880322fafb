/*
 * Call listener that moves active-call changes onto the UI thread by wrapping the session in a
 * ContactListUpdateRunnable. Changes are dropped while the fragment has no activity.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.service.CallListener;
import com.brivolor.voicecall.SecureVoiceSession;

class ContactListResultListener implements CallListener {
        final ContactFragment fragment;

        ContactListResultListener(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onActiveCallChanged(SecureVoiceSession result) {
            if (!(this.fragment.activity == null)) {
                this.fragment.activity.runOnUiThread(new ContactListUpdateRunnable(this, result));
            }
        }
    }
