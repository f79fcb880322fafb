package com.brivolor.core.platform.api;

/**
 * Enabled and visible switches; each setter returns a boolean result.
 */
public interface Flags {
	public boolean isEnabled();

	public boolean update(boolean action);

	public boolean isVisible();

	public boolean setVisible(boolean enabled);

	public boolean toggle(boolean enabled);
}
