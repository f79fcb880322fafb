/*
 * Routes incoming AVP messages by code to per-message handlers and reports the outcome of each
 * response to a ContactsTransfer listener registered through send. The add-contact, contact-count,
 * get-contact and delete-contacts responses count as successful when the message id equals 200.
 * Otherwise they pass that id and the message's string value to the listener's importContact.
 * Request codes arriving here are only logged, and every path returns null, so this handler never
 * produces a reply message.
 */
package com.brivolor.android.service;

import android.content.Context;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.avp.AvpItem;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageHandler;
import com.brivolor.g.contacts.ContactsTransfer;

public class ContactMessageHandler extends AvpMessageHandler {

  /**
   * Set by send and dereferenced without a null check by every response handler, so send must run
   * before any response arrives.
   */
  private ContactsTransfer listener;

  @Override
  public AvpMessage processRequest(AvpMessage request) {
    BrivolorApplication application = BrivolorApplication.getInstance();

    AvpMessage result = null;

    // Codes without a case fall to default and yield null, the same value every handler returns.
    switch (request.getCode()) {
    // Contact transfer messages
    case 12: // AVP_MSG_REQ_ADD_CONTACT
      result = handleAddContactRequest(application, request);
      break;
    case 13: // AVP_MSG_RSP_ADD_CONTACT
      result = handleAddContactResponse(application, request);
      break;
    case 14: // AVP_MSG_REQ_CONTACT_COUNT
      result = handleContactCountRequest(application, request);
      break;
    case 15: // AVP_MSG_RSP_CONTACT_COUNT
      result = handleContactCountResponse(application, request);
      break;
    case 16: // AVP_MSG_REQ_GET_CONTACT
      result = handleGetContactRequest(application, request);
      break;
    case 17: // AVP_MSG_RSP_GET_CONTACT
      result = handleGetContactResponse(application, request);
      break;
    case 18: // AVP_MSG_REQ_DELETE_CONTACTS
      result = handleDeleteContactsRequest(application, request);
      break;
    case 19: // AVP_MSG_RSP_DELETE_CONTACTS
      result = handleDeleteContactsResponse(application, request);
      break;
    default:
      break;
    }
    return result;
  }

  private AvpMessage handleDeleteContactsResponse(Context context, AvpMessage request) {
    Logger.debug("Processing AVP_MSG_RSP_DELETE_CONTACTS message");
    // For responses the message id field carries the result code: 200 fires onContactsDeleted, and
    // any other value goes to importContact with the message's string value as the description.
    long resultCode = request.getMessageId();
    // 200 means success
    if (resultCode == 200L) {
      listener.onContactsDeleted();
    } else {
      listener.importContact(resultCode, request.getStringValue());
    }
    return null;
  }

  private AvpMessage handleDeleteContactsRequest(Context context, AvpMessage request) {
    Logger.errorMessage("Unexpected AVP_MSG_REQ_DELETE_CONTACTS message");
    return null;
  }

  private AvpMessage handleGetContactResponse(Context context, AvpMessage request) {
    Logger.debug("Processing AVP_MSG_RSP_GET_CONTACT message");
    long resultCode = request.getMessageId();
    if (resultCode == 200L) {
      // The whole response message is passed on rather than fields extracted from it.
      listener.onContactImported(request);
    } else {
      listener.importContact(resultCode, request.getStringValue());
    }
    return null;
  }

  private AvpMessage handleGetContactRequest(Context context, AvpMessage request) {
    Logger.debug("Unexpected AVP_MSG_REQ_GET_CONTACT message");
    return null;
  }

  private AvpMessage handleContactCountResponse(Context context, AvpMessage request) {
    Logger.debug("Processing AVP_MSG_RSP_CONTACT_COUNT message");
    long resultCode = request.getMessageId();
    if (resultCode == 200L) {
      // AVP 26 carries the total contact count
      AvpItem totalCountAvp = request.findAvp((byte) 26);
      if (totalCountAvp != null) {
        listener.setContactCount(totalCountAvp.getUnsigned32());
      } else {
        // A missing total is logged and reported as zero, so the listener cannot tell an absent
        // total from an empty contact list.
        Logger.errorMessage("Could not find TOTAL value in AVP_MSG_RSP_CONTACT_COUNT");
        listener.setContactCount(0L);
      }
    } else {
      listener.importContact(resultCode, request.getStringValue());
    }
    return null;
  }

  private AvpMessage handleContactCountRequest(Context context, AvpMessage request) {
    Logger.errorMessage("Unexpected AVP_MSG_REQ_CONTACT_COUNT message");
    return null;
  }

  private AvpMessage handleAddContactResponse(Context context, AvpMessage request) {
    Logger.debug("Processing AVP_MSG_RSP_ADD_CONTACT message");
    long resultCode = request.getMessageId();
    if (resultCode == 200L) {
      listener.onAddContactSuccess();
    } else {
      listener.importContact(resultCode, request.getStringValue());
    }
    return null;
  }

  private AvpMessage handleAddContactRequest(Context context, AvpMessage request) {
    Logger.errorMessage("Unexpected AVP_MSG_REQ_ADD_CONTACT message");
    return null;
  }

  @Override
  public void send(ContactsTransfer cls) {
    // Replaces any earlier listener; only the latest one receives response outcomes.
    this.listener = cls;
  }

}
