/*
 * Probes the echo server with a TCP connect limited to 2000 ms and closes the socket straight
 * away. Any exception leads to a toast showing the failure text, then the host and port on a new
 * line. Unlike the SIPM check, nothing else follows.
 */
package com.brivolor.android.service;

import com.brivolor.android.ServerSettings;
import com.brivolor.platform.Platform;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

import java.net.InetSocketAddress;
import java.net.Socket;

class EchoServerConnectTask implements Runnable {

	final BrivolorService service;
	EchoServerConnectTask(BrivolorService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			InetSocketAddress endpoint = new InetSocketAddress(ServerSettings.getEchoHost(), ServerSettings.getEchoPort());
			Socket s = new Socket();
			try {
				s.connect(endpoint, 2000);
			} finally {
				s.close();
			}
		} catch (Exception e) {
			Platform.showToast( BrivolorApplication.getInstance().getString(StringResources.sipm_echo_server_connection_failed)+":" +
					"\n" + ServerSettings.getEchoHost() + " ("+ServerSettings.getEchoPort()+")");
		}
	}

}
