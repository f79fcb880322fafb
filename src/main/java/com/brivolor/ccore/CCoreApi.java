/*
 * Declares the crypto core's operations: start-up, wiping stored keys and contacts, creating
 * handshake sessions, storing and reading peer public keys, PKCS7 file encryption and PKCS12
 * creation. CCoreImpl implements it over a native library.
 */
package com.brivolor.ccore;

import com.brivolor.util.buffer.DataReceiver;

public interface CCoreApi {

	/**
	 * init CCore
	 * 
	 * @throws CipherWrapper 
	 */

	public abstract void init() throws CipherWrapper;

	/**
	 * Wipe all keys
	 * 
	 */
	public abstract void wipe();

	/**
	 * Wipe all contacts
	 * 
	 */
	public abstract void wipeContacts();

	/**
	 * close
	 * 
	 */
	public abstract void close();

	/**
	 * get Protocol Version
	 * 
	 */
	public abstract byte getProtocolVersion();

	/**
	 * Returns a session bound to the given transport and listener; in CCoreImpl a native error
	 * code surfaces as a CipherWrapper.
	 */
	public CipherSession createSession(CCoreCallback ccoreCb,
			SessionListener sessionListener, DataReceiver sessionTransport, boolean trust)
			throws CipherWrapper;

	// Security
	public void setPublicKeys(KeyBlock key, byte[] rsaPublicKey, byte[] ecPublicKey);
	
	public byte[] getRSAPublicKey(KeyBlock localKey);
	
	public byte[] getECPublicKey(KeyBlock localKey);
	
	public boolean encryptPKCS7(String filePath, String pem, String outFile);
	
	public byte[] createPKCS12();
	
	public abstract int getBuildType();

}
