/*
 * Backs a list of certificates. setCertificates rebuilds the entries, taking each common name and
 * organization from the certificate's issuer DN through CertificateEntry.extractDnField, then
 * notifies the list. getView fills a reused or newly inflated row from the entry at that position.
 * Item ids are the positions.
 */
package com.brivolor.android.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class CertificateListAdapter extends BaseAdapter
{
	/**
	 * Raw list of CertificateEntry objects; setCertificates clears and refills it, so it mirrors
	 * the last list passed in.
	 */
	private ArrayList entries = new ArrayList();
	private LayoutInflater inflater = null;

	public CertificateListAdapter(Context context)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setCertificates(ArrayList certificates)
	{
		entries.clear();

		// The cast assumes every element is an X509Certificate; any other element throws
		// ClassCastException in the loop, after the earlier entries were already added.
		for (X509Certificate certificate : (ArrayList<X509Certificate>) certificates)
		{
			CertificateEntry entry = new CertificateEntry();

			// Names come from the issuer DN, not the subject.
			final String issuerDn = certificate.getIssuerDN().toString();
			final String cn = CertificateEntry.extractDnField(issuerDn, "CN"); 
			final String o = CertificateEntry.extractDnField(issuerDn, "O"); 

			entry.commonName = cn; 
			entry.organization = o;

			entry.certificate = certificate;

			entries.add(entry);
		}

		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View result = convertView;

		if (convertView == null) {
			result = inflater.inflate(LayoutResources.settings_certificates_item, null);
		}

		TextView nameView = (TextView) result.findViewById(IdResources.cert_name);
		TextView sourceView = (TextView) result.findViewById(IdResources.cert_source);
		CertificateEntry entry = (CertificateEntry) entries.get(position);

		nameView.setText(entry.commonName);
		sourceView.setText(entry.organization);
		// The row view is tagged with its position as an Integer.
		result.setTag(Integer.valueOf(position));

		return result;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
