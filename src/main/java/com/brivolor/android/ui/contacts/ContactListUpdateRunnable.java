/*
 * Carries one SecureVoiceSession to the UI thread and hands it to the fragment's
 * onActiveCallChanged.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.voicecall.SecureVoiceSession;

class ContactListUpdateRunnable implements Runnable {
        final ContactListResultListener listener;
        final SecureVoiceSession result;

        ContactListUpdateRunnable(ContactListResultListener listener, SecureVoiceSession result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            // The session is passed on unchanged, exactly as the listener received it.
            this.listener.fragment.onActiveCallChanged(this.result);
        }
    }
