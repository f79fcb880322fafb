/*
 * Maps each mailbox type to a one-byte flag. The five values 1, 2, 4, 8 and 16 are distinct powers
 * of two.
 */
package com.brivolor.android.ui.messaging.fragment;

import java.util.HashMap;

final class MailboxFlagsMap extends HashMap<MailboxType, Byte> {
	MailboxFlagsMap() {
		put(MailboxType.IN, Byte.valueOf((byte) 1));
		put(MailboxType.SENT, Byte.valueOf((byte) 8));
		put(MailboxType.OUT, Byte.valueOf((byte) 2));
		put(MailboxType.FAILED, Byte.valueOf((byte) 16));
		put(MailboxType.DRAFT, Byte.valueOf((byte) 4));
	}
}
