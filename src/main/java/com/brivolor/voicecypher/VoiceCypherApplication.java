/*
 * Supplies call settings by creating a new ApplicationConfig, bound to this application, on each
 * getCallManager call.
 */
package com.brivolor.voicecypher;

import com.brivolor.android.ui.CallSettings;
import com.brivolor.android.ui.BrivolorApplication;

public class VoiceCypherApplication extends BrivolorApplication {

  @Override
  public CallSettings getCallManager() {
    return new ApplicationConfig(this);
  }
}
