/*
 * Cursor adapter base that holds three things for subclasses to wire up in bindView. These are the
 * message manager used to load a Message for each row, the listener that receives row actions, and
 * a separate click listener.
 */
package com.brivolor.android.ui.messaging;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;

import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.messaging.fragment.MessageActionListener;

public abstract class BaseMessageAdapter extends ResourceCursorAdapter {
	protected final MessageManager service;
	protected final MessageActionListener fragment;
	protected final View.OnClickListener clickListener;
		
	public BaseMessageAdapter(MessageManager service, Context context, int layout, Cursor cursor, boolean autoRequery, MessageActionListener fragment, View.OnClickListener clickListener) {
		super(context, layout, cursor, autoRequery);
		this.service = service;
		this.fragment = fragment;
		this.clickListener = clickListener;
	}
}
