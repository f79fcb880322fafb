/*
 * Column names for message queries, paired by position with TYPE_ indices.
 */
package com.brivolor.android.messaging;

public class MessageQueryColumns {

	// order is important here
	static final String[] COLUMN_NAMES = new String[] { "PEER_ID", "COUNT_UNREAD", "COUNT_PENDING", "FIELD_TIME_OLDER_UNREAD" };
		
	/**
	 * The TYPE_ values run 0 to 3 and line up with COLUMN_NAMES; TYPE_PENDING is 2, matching
	 * COUNT_PENDING.
	 */
	public static int TYPE_ALL = 0;
	public static int TYPE_UNREAD = TYPE_ALL + 1;
	public static int TYPE_PENDING = TYPE_UNREAD + 1;
	public static int TYPE_OLDER_UNREAD = TYPE_PENDING + 1;
}
