/*
 * Plays the incoming-call ringtone as a looping tone state and can vibrate alongside it. activate
 * picks the sound: when the stored ringtone equals the default setting, the call manager decides
 * between the bundled raw resource and the system default ringtone URI; any other stored value is
 * played as a URI. It also sets the ring stream and ringtone audio mode, and starts vibration when
 * enabled and the ringer is not silent. The vibrating flag lets deactivate cancel only a vibration
 * this state started. Switching to another tone installs the new state through connect before
 * restartAudio.
 */
package com.brivolor.android.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.brivolor.android.VoiceSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.resources.RawResources;

/**
 * Loops the incoming call ringtone on the ring stream and vibrates when enabled.
 */
class RingtonePlayer extends TonePlayer  {
    
    /**
     * Taken from the context's vibrator service in the constructor; used by startVibration and
     * stopVibration.
     */
    private final Vibrator vibrator;
    /**
     * True only between a startVibration in activate and the matching stopVibration in deactivate.
     */
    private boolean vibrating = false;
    
    public RingtonePlayer(MessageHandler engine) {
        super(engine);
        vibrator = (Vibrator) getEngine().getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Vibrates repeatedly with a 500 ms on/off pattern.
     */
    private final void startVibration(){
        // The pattern waits 0 ms, vibrates 500 ms, pauses 500 ms; repeat index 1 loops back to the
        // 500 ms vibrate step, so it pulses on/off until cancel().
        vibrator.vibrate(new long[] { 0, 500, 500 }, 1);
    }
	
    /**
     * Cancels the vibration.
     */
    private final void stopVibration(){
        if(vibrator != null)
            vibrator.cancel();
    }
	
	

	@Override
	void playRingtone() {
	    Logger.warn("Unexpected playRingtone()");
	}

	@Override
	synchronized void playDialFailedTone() {
	    getEngine().connect(new DialFailedToneState(getEngine()));
        getEngine().restartAudio();
	}

	@Override
	synchronized void playCallStartTone() {
	    getEngine().connect(new CallStartToneState(getEngine()));
        getEngine().restartAudio();
	}
	
	@Override
	synchronized void playSecuringTone() {
	    getEngine().connect(new SecuringTonePlayer(getEngine()));
		getEngine().restartAudio();
	}
	

	@Override
	public String describe() {
		return "RINGTONE";
	}
	
	@Override
	public synchronized void activate() {
	    super.activate();
	    String tone = VoiceSettings.getVoiceRingtone();
		// compareTo returning 0 means the strings are equal.
		if(tone.compareTo(VoiceSettings.defaultVoiceRingtone) == 0) {
	        if ( BrivolorApplication.getInstance().getCallManager().useBundledRingtone() )
	        {
	        	setResourceId(RawResources.ringtone);
	        }
	        else
	        {
	           	setUri(Settings.System.DEFAULT_RINGTONE_URI.toString());		
	        }
		}
		else {
			setUri(VoiceSettings.getVoiceRingtone());
		}
        setVolume(1.0f);
        setLooping(true);
        setStreamType(AudioManager.STREAM_RING);
        setAudioMode(AudioManager.MODE_RINGTONE);
        
        boolean enableVibrate = VoiceSettings.isVoiceVibrate();
        AudioManager audioManager
        = (AudioManager) getEngine().getContext().getSystemService(Context.AUDIO_SERVICE); 
                
            // Vibration is skipped in silent ringer mode, but both vibrate and normal ringer modes
            // allow it.
            if(enableVibrate && 
                    (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)){
                startVibration();
                vibrating = true;
            }
    }
	
	@Override
    public synchronized void deactivate() {
	    // super.deactivate removes the Bluetooth listener and queues the stop task; the vibration
	    // is cancelled separately here.
	    super.deactivate();
        if (vibrating){
            stopVibration();
            vibrating = false;
        }
    }

    @Override
    protected final void stopPlayer() {
        super.stopPlayer();
        // activate chose MODE_RINGTONE, which playTone applies, so after the player stops the mode
        // is put back to MODE_NORMAL.
        getEngine().getAudioManager().setMode(AudioManager.MODE_NORMAL);
    }



}
