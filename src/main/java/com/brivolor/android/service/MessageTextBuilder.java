/*
 * Joins received messages into one text block capped at a configured maximum length, taking them
 * from a cursor, a single message or a map of messages. Each constructor feeds messages through
 * appendMessage, which skips drafts and outbox items, labels each body with its sender's name and
 * truncates once the cap is passed. Callers then read getText and isAllFit.
 */
package com.brivolor.android.service;

import android.database.Cursor;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.IntegerResources;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

class MessageTextBuilder {
	final MessageManager service;
	private boolean allFit;
	private String text;
	
	public MessageTextBuilder(MessageManager service, Cursor messages) {
		this.service = service;
		this.allFit = true;
		this.text = "";
				
	    // Visits every cursor row and ignores the boolean from appendById, so the loop keeps going
	    // even after the text has been cut to the limit.
	    if (messages.moveToFirst()) {
	        do {	                	            
	            Message message = service.loadAtCursor(messages);  	        
	            appendById(message.getMessageId());

	        } while (messages.moveToNext());
	    }
	}
	
	
	public MessageTextBuilder(MessageManager service, Message message) {
		this.service = service;
		this.allFit = true;
		this.text = "";
		this.appendMessage(message);
	}
	
	
	public MessageTextBuilder(MessageManager service, HashMap groupedMessages) {
		this.service = service;
		this.allFit = true;
		this.text = "";
		
		Vector messages = new Vector(groupedMessages.values());
		// Sorted newest first, and the loop stops at the first message that overflowed the cap, so
		// older messages are dropped.
		Collections.sort(messages, new MessageDateComparator(this, service));
		
		for (Iterator i = messages.iterator(); i.hasNext();)
			if (!this.appendMessage((Message) i.next()))
				break;
	}


	/**
	 * Reloads the message by id; drafts and outbox messages return false without appending.
	 */
	private boolean appendById(long messageId) {
		Message m = service.findById(messageId);
		if (!m.isDraft() && !m.isOutbox())
			return this.appendMessage(m);
		else
			return false;
	}
	
	
	private boolean appendMessage(Message message) {
		// The limit is read from resources on every call rather than stored.
		int maxLen = BrivolorApplication.getInstance().getResources().getInteger(IntegerResources.message_max_length);
    	if (!message.isOutbox() && !message.isDraft()) {
    		// Goes false as soon as any received message is appended, whether or not it was
    		// truncated.
    		this.allFit = false;

    		Contact c = message.getContact();    		    		
    		String sender = (c != null)
    							? c.getName()
    							: "";
    		    		    		
    		if (this.text.length() > 0)
    			this.text += "\n";
    		    		
			// With sender X and body hi this appends a newline, then <X>, a newline and hi; a
			// later message first adds one more newline, so entries are separated by a blank line.
			// A missing contact yields an empty name inside the brackets.
			this.text += "\n<" + sender + ">\n" + message.getBody();
						
    		// Example: with a limit of 100 and the text grown to 112 characters, the text is cut
    		// to its first 100, possibly mid-body, and false tells the grouped constructor to
    		// stop.
    		if (this.text.length() > maxLen) {
    			this.text = this.text.substring(0, maxLen);
    			return false;
    		}
    	}

    	return true;
	}


	public boolean isAllFit() {
		return allFit;
	}
	
	
	public String getText() {
		return this.text;
	}
}
