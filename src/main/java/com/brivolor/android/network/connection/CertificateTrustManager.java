/*
 * Decides whether TLS peers are trusted by first asking the platform's default X509 trust manager.
 * If that rejects a server chain, it accepts a locally stored self-signed certificate whose common
 * name matches the connection's host. The host is read from the shared SipNetworkInterface at
 * check time, so it must be set before the handshake. An unknown self-signed certificate with a
 * matching name is passed to the connection's onServerCertificate, but the check still fails.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.logging.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateTrustManager implements X509TrustManager
{
	private X509TrustManager defaultTrustManager = null;
	private X509Certificate[] acceptedIssuers = null;
	private SipNetworkInterface connection = null;

	public CertificateTrustManager(SipNetworkInterface conn)
	{
		try
		{
			connection = conn;
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust anchors.
			tmf.init((KeyStore)null);
			defaultTrustManager = findX509TrustManager(tmf);
			if (defaultTrustManager == null)
			{
				Logger.errorMessage("Couldn't find X509TrustManager");
				throw new IllegalStateException("Couldn't find X509TrustManager");
			}
    		// Built from an empty list, so getAcceptedIssuers returns a zero-length array rather
    		// than null.
    		final List<X509Certificate> issuerList = new ArrayList<X509Certificate>();
			acceptedIssuers = issuerList.toArray(new X509Certificate[issuerList.size()]);
		} catch (GeneralSecurityException gse) {
			// A missing algorithm or failed init becomes an unchecked exception, so construction
			// can throw RuntimeException as well as the IllegalStateException above.
			throw new RuntimeException(gse);
		}
	}

    /**
     * Returns the first manager from the factory that implements X509TrustManager, or null if none
     * does; the constructor treats null as fatal.
     */
    static X509TrustManager findX509TrustManager(final TrustManagerFactory tmf)
    {
        final TrustManager tms[] = tmf.getTrustManagers();
        for (int i = 0; i < tms.length; i++)
        {
            if (tms[i] instanceof X509TrustManager)
            {
                return (X509TrustManager)tms[i];
            }
        }
        return null;
    }

	public void checkClientTrusted(final X509Certificate[] chain,final String authType) throws CertificateException
	{
		Logger.errorMessage("checkClientTrusted() with default trust manager...");
		defaultTrustManager.checkClientTrusted(chain, authType);
	}
	
	public void checkServerTrusted(final X509Certificate[] chain,final String authType) throws CertificateException
	{
		boolean notTrusted = true;
		try
		{
			Logger.verbose("checkServerTrusted() with default trust manager...");
			defaultTrustManager.checkServerTrusted(chain, authType);
		} catch (final CertificateException ce) {
			// fall back to self-signed certificates stored locally
			Logger.verbose("checkServerTrusted() with local trust manager...");
			// Only the leaf certificate is examined. An expired or not-yet-valid certificate
			// throws its own CertificateException from checkValidity and leaves without the
			// rejection wrapper.
			final X509Certificate cert = chain[0];
			cert.checkValidity();
			final String name = SipNetworkInterface.extractCommonName(cert.getSubjectDN().getName());
			if (name != null)
			{
				String addr = connection.host;
				// A host given with a trailing dot, as in a fully qualified name, loses that one
				// character so the case-insensitive comparison with the common name can succeed.
				if (addr.endsWith("."))
				{
					addr = addr.substring(0,addr.length() - 1);
				}
				boolean isEqual = addr.equalsIgnoreCase(name);
				
				if ((!isEqual) && (name.startsWith("*.")))
				{
					final String partName = name.substring(2);
					isEqual = connection.host.endsWith(partName) && connection.host.equals(partName); 
				}
				if (isEqual)
				{
					// A name match alone is not enough: the certificate must also be self-signed
					// and already held in SelfSignedCertificateStore for notTrusted to clear.
					if (SipNetworkInterface.isSelfSigned(cert))
					{
						Logger.verbose("certificate is self signed");
						final boolean certExists = SelfSignedCertificateStore.containsCertificate(cert);
						if (!certExists)
						{
							Logger.verbose("certificate is self signed and does not exists locally");
							// the connection is told about the unknown certificate, the check still fails
							connection.onServerCertificate(cert);
						}
						else
						{
							Logger.verbose("certificate is self signed and exists locally");
							notTrusted = false;
						}
					}
				}
			}
			// Every fallback path that did not find a stored matching self-signed certificate ends
			// here, including a missing common name.
			if (notTrusted)
			{
				throw new CertificateException(new CertificateRejectedException());
			}
		}
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return acceptedIssuers;
	}
}
