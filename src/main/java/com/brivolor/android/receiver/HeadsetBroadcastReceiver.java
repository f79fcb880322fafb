/*
 * Reacts to Bluetooth headset broadcasts. On a connection-state change, connecting starts SCO
 * through the application and has every registered playback control acquire its resources.
 * Disconnecting stops SCO and has every control release them. Intermediate states, such as
 * connecting, do nothing. Any other action is read as an audio-state change and is only logged.
 */
package com.brivolor.android.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.media.audio.PlaybackControl;
import com.brivolor.android.ui.BrivolorApplication;

public class HeadsetBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    BrivolorApplication app = BrivolorApplication.getInstance();
    String intentAction = intent.getAction();
    if (intentAction.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
      // A missing state extra defaults to disconnected, so the SCO shutdown and release path runs.
      int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
      Logger.debug("\nAction = " + intentAction + " State = " + state);
      if (state == BluetoothHeadset.STATE_CONNECTED) {
        app.onBluetoothScoConnected();
        // The controls acquire only after SCO has been started.
        for (PlaybackControl control : app.getAudioListeners()) {
          control.acquire();
        }
      } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
        app.stopBluetoothSco();
        for (PlaybackControl control : app.getAudioListeners()) {
          control.release();
        }
      }
    } else {
      // Any other action: headset audio state
      int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
      Logger.debug("\nAction = " + intentAction + " State = " + state);
      if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
        Logger.debug("\nHeadset audio connected");
      } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
        Logger.debug("Headset audio disconnected");
      }
    }
  }
}
