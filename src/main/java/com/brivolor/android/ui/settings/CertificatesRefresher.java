package com.brivolor.android.ui.settings;

import com.brivolor.android.ui.BrivolorApplication;

/**
 * Reconnects the running service each time it runs, so the connection checks the server against
 * the certificates now stored.
 */
class CertificatesRefresher implements Runnable
{
	final CertificatesManagerActivity activity;

	CertificatesRefresher(CertificatesManagerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		BrivolorApplication.getService().getConnection().updateConnection(false);
	}
}
