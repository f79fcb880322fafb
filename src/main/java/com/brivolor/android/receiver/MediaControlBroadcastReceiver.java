package com.brivolor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivolor.platform.Platform;

public class MediaControlBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // The key is handled on the Platform thread, not the broadcast thread.
    Platform.post(new MediaKeyTask(this, intent));
  }
}
