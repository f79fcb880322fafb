/*
 * Four filter names whose order parallels the TYPE_ constants in MessageQueryColumns.
 */
package com.brivolor.android.messaging;

public class MessageFilterNames {

	static final String[] FILTER_NAMES = new String[] { "ALL_INCONV", "UNREAD", "PENDING", "OLDER_UNREAD" };
}
