/*
 * Fills the read activity's views from its current message on the UI thread: the sender or
 * recipient label, the contact name, the date text prepared by MessageDetailsLoader, the linkified
 * body and the button states. It then refreshes the navigation visibility.
 */
package com.brivolor.android.ui.messaging.activity;

import android.text.util.Linkify;
import android.view.View;

import com.brivolor.android.contacts.Contact;
import com.brivolor.model.ByteUtils;

import java.util.regex.Pattern;

class MessageDetailsViewUpdater implements Runnable {
    /**
     * Holds the MessageDetailsLoader; the read activity is reached through that loader's own
     * activity field.
     */
    final MessageDetailsLoader activity;
    final String dateText;

    MessageDetailsViewUpdater(MessageDetailsLoader activity, String dateText) {
        this.activity = activity;
        this.dateText = dateText;
    }

    @Override
    public void run() {
        Contact contact = activity.activity.message.getContact();
        // The label is looked up by the message's mailbox byte, and a mailbox with no entry gives
        // null.
        activity.activity.toFromView.setText((CharSequence) ReadMessageActivity.messageTypeLabels.get(activity.activity.message.getMailbox()));
        activity.activity.conversationButton.setText(contact != null ? contact.getName() : "");
        activity.activity.dateTimeView.setText(dateText);
        activity.activity.bodyView.setText(activity.activity.message.getBody());
        // The body is linkified with ByteUtils.urlRegex and an empty scheme, so matched text is
        // linked exactly as it appears.
        Pattern urlMatcher = Pattern.compile(ByteUtils.urlRegex);
        Linkify.addLinks(activity.activity.bodyView, urlMatcher, "");

        // prevButton shows only for a known contact whose number is not withheld, who has feature
        // 2, and whose message is in neither mailbox 2 nor mailbox 8. Those are the mailboxes
        // labelled as pending recipient and recipient.
        if (contact != null && !contact.isNumberWithheld() && contact.hasFeature(2) && activity.activity.message.getMailbox() != 2 && activity.activity.message.getMailbox() != 8) {
            activity.activity.prevButton.setVisibility(View.VISIBLE);
        } else {
            activity.activity.prevButton.setVisibility(View.GONE);
        }

        activity.activity.rightButton.setEnabled(activity.activity.message.isEditable());

        activity.activity.updateNavVisibility();
    }

}
