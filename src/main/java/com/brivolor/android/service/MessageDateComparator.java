/*
 * Orders messages newest first by their date, for sorting raw collections of Message objects.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

import java.util.Comparator;
import java.util.Date;

class MessageDateComparator implements Comparator {
	final MessageTextBuilder builder;
	final MessageManager service;
	
	MessageDateComparator(MessageTextBuilder builder, MessageManager service) {
		this.builder = builder;
		this.service = service;
	}
	
	
	public int compareNewestFirst(Message one, Message two) {
		Date d1 = one.getDateTime();
		Date d2 = two.getDateTime();
		
		// Arguments are swapped against natural Date order, so a later message sorts before an
		// earlier one; both dates must be non-null.
		return d2.compareTo(d1);
	}

	
	@Override
	public int compare(Object o1, Object o2) {
		// Throws ClassCastException if the collection holds anything but Message.
		return this.compareNewestFirst((Message) o1, (Message) o2);
	}
}
