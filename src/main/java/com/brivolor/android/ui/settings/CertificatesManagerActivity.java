/*
 * Shows the certificates held by SelfSignedCertificateStore in a list, and removes one chosen
 * through the list's context menu. onCreate wires the adapter to the list and registers the list
 * for context menus. onResume reloads the adapter from the store, so coming back to the screen
 * shows the current set. onContextItemSelected removes the certificate of the pressed row from the
 * store, posts a CertificatesRefresher through Platform, and reloads the adapter at once.
 */
package com.brivolor.android.ui.settings;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.platform.Platform;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.MenuResources;

/**
 * Lists the stored self-signed server certificates. A long press offers removal; the trust is
 * then reloaded in the background.
 */
public class CertificatesManagerActivity extends SherlockActivity
{
	private CertificateListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.settings_certificates_manager);

		adapter = new CertificateListAdapter(this);
		ListView list = (ListView) findViewById(IdResources.certificates);
		// The text view shows while no certificate is stored.
		list.setEmptyView(findViewById(IdResources.text));
		list.setAdapter(adapter);
		registerForContextMenu(list);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		adapter.setCertificates(SelfSignedCertificateStore.getCertificates());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(MenuResources.certificates_manager_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (item.getItemId() != IdResources.remove_item)
			return super.onContextItemSelected(item);

		// The position is the long-pressed row, and the adapter's items are CertificateEntry
		// objects whose certificate field is the stored certificate.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		CertificateEntry entry = (CertificateEntry) adapter.getItem(position);
		SelfSignedCertificateStore.removeCertificate(entry.certificate);
		Platform.post(new CertificatesRefresher(this));
		// Reloading right after removal drops the row at once, and when the last certificate is
		// gone the list's empty view shows.
		adapter.setCertificates(SelfSignedCertificateStore.getCertificates());
		return true;
	}
}
