package com.brivolor.core.state;

import com.brivolor.android.logging.Logger;

public class StatefulProtocol {

    private State state;
    private final String name;

    protected StatefulProtocol(String name) {
        this.name = name;
    }

    /**
     * Sets the state without activating or deactivating anything; use it for the initial state, so
     * transitionTo has a previous state.
     */
    protected void setState(State state) {
        this.state = state;
    }

    /**
     * Changes state only when next differs; state must be non-null before the first call, since
     * its describe and deactivate methods are called.
     */
    protected final synchronized void transitionTo(State next) {
        if (this.state != next) {
            // Activate first, *then* deactivate
            Logger.info(name + " (@ " + Integer.toHexString(hashCode()) + ") " + state.describe() + " --> " + next.describe());
            State previous = this.state;
            this.state = next;
            this.state.activate();
            previous.deactivate();
        }
    }

    protected synchronized State getState() {
        return state;
    }

    @Override
    public synchronized String toString() {
        return name + " (@ " + Integer.toHexString(hashCode()) + ") " + state.describe();
    }
}
