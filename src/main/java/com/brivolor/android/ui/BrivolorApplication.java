/*
 * Starts the app from Android: onCreate installs the uncaught-exception logger, loads preferences,
 * installs the Platform, then starts and binds BrivolorService and asks for the Bluetooth headset
 * profile. BrivolorServiceConnection stores the bound service in a static field and calls
 * startPlatform once a security password exists; startPlatform does its setup only on its first
 * call. Each instance also keeps PlaybackControl listeners and wraps AudioManager SCO routing,
 * using the headset proxy that BluetoothHeadsetListener maintains. Subclasses supply the
 * CallSettings.
 */
package com.brivolor.android.ui;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothClass.Device;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;

import com.brivolor.android.AppPreferences;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.media.audio.PlaybackControl;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.nativeapps.platform.NativeContactsPlatform;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.resources.StringResources;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.platform.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Application entry point for the Android Brivolor platform
 * <p>
 * Provides singletons for both the {@link BrivolorApplication} class and the
 * {@link com.brivolor.android.service.BrivolorService} instance.
 * <p>
 * Ensures that the {@link BrivolorService} is started and bound - only starting the
 * {@link Platform} once the application password has been entered.
 */
public abstract class BrivolorApplication extends Application
{

    /**
     * Filled in onCreate from the app_name string resource.
     */
    public static String appName;

    /**
     * Volatile because the service connection callback writes it while other code reads it; it is
     * null until binding completes and again after onServiceDisconnected.
     */
    static volatile BrivolorService service;
    private static Application application;

    /**
     * Set before the setup steps run, so a second call returns without repeating them.
     */
    private static boolean platformStarted = false;

    /**
     * Needs service to be set, since initComponents is called on it; BrivolorServiceConnection
     * assigns service just before calling this.
     */
    public static void startPlatform()
    {
        if (!platformStarted)
        {
            platformStarted = true;

            service.initComponents();

            service.getNotifications().start();

            NativeAppsIntegration.initialise(application);
            // Runs after the service components are initialised, so getContacts refers to the
            // service's store.
            NativeContactsPlatform.setContactStore(service.getContacts());
        }
    }

    public static BrivolorService getService()
    {
        return service;
    }

    /**
     * True from the moment binding delivers the service until a disconnect clears it.
     */
    public static boolean isServiceRunning()
    {
        return service != null;
    }

    /**
     * The cast holds because onCreate stores this instance in application; before onCreate the
     * result is null.
     */
    public static BrivolorApplication getInstance()
    {
        return (BrivolorApplication) application;
    }

    // ------ INSTANCE MEMBERS -------------------------------------------

    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Package-private so BluetoothHeadsetListener can set and clear it; null means no headset
     * proxy, and hasBluetoothHeadset then checks bonded devices.
     */
    BluetoothHeadset headset = null;
    private ArrayList<PlaybackControl> audioListeners = new ArrayList<PlaybackControl>();

    private Thread.UncaughtExceptionHandler exceptionHandler = new DefaultExceptionLogger();

    /**
     * Its onServiceConnected callback fills the static service field.
     */
    private ServiceConnection serviceConnection = new BrivolorServiceConnection(this);

    private void bindBrivolorService()
    {
        Intent brivolorService = new Intent(this, BrivolorService.class);
        int flags = Context.BIND_AUTO_CREATE;

        // BIND_AUTO_CREATE creates the service if it is not running; a failed bind is only logged.
        if (bindService(brivolorService, serviceConnection, flags))
        {
            Logger.info("");
        }
        else
        {
            Logger.errorMessage("error binding service");
        }
    }

    private BluetoothProfile.ServiceListener headsetListener;

