/*
 * Contact handler that keeps the outgoing call it was built with and ignores every contact handed
 * to it.
 */
package com.brivolor.android.receiver;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactHandler;

class OutgoingCallContactListener implements ContactHandler {

  final OutgoingCall call;

  OutgoingCallContactListener(OutgoingCall call) {
    this.call = call;
  }

  @Override
  public void handle(Contact c) {
  }
}
