/*
 * Receives seed outcomes from SeedGenerator.storeSeed and EntropyCollector.onError.
 */
package com.brivolor.ccore;

public interface SeedListener {
	void onSeedGenerated();
	void onSeedGenerationError();
}
