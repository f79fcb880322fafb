package com.brivolor.core.platform.api;

import java.io.File;

/**
 * Named byte storage under one root directory; write reports its outcome as a boolean.
 */
public interface FileStore {
	
	public String getRoot();
	
	public boolean write(String name, byte[] data);
	
	public byte[] read(String name);
	
	public boolean exists();

	public File getDirectory();
}
