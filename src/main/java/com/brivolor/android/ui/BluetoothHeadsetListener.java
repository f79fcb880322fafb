/*
 * Keeps BrivolorApplication.headset in step with the Bluetooth headset profile proxy. It stores
 * the proxy when the HEADSET profile connects, and clears it and turns off SCO audio when that
 * profile disconnects. Callbacks for other profiles are ignored.
 */
package com.brivolor.android.ui;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.brivolor.android.logging.Logger;

/**
 * Tracks the Bluetooth headset profile proxy.
 * 
 * Android 3.+ only
 */
class BluetoothHeadsetListener implements BluetoothProfile.ServiceListener
{

    final BrivolorApplication application;

    BluetoothHeadsetListener(BrivolorApplication application)
    {
        this.application = application;
    }

    @Override
    @TargetApi(11)
    public void onServiceConnected(int profile, BluetoothProfile proxy)
    {
        if (profile == BluetoothProfile.HEADSET)
        {
            // The cast holds because only the HEADSET profile reaches this line.
            application.headset = (BluetoothHeadset) proxy;
            Logger.debug("Bluetooth headset connected");
        }
    }

    @Override
    @TargetApi(11)
    public void onServiceDisconnected(int profile)
    {
        if (profile == BluetoothProfile.HEADSET)
        {
            application.headset = null;
            Logger.debug("Bluetooth headset disconnected");
            // The headset field is cleared first, so hasBluetoothHeadset falls back to bonded
            // devices from here on.
            application.stopBluetoothSco();
        }
    }
}
