/*
 * Owns the TLS socket to the server and routes connection events through the current
 * ConnectionState object. Most entry points, such as connect, onConnected and onNoConnectivity,
 * delegate to that state under stateLock. The states call back into scheduleConnect,
 * finishConnect, disconnect and the daemon helpers. ConnectionTask opens the socket on a
 * single-thread executor while holding socketSemaphore. finishConnect starts the writer and reader
 * and returns that permit, and disconnect takes the same permit, so it never closes a socket
 * during setup. A ReconnectionDaemon handles the backoff and the inactivity and stale timers.
 */
package com.brivolor.android.network.connection;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.network.ConnectivityStateManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.model.ExceptionResult;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.network.BaseNetworkInterface;
import com.brivolor.network.NetworkListener;
import com.brivolor.network.NetworkType;
import com.brivolor.platform.Platform;
import com.brivolor.core.state.State;
import com.brivolor.callstate.SipmError;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import lombok.SneakyThrows;

/**
 * Network interface for the SIPm connection
 */
public final class SipNetworkInterface extends BaseNetworkInterface implements HandshakeCompletedListener {

    int connectAttempts = 0;
    String host;
    int port;
    /**
     * Last certificate offered by the server. storeLastServerCertificate saves it for the host and
     * clears it.
     */
    private X509Certificate serverCertificate = null;
    /**
     * Network type treated as current. onConnected acts only when a different type arrives, and
     * onBearerDisconnected acts only for this type.
     */
    private NetworkType bearer;
    /**
     * Full wifi lock that ConnectionTask takes on WIFI networks to keep the Wi-Fi radio awake for
     * the connection.
     */
    WifiManager.WifiLock wifiLock;
    private final ReconnectionDaemon reconnectionDaemon;
    private SipReader reader;
    private MessageWriter writer;
    SSLContext sslContext;
    SSLSocket socket;
    /**
     * Zeroed by ConnectionTask and set to scheduler time by finishConnect. disconnect logs the
     * connection age from it.
     */
    long connectTime;
    private long bytesReceived;
    /**
     * Serializes state delegation and disconnect. currentState locks this object instead.
     */
    private final Object stateLock = new Object();
    /**
     * One permit shared by ConnectionTask and disconnect. Whoever holds it owns the socket until
     * clearConnecting or clearDisconnecting returns it.
     */
    final Semaphore socketSemaphore = new Semaphore(1);
    /**
     * True from the start of disconnect until clearDisconnecting. isConnected reports false during
     * that time.
     */
    private boolean disconnecting;
    /**
     * Lets scheduleConnect queue only one ConnectionTask at a time; clearConnecting clears it.
     */
    boolean connectScheduled;
    /**
     * Single reusable task, with this interface as both the connection and the trust owner.
     */
    private final ConnectionTask connectTask = new ConnectionTask(this, this);
    /**
     * One thread named Connection runs connect attempts and the daemon's reset tasks in the order
     * they are submitted.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor(new ConnectionThreadFactory());

    /**
     * Actual network connection to Brivolor server
     *
     * @param host             Host name or IP address to connect to
     * @param networkListener  Listener that will be updated with connections changes
     * @param type             Connectivity state manager
     */
    public SipNetworkInterface(String host,
                               NetworkListener networkListener,
                               ConnectivityStateManager type) {
        super(host, networkListener, type);
        this.reconnectionDaemon = new ReconnectionDaemon(host, this);
        // bearer starts as the connectivity manager's current type.
        this.bearer = type.getConnectionType();
        //default state
        setState(new OfflineState(this));
        // The wifi lock is created here but acquired only by ConnectionTask.
        WifiManager wm = (WifiManager) BrivolorApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "BrivolorMobile");
    }


    /**
     * Is this a self signed certificate?
     */
    public static boolean isSelfSigned(X509Certificate certificate) {
        try {
            // Verification with the certificate's own public key succeeds only if the certificate
            // signed itself. Any exception, a bad signature included, yields false.
            certificate.verify(certificate.getPublicKey());
            return true;
        } catch (Exception e) {
            Logger.errorMessage("isSelfSigned " + e);
        }
        return false;
    }

    // extracts the CN value from a distinguished name
    static String extractCommonName(String dn) {
        String rv = null;

        if (dn != null) {
            // Splits on commas and semicolons, and the first part whose trimmed key is exactly
            // "CN" wins, with case mattering. "O=Org, CN=server.test" gives "server.test". A null
            // input, or one with no CN part, gives null.
            String[] names = dn.split("[;,]");
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                int ix = name.indexOf('=');
                if (ix != -1) {
                    String key = name.substring(0, ix).trim();
                    String value = name.substring(ix + 1).trim();
                    if ("CN".equals(key)) {
                        rv = value;
                        break;
                    }
                }
            }
        }
        return rv;
    }

    /**
     * Keeps the server certificate and fails a running connection attempt as self signed
     *
     * @param serverCertificate certificate from the server for the ssl connection
     */
    void onServerCertificate(X509Certificate serverCertificate) {
        this.serverCertificate = serverCertificate;
        // The certificate is kept in every case, so storeLastServerCertificate can save it later.
        // Only an active attempt is failed, with code 25.
        if (currentState() instanceof ConnectingState || currentState() instanceof WaitingForReconnectState) {
            transitionTo(new ErrorState(this,
                    new SipmError(25, "Self signed certificate")));
        }

    }


    void clearDisconnecting() {
        disconnecting = false;
        // Returns the permit taken in disconnect so that a waiting ConnectionTask can continue.
        socketSemaphore.release();
        Logger.verbose("released the semaphore");
    }

    /**
     * No connectivity
     */
    @Override
    public void onNoConnectivity() {
        synchronized (stateLock) {
            Logger.verbose("SNE - we have NO connectivity");
            currentState().onNoConnectivity();
        }
    }

    void transitionTo(ConnectionState state) {
        super.transitionTo(state);
    }

    @Override
    public void onBearerDisconnected(NetworkType disconnectedNetworkType) {
        synchronized (stateLock) {
            // Events for any other network type are ignored.
            if (disconnectedNetworkType == bearer) {
                Logger.verbose("SNE - bearer has disconnected " + disconnectedNetworkType);
                currentState().onBearerDisconnected(disconnectedNetworkType);
            }
        }
    }

    @Override
    public void connect(String server, int port) {
        this.getListener().onConnecting();
        synchronized (stateLock) {
            assert server != null;
            // An explicit connect clears the backoff, so the next loss draws a fresh random delay.
            this.reconnectionDaemon.resetBackoff();
            currentState().connect(server, port);
        }
    }

    /**
     * Locks this object, not stateLock, so it can be called while another thread holds stateLock.
     */
    public synchronized ConnectionState currentState() {
        return (ConnectionState) super.getState();
    }

    @Override
    public void onConnected(NetworkType connectedBearer) {
        synchronized (stateLock) {
            // A report for the bearer already in use is ignored. A new type is recorded before the
            // state sees it.
            if (connectedBearer != bearer) {
                Logger.verbose("SNE - we have connectivity - bearer is " + connectedBearer);
                bearer = connectedBearer;
                currentState().onConnected(connectedBearer);
            }
        }
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void close() {
        // Unlike the other delegating entry points, close does not take stateLock.
        currentState().closeConnection();

    }

    @Override
    public int getPort() {
        return port;
    }


    public boolean isConnected() {
        // Returns false while a disconnect runs, even if the socket still reports that it is
        // connected.
        return !disconnecting && socket != null && socket.isConnected();
    }

    @Override
    public NetworkType getNetworkType() {
        // Reads the live connectivity type, which can differ from bearer.
        return this.connectivity.getConnectionType();
    }

    @Override
    public void reset() {
        // Here reset only cancels the stale check.
        cancelStaleCheck();
    }

    public void cancelStaleCheck() {
        reconnectionDaemon.cancelStaleCheck();
    }

    public void scheduleStaleCheck() {
        reconnectionDaemon.scheduleStaleCheck();
    }

    public void resetInactiveCheck() {
        reconnectionDaemon.resetInactiveCheck();
    }

    @Override
    public void handshakeCompleted(HandshakeCompletedEvent handshakeCompletedEvent) {
        Logger.verbose("SSL Handshake completed:");
        Logger.verbose("Selected cipher suite is: " + handshakeCompletedEvent.getCipherSuite());
        // Passes completion to the current state on the thread that reports the handshake.
        currentState().finishConnecting();
    }


    public void storeLastServerCertificate() {
        if (serverCertificate != null) {
            SelfSignedCertificateStore.addCertificate(host, serverCertificate);
        } else {
            Logger.errorMessage("storeLastServerCertificate last certificate is null");
        }
        // Cleared after every call, so a given certificate is stored at most once.
        serverCertificate = null;
    }

    void onConnectionLost() {
        currentState().doConnect();
    }

    void onTeardown() {
        currentState().doDisconnect();
    }

    void onWaiting() {
        synchronized (stateLock) {
            currentState().waitForReconnect();
        }
    }

    void scheduleReconnect() {
        synchronized (stateLock) {
            currentState().reconnect();
        }
    }

    void scheduleWatchdog() {
        reconnectionDaemon.start();
    }

    void shutdownWatchdog() {
        reconnectionDaemon.requestStop();
    }

    void requestReconnect() {
        reconnectionDaemon.reconnectAsync();
    }


    /**
     * Read
     */

    @Override
    @SneakyThrows
    public void receive(DataBuffer buffer) {
        {
            buffer.arrayOffset();
            if (writer == null) throw new FrameIoException("Writer is NULL?");
            writer.enqueue(buffer);
            bytesReceived += buffer.remaining();
        }
    }

    NetworkType getBearer() {
        return bearer;
    }

    @Override
    public State getState() {
        return currentState();
    }

    void clearBearer() {
        bearer = NetworkType.NONE;
    }

    void signalConnecting() {
        Logger.verbose("Signalling Network Interface. Connecting to server: " + host + ":" + port);
        // ConnectionTask opens a socket only while the interface is in this state or in
        // WaitingForReconnectState.
        this.transitionTo(new ConnectingState(this));
    }

    void scheduleConnect() {
        Logger.verbose("scheduleConnect() schedule the task");
        synchronized (stateLock) {
            // A request made while a task is queued or running is dropped until clearConnecting
            // resets the flag.
            if (!connectScheduled) {
                connectScheduled = true;
                executor.execute(connectTask);
            } else {
                Logger.verbose("scheduleConnect() already connecting");
            }
        }
    }

    /**
     * Starts the writer and reader on the connected socket
     */
    void finishConnect() {
        Logger.verbose("finishConnect");
        boolean reconnect = false;
        try {
            // Sets the connect time that disconnect later reports.
            connectTime = Platform.getScheduler().now();
            writer = new MessageWriter(socket.getOutputStream());
            Logger.verbose("Created the writer");
            writer.start();
            reader = new SipReader(socket.getInputStream(), new ConnectionBridge(this));
            Logger.verbose("Created the reader");
            reader.start();
            // OnlineState is entered only after both the writer and the reader have started on the
            // socket's streams.
            transitionTo(new OnlineState(this));
            // Lets the daemon reset its backoff and start the inactivity and stale timers.
            reconnectionDaemon.onConnectionComplete();
        } catch (IOException x) {
            Logger.error("finishConnect()", x);
            if ((currentState() instanceof ConnectingState) ||
                    (currentState() instanceof WaitingForReconnectState)) {
                transitionTo(new ErrorState(this, new ExceptionResult(x)));
            } else {
                Logger.verbose("finishConnect - we are not connecting any more we are in state " + currentState().describe());
            }
        } catch (SecurityException x) {
            Logger.error("finishConnect()", x);
            if ((currentState() instanceof ConnectingState) ||
                    (currentState() instanceof WaitingForReconnectState)) {
                // A SecurityException fails the attempt with code 20 and the exception's own
                // message.
                transitionTo(new ErrorState(this,
                        new SipmError(20,
                                x.getMessage())));
            } else {
                Logger.verbose("finishConnect - we are not connecting any more we are in state " + currentState().describe());
            }
        }
        catch (Exception x) {
            Logger.error("finishConnect()", x);
            // OnlineState counts here as well, because the state is already online if
            // onConnectionComplete fails. These failures request a reconnect.
            if ((currentState() instanceof ConnectingState) ||
                    (currentState() instanceof WaitingForReconnectState) ||
                                            (currentState() instanceof OnlineState)) {
                reconnect = true;
            } else {
                Logger.verbose("finishConnect - we are not connecting any more we are in state " + currentState().describe());
            }
        }
        // Returns the permit that ConnectionTask took, whatever the outcome. The reconnect request
        // comes after it, so a new attempt can take the permit.
        clearConnecting();
        if (reconnect) {
            scheduleReconnect();
        }
    }

    void clearConnecting() {
        connectScheduled = false;
        socketSemaphore.release();
        Logger.verbose("released the semaphore");
    }


    void disconnect() {
        synchronized (stateLock) {
            if (!disconnecting) {
                Logger.verbose("not disconnecting ");
                disconnecting = true;
                //we need to synchronize
                Logger.verbose("DisconnectTask -  waiting for the sempahore");
                try {
                    // Blocks until a running ConnectionTask returns the permit. stateLock stays
                    // held meanwhile, so other delegating calls wait as well.
                    socketSemaphore.acquire();
                } catch (InterruptedException e) {
                    Logger.error("DisconnectTask() - something went very wrong", e);
                    // No permit is held here, so only the flag is undone.
                    disconnecting = false;
                    return;
                }
                Logger.verbose("DisconnectTask - have Semaphore");
                // A connect in progress takes precedence: the permit is handed back and nothing is
                // closed.
                if (currentState() instanceof ConnectingState) {
                    Logger.verbose("DisconnectTask - we are meant to be connecting!");
                    clearDisconnecting();
                } else {
                    if (socket != null) {
                        long now = Platform.getScheduler().now();
                        try {
                            // Logs the time since connecting and, when a reader exists, the time
                            // since its last read, both in scheduler time.
                            Logger.verbose("SCcl " + (now - connectTime) +
                                    (reader == null ? "" : " " + (now - reader.lastReadTime)));
                            socket.close();
                        } catch (Exception x) {
                            Logger.error("SCcl", x);
                        } finally {
                            // socket is cleared even when close fails, so isConnected returns
                            // false afterwards.
                            socket = null;
                        }
                    }
                    if (writer != null) {
                        writer.requestStop();
                        writer = null;
                    }
                    if (reader != null) {
                        reader.requestStop();
                        try {
                            // Waits a bounded time for the reader to end. An interruption is
                            // ignored so the teardown still completes.
                            reader.awaitStop(1000);
                        } catch (InterruptedException ignored) {
                        }
                        reader = null;
                    }
                    // The state learns of the disconnect before the permit is returned.
                    currentState().onDisconnected();
                    clearDisconnecting();
                }
            }
        }
    }
}
