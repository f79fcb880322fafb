/*
 * Dialog action whose yes choice silently deletes all messages in the view type it was built with;
 * the no choice does nothing.
 */
package com.brivolor.android.service;

import com.brivolor.android.ui.dialog.ActionItem;

class DeleteViewMessagesTask extends ActionItem {

    final MessageManager messaging;

    final byte viewType;

    DeleteViewMessagesTask(MessageManager messaging, int id, String toBeDisplayed, String toBeDisplayedDesc, byte viewType) {
        super(id, toBeDisplayed, toBeDisplayedDesc);
        this.messaging = messaging;
        this.viewType = viewType;
    }

    @Override
    public void onYes() {
        messaging.deleteAllMessagesInViewsSilent(viewType);
    }

    @Override
    public void onNo() {

    }

}
