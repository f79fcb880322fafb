/*
 * Exception carrier for a SessionError, built with or without an error number.
 */
package com.brivolor.session;

import com.brivolor.model.ResultException;

public class SessionErrorException extends ResultException {

    public SessionErrorException(int code, String message) {
        super(new SessionError(code, message));
    }

    public SessionErrorException(String message) {
        super(new SessionError(message));
    }

}
