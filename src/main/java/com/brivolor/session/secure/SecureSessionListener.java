/*
 * Connection through which the fragment channel delivers a whole message, a force close or an
 * abort. send stores the buffer on the session and, for an incoming session, decodes it as
 * UTF-16BE into the message body. abort fails the session with a CodecException. forceClose closes
 * the session only while it is in ProcessingState.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;
import com.brivolor.channel.Connection;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.CodecException;

class SecureSessionListener implements Connection {
    final SecureDataSession session;

    SecureSessionListener(SecureDataSession session) {
        this.session = session;
    }

    @Override
    public void forceClose() {
        Logger.noOpWarn("");

        if (session.getSessionState() instanceof ProcessingState) {
            session.getSessionState().close();
        } else {
            Logger.debug("Ignoring Force Close");
        }
    }

    @Override
    public void send(DataBuffer packet) {
        try {
            session.inboundMessage = packet;
            if (!session.isOutgoing()) {
                // Decodes the whole backing array, so that array must hold exactly the message
                // bytes.
                session.message.setBody(new String(session.inboundMessage.array(), "UTF-16BE"));               
            }
        } catch (Exception ex) {
            Logger.error("Unable to reassemble inbound message", ex);
        }
    }

    @Override
    public void abort(String error) {
        Logger.errorMessage("error= " + error);
        session.setState(new ErrorState(session, new CodecException(6)));
    }
}
