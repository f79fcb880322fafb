/*
 * Base for the secure data states that gives them typed access to their SecureDataSession.
 */
package com.brivolor.session.secure;

import com.brivolor.session.SessionState;

abstract class SecureSessionState extends SessionState {
    protected SecureSessionState(SecureDataSession session) {
        super(session);
    }
    
    protected SecureDataSession getSecureSession() {
        return (SecureDataSession) session;
    }

}
