/*
 * Session lifecycle listener, called by Session's reportError, notifyClosed and notifyOpened.
 */
package com.brivolor.session;

import com.brivolor.model.Result;

public interface SessionCallbacks {
    void sessionClosed(Session sess);

    void sessionFailed(Session sess, Result error);

    void sessionOpened(Session sess);
    
    void sessionDestroyed(Session sess);
}
