/*
 * Filter query source that ignores the typed constraint and returns the store's visible contacts
 * from queryVisible().
 */
package com.brivolor.android.contacts;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class ContactDefaultFilterProvider implements FilterQueryProvider {
    final ContactStore manager;

    ContactDefaultFilterProvider(ContactStore manager) {
	this.manager = manager;
    }

    public Cursor runQuery(CharSequence constraint) {
        return manager.queryVisible();
    }
}
