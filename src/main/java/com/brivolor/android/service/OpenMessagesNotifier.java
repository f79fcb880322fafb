/*
 * Refreshes conversations, then builds the pending intent that opens MainActivity with the
 * "OpenMessages" action, bringing an existing instance to the front.
 */
package com.brivolor.android.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.brivolor.android.ui.activity.MainActivity;

class OpenMessagesNotifier implements Runnable {

    final MessageManager messaging;

    final BrivolorService service;

    OpenMessagesNotifier(MessageManager messaging, BrivolorService service) {
        this.messaging = messaging;
        this.service = service;
    }

    @Override
    public void run() {
        messaging.conversationManager.refresh();
        Intent intent = new Intent(service, MainActivity.class);
        intent.setAction("OpenMessages");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The pending intent is stored on the manager before updateMessageCounts runs.
        messaging.pendingIntent = PendingIntent.getActivity(messaging.service, 0, intent, 0);
        messaging.updateMessageCounts();
    }

}
