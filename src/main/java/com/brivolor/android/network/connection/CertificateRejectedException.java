/*
 * Security exception with no message, used as the cause when CertificateTrustManager rejects a
 * server certificate.
 */
package com.brivolor.android.network.connection;

import java.security.GeneralSecurityException;

@SuppressWarnings("serial")
public class CertificateRejectedException extends GeneralSecurityException
{
	CertificateRejectedException()
	{
		super();
	}
}
