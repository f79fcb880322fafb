/*
 * Drives a native crypto engine from the ccore-jni library and manages its files under the
 * platform file store's base path. init copies two raw resources there, then either starts entropy
 * gathering, whose SeedListener callbacks later start the engine, or starts the engine at once,
 * and reports the outcome to the application service. The static LOCK serialises most native calls
 * in this package. The native side calls back the private on... methods to report errors, progress
 * and completion, and errorCode carries an error from onError back to the Java call that was
 * running. Sessions and their cipher pairs keep a reference to this instance.
 */
package com.brivolor.ccore;

import android.content.res.Resources;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.RawResources;
import com.brivolor.resources.StringResources;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.StatusSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CCoreImpl implements CCoreApi, SeedListener {
	static {
		System.loadLibrary("ccore-jni");
	}

	/**
	 * Taken by CCoreImpl, CCoreSessionImpl, DoubleWrapCipherPairImpl and TickTask around native
	 * calls. Monitors are reentrant, so createSession can hold it while the session constructor
	 * takes it again.
	 */
	static Object LOCK = new Object();

	// error reported by the native onError callback
	private int errorCode = 0;

	/**
	 * Most recently created session; each createSession replaces it.
	 */
	private CCoreSessionImpl session;

	// progress spinner
	private StatusSink progress = null;

	// locks
	private Object stateLock = new Object();

	private native byte[] doGetRSAPublicKey(byte[] localPrivateKey, String path);

	private native byte[] doGetECPublicKey(byte[] localPrivateKey, String path);
	
	private native void doSetPublicKeys(byte[] localPrivateKey, byte[] rsaPublicKey, byte[] ecPublicKey, String filePath);
	
	private native int doCreateNewSession(CCoreCallback callback, boolean creator);
	
	public native boolean encryptPKCS7(String filePath, String pem, String outputFileStr);
	
	public native byte[] createPKCS12();
	
	private native int doInitEngine(Object callback, String path);
	
	public native int getBuildType();
	
	public CCoreImpl() {
	}
	
	/**
	 * Without a seed this returns once SeedGenerator has started, and the result arrives later
	 * through onSeedGenerated or onSeedGenerationError, since this instance is passed as the
	 * listener.
	 */
	public void init() throws CipherWrapper {
		
		progress = Platform.createAlertSink(BrivolorApplication.getInstance().getResources().getString(StringResources.initialisingDlgTitle));
		
		// Failure to copy either file stops start-up with code 6 before the engine is touched.
		if (!copy_FIPS_KAT_files()) {
			throw new CipherWrapper(6);
		}

		if (!SeedGenerator.hasSeed()) {
			Logger.debug("Seed file not found, gathering entropy...");

			SeedGenerator.generate(this, progress);

		} else {

			// With a seed present the engine starts on this thread; onInitFinished gets false here
			// and true from onSeedGenerated. This branch does not call completeProgress, so
			// dismissing the dialog is left to onInitialisationComplete.
			int result = initCCoreEngine();

			if (result != 0) {

				// Initialisation failed
				BrivolorApplication.getService().onInitFailed(new CipherWrapper(result));
			} else {

				BrivolorApplication.getService().onInitFinished(false);
			}
		}

	}
	
	/**
	 * Copies a raw resource into the base path in 512-byte chunks, overwriting any file of that
	 * name. Any exception yields false; failures while closing the streams are only printed and
	 * leave the result unchanged.
	 */
	private static boolean copyFileToDataDir(int resource, String fileName) {
		boolean result = true;

		InputStream in = null;
		OutputStream out = null;
		try {
			String dataDir = Platform.getFileStore().getBasePath();

			File outFile = new File(dataDir, fileName);

			outFile.createNewFile();

			Resources res = BrivolorApplication.getInstance().getResources();

			in = res.openRawResource(resource);

			out = new FileOutputStream(outFile);

			byte[] buffer = new byte[512];
			int length;

			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	private static boolean copy_FIPS_KAT_files() {
		
		// Using &= instead of && means the second copy is still attempted when the first fails;
		// the result is true only if both succeed.
		boolean result = true;

		// ccore signature
		result &= copyFileToDataDir(RawResources.libccore_jni, "libccore-jni.so.sig");

		// RSA key KAT file
		result &= copyFileToDataDir(RawResources.fips_rsakey_kat, "fips_rsakey_kat.bin");
		
		return result;
		
	}
	
	public void setPublicKeys(KeyBlock key, byte[] rsaPublicKey, byte[] ecPublicKey) {
		synchronized (LOCK) {
			doSetPublicKeys(key.getBytes(), rsaPublicKey, ecPublicKey, Platform.getFileStore().getBasePath());
		}
		
	}
	
	/**
	 * Prefers the code set by onError over the native return value. For example, onError(5) during
	 * a call that returns 3 gives 5; no onError and a return of 3 gives 3; both zero gives 0.
	 * errorCode is reset so the next call does not see it.
	 */
	private int initCCoreEngine()
	{
		int result = 0;
		synchronized (CCoreImpl.LOCK)
		{
			int engineinit = doInitEngine(this, Platform.getFileStore().getBasePath());
						
			if (errorCode != 0 || engineinit != 0) {
				result = errorCode != 0 ? errorCode : engineinit;
				errorCode = 0;
			}
		}
		
		return result;
	}
	
	public byte[] getRSAPublicKey(KeyBlock key)
	{
		synchronized (LOCK) {
			return doGetRSAPublicKey(key.getBytes(), Platform.getFileStore().getBasePath());
		}
	}
	
	public byte[] getECPublicKey(KeyBlock key)
	{
		synchronized (LOCK) {
			return doGetECPublicKey(key.getBytes(), Platform.getFileStore().getBasePath());
		}
	}

	@Override
	public CipherSession createSession(CCoreCallback ccoreCb,
			SessionListener sessionListener, DataReceiver sessionTransport, boolean trust) throws CipherWrapper {
		synchronized (LOCK) {
			// A non-zero errorCode after the call means the handle is discarded: the code is
			// cleared and thrown.
			int handle = doCreateNewSession(ccoreCb, trust);

			if (errorCode != 0) {
				int code = errorCode;
				errorCode = 0;
				throw new CipherWrapper(code);
			}

			// The session constructor registers itself with the native side while LOCK is still
			// held here.
			session = new CCoreSessionImpl(this, handle, ccoreCb,
					sessionListener, sessionTransport);
		}

		return session;
	}

	/**
	 * Called when a session or cipher pair releases its native handle; it does nothing.
	 */
	public void cipherPairClosed() {
	}

	private void completeProgress() {
		try {
			if (progress != null) {
				progress.dismissDialog(false);
				progress = null;
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Deletes depth-first, emptying a directory before deleting it, because File.delete removes
	 * only empty directories. The root itself stays. A null listing, which File.listFiles returns
	 * for a missing path or a non-directory, is treated as already wiped.
	 */
	private void walkAndDeleteFileTree(String ccorePath) {
		File rootFolder = new File(ccorePath);

		File[] files = rootFolder.listFiles();

		if (files == null) {
			Logger.debug("CCore already wiped");
			return;
		}

		for (File file : files) {
			if (file.isDirectory()) {
				walkAndDeleteFileTree(file.getAbsolutePath());
				Logger.debug("Deleting Dir:" + file.getAbsoluteFile());
				file.delete();
			} else {
				Logger.debug("Deleting File:" + file.getAbsoluteFile());
				file.delete();
			}
		}

	}

	/**
	 * Only logs each file and directory below the path, recursing into subdirectories; nothing is
	 * deleted.
	 */
	public void walkCCoreTree(String ccorePath) {
		File rootFolder = new File(ccorePath);

		for (File file : rootFolder.listFiles()) {
			if (file.isDirectory()) {
				walkCCoreTree(file.getAbsolutePath());
				Logger.debug("Found Dir:" + file.getAbsoluteFile());
			} else {
				Logger.debug("Found File:" + file.getAbsoluteFile());
			}
		}

	}

	@Override
	public byte getProtocolVersion() {
		return 18;
	}

	// Called from native code
	private void onGetEntropy(byte[] data) {
		// Only logs; the data array is not read.
		Logger.debug("CCore requesting entropy!");
	}

	private void onGeneratingKeys() {
		progress.showMessage("Generating secure keys");
	}

	private void onError(int code) {
		Logger.errorMessage("CCoreImpl::onError() : " + code);
		// Only stored here; initCCoreEngine and createSession pick it up after their native call
		// returns.
		errorCode = code;
	}

	private void onFIPSComplete() 
	{
		Platform.showToast("Verifying cryptographic module - Please wait");
	}

	/**
	 * Dismisses with true, where completeProgress passes false; both clear progress, so the dialog
	 * is dismissed at most once by them.
	 */
	private void onInitialisationComplete() {
		if (progress != null) {
			progress.dismissDialog(true);
			progress = null;
		}
	}

	@Override
	public void onSeedGenerated() {
		// The dialog is dismissed on both outcomes before the service is told.
		int result = initCCoreEngine();

		if (result == 0) {
			completeProgress();
			BrivolorApplication.getService().onInitFinished(true);
		} else {
			completeProgress();
			BrivolorApplication.getService().onInitFailed(new CipherWrapper(result));
		}
	}

	@Override
	public void onSeedGenerationError() {
		completeProgress();
		// A seed failure is reported as code 9, and the engine is never started.
		BrivolorApplication.getService().onInitFailed(new CipherWrapper(9));
	}
	
	public void wipe() {
		synchronized (LOCK) {

			// Removes everything under the base path, including the files copied by init.
			walkAndDeleteFileTree(Platform.getFileStore()
					.getBasePath());
		}
	}

	/**
	 * Deletes one peer's folder under peers, named by the hex form of the key bytes. The two key
	 * files go first because File.delete removes only an empty directory, so any other file left
	 * inside keeps the folder.
	 */
	public void wipeContactData(KeyBlock key) {
		synchronized (LOCK) {

			byte[] pubkey = key.getBytes();
			String hashstr = ByteUtils.toHexString(pubkey, 0, pubkey.length);

			String path = Platform.getFileStore()
					.getBasePath() + "/peers/" + hashstr;
			File rsaKeyFile = new File(path + "/rsa_pub.bin");
			File ecKeyFile = new File(path + "/ec_pub.bin");
			File dirFile = new File(path);

			Logger.debug("Deleting:" + rsaKeyFile.getAbsoluteFile());
			rsaKeyFile.delete();

			Logger.debug("Deleting:" + ecKeyFile.getAbsoluteFile());
			ecKeyFile.delete();

			Logger.debug("Deleting:" + dirFile.getAbsoluteFile());
			dirFile.delete();

		}
	}

	/**
	 * Clears the contents of peers; the peers folder itself remains.
	 */
	public void wipeContacts() {

		synchronized (LOCK) {
			walkAndDeleteFileTree(Platform.getFileStore()
					.getBasePath() + "/peers");
		}
	}

	public void close() {
	}

}
