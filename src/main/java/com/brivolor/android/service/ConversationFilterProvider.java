/*
 * Adapts Android's filter-query hook to conversation lookup, so each filter request becomes a
 * conversation cursor query on the MessageManager.
 */
package com.brivolor.android.service;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

public final class ConversationFilterProvider implements FilterQueryProvider {
	
	final MessageManager service;
	
	public ConversationFilterProvider(MessageManager service) {
		this.service = service;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		// A null constraint throws NullPointerException at toString.
		return service.getConversationsCursor(constraint.toString());
	}
}
