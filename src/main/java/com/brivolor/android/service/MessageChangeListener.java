package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

/**
 * Callback interface notified when a message is changed.
 */
public interface MessageChangeListener {

    /**
     * op says which kind of change, from MessageChange, applied to the message.
     */
    void onMessageChanged(Message message, MessageChange op);

    void onReset();
    
    void onRefresh();

}
