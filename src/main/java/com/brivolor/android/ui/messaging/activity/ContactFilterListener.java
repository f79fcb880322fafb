/*
 * Once the contact adapter finishes filtering, closes the cursor captured before the filter ran,
 * so the replaced cursor is not left open.
 */
package com.brivolor.android.ui.messaging.activity;

import android.database.Cursor;
import android.widget.Filter;

import com.brivolor.android.contacts.ContactsAdapter;

class ContactFilterListener implements Filter.FilterListener
{
    final EditMessageActivity activity;
    final ContactsAdapter adapter;
    final Cursor cursor;
    
    ContactFilterListener(EditMessageActivity activity, ContactsAdapter adapter, Cursor cursor) {
        this.activity = activity;
        this.adapter = adapter;
        this.cursor = cursor;
    }
    
    @Override
    public void onFilterComplete(int count)
    {
        adapter.getCursor();
        
        // A null or already closed cursor is skipped, so it is never closed twice.
        if (cursor != null && ! cursor.isClosed()) {
            cursor.close();
        }
    }
}
