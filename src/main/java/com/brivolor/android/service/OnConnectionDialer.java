package com.brivolor.android.service;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.model.Descriptor;

/**
 * Dials the contact once the connection comes up.
 */
public class OnConnectionDialer implements Runnable {    

    final VoiceCallManager owner;     
    
    private final Contact contact;
    /**
     * Set once run starts. After that, cancelIfNotRun does nothing.
     */
    private boolean started;
    
    public OnConnectionDialer(VoiceCallManager owner, Contact contact) {
        this.owner=owner;
        this.started = false;
        this.contact = contact;
    }
    
    public Descriptor getContact() {
        return contact;
    }
    
    /**
     * Cancels the dial if it has not been run
     */
    public void cancelIfNotRun() {
        // Only a dial that never ran reports the call as ended.
        if (!started) {            
            owner.brivolorService.getContacts().discardIfUnsaved(contact);
        }
    }
    
    /**
     * Places the call for the contact.
     */
    @Override
    public void run() {
        started = true;
        Logger.debug ("OnConnectionDialler : run");
        // Passing false means a dial made on connect is never queued again if the connection is
        // down.
        owner.newCall(contact, false);
    }
    
    
    
}
