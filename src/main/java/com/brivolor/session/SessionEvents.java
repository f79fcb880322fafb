/*
 * Single listener type for a session that joins two callback interfaces.
 */
package com.brivolor.session;

import com.brivolor.callstate.SipmCallHandler;
import com.brivolor.ccore.CCoreCallback;

public interface SessionEvents extends CCoreCallback, SipmCallHandler {

}
