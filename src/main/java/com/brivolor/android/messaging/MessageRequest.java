/*
 * Carries a descriptor handle, kind, count, limit and message, all set once by the constructor;
 * there are no setters, and handle, count, limit and message have getters.
 */
package com.brivolor.android.messaging;

import com.brivolor.model.Descriptor;

public class MessageRequest {

	private int kind;
	private int limit;
	private int count;
	private Descriptor handle;
	private Message message;

	public Descriptor getHandle() {
		return handle;
	}

	public int getCount() {
		return count;
	}
	
	public Message getMessage() {
		return message;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public MessageRequest(Descriptor handle, int kind, int count, int limit, Message msg) {
		this.handle = handle;
		this.kind = kind;
		this.count = count;
		this.limit = limit;
		this.message  = msg;
	}
}
