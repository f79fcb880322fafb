/*
 * Acts on a contact looked up for an action requested from native apps. A call action places a
 * call to the contact through the service. A delete-contact action clears the activity's pending
 * action and has the ContactStore callback show its delete dialog. Action names are compared
 * ignoring case. A null contact is only logged, and any other action does nothing.
 */
package com.brivolor.android.ui.activity;

import android.content.Intent;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactHandler;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.service.BrivolorService;

class NativeAppContactHandler implements ContactHandler
{
    final MainActivity      activity;
    final String            action;
    final BrivolorService  service;
    final ContactStore      callback;

    NativeAppContactHandler(MainActivity activity, String action, BrivolorService service, ContactStore callback)
    {
        this.activity   = activity;
        this.action     = action;
        this.service    = service;
        this.callback   = callback;
    }

    @Override
    public void handle(Contact contact)
    {
        if (contact == null)
            {
            Logger.errorMessage("contact is null in MainActivity.handleOperationsFromNativeApps");
            }
        else if (action.equalsIgnoreCase(Intent.ACTION_CALL))
            {
            activity.placeCallToContact(service, contact);
            }
        else if (action.equalsIgnoreCase(NativeAppsIntegration.ACTION_DELETE_CONTACT))
            {
            activity.clearPendingAction();
            callback.showDeleteDialog(contact);
            }
    }
}
