/*
 * Dialog action whose yes choice silently deletes the messages in the views selected by the value
 * 31; the no choice does nothing.
 */
package com.brivolor.android.service;

import com.brivolor.android.ui.dialog.ActionItem;

class DeleteAllInViewsTask extends ActionItem {

    final MessageManager messaging;

    DeleteAllInViewsTask(MessageManager messaging, int id, String toBeDisplayed, String toBeDisplayedDesc) {
        super(id, toBeDisplayed, toBeDisplayedDesc);
        this.messaging = messaging;
    }

    @Override
    public void onYes() {
        messaging.deleteAllMessagesInViewsSilent((byte) 31);
    }

    @Override
    public void onNo() {
    }

}
