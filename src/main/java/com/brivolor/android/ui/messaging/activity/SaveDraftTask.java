/*
 * Posted by saveDraftAndFinish: copies the screen's body and recipient into its message, sets
 * mailbox 4 and the current time, then stores the message.
 */
package com.brivolor.android.ui.messaging.activity;

import java.util.Date;

class SaveDraftTask implements Runnable
{
    final EditMessageActivity activity;
    
    SaveDraftTask(EditMessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.saveBody();
        activity.message.setMailbox((byte) 4);
        activity.message.setDateTime(new Date());
        activity.getService().getMessaging().store(activity.message);
    }
}
