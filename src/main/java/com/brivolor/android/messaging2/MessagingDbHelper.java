/*
 * Opens the MESSAGING database at version 4 with empty create, upgrade and open hooks, so no table
 * is created or altered here.
 */
package com.brivolor.android.messaging2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MessagingDbHelper extends SQLiteOpenHelper {
	
	public MessagingDbHelper(Context context)
	{
		super(context, "MESSAGING", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		
	}

}
