/*
 * Follows the server's self-signed certificate from first contact to removal. A fresh start must
 * show the security warning with its message while the store is still empty. Accepting it lets
 * registration finish as 1002 and leaves exactly the server's certificate in
 * SelfSignedCertificateStore. CertificatesManagerActivity then lists that one entry, and its
 * remove item, sent through onContextItemSelected, must empty both the list and the store.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.settings.CertificatesManagerActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The stand-in's self-signed certificate is warned about, accepted and stored, listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

	@Test
	public void acceptStoresTheCertificateThenTheListRemovesIt() throws Exception {
		StandInServer server = Online.start("1002");
		MainActivity main = Online.firstStart(server);
		AlertDialog warning = Online.dialog(main.getString(StringResources.security_warning));
		assertEquals(main.getString(StringResources.security_warning_message),
				((TextView) warning.findViewById(android.R.id.message)).getText().toString());
		assertEquals(0, SelfSignedCertificateStore.count());

		Online.acceptCertificate(main);
		assertTrue(Online.waitFor(() -> "1002".equals(GeneralSettings.getMyNumber())));
		assertEquals(1, SelfSignedCertificateStore.count());
		assertEquals(server.getCertificate(), SelfSignedCertificateStore.getCertificates().get(0));

		CertificatesManagerActivity screen = Robolectric.buildActivity(CertificatesManagerActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(IdResources.certificates);
		assertEquals(1, list.getAdapter().getCount());
		// The menu item is built by hand because no real long press happens, and its menu info
		// points at position 0, the only row, which onContextItemSelected reads as the row to
		// remove.
		RoboMenuItem remove = new RoboMenuItem(IdResources.remove_item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		// A true result shows that the remove branch ran rather than the superclass fallback.
		assertTrue(screen.onContextItemSelected(remove));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, SelfSignedCertificateStore.count());
		server.stop();
	}
}
