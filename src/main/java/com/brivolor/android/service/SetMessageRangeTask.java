/*
 * Dialog action over the messages of one type from firstId to lastId: yes deletes that range from
 * the store, no marks the same range read.
 */
package com.brivolor.android.service;

import com.brivolor.android.ui.dialog.ActionItem;

class SetMessageRangeTask extends ActionItem {

    final MessageManager messaging;

    final byte type;

    final long firstId;

    final long lastId;

    SetMessageRangeTask(MessageManager messaging, int id, String toBeDisplayed, String toBeDisplayedDesc, byte type, long firstId, long lastId) {
        super(id, toBeDisplayed, toBeDisplayedDesc);
        this.messaging = messaging;
        this.type = type;
        this.firstId = firstId;
        this.lastId = lastId;
    }

    @Override
    public void onYes() {
        messaging.messageStore.deleteMessages(type, firstId, lastId);
    }

    @Override
    public void onNo() {
        messaging.messageStore.markRead(type, firstId, lastId);
    }
}
