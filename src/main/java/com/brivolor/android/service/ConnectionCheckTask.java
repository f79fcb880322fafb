/*
 * Probes the SIPM server with a plain TCP connect limited to 2000 ms and closes the socket
 * straight away. If the connect or the close throws, it shows a toast naming the host and port.
 * Afterwards it asks the service's connection to update without forcing a reconnect.
 */
package com.brivolor.android.service;

import com.brivolor.android.ServerSettings;
import com.brivolor.platform.Platform;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectionCheckTask implements Runnable {

	final BrivolorService service;
	ConnectionCheckTask(BrivolorService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			InetSocketAddress endpoint = new InetSocketAddress(ServerSettings.getSipmHost(), ServerSettings.getSipmPort());
			Socket s = new Socket();
			try {
				s.connect(endpoint, 2000);
			} finally {
				s.close();
			}
		} catch (Exception e) {
			Platform.showToast(BrivolorApplication.getInstance().getString(StringResources.sipm_connection_failed, (ServerSettings.getSipmHost()+" ("+ServerSettings.getSipmPort()+")")));
		}
		// Runs whether or not the probe succeeded; with false, a connect is attempted only if the
		// online setting is already on.
		service.connection.updateConnection(false);
	}

}
