/*
 * Runs contact transfers: over-the-air backup and restore through a session opened on the
 * connection's SipmClient, and password-encrypted file export and import on worker threads.
 * backupOta and restoreOta refuse to start while activeTransfer is set, store their callback, open
 * the session and start a thread that drives it. The session reports back through startBackup,
 * sendNextMessage or importContact, and each of these clears activeTransfer and fires, then drops,
 * the pending callback. File export and import never check activeTransfer.
 */
package com.brivolor.android.service;

import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.ccore.RandomSource;
import com.brivolor.callstate.SipmClient;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.g.contacts.ContactsTransfer;
import com.brivolor.g.contacts.ContactsTransferHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ContactTransferManager implements ContactsTransferHandler {
	protected ContactsTransfer activeTransfer;

	private RestoreResultCallback restoreCallback;
	private TransferResultCallback backupCallback;
	private TransferCancelCallback cancelCallback;

	private SipmClient factory;

	public ContactTransferManager(BrivolorService service) {
		factory = service.getConnection().getConnection();
	}

	/**
	 * Hashes the UTF-8 password followed by the salt with SHA-256, then rehashes the digest 1023
	 * more times (n runs 1 to 1023), for 1024 digests in all and a 32-byte result used as an AES
	 * key. Returns null if UTF-8 is reported unsupported, and the caller's SecretKeySpec
	 * constructor then throws.
	 */
	byte[] deriveExportKey(String password, byte[] salt)
			throws NoSuchAlgorithmException {
        byte[] data;
		try {
			MessageDigest engine = MessageDigest.getInstance("SHA256");

			byte[] passwordBuf = password.getBytes("UTF-8");

			engine.update(passwordBuf, 0, passwordBuf.length);
			engine.update(salt, 0, salt.length);

			data = engine.digest();

			final int nIterations = 1024;
			for (int n = 1; n < nIterations; ++n) {
				engine.update(data, 0, data.length);
				data = engine.digest();
			}
			Logger.debug("Generated contacts export key (PKCS5S1)");
		} catch (UnsupportedEncodingException exc) {
			Logger.error("", exc);
            data = null;
		}
        return data;
	}

	final byte[] randomSalt() {
		RandomSource rng = new RandomSource();
		byte[] salt = new byte[16];
		rng.fill(salt);
		return salt;
	}

	final byte[] randomIv() {
		RandomSource rng = new RandomSource();
		byte[] iv = new byte[16];
		rng.fill(iv);
		return iv;
	}

	@Override
	public void importContact(long code, String desc) {
		// Serves as the failure path for any OTA transfer: each pending result callback gets its
		// failure call and is cleared so it fires only once.
		activeTransfer = null;
		if (restoreCallback != null) {
			restoreCallback.onRestoreFailed();
			restoreCallback = null;
		}
		if (backupCallback != null) {
			backupCallback.onFailure();
			backupCallback = null;
		}
		// Unlike the two result callbacks, cancelCallback is not cleared after being called.
		if (cancelCallback != null) {
			cancelCallback.cancel();
		}
	}

	public synchronized void exportContacts(ContactStore source, File file,
			String password, TransferResultCallback callback) {
		StringBuilder sb = new StringBuilder("Exporting contacts to : ");
		sb.append(file.getAbsolutePath());
		Logger.debug(sb.toString());
		new ContactsExportThread(this, "Contacts exporter", source, password,
				file, callback).start();
	}

	public synchronized void restoreOta(RestoreResultCallback callback) {
		Logger.debug("Restore OTA");
		// Both OTA starters test and set activeTransfer while holding this object's lock, so two
		// concurrent callers cannot both open a session.
		if (null != activeTransfer)
			throw new IllegalStateException("We are already transferring!");
		restoreCallback = callback;
		this.activeTransfer = factory.openSession(this);
		new ContactsRestoreThread(this, "Contacts restore OTA").start();
	}

	@Override
	public void startBackup(AvpMessageList source) {
		this.activeTransfer = null;
		if (restoreCallback != null) {
			restoreCallback.onRestoreSucceeded(source);
			restoreCallback = null;
		}
	}

	public synchronized void backupOta(AvpMessageList source,
			TransferResultCallback receiver) {
		Logger.debug("Backup OTA");
		if (null != activeTransfer)
			throw new IllegalStateException("We are already transferring!");
		backupCallback = receiver;
		this.activeTransfer = factory.openSession(this);
		new ContactsBackupThread(this, "Contacts backup OTA", source).start();
	}

	public synchronized void importContacts(File file, String password,
			RestoreResultCallback callback) {
		StringBuilder sb = new StringBuilder("Importing contacts from : ");
		sb.append(file.getAbsolutePath());
		Logger.debug(sb.toString());
		new ContactsImportThread(this, "Importing Contacts", file, password,
				callback).start();
	}

	public synchronized boolean isTransferring() {
		return null != activeTransfer;
	}

	@Override
	public void sendNextMessage() {
		this.activeTransfer = null;
		if (backupCallback != null) {
			backupCallback.onSuccess();
			backupCallback = null;
		}
	}

	/**
	 * Start timestamp shared by the export and import threads for their elapsed-time logs;
	 * concurrent file transfers overwrite each other's value.
	 */
	long startTime;

}
