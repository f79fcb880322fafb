/*
 * Builds a ContactListAdapter on whatever thread runs it, then posts an AdapterAssignRunnable to
 * the activity's UI thread, which binds it to the list views.
 */
package com.brivolor.android.ui.contacts;

import android.os.Looper;

import com.brivolor.android.ui.BrivolorApplication;

class AdapterLoadRunnable implements Runnable {
        final ContactFragment fragment;

        AdapterLoadRunnable(ContactFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Looper.prepare throws if the thread already has a Looper, so it is called only when
            // none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            ContactListAdapter newAdapter = new ContactListAdapter(BrivolorApplication.getService(),
                    this.fragment.layoutId, null, true, this.fragment.dataHandler, this.fragment.dataObserver);

            // With no activity, there is no UI thread to post to, and the new adapter is dropped.
            if (!(this.fragment.activity == null)) {
                this.fragment.activity.runOnUiThread(new AdapterAssignRunnable(this, newAdapter));
            }
        }
    }
