/*
 * State that performs a heartbeat each time HeartbeatTask runs it.
 */
package com.brivolor.core.state;

public interface HeartbeatCapable extends State {

    void heartbeat();

}
