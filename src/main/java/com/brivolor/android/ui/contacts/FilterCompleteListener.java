/*
 * Runs when the contact filter finishes. If it is still open, it closes the cursor given at
 * construction. It then refreshes the options menu where the API level allows and updates the
 * empty view. It does nothing once the fragment has no activity.
 */
package com.brivolor.android.ui.contacts;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.widget.Filter;

import com.brivolor.android.logging.DeviceFlags;

class FilterCompleteListener implements Filter.FilterListener {
        final ContactFragment fragment;
        final ContactListAdapter adapter;
        final Cursor cursor;

        FilterCompleteListener(ContactFragment fragment, ContactListAdapter adapter, Cursor cursor) {
            this.fragment = fragment;
            this.adapter = adapter;
            this.cursor = cursor;
        }

        @Override
        @TargetApi(11)
        public void onFilterComplete(int count) {
            if (fragment.activity != null) {
                this.adapter.getCursor();
                if (this.cursor != null && !this.cursor.isClosed()) {
                    this.cursor.close();
                }
                // invalidateOptionsMenu exists only from API 11, so the pre-Honeycomb flag keeps
                // older devices from calling it.
                if (!DeviceFlags.isPreHoneycomb) {
                    this.fragment.activity.invalidateOptionsMenu();
                }
                fragment.showEmptyView(fragment.emptyView);
            }
        }
    }
