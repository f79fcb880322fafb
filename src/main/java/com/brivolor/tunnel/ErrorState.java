/*
 * Error tunnel state holding the Result that caused it. On request it closes either the listener
 * sink or the RIPm sink. It passes on to ClosedState as soon as it activates.
 */
package com.brivolor.tunnel;

import com.brivolor.model.Result;

class ErrorState extends TunnelState {
    Result result;

    ErrorState(final SecureTunnel tunnel, final Result result) {
        super(tunnel);
        this.result = result;
    }

    @Override
    public void closeUp() {
        getTunnel().getListenerSink().close();
    }

    @Override
    public String describe() {
        return "ERROR";
    }

    @Override
    public void closeDown() {
        getTunnel().getRipmSink().close();
    }

    @Override
    public void activate() {
        // report the failure to the listener, or just close up when there is none
        if (result != null) {
            getTunnel().getTunnelListener().onTunnelError(result);
        } else {
            closeUp();
        }
        // close() replaces this state with ClosedState during its own activation.
        close();
    }

}
