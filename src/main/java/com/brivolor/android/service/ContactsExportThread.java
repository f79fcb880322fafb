/*
 * Encrypts the contact store to a file on its own thread. Contacts are exported to an AVP list and
 * serialized, then AES-CBC encrypted under a key derived from the password and a fresh random
 * salt. The file holds a format byte 1, the 16-byte salt, the 16-byte IV and the ciphertext, and
 * the callback learns the outcome after the stream is closed.
 */
package com.brivolor.android.service;

import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.util.buffer.DataBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class ContactsExportThread extends Thread {

	final ContactTransferManager owner;
	final ContactStore contacts;
	final String password;
	final File file;
	final TransferResultCallback callback;

	ContactsExportThread(ContactTransferManager owner, String threadName,
			ContactStore source, String password, File output,
			TransferResultCallback callback) {
		super(threadName);
		this.owner = owner;
		this.contacts = source;
		this.password = password;
		this.file = output;
		this.callback = callback;
	}

	@Override
	public void run() {

		FileOutputStream stream = null;
		boolean success = true;
		try {
			owner.startTime = (new Date()).getTime();
			AvpMessageList list = contacts.exportContacts(BrivolorApplication
					.getService().getCCore(), false);
			Logger.debug("[EXPORT] - After get export list: "
					+ ((new Date()).getTime() - owner.startTime));
			DataBuffer plaintext = DataBuffer.allocate(list.getTotalSize());
			list.write(plaintext);

			byte[] salt = owner.randomSalt();

			byte[] key = owner.deriveExportKey(password, salt);
			// A null key from deriveExportKey makes this constructor throw, which the Throwable
			// handler reports as a failure.
			SecretKeySpec secret = new SecretKeySpec(key, "AES");
			byte[] iv = owner.randomIv();
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, secret, ivspec);

			DataBuffer bufLength = DataBuffer.allocate(4);
			bufLength.putInt(list.getTotalSize());
			bufLength.rewind();
			// The 4-byte length prefix is shorter than one AES block, so update only buffers it
			// and doFinal's output covers prefix and payload together. Example: a 100-byte list
			// becomes 104 bytes, padded to 112, giving a 145-byte file.
			aes.update(bufLength.array());

			Logger.debug("[EXPORT] - Before encrypt: "
					+ ((new Date()).getTime() - owner.startTime));
			byte[] ciphertext = aes.doFinal(plaintext.array());
			Logger.debug("[EXPORT] - After encrypt: "
					+ ((new Date()).getTime() - owner.startTime));
			// The file is created only after encryption succeeds, so earlier failures leave the
			// target untouched.
			file.createNewFile();

			// Write the file
			stream = new FileOutputStream(file);
			stream.write(1);
			stream.write(salt);
			stream.write(iv);
			stream.write(ciphertext);
			Logger.debug("[EXPORT] - After written to file: "
					+ ((new Date()).getTime() - owner.startTime));

			Logger.debug(list.size() + " contacts exported");
		} catch (GeneralSecurityException exc) {
			Logger.error("Unable to generate AES secret key", exc);
			success = false;
		} catch (Throwable exc) {
			Logger.error("Unable to export contacts", exc);
			success = false;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
				// Called on this worker thread, not on the caller's thread.
				if (callback != null) {
					if (success) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				}
			} catch (IOException exc) {
				Logger.error("", exc);
			}
		}
	}
}
