/*
 * Runnable that handles one media-button intent away from the broadcast receiver. It acts only
 * when the headset hook key is released and the service is running. If the service's current
 * activity is the incoming-call screen, the key is passed on as a call-key press. Otherwise it
 * locks the session manager, force-closes the active session if there is one, and then releases
 * the lock.
 */
package com.brivolor.android.receiver;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.session.ActiveSessionManager;

class MediaKeyTask implements Runnable {

  final MediaControlBroadcastReceiver receiver;
  final Intent intent;

  MediaKeyTask(MediaControlBroadcastReceiver r, Intent intent) {
    this.receiver = r;
    this.intent = intent;
  }

  @Override
  public void run() {
    Log.w("Brivolor", "MediaControlBroadcastReceiver: " + intent.toString());
    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
    // Filtering on key-up means one press-and-release of the headset button is handled once, not
    // twice.
    if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK &&
        event.getAction() == KeyEvent.ACTION_UP) {
      BrivolorService serv = BrivolorApplication.getService();
      if (serv != null) {
        Activity a = serv.getActivity();
        if (a instanceof IncomingCallActivity) {
          // As the phone's call key does: answers, then switches to the in-call screen.
          ((IncomingCallActivity) a).onKeyDown(KeyEvent.KEYCODE_CALL, event);
        } else {
          // The lock is taken and released with this task as the owner. Any change here must keep
          // the two calls paired.
          ActiveSessionManager manager = ActiveSessionManager.lockSessionManager(this);
          if (ActiveSessionManager.hasActiveSession(1)) {
            manager.forceCloseActiveSession();
          }
          manager.releaseSessionManager(this);
        }
      }
    }
  }
}
