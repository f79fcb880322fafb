/*
 * Base for message predicates, with three shared instances: accept all, inbox only, and unread
 * inbox.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

/**
 * Decides whether a message is accepted.
 */
public abstract class MessageFilter {
    public static final MessageFilter ACCEPT_ALL = new AcceptAllFilter();
    public static final MessageFilter SECURE = new SecureMessageFilter();
    public static final MessageFilter SECURE_UNREAD = new SecureUnreadFilter();

    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    abstract boolean accepts(Message message);
}
