/*
 * Starts entropy collection for a seed, saves the finished 256-byte seed to cf_seed.dat and
 * reports the outcome to the listener that generate sets.
 */
package com.brivolor.ccore;

import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.StatusSink;

public class SeedGenerator {

	static SeedListener listener;
	static byte lastAudio[];

	public static void generate(SeedListener l, StatusSink statusSink) throws CipherWrapper {
		listener = l;
		EntropyCollector entropyCollector = new EntropyCollector(statusSink);
		entropyCollector.start();
	}

	public static void storeSeed(byte[] bytes) {
		if (!Platform.getFileStore().saveFile("cf_seed.dat", bytes)) {
			listener.onSeedGenerationError();
		} else {
			listener.onSeedGenerated();
		}
	}

	
	public static boolean hasSeed() {
		byte [] bytes = Platform.getFileStore().loadFile("cf_seed.dat");
		// Only a file of exactly 256 bytes, the collector's buffer size, counts as a seed.
		return bytes != null && bytes.length == 256;
	}
}
