package com.brivolor.android.ui.settings;

import com.brivolor.android.ui.BrivolorApplication;

/**
 * Reloads the running service's certificate manager each time it runs.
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
		BrivolorApplication.getService().getCertificateManager().reload();
	}
}
