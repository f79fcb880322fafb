/*
 * Supplies message cursors for Android list filtering, pairing each text constraint with a filter
 * type set beforehand through setFilterType.
 */
package com.brivolor.android.service;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

public final class FilteredMessageCursorProvider implements FilterQueryProvider {
	
	final MessageManager service;
	byte filterType;
	
	public FilteredMessageCursorProvider(MessageManager service) {
		this.service = service;
		// Starts at -1, which is what queries receive until setFilterType is called.
		this.filterType = -1;
	}
	
	
	public void setFilterType(byte filterType) {
		this.filterType = filterType;
	}
	
	
	@Override
	public Cursor runQuery(CharSequence constraint) {
		// filterType is read at query time, so a change applies to the next filter pass.
		return service.getFilteredMessagesCursorWithName(constraint.toString(), this.filterType);
	}
}
