/*
 * Storage access: a base path, saving and loading named files, an external storage check and a log
 * directory.
 */
package com.brivolor.core.platform.api;

import java.io.File;

public interface FileStore {
	
	public String getBasePath();
	
	public boolean saveFile(String name, byte[] data);
	
	public byte[] loadFile(String name);
	
	public boolean isExternalStorageMounted();

	public File getLogDir();
}
