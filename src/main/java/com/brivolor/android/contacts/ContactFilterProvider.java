/*
 * Filter query source that passes the typed constraint straight to the store's search and returns
 * the resulting cursor.
 */
package com.brivolor.android.contacts;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

public final class ContactFilterProvider implements FilterQueryProvider {
    final ContactStore manager;

    public ContactFilterProvider(ContactStore manager) {
	this.manager = manager;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return manager.search(constraint);
    }
}
