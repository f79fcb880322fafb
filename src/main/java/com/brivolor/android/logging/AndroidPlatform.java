/*
 * Supplies the Android-side services that the Platform base class asks for: storage, audio engine,
 * scheduler, device info, protocol factory, network endpoints and sockets, alert sinks and echo
 * connections. The constructor builds one instance of each long-lived service from the application
 * context, and most create methods hand back those same objects, while the new methods build a
 * fresh object on every call. Loading the class sets up two shared wake locks and records in
 * DeviceFlags whether the device has telephony. Error codes become user text in two steps: the
 * value is first tried as a string resource id, then mapped by combineFlags, whose results are
 * cached in errorStringIds under the instance lock.
 */
package com.brivolor.android.logging;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseIntArray;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.VoiceSettings;
import com.brivolor.android.media.audio.AndroidAudioEngineV2;
import com.brivolor.android.network.ConnectivityStateManager;
import com.brivolor.android.network.EchoConnection;
import com.brivolor.android.network.connection.SipNetworkInterface;
import com.brivolor.android.network.transport.NetworkSocket;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.callstate.SipmClient;
import com.brivolor.model.ResultFlag;
import com.brivolor.network.NetworkListener;
import com.brivolor.network.NetworkType;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.DeviceInfo;
import com.brivolor.core.platform.api.FileStore;
import com.brivolor.core.platform.api.Flags;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.core.platform.api.ProtocolFactory;
import com.brivolor.core.platform.api.Scheduler;
import com.brivolor.core.platform.api.Startable;
import com.brivolor.core.platform.api.StatusSink;
import com.brivolor.ripm.Feature;
import com.brivolor.ripm.FeatureSet;
import com.brivolor.voicecall.SecureCallError;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AndroidPlatform extends Platform
{
    /**
     * Both locks are static and shared by every instance, and both are created in the static block
     * below, so they exist before any acquire or release call.
     */
    private static PowerManager.WakeLock inCallWakeLock;
    private static PowerManager.WakeLock partialWakeLock;

    /**
     * Runs when the class is first loaded, so it needs the application instance at that point; it
     * also fills DeviceFlags.noTelephony, which reads false until this block has run.
     */
    static
    {
        TelephonyManager tm = (TelephonyManager) BrivolorApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager counts the same as PHONE_TYPE_NONE, so either case marks the
        // device as having no telephony.
        boolean hasPhone = tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        DeviceFlags.noTelephony = !hasPhone;

        PowerManager pm = (PowerManager) BrivolorApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // The dim-screen lock keeps the screen on, and ACQUIRE_CAUSES_WAKEUP also turns it on when
        // the lock is acquired; the partial lock only keeps the CPU running.
        inCallWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Brivolor InCall Wakelock");
        partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Brivolor partial Wakelock");
    }

    /**
     * Wake locks are reference counted by default, so acquiring only when the lock is not held
     * keeps the count at one and a single release frees it. The return value is whether the lock
     * is held after the call, which a caller can treat as success.
     */
    public static boolean acquireInCallWakeLock()
    {
        if (!inCallWakeLock.isHeld())
            inCallWakeLock.acquire();
        return inCallWakeLock.isHeld();
    }

    /**
     * Does nothing when the lock is not held, because releasing an unheld reference-counted wake
     * lock throws.
     */
    public static void releaseInCallWakeLock()
    {
        if (inCallWakeLock.isHeld())
            inCallWakeLock.release();
    }

    /**
     * Same guard and return rule as acquireInCallWakeLock, applied to the CPU-only lock.
     */
    public static boolean acquirePartialWakeLock()
    {
        if (!partialWakeLock.isHeld())
            partialWakeLock.acquire();
        return partialWakeLock.isHeld();
    }

    public static void releasePartialWakeLock()
    {
        if (partialWakeLock.isHeld())
            partialWakeLock.release();
    }

    /**
     * Built once in the constructor; it is returned as the audio engine and also supplies the
     * audio route controller.
     */
    private final AndroidAudioEngineV2 audioEngine;
    private final AndroidTimeProvider settings;
    private final ProtocolFactory notifier;
    private final FileStore storage;
    private final DeviceInfo eventSink;
    /**
     * A single manager, started in the constructor and passed to every endpoint and socket that
     * newEndpoint and newSocket create.
     */
    private final ConnectivityStateManager connectivity;

    private Context appContext;

    boolean initialised = false;

    /**
     * Static, so all instances share one pool; idle threads are reused, and when none is free a
     * new one is made through OffUiThreadFactory.
     */
    private static Executor executor = Executors.newCachedThreadPool(new OffUiThreadFactory());

    /**
     * Builds each service from the given context, then calls connectivity.start(), so connectivity
     * monitoring is already running when the constructor returns. appContext is kept for the
     * string lookups in the error methods.
     */
    public AndroidPlatform(Context appContext)
    {
        storage = new FileDataStore(appContext);
        audioEngine = new AndroidAudioEngineV2(appContext);
        settings = new AndroidTimeProvider(appContext);
        eventSink = new DeviceIdentity(appContext);
        connectivity = new ConnectivityStateManager(appContext);
        notifier = new VoiceStreamFactory();
        connectivity.start();

        this.appContext = appContext;
        Logger.debug("******************************************** Initialising platform ********************************************");
        init();
    }
    private void init()
    {
    }

    /**
     * Maps a bearer name and a subtype, compared case-insensitively, to a NetworkType. For
     * example, ("mobile", "lte") gives LTE, and ("WiFi", any subtype) gives WIFI. A null or
     * unknown bearer, or a MOBILE bearer with a null or unlisted subtype, reaches the log line and
     * returns UNDEFINED.
     */
    public static NetworkType parseBearer(String bearer, String subType)
    {
        if ("MOBILE".equalsIgnoreCase(bearer))
        {
            // Each subtype is matched as a whole string, so "HSPA" and "HSPA+" are distinct and
            // the order of the tests does not change the result.
            if ("GPRS".equalsIgnoreCase(subType))
                return NetworkType.GPRS;
            else if ("EDGE".equalsIgnoreCase(subType))
                return NetworkType.EDGE;
            else if ("HSDPA".equalsIgnoreCase(subType))
                return NetworkType.HSDPA;
            else if ("UMTS".equalsIgnoreCase(subType))
                return NetworkType.UMTS;

            else if ("WIMAX".equalsIgnoreCase(subType))
                return NetworkType.WI_MAX;
            else if ("LTE".equalsIgnoreCase(subType))
                return NetworkType.LTE;

            else if ("CDMA".equalsIgnoreCase(subType))
                return NetworkType.CDMA;
            else if ("WCDMA".equalsIgnoreCase(subType))
                return NetworkType.WCDMA;
            else if ("HSPA".equalsIgnoreCase(subType))
                return NetworkType.HSPA;
            else if ("1xRTT".equalsIgnoreCase(subType))
                return NetworkType.xRTT;
            else if ("eHRPD".equalsIgnoreCase(subType))
                return NetworkType.eHRPD;
            else if ("EVDO".equalsIgnoreCase(subType))
                return NetworkType.EVDO;
            else if ("HSUPA".equalsIgnoreCase(subType))
                return NetworkType.HSUPA;
            else if ("HSPA+".equalsIgnoreCase(subType))
                return NetworkType.HSPA_PLUS;
            else if ("IDEN".equalsIgnoreCase(subType))
                return NetworkType.IDEN;
        }
        else if ("WIFI".equalsIgnoreCase(bearer))
        {
            return NetworkType.WIFI;
        }

        // Every unmapped pair is logged, so new bearer names show up in the system log.
        Log.e("BrivolorMobile", "NEW BEARER: " + bearer + " : " + subType);
        return NetworkType.UNDEFINED;
    }

    /**
     * The message is dropped when no activity is current; otherwise ToastTask shows it on that
     * activity's UI thread, so this can be called from any thread.
     */
    @Override
    protected void displayToast(String message)
    {
        Activity activity = BrivolorApplication.getService().getActivity();
        if (activity != null)
            activity.runOnUiThread(new ToastTask(this, activity, message));
    }

    /**
     * Only work submitted from the UI thread goes to the shared pool, and dispatch then returns at
     * once. On any other thread the runnable runs in the caller's thread and has finished before
     * dispatch returns.
     */
    @Override
    public void dispatch(Runnable runnable)
    {
        // The main looper's thread is the UI thread; work started there is moved off it.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper())
        {
            executor.execute(runnable);
        }
        else
        {
            runnable.run();
        }
    }

    @Override
    protected FileStore createFileStore()
    {
        return storage;
    }

    /**
     * Makes a new EchoConnection for the given client on each call; newEchoConnection goes through
     * this method.
     */
    protected EchoConnection createTransport(SipmClient client)
    {
        return new EchoConnection(client);
    }

    @Override
    protected MessageHandler createAudioEngine() {
        return audioEngine;
    }

    /**
     * Each call makes a new AlertSink, and its title is passed to every progress dialog that sink
     * shows.
     */
    @Override
    protected StatusSink newAlertSink(String title)
    {
        return new AlertSink(title);
    }

    @Override
    protected ProtocolFactory createProtocolFactory() {
        return notifier;
    }

    @Override
    protected Startable newEchoConnection(final SipmClient client) {
        return createTransport(client);
    }

    /**
     * Each endpoint receives the shared connectivity manager instead of creating its own;
     * newSocket does the same.
     */
    @Override
    protected SipNetworkInterface newEndpoint(String host, NetworkListener listener)
    {
        return new SipNetworkInterface(host, listener, connectivity);
    }

    @Override
    protected NetworkSocket newSocket(String host, NetworkListener listener)
    {
        return new NetworkSocket(host, listener, connectivity);
    }

    /**
     * The route controller comes from the single audio engine built in the constructor.
     */
    @Override
    protected Flags createAudioRoute()
    {
        return audioEngine.getRouteController();
    }

    /**
     * The same AndroidTimeProvider serves as the scheduler and as the platform settings returned
     * by getPlatformSettings.
     */
    @Override
    protected Scheduler createScheduler() {
        return getPlatformSettings();
    }

    protected AndroidTimeProvider getPlatformSettings() {
        return settings;
    }

    /**
     * Resolves the id through the application's resources and then takes the string path. An
     * unknown id throws from getString before any toast is posted.
     */
    @Override
    protected void displayToast(int stringId)
    {
        displayToast(BrivolorApplication.getInstance().getString(stringId));
    }

    /**
     * Returns the DeviceIdentity built in the constructor.
     */
    @Override
    protected DeviceInfo createTimeSource()
    {
        return eventSink;
    }

    /**
     * Cache from result code to string resource id, filled only by combineFlags and only with
     * non-zero ids. SparseIntArray is not thread-safe, so every method that reads or writes this
     * cache is synchronized on the platform.
     */
    private SparseIntArray errorStringIds = new SparseIntArray();

    /**
     * Step one treats the code, or its cached mapping, as a string resource and formats it with
     * the app name. If that resource is missing, combineFlags maps the code and the lookup is
     * retried. A code with no mapping gives id 0, which names no resource, so the fixed English
     * text is logged and returned.
     */
    @Override
    public synchronized String lookupErrorTextWithAppName(int combinedCode)
    {
        // SparseIntArray.get returns 0 for a missing key, so 0 here means the code has no cached
        // mapping.
        int idStringId = errorStringIds.get(combinedCode);
        if (idStringId == 0)
        {
            idStringId = combinedCode;
        }
        // If reading app_name throws, appName stays "" and the retry formats with an empty argument.
        String error = "";
        String appName = "";
        try
        {
            appName = appContext.getString(StringResources.app_name);
            error = appContext.getString(idStringId, appName);
        }
        catch (Resources.NotFoundException e)
        {
            // combineFlags caches any non-zero result, so the next call with this code finds the
            // mapped id at step one and does not reach this branch.
            idStringId = combineFlags(combinedCode);
            try
            {
                error = appContext.getString(idStringId, appName);
            }
            catch (Resources.NotFoundException e2)
            {
                error = "An error has occurred";
                Logger.error("Resource string not found!", e2);
            }
        }
        return error;
    }

    /**
     * Same two-step lookup as lookupErrorTextWithAppName, but format arguments are not added for
     * every string. Only the crypto-fatal strings listed below take the company_support text as
     * their argument. All others are read without arguments.
     */
    @Override
    protected synchronized String lookupErrorText(int combinedCode)
    {
        int idStringId = errorStringIds.get(combinedCode);
        if (idStringId == 0)
        {
            idStringId = combinedCode;
        }

        String error;
        try
        {
            // The check is made on the id actually being read, so a crypto id that was found
            // through the cache also gets the support text on later calls.
            if (idStringId == StringResources.company_support_crypto_fips_fatal_prng ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_intergrity ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_rng ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_kat ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_cond ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_init ||
                    idStringId == StringResources.company_support_crypto_java_fatal_rnd_seed)
                error = appContext.getString(idStringId, appContext.getString(StringResources.company_support));
            else
                error = appContext.getString(idStringId);
        }
        catch (Resources.NotFoundException e)
        {
            // The retry applies the same argument rule, because the mapped id may be one of the
            // crypto strings.
            idStringId = combineFlags(combinedCode);
            try
            {
            if (idStringId == StringResources.company_support_crypto_fips_fatal_prng ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_intergrity ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_rng ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_kat ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_cond ||
                    idStringId == StringResources.company_support_crypto_fips_fatal_init ||
                    idStringId == StringResources.company_support_crypto_java_fatal_rnd_seed)
                error = appContext.getString(idStringId, appContext.getString(StringResources.company_support));
            else
                error = appContext.getString(idStringId);
            }
            catch (Resources.NotFoundException e2)
            {
                error = "An error has occurred";
                Logger.error("Resource string not found!", e2);
            }
        }
        return error;

    }

    // Maps a result code to a string resource id; bits 8-16 select the category.
    @Override
    protected synchronized int combineFlags(int flag)
    {
        int errorId = 0;
        // Worked example: for a flag of 0x10205 the mask keeps 0x10200; if that equals a
        // category's bits, clearing those bits leaves 5 for the switch. Bits above bit 16 stay in
        // the switched value, so a flag that has any of them set matches no case and gives 0.
        int category = 0x1ff00 & flag;
        // Categories are tested in order and the first equal one is used. A category value that
        // matches none of them leaves errorId at 0.
        if (category == ResultFlag.REGISTRATION.bits)
        {
            // Registration code 4, and any code above 9, has no string and gives 0.
            switch (~ResultFlag.REGISTRATION.bits & flag)
            {
                case 1:
                    errorId = StringResources.register_reset_unsupported_client_pool_exhausted;
                    break;
                case 2:
                    errorId = StringResources.register_reset_not_provisioned_activated_client;
                    break;
                case 3:
                    errorId = StringResources.register_reset_auth_code_not_match;
                    break;
                case 5:
                    errorId = StringResources.register_reset_pool_exhausted;
                    break;
                case 6:
                    errorId = StringResources.register_reset_unsupported_client;
                    break;
                case 7:
                    errorId = StringResources.register_reset_certificate_validation_failed;
                    break;
                case 8:
                    errorId = StringResources.register_reset_certificate_validation_failed;
                    break;
                case 9:
                    errorId = StringResources.register_reset_auth_code_not_match;
                    break;
                default:
                    break;
            }
        }
        else if (category == ResultFlag.CRYPTO.bits)
        {
            // Codes 1 to 6 and 9 use the crypto-fatal strings that lookupErrorText formats with the
            // support text.
            switch (~ResultFlag.CRYPTO.bits & flag)
            {
                case 1:
                    errorId = StringResources.company_support_crypto_fips_fatal_prng;
                    break;
                case 2:
                    errorId = StringResources.company_support_crypto_fips_fatal_intergrity;
                    break;
                case 3:
                    errorId = StringResources.company_support_crypto_fips_fatal_rng;
                    break;
                case 4:
                    errorId = StringResources.company_support_crypto_fips_fatal_kat;
                    break;
                case 5:
                    errorId = StringResources.company_support_crypto_fips_fatal_cond;
                    break;
                case 6:
                    errorId = StringResources.company_support_crypto_fips_fatal_init;
                    break;
                case 7:
                    errorId = StringResources.crypto_fatal_securing_failed;
                    break;
                case 8:
                    errorId = StringResources.crypto_mitm_detected;
                    break;
                case 9:
                    errorId = StringResources.company_support_crypto_java_fatal_rnd_seed;
                    break;
                case 10:
                    errorId = StringResources.crypto_java_fatal_first_trust_declined;
                    break;
                case 11:
                    errorId = StringResources.crypto_java_fatal_Session_timeout;
                    break;
                case 12:
                    errorId = StringResources.crypto_java_audio_failed_restart;
                    break;
                default:
                    break;
            }
        }
        else if (category == ResultFlag.SIPM.bits)
        {
            // Codes 1, 2, 8 and 10 to 15 are not listed and give 0; codes 5 and 6 share one
            // string.
            switch (~ResultFlag.SIPM.bits & flag)
            {
                case 3:
                    errorId = StringResources.sipm_not_connected;
                    break;
                case 4:
                    errorId = StringResources.sipm_not_registered;
                    break;
                case 5:
                case 6:
                    errorId = StringResources.sipm_send_error;
                    break;
                case 7:
                    errorId = StringResources.sipm_initialisation_failed;
                    break;
                case 9:
                    errorId = StringResources.sipm_licence_not_activated_or_expired;
                    break;
                case 16:
                    errorId = StringResources.sipm_registration_timed_out;
                    break;
                case 17:
                    errorId = StringResources.sipm_server_does_not_exist;
                    break;
                case 18:
                    errorId = StringResources.sipm_connection_refused;
                    break;
                case 19:
                    errorId = StringResources.sipm_connection_failed;
                    break;
                case 20:
                    errorId = StringResources.sipm_insecure_connection;
                    break;
                case 21:
                    errorId = StringResources.callstatus_not_trusted;
                    break;
                case 22:
                    errorId = StringResources.sipm_messaging_disabled;
                    break;
                case 23:
                    errorId = StringResources.sipm_peer_credentials_changed;
                    break;
                case 24:
                    errorId = StringResources.sipm_connection_lost;
                    break;
                case 25:
                    errorId = StringResources.sipm_self_signed_cert;
                    break;
                default:
                    break;
            }
        }
        else if (category == ResultFlag.CALL_STATUS.bits)
        {
            // Only the listed codes from 16 upward are mapped; 21, 25 to 28, 31 and anything below
            // 16 give 0.
            switch (~ResultFlag.CALL_STATUS.bits & flag)
            {
                case 16:
                    errorId = StringResources.callstatus_busy;
                    break;
                case 17:
                    errorId = StringResources.callstatus_rejected;
                    break;
                case 18:
                    errorId = StringResources.callstatus_failed;
                    break;
                case 19:
                    errorId = StringResources.callstatus_not_online;
                    break;
                case 20:
                    errorId = StringResources.callstatus_not_recognised;
                    break;
                case 22:
                    errorId = StringResources.contact_does_not_support_message;
                    break;
                case 23:
                    errorId = StringResources.callstatus_incompatible_caller_too_old;
                    break;
                case 24:
                    errorId = StringResources.callstatus_incompatible_callee_too_old;
                    break;
                case 29:
                    errorId = StringResources.callstatus_not_accepted;
                    break;
                case 30:
                    errorId = StringResources.callstatus_not_trusted;
                    break;
                case 32:
                    errorId = StringResources.app_name_callstatus_not_able_to_connect_call;
                    break;
                case 33:
                    errorId = StringResources.callstatus_signalling_server_failure;
                    break;
                case 34:
                    errorId = StringResources.callstatus_no_more_licences;
                    break;
                case 35:
                    errorId = StringResources.callstatus_no_media_server;
                    break;
                case 36:
                    errorId = StringResources.callstatus_licence_not_activated;
                    break;
                case 37:
                    errorId = StringResources.callstatus_number_not_defined;
                    break;
                default:
                    break;
            }
        }
        else if (category == ResultFlag.STREAM.bits)
        {
            switch (~ResultFlag.STREAM.bits & flag)
            {
                case 1:
                    errorId = StringResources.stream_no_audio_present;
                    break;
                case 2:
                    errorId = StringResources.stream_starting_audio_failed;
                    break;
                case 3:
                    errorId = StringResources.stream_invalid_amr_mode;
                    break;
                case 4:
                    errorId = StringResources.stream_no_inbound_media_timeout;
                    break;
                case 5:
                    errorId = StringResources.stream_invalid_amr_mode;
                    break;
                case 6:
                    errorId = StringResources.stream_aborted_by_peer;
                    break;
                default:
                    break;
            }
        }
        else if (category == SecureCallError.SECURE_FLAG)
        {
            // This category's bits come from SecureCallError.SECURE_FLAG rather than from
            // ResultFlag, but they are compared and cleared the same way.
            switch (~SecureCallError.SECURE_FLAG & flag)
            {
                case 1:
                    errorId = StringResources.call_failed;
                    break;
                case 2:
                    errorId = StringResources.call_securing_error;
                    break;
                default:
                    break;
            }
        }
        else if (category == ResultFlag.SESSION.bits)
        {
            switch (~ResultFlag.SESSION.bits & flag)
            {
                case 1:
                    errorId = StringResources.error_time_limit_expired;
                    break;
                case 2:
                    errorId = StringResources.sipm_peer_your_credentials_changed;
                    break;
                case 3:
                    errorId = StringResources.stream_aborted_by_peer;
                    break;
                default:
                    break;
            }
        }
        // Only non-zero results are cached, so an unmapped code is worked out again on every call
        // and keeps falling back to the fixed text.
        if (errorId != 0)
            errorStringIds.put(flag, errorId);
        return errorId;
    }

    /**
     * Maps a response code such as 404 to its error_avp string and returns the text found for it.
     * Unlisted codes, such as 412 or 487, skip the lookup and return null. None of these strings
     * is in the crypto list, so each is read without arguments.
     */
    @Override
    protected String getErrorTemplate(int logLevelId)
    {
        int errorId = 0;
        switch(logLevelId)
        {
            case 200: // AVP_OK
                errorId = StringResources.error_avp_ok;
                break;
            case 400: // AVP_BAD_REQUEST
                errorId = StringResources.error_avp_bad_request;
                break;
            case 401: // AVP_UNAUTHORIZED
                errorId = StringResources.error_avp_unauthorized;
                break;
            case 402: // AvpPaymentRequired
                errorId = StringResources.error_avp_payment_required;
                break;
            case 403: // AVP_FORBIDDEN
                errorId = StringResources.error_avp_forbidden;
                break;
            case 404: // AVP_NOT_FOUND
                errorId = StringResources.error_avp_not_found;
                break;
            case 405: // AvpMethodNotAllowed
                errorId = StringResources.error_avp_method_not_allowed;
                break;
            case 406: // AVP_NOTACCEPTABLE
                errorId = StringResources.error_avp_not_acceptable;
                break;
            case 407: // AVP_PROXY_AUTHENTICATION_REQUIRED
                errorId = StringResources.error_avp_proxy_authentication_required;
                break;
            case 408: // AVP_REQUEST_TIMEOUT
                errorId = StringResources.error_avp_request_timeout;
                break;
            case 409: // AvpConflict
                errorId = StringResources.error_avp_conflict;
                break;
            case 410: // GONE
                errorId = StringResources.error_avp_gone;
                break;
            case 411: // LENGTH_REQUIRED
                errorId = StringResources.error_avp_length_required;
                break;
            case 413: // AVP_REQUEST_ENTITY_TOO_LARGE
                errorId = StringResources.error_avp_request_entity_too_large;
                break;
            case 414: // AVP_REQUEST_URI_TOO_LONG
                errorId = StringResources.error_avp_request_uri_too_long;
                break;
            case 415: // AVP_UNSUPPORTED_MEDIA_TYPE
                errorId = StringResources.error_avp_unsupported_media_type;
                break;
            case 420: // AVP_BAD_EXTENSION
                errorId = StringResources.error_avp_bad_extension;
                break;
            case 480: // AVP_TEMPORARILY_UNAVAILABLE
                errorId = StringResources.error_avp_temporarily_unavailable;
                break;
            case 481: // AVP_TRANSACTION_DOES_NOT_EXIST
                errorId = StringResources.error_avp_transaction_does_not_exist;
                break;
            case 482: // AVP_LOOP_DETECT
                errorId = StringResources.error_avp_loop_detected;
                break;
            case 483: // TooManyHops
                errorId = StringResources.error_avp_too_many_hops;
                break;
            case 484: // AVP_ADDRESS_INCOMPLETE
                errorId = StringResources.error_avp_address_incomplete;
                break;
            case 485: // Ambiguous
                errorId = StringResources.error_avp_ambiguous;
                break;
            case 486: // AVP_BUSY_HERE
                errorId = StringResources.error_avp_busy_here;
                break;
            case 500: // AVP_SERVER_INTERNAL_ERROR
                errorId = StringResources.error_avp_server_internal_error;
                break;
            case 501: // AvpNotImplemented
                errorId = StringResources.error_avp_not_implemented;
                break;
            case 502: // AvpBadGateway
                errorId = StringResources.error_avp_bad_gateway;
                break;
            case 503: // AVP_SERVICE_UNAVAILABLE
                errorId = StringResources.error_avp_service_unavailable;
                break;
            case 504: // AVP_GATEWAY_TIMEOUT
                errorId = StringResources.error_avp_gateway_timeout;
                break;
            case 505: // AVP_VERSION_NOT_SUPPORTED
                errorId = StringResources.error_avp_version_not_supported;
                break;
            case 600: // AVP_BUSY_EVERYWHERE
                errorId = StringResources.error_avp_busy_everywhere;
                break;
            case 601: // AvpDecline
                errorId = StringResources.error_avp_decline;
                break;
            case 602: // AVP_DOES_NOT_EXIST_ANYWHERE
                errorId = StringResources.error_avp_does_not_exist_anywhere;
                break;
            default:
                break;
        }
        String ret = null;

        if(errorId != 0) {
            // Passes a resource id rather than a result code. lookupErrorText tries it directly
            // first, and it has no errorStringIds entry.
            ret = lookupErrorText(errorId);
        }
        return ret;
    }


    /**
     * Builds a new set on each call from the current settings: messaging adds SECURE_DATA, voice
     * adds both AMR_VOICE features, and with both turned off the set is empty.
     */
    @Override
    protected FeatureSet createLocalFeatures() {
        FeatureSet features = new FeatureSet();
        if (MessageSettings.isMessagesEnabled()) {
            features.addFeature(Feature.SECURE_DATA);
        }

        if (VoiceSettings.isVoiceEnabled()) {
            features.addFeature(Feature.AMR_VOICE);
            features.addFeature(Feature.AMR_VOICE_DTMF);
        }

        return features;
    }

}
