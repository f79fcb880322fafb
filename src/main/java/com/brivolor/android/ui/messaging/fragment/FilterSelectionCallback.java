package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.MessageSettings;

/**
 * Applies the chosen filters to the list and keeps them in the settings.
 */
class FilterSelectionCallback implements FilterCallback {
	final FilteredMessagesFragmentBase fragment;

	FilterSelectionCallback(FilteredMessagesFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFiltersChanged(byte filterFlags) {
		fragment.filterFlags = filterFlags;
		MessageSettings.setFilters((filterFlags & 1) != 0, (filterFlags & 8) != 0, (filterFlags & 2) != 0,
				(filterFlags & 16) != 0, (filterFlags & 4) != 0);
		fragment.resetListAdapter();
	}
}
