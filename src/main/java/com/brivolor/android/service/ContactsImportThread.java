/*
 * Reads a file in the format ContactsExportThread writes, on its own thread. It checks the leading
 * format byte, rebuilds the key from the stored salt and the password, decrypts, and parses the
 * length-prefixed payload into an AVP list. The callback receives the list, or onRestoreFailed for
 * a wrong format byte or any exception.
 */
package com.brivolor.android.service;

import com.brivolor.android.logging.Logger;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.util.buffer.DataBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class ContactsImportThread extends Thread {
	final ContactTransferManager owner;
	final File file;
	final String password;
	final RestoreResultCallback callback;

	ContactsImportThread(ContactTransferManager owner, String threadName,
			File input, String password, RestoreResultCallback callback) {
		super(threadName);
		this.owner = owner;
		this.file = input;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public void run() {
		FileInputStream stream = null;
		AvpMessageList contacts = null;
		boolean failed = false;
		try {
			owner.startTime = (new Date()).getTime();
			stream = new FileInputStream(file);
			if (stream.read() == 1) {
				byte[] salt = new byte[16];
				stream.read(salt);
				byte[] iv = new byte[16];
				stream.read(iv);
				IvParameterSpec ivspec = new IvParameterSpec(iv);

				byte[] key = owner.deriveExportKey(password, salt);
				SecretKeySpec secret = new SecretKeySpec(key, "AES");
				// Everything after the 33 header bytes is ciphertext; for a 145-byte file that is
				// 112 bytes, which must be a multiple of 16 or doFinal throws.
				byte[] ciphertext = new byte[(int) (file.length() - (iv.length
						+ salt.length + 1))];
				stream.read(ciphertext);
				// NoPadding leaves the padding bytes in the plaintext and checks nothing, so the
				// cipher does not reject a wrong password; the length prefix below is what
				// excludes the padding.
				Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
				aes.init(Cipher.DECRYPT_MODE, secret, ivspec);

				Logger.debug("[IMPORT] - Before decrypt: "
						+ ((new Date()).getTime() - owner.startTime));
				byte[] plaintext = aes.doFinal(ciphertext);
				Logger.debug("[IMPORT] - After decrypt: "
						+ ((new Date()).getTime() - owner.startTime));

				// Read the first 4 bytes to get the length of the final
				// plaintext
				DataBuffer plaintextWithPadBuf = DataBuffer.wrapRange(plaintext, 0,
						4);
				int len = plaintextWithPadBuf.getInt();

				// The contact list follows the length prefix
				DataBuffer realPayload = DataBuffer.wrapRange(plaintext, 4, len);
				contacts = new AvpMessageList(realPayload);
				Logger.debug("[IMPORT] - After AVPMessageList: "
						+ ((new Date()).getTime() - owner.startTime));
			} else {
				Logger.errorMessage("Unrecognised file format");
				failed = true;
			}
		} catch (GeneralSecurityException exc) {
			Logger.error("Unable to generate AES secret key", exc);
			failed = true;
		} catch (Throwable exc) {
			Logger.error("Unable to import contacts", exc);
			failed = true;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
				if (callback != null) {
					if (failed) {
						callback.onRestoreFailed();
					} else {
						callback.onRestoreSucceeded(contacts);
					}
				}
			} catch (IOException exc) {
				Logger.error("", exc);
			}
		}
	}
}