    /**
     * getDefaultAdapter is null on devices without Bluetooth; below API 11 no proxy is requested,
     * so headsetListener and headset stay null.
     */
    @TargetApi(11)
    private void registerBluetoothProfile()
    {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null && Build.VERSION.SDK_INT >= 11)
        {
            headsetListener = new BluetoothHeadsetListener(this);
            bluetoothAdapter.getProfileProxy(this, headsetListener,
                BluetoothProfile.HEADSET);
        }
    }

    public abstract CallSettings getCallManager();

    /**
     * Null is ignored; the same listener can be added more than once.
     */
    public void addAudioListener(PlaybackControl event)
    {
        if (event != null)
        {
            audioListeners.add(event);
        }
    }

    public void removeAudioListener(PlaybackControl event)
    {
        if (event != null)
        {
            audioListeners.remove(event);
        }
    }

    /**
     * Returns the list itself, so changes the caller makes affect this instance's listeners.
     */
    public ArrayList<PlaybackControl> getAudioListeners()
    {
        return audioListeners;
    }

    // ---------- BLUETOOTH HEADSET HANDLING ------------------------------------

    public void onBluetoothScoConnected()
    {
        Logger.debug("Bluetooth sco connected!");
    }

    /**
     * Turns on Bluetooth SCO for call audio playback. Bluetooth SCO routes call audio
     * through the Bluetooth Headset (if connected).
     * 
     * @return true if a Bluetooth headset is present and running
     */
    @TargetApi(11)
    public boolean startBluetoothSco()
    {
        // With Bluetooth off in the settings, audio routing is left untouched.
        if (!GeneralSettings.isBluetoothEnabled())
        {
            return false;
        }

        boolean btHeadset = false;
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // SCO is started only when the adapter exists and is enabled and AudioManager reports SCO
        // available outside a call.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()
            && am.isBluetoothScoAvailableOffCall())
        {

            am.setBluetoothScoOn(true);
            am.startBluetoothSco();

            // Below API 11 the headset check is skipped, so the method returns false while SCO
            // stays on.
            if (Build.VERSION.SDK_INT >= 11)
            {
                btHeadset = this.hasBluetoothHeadset();
                if (!btHeadset)
                {
                    Logger.debug("No bluetooth device available");
                    // Undoes the two SCO calls above when no headset is found.
                    stopBluetoothSco();
                }
            }
        }
        return btHeadset;
    }

    /**
     * Turns off Bluetooth SCO
     */
    public void stopBluetoothSco()
    {
        if (!GeneralSettings.isBluetoothEnabled())
        {
            return;
        }

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stops SCO and then clears the flag, the reverse of the order used in startBluetoothSco.
        am.stopBluetoothSco();
        am.setBluetoothScoOn(false);
    }

    /**
     * Returns true if the device currently has a bluetooth headset connected
     */
    @TargetApi(11)
    public boolean hasBluetoothHeadset()
    {
        if (!GeneralSettings.isBluetoothEnabled())
        {
            return false;
        }

        if (headset == null)
        { // if no HEADSET profile
            // Bonded means paired: a paired device of class wearable headset, hands-free or car
            // audio counts, whether or not it is connected now.
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

            for (BluetoothDevice device : devices)
            {

                final BluetoothClass btClass = device.getBluetoothClass();
                int classId = -1;
                if (btClass != null)
                {
                    classId = btClass.getDeviceClass();
                    if (classId == Device.AUDIO_VIDEO_WEARABLE_HEADSET
                        || classId == Device.AUDIO_VIDEO_HANDSFREE
                        || classId == Device.AUDIO_VIDEO_CAR_AUDIO)
                    {
                        return true;
                    }
                }
            }
            return false;
        }

        boolean deviceConnected = false;
        // With a proxy, the result is true if any listed device reports STATE_CONNECTED; an empty
        // list gives false.
        List<BluetoothDevice> headsetDevices = headset.getConnectedDevices();

        for (BluetoothDevice device : headsetDevices)
        {
            if (headset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED)
            {
                // Once true it stays true; the loop still visits every device.
                deviceConnected |= true;
            }
        }

        return deviceConnected;
    }

    // -------------------------------------------------------------

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Installed first so failures in the rest of onCreate are logged. DefaultExceptionLogger
        // captured the earlier default handler when the field initialiser loaded it, before this
        // replacement.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        // Set early so getInstance works for code that runs during the rest of startup, such as
        // FragmentNavigator's static block.
        application = this;

        try
        {
            Context applicationContext = getApplicationContext();
            appName = applicationContext.getString(StringResources.app_name);

            AppPreferences.init(applicationContext);
            Platform.install(new AndroidPlatform(applicationContext));
            Logger.debug("Platform initialised!");
        }
        catch (AmrCodecException e)
        {
            // An AmrCodecException is logged, then rethrown unchecked, which aborts onCreate
            // before the service is started.
            RuntimeException ex = new RuntimeException(
                "Failed to initialise Platform:" + e.toString());
            Logger.error("***AudioEngineException ***", e);
            throw ex;
        }

        // Starting and then binding keeps the service alive on its own even if the binding goes
        // away.
        startService(new Intent(this, BrivolorService.class));
        bindBrivolorService();
        registerBluetoothProfile();
    }

    @Override
    public void onLowMemory()
    {
        // Only logs; nothing is freed here.
        Logger.errorMessage("*** LOW MEMORY DETECTED ***");
    }
}
