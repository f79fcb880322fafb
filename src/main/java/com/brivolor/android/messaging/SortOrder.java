/*
 * Two sort directions, ascending and descending.
 */
package com.brivolor.android.messaging;

public enum SortOrder
{
	ASC, DESC;
}
