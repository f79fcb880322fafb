/*
 * A state that is activated on entry, deactivated on exit, and describes itself as text.
 */
package com.brivolor.core.state;

public interface State {

    public String describe();

    public void activate();

    public void deactivate();
}
