package com.brivolor.ripm;

import com.brivolor.model.Result;
import com.brivolor.codec.CodecException;
import com.brivolor.core.state.Channel;
import com.brivolor.callstate.SipmError;

/**
 * Interface providing callback events for the client during the RIPm session state. It
 * extends Channel.
 * <p/>
 * This interface provides callback methods to notify the session provisioner when the
 * session is ready for payload, when the session is closed, or if an error occurs.
 *
 */
public interface RipmClientListener extends Channel {

    /**
     * Called by the RIPm protocol object to notify the provisioner of session
     * closure. It is expected that the provisioner cease using the Tunnel that has been
     * passed to it.
     *
     * @param reason contains the reason the session was closed
     */
    public void onSessionClosed(Result reason);

    /**
     * Called by the RIPm protocol object when significant setup events occur. On
     * receipt of this the Tunnel may be used to transmit data.
     *
     */
    public void onSessionReady();


    /**
     * Notifies the client of a Sipm layer error.
     */
    public void onSessionInfo(SipmError sipmError);


    /**
     * Called by the RIPm protocol object if a CodecException occurs
     * during the session setup or operation.
     *
     * @param ce the exception to be notified from the stack.
     */
    public void onSessionFailed(CodecException ce);

}
