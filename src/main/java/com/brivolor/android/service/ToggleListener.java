package com.brivolor.android.service;

/**
 * Callback interface that receives a boolean state.
 */
public interface ToggleListener {
    /**
     * Implementations receive only the resulting state, not the previous one.
     */
    public void onToggled(boolean newState);
}
