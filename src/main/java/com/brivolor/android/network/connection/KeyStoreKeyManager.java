/*
 * Supplies client-side key material for TLS by delegating alias, certificate chain and private key
 * lookups to the platform key manager built from the local key store. When
 * SelfSignedCertificateStore has no key store yet, the constructor asks the core for a PKCS#12
 * blob, stores it as the local certificate and loads again. If that still yields nothing, the
 * factory is initialised with a null key store. Any failure while building the factory becomes an
 * IllegalStateException.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;

import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

class KeyStoreKeyManager extends X509ExtendedKeyManager {

	private X509KeyManager delegate = null;

	public KeyStoreKeyManager() {
		// The local PKCS#12 identity is created only on first use, when no key store has been
		// stored yet.
		KeyStore keyStore = SelfSignedCertificateStore.loadKeyStore();
		if (keyStore == null) {
			final byte[] contents = BrivolorApplication.getService().getCCore().createPKCS12();
			if (contents != null) {
				SelfSignedCertificateStore.addLocalCertificate(contents);
				keyStore = SelfSignedCertificateStore.loadKeyStore();
			}
		}

		try {
			final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, null);
			final KeyManager kmz[] = kmf.getKeyManagers();
			// The first X509KeyManager wins; if the factory returns none, delegate stays null.
			for (int i = 0; i < kmz.length; ++i) {
				if (kmz[i] instanceof X509KeyManager) {
					delegate = (X509KeyManager)kmz[i];
					break;
				}
			}
		}
		catch (final Exception e) {
			Logger.errorMessage(e.toString());
			throw new IllegalStateException("Couldn't initialize KeyManager");
		}
	}

	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers,
			Socket socket) {
		return delegate.chooseClientAlias(keyType, issuers, socket);
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers,
			Socket socket) {
		return delegate.chooseServerAlias(keyType, issuers, socket);
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		return delegate.getCertificateChain(alias);
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return delegate.getClientAliases(keyType, issuers);
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		return delegate.getPrivateKey(alias);
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return delegate.getServerAliases(keyType, issuers);
	}

}
