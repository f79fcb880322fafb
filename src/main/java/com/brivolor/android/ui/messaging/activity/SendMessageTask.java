/*
 * Posted by the Send button: copies the screen's body and recipient into its message, then passes
 * it to the messaging service's send.
 */
package com.brivolor.android.ui.messaging.activity;

class SendMessageTask implements Runnable
{
    final EditMessageActivity activity;
    
    SendMessageTask(EditMessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.saveBody();
        activity.getService().getMessaging().send(activity.message);
    }
}
