/*
 * Runs on the UI thread to install an adapter built elsewhere by AdapterLoadRunnable: it stores
 * the adapter on the fragment, binds it to the contact list, makes the list non-focusable and
 * clears the filter text.
 */
package com.brivolor.android.ui.contacts;

class AdapterAssignRunnable implements Runnable {
        final AdapterLoadRunnable loader;
        final ContactListAdapter adapter;

        AdapterAssignRunnable(AdapterLoadRunnable loader, ContactListAdapter adapter) {
            this.loader = loader;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            this.loader.fragment.adapter = this.adapter;
            this.loader.fragment.contactsList.setAdapter(this.loader.fragment.adapter);
            this.loader.fragment.contactsList.setFocusable(false);
            this.loader.fragment.filterInput.setText("");
        }
    }
