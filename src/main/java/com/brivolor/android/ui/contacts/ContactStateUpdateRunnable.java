/*
 * Shows or hides the contact list's dial buttons, depending on whether the service is online and
 * ready.
 */
package com.brivolor.android.ui.contacts;

class ContactStateUpdateRunnable implements Runnable {
        final ContactFragment fragment;

        ContactStateUpdateRunnable(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            boolean canDial = this.fragment.getService().isOnlineAndReady();
            // The adapter is null until one has been assigned; in that case the state is read but
            // not applied.
            if (fragment.adapter != null) {
                this.fragment.adapter.setDialButtonsVisible(canDial);
            }
        }
    }
