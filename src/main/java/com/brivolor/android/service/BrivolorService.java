/*
 * Android service that owns the client's runtime components and hands them to the rest of the app.
 * initComponents builds them in a fixed order under a lock and may start CCore initialisation on a
 * separate thread, which reports back through onInitFinished or onInitFailed. The getters take the
 * same lock and throw ClientException while a component is missing, whereas canCall, canMessage
 * and isOnlineAndReady test for null and return false. Changes to server host or port preferences
 * post reconnect tasks, and onDestroy stops whatever was built.
 */
package com.brivolor.android.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.brivolor.android.AppPreferences;
import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.VoiceSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.AndroidTimeProvider;
import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.telephony.NoOpCallManager;
import com.brivolor.android.service.telephony.TelephonyCallManager;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.ccore.CCoreImpl;
import com.brivolor.ccore.CipherWrapper;
import com.brivolor.model.ClientException;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.voicecall.SecureVoiceSession;

public class BrivolorService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds the single live service; the constructor refuses a second instance until onDestroy
     * clears this.
     */
    private static BrivolorService instance = null;

    /**
     * Guards initComponents and every component getter, so a getter called during initComponents
     * waits until it finishes.
     */
    private final Object lock = new Object();

    private final SessionListenerImpl connectionListener = new SessionListenerImpl(this);

    /**
     * Static flag reported by isInitialising and cleared in onInitFinished.
     */
    static boolean initialising = false;

    private final IBinder binder = new LocalBinder(this);

    private Activity activity;

    private BroadcastReceiver receiver;

    private StatusNotifier notifications;

    /**
     * Component fields stay null until initComponents assigns them, and remain null if it threw
     * before reaching them.
     */
    CCoreApi ccore;

    ConnectionManager connection;

    VoiceCallManager voice;

    public TaskDispatcher transport;

    ContactStore contacts;

    MessageManager messaging;

    private ContactTransferManager contactsTransfer;

    public BrivolorService() {
        if (instance != null)
            throw new IllegalStateException("Service already initialised");
        instance = this;
    }

    /**
     * Only a BrivolorActivityBase can show the fatal error; with no activity set or another type,
     * the result is dropped.
     */
    private void notifyActivity(Result result) {
        Activity activity = getActivity();
        if (activity instanceof BrivolorActivityBase) {
            ((BrivolorActivityBase) activity).showFatalError(result);
        }
    }

    public static boolean isInitialising() {
        return initialising;
    }

    /**
     * Each call starts a new thread, so restartCCore runs the whole initialisation again.
     */
    private void startCCoreInit() {
        Logger.debug("");
        new ServiceInitThread(this, "CCore Init").start();
    }

    /**
     * Order matters: notifications must exist before being added as a listener to voice and
     * connection, and CCore init starts only after those are built, and only when AppState reports
     * init complete and services were not killed.
     */
    public void initComponents() {
        synchronized (lock) {
            try {
                Logger.debug("");
                ccore = new CCoreImpl();

                AppPreferences.registerListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
                ((AndroidTimeProvider) Platform.getScheduler()).cancelTick();
                // Devices flagged without telephony get a no-op call manager, so transport is set
                // on this path either way.
                if (DeviceFlags.noTelephony) {
                    transport = new NoOpCallManager(instance);
                } else {
                    transport = new TelephonyCallManager(instance);
                }
                voice = new VoiceCallManager(instance);
                connection = new ConnectionManager(connectionListener);

                SecureContactsDatabase database = SecureContactsDatabase.getInstance(instance);

                contacts = new ContactStore(this, database);
                messaging = new MessageManager(this, database);
                notifications = new StatusNotifier(this);

                voice.addListener(notifications);
                connection.addListener(notifications);

                if (AppState.isInitComplete() && !GeneralSettings.isServicesKilled()) {
                    Logger.traceDebug("[BrivolorService] -> startCCoreInit");
                    startCCoreInit();
                }
                // Built last, so any failure above leaves it null and getContactsTransfer throws.
                contactsTransfer = new ContactTransferManager(instance);
            } catch (Throwable e) {
                Log.e("Brivolor Service", "Unable to construct service components: " + e);
                Logger.error("", e);
            }
        }
    }

    void startForegroundNotification(int id, Notification notification) {
        startForeground(id, notification);
    }

    /**
     * Registers the native-apps call receiver and keeps it, so onDestroy unregisters it.
     */
    public void registerCallReceiver(BroadcastReceiver callReceiver, android.content.IntentFilter filter) {
        receiver = callReceiver;
        registerReceiver(callReceiver, filter);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hides the soft keyboard for the given window token with flags 0, and does nothing if the
     * input method service is unavailable.
     */
    public void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Marks init as failed and passes the cipher's result to the current activity as a fatal
     * error.
     */
    public void onInitFailed(CipherWrapper cipher) {
        AndroidPlatform.releaseInCallWakeLock();
        AppState.setInitFailed(true);

        notifyActivity(cipher.getResult());
    }

    /**
     * The wake lock is released whether or not init succeeded. Connection and messaging are
     * skipped when initComponents did not build them.
     */
    public void onInitFinished(boolean isSuccess) {
        AndroidPlatform.releaseInCallWakeLock();
        if (isSuccess)
            AppState.markInstalled();

        Logger.debug("CCore init finished");
        initialising = false;
        // Reconnection happens only when autostart is on and the connection manager was built.
        if(GeneralSettings.isAutostart() && connection != null) {
            connection.updateConnection(false);
        }
        if (messaging != null)
            messaging.onInitialised();
    }

    /**
     * Calls need voice readiness, a number that is not withheld, and either feature 1 on the
     * contact or no peer id; e.g. a contact with a peer id but without feature 1 cannot be called.
     */
    public boolean canCall(Contact contact) {
        return isOnlineAndReady() && (
                contact.hasFeature(1) || !contact.hasPeerId()
        ) && !contact.isNumberWithheld();
    }

    /**
     * Each getter throws ClientException naming the missing component rather than returning null.
     */
    public final StatusNotifier getNotifications() {
        synchronized (lock) {
            if (notifications == null)
                throw new ClientException("notifications");
            return notifications;
        }
    }

    /**
     * Messaging needs the messaging setting, both managers built, feature 2 on the contact and a
     * number that is not withheld.
     */
    public boolean canMessage(Contact contact) {
        return MessageSettings.isMessagesEnabled()
                && messaging != null
                && connection != null
                && contact.hasFeature(2)
                && !contact.isNumberWithheld();

    }

    public final ConnectionManager getConnection() {
        synchronized (lock) {
            if (connection == null)
                throw new ClientException("Connection");
            return connection;
        }
    }

    public final VoiceCallManager getVoice() {
        synchronized (lock) {
            if (voice == null)
                throw new ClientException("Voice");
            return voice;
        }
    }

    public final MessageManager getMessaging() {
        synchronized (lock) {
            if (messaging == null)
                throw new ClientException("Messaging");
            return messaging;
        }
    }

    public final ContactStore getContacts() {
        synchronized (lock) {
            if (contacts == null)
                throw new ClientException("Contacts");
            return contacts;
        }
    }

    public final CCoreApi getCCore() {
        synchronized (lock) {
            if (ccore == null)
                throw new ClientException("CCore");
            return ccore;
        }
    }

    public final ContactTransferManager getContactsTransfer() {
        synchronized (lock) {
            if (contactsTransfer == null)
                throw new ClientException("Contacts transfer");
            return contactsTransfer;
        }
    }

    public void restartCCore() {
        startCCoreInit();
    }

    public boolean isTransportIdle() {
        return !transport.isRunning();
    }

    public boolean hasNoActiveSession() {
        return !ActiveSessionManager.isSessionActive();
    }

    public boolean isOnlineAndReady() {
        if(!VoiceSettings.isVoiceEnabled()) return false;
        if (voice == null || connection == null)            return false;
        if (connection.getConnectionState() == ConnectionState.WAITING_FOR_NETWORK)   return false;
        if (transport.isRunning())                          return false;
        // A voice session of type 1 blocks readiness while it is secure or connected; a session
        // that is neither, or none at all, does not.
        SecureVoiceSession session = (SecureVoiceSession) ActiveSessionManager.getActiveSession(1);
        return session == null || !(session.isSecure() || session.isConnected());
    }

    public boolean isTransportBusy() {
        return transport.isRunning();
    }

    public Activity getActivity() {
        return activity;
    }

    void stopForegroundNotification() {
        stopForeground(true);
    }

    /**
     * Every bind returns the same LocalBinder built with this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.traceDebug("Service::onBind. Intent: " + intent.toString());
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d("Brivolor Service", "onCreate");
    }

    @Override
    public void onDestroy() {
        // transport, voice, connection and ccore may be null if initComponents failed part way.
        if (transport != null)
            transport.stop();
        ((AndroidTimeProvider) Platform.getScheduler()).cancelTick();
        // the receiver is only unregistered when one was registered
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        AppPreferences.unregisterListener(this);
        if (voice != null)
            voice.close();
        if (connection != null)
            connection.shutdown();
        if (ccore != null)
            ccore.close();
        // Cleared only if it still points here, so a later service can be constructed.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, passing a null
     * intent, which the log concatenation above tolerates.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.traceDebug("Received start id " + startId + ": " + intent);
        return START_STICKY;
    }

    /**
     * Echo host or port changes post an EchoServerConnectTask; sipm host or port changes post a
     * ConnectionCheckTask; any other key is ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.compareTo(ServerSettings.sipmHostKey) == 0 || key.compareTo(ServerSettings.sipmPortKey) == 0
                || key.compareTo(ServerSettings.echoHostKey) == 0 || key.compareTo(ServerSettings.echoPortKey) == 0) {

            if (key.compareTo(ServerSettings.echoHostKey) == 0 || key.compareTo(ServerSettings.echoPortKey) == 0) {
                Platform.post(new EchoServerConnectTask(this));
            }

            if (key.compareTo(ServerSettings.sipmHostKey) == 0 || key.compareTo(ServerSettings.sipmPortKey) == 0) {
                Platform.post(new ConnectionCheckTask(this));
            }
        }
    }

}
