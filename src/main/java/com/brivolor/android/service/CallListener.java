/*
 * Callback that receives the newly active secure voice session, or null when there is none.
 */
package com.brivolor.android.service;

import com.brivolor.voicecall.SecureVoiceSession;

public interface CallListener {

    public void onActiveCallChanged (SecureVoiceSession s);

}
