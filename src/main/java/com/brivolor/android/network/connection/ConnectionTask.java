/*
 * Opens the TLS socket for a SipNetworkInterface on its single connection thread, and only while
 * the interface is connecting or waiting to reconnect. It takes socketSemaphore so that disconnect
 * cannot close the socket during setup. It builds a TLS context from the key and trust managers,
 * connects, and starts the handshake, whose completion arrives through the interface's handshake
 * listener. An I/O failure becomes an ErrorState with a message chosen from its cause. Any other
 * exception clears the attempt and asks the state to reconnect.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.model.ExceptionResult;
import com.brivolor.network.NetworkType;
import com.brivolor.callstate.SipmError;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class ConnectionTask implements Runnable {
    final SipNetworkInterface connection;
    /**
     * Trust owner passed to CertificateTrustManager; SipNetworkInterface builds this task with
     * itself as both the connection and the trust owner.
     */
    private SipNetworkInterface trustOwner = null;

    public ConnectionTask(SipNetworkInterface connection, SipNetworkInterface trustOwner) {
        this.connection = connection;
        this.trustOwner = trustOwner;
    }

    @Override
    public void run() {
        // Any other state drops the attempt through clearConnecting.
        if ((connection.currentState() instanceof ConnectingState || connection.currentState() instanceof WaitingForReconnectState)) {
            try {
                Logger.verbose("ConnectionTask() not disconnecting so waiting for the sempahore");
                try {
                    // Blocks while disconnect holds the single permit. After a successful
                    // handshake the permit stays held until clearConnecting, which finishConnect
                    // calls.
                    connection.socketSemaphore.acquire();
                } catch (InterruptedException e) {
                    Logger.error("ConnectionTask() - something went very wrong", e);
                    // No permit was taken, so only the scheduled flag is reset, and
                    // scheduleConnect can then queue the task again.
                    connection.connectScheduled = false;
                    return;
                }
                // The wifi lock is taken only on a WIFI network and only when it is not already
                // held.
                if(connection.getNetworkType() == NetworkType.WIFI && !connection.wifiLock.isHeld()){
                    connection.wifiLock.acquire();
                }
                // finishConnect later sets the real connect time; disconnect logs the time since
                // this value.
                connection.connectTime = 0L;
                connection.sslContext = SSLContext.getInstance("TLS");

                // The client presents keys from KeyStoreKeyManager and judges the server
                // certificate through CertificateTrustManager bound to trustOwner.
                connection.sslContext.init(new KeyManager[]{new KeyStoreKeyManager()},
                        new TrustManager[]{new CertificateTrustManager(trustOwner)},
                        new SecureRandom());

                SSLSocketFactory factory = connection.sslContext.getSocketFactory();
                connection.socket = (SSLSocket) factory.createSocket();
                connection.socket.setEnabledCipherSuites(new String[]{"TLS_RSA_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_256_CBC_SHA"});
                // The interface is registered as listener, so its handshakeCompleted drives the
                // next state step.
                connection.socket.addHandshakeCompletedListener(connection);
                Logger.verbose("ConnectionTask - connect to the socket");
                // Read timeout in milliseconds. It is lowered to 30000 once the socket is
                // connected and before the handshake starts.
                connection.socket.setSoTimeout(90000);
                InetSocketAddress addr = new InetSocketAddress(connection.host, connection.port);
                connection.socket.connect(addr);
                // The state is checked again because connect can block long enough for a
                // disconnect or an error to change it. A stale attempt is abandoned.
                if ((connection.currentState() instanceof ConnectingState) ||
                        (connection.currentState() instanceof WaitingForReconnectState)) {
                    Logger.verbose("ConnectionTask - Connected to the socket");
                    connection.socket.setSoTimeout(30000);
                    connection.socket.setKeepAlive(true);
                    // Blocks until the handshake finishes or fails. A failure surfaces as an
                    // IOException, often an SSLHandshakeException, in the catch below.
                    connection.socket.setUseClientMode(true);
                    connection.socket.startHandshake();
                } else {
                    Logger.verbose("ConnectionTask - we are not connecting any more we are in state " + connection.currentState().describe());
                    connection.clearConnecting();
                }
            } catch (IOException x) {
                Logger.error("ConnectionTask", x);
                if ((connection.currentState() instanceof ConnectingState) ||
                        (connection.currentState() instanceof WaitingForReconnectState)) {
                    // Starts from the generic TLS message. For a handshake failure it switches to
                    // the expired message when the direct cause is an expired or not-yet-valid
                    // certificate. It switches to the credential-storage message when the cause's
                    // own cause is a CertificateRejectedException.
                    String message = BrivolorApplication.getInstance().getString(StringResources.security_tls_error_message);
                    if (x instanceof SSLHandshakeException ) {
                        if (x.getCause() != null) {
                            if (x.getCause() instanceof CertificateExpiredException || x.getCause() instanceof CertificateNotYetValidException) {
                                message = BrivolorApplication.getInstance().getString(StringResources.security_expired_certificate);
                            } else if (x.getCause().getCause() != null && x.getCause().getCause() instanceof CertificateRejectedException) {
                                message = BrivolorApplication.getInstance().getString(StringResources.security_credential_storage_message);
                            }
                        }
                        // Handshake failures carry code 20 with the chosen message, while other
                        // I/O failures carry the exception itself.
                        connection.transitionTo(new ErrorState(connection, new SipmError(20, message)));
                    } else {
                        connection.transitionTo(new ErrorState(connection, new ExceptionResult(x)));
                    }
                } else {
                    Logger.verbose("ConnectionTask - we are not connecting any more we are in state " + connection.currentState().describe());
                }
                // Runs in both branches so that a later scheduleConnect is not blocked by the
                // scheduled flag.
                connection.clearConnecting();
            } catch (Exception x) {
                Logger.error("ConnectionTask - something went very wrong", x);
                if ((connection.currentState() instanceof ConnectingState) ||
                        (connection.currentState() instanceof WaitingForReconnectState)) {
                    // Covers non-I/O failures, for example NoSuchAlgorithmException or
                    // KeyManagementException from setting up SSLContext. The attempt is cleared
                    // before the state is asked to reconnect.
                    connection.clearConnecting();
                    connection.scheduleReconnect();
                } else {
                    Logger.verbose("ConnectionTask - we are not connecting any more we are in state " + connection.currentState().describe());
                    connection.clearConnecting();
                }
            }
        } else {
            Logger.verbose("ConnectionTask - we are disconnecting now so give up");
            connection.clearConnecting();
        }
    }
}
