/*
 * Base for the tone states: each subclass's activate calls super.activate, which registers a
 * Bluetooth SCO listener, and then fills in the source, looping, stream and audio mode used later
 * by playTone. startAudio queues a StartToneTask on the engine. startTone gets a MediaPlayer from
 * the engine, requests audio focus for the stream and calls playTone, which configures, prepares
 * and starts it. deactivate removes the listener and queues a StopToneTask, whose stopTone
 * abandons focus, stops the player while the engine still counts this as the active tone, and
 * releases it. On focus gain, looping tones are restarted.
 */
package com.brivolor.android.media.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.core.platform.api.MessageHandler;

import java.io.IOException;

/**
 * Audio state that plays a tone from a URI or a raw resource through a MediaPlayer.
 */
public abstract class TonePlayer extends AudioState {
	
	/**
	 * The resource id of the tone ie.
	 * RawResources.securing;
	 */
	private int resourceId = -1;
	/**
	 * When non-empty, takes precedence over resourceId in playTone.
	 */
	private String uri;
	private int     streamType;
	private float   volume;
	private boolean looping;
	private int     audioMode;
        /**
         * A new instance is made on each activate; deactivate removes that same instance, so the
         * two must stay paired.
         */
        private PlaybackControl bluetoothScoControl = null;

	BrivolorApplication application = BrivolorApplication.getInstance();

	/**
	 * Set by startTone; playTone and stopPlayer rely on it having been assigned first.
	 */
	private MediaPlayer mediaPlayer;
	
	/**
	 * Field initializers run after super(engine) returns, so getEngine() is usable here.
	 */
	private final Context context = getEngine().getContext();

	TonePlayer(MessageHandler engine) {
		super(engine);
	}
	
	void startTone() {
		Logger.debug("");
		// The order matters: the player must exist before playTone configures it, and focus is
		// requested for the stream chosen in activate.
		mediaPlayer = getEngine().preparePlayer(this);
		getEngine().requestFocus(this, streamType, 2);
		playTone();
	}

	void stopTone() {
		Logger.debug("");
        // Focus is released on every stop, but the player is only stopped while the engine reports
        // this state as the active tone; release happens in both cases.
        getEngine().abandonFocus(this);
        if (getEngine().isActiveTone(this)) {
            stopPlayer();
        }
        getEngine().releaseTonePlayer(this);
	}
        
        protected void setVolume(float num){
            volume = num;
        }
        
        protected void setResourceId(int num){
            resourceId = num;
        }
        
        protected void setUri(String str){
            uri = str;
        }
        
        protected void setLooping(boolean looping){
            this.looping = looping;
        }
        
        protected void setAudioMode(int num){
            audioMode = num;
        }
        
        protected void setStreamType(int num){
            streamType = num;
        }

    @Override
    synchronized void startAudio() {
    	Logger.debug("");
    	// Playback runs as a task on the engine rather than on the calling thread.
    	getEngine().executeTask(new StartToneTask(this));
	}
	
	@Override
	public synchronized void activate() {
	    bluetoothScoControl = new ToneBluetoothScoControl(this);
	    application.addAudioListener(bluetoothScoControl);
    }
	
	@Override
	public synchronized void deactivate() {
	    // Removes the listener added in activate; the actual stop runs later as a StopToneTask on
	    // the engine.
	    application.removeAudioListener(bluetoothScoControl);
	    getEngine().executeTask(new StopToneTask(this));
	}
	
	/**
	 * MediaPlayer specific cleanup code
	 */
	protected void stopPlayer() {
		mediaPlayer.stop();
	}

    public boolean isLooping() {
        return looping;
    }
    
	@Override
	public synchronized void onAudioFocusChange(int focusChange) {
		super.onAudioFocusChange(focusChange);
		Logger.debug("focus " + focusChange);
		// Focus handling is serialized with other users of the engine's focusLock; only a gain has
		// an effect, and only for looping tones, which are restarted.
		synchronized (getEngine().focusLock) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				try {
                    if(isLooping())
                    	startAudio();
                } catch(AmrCodecException dnsex) {
                    Logger.error("", dnsex);
                }
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				break;
			}
		}
	}

	protected void playTone() {
		Logger.debug("tone - " + (uri != null ? uri : resourceId));
		AssetFileDescriptor afd = null;
		try {
		    // With a Bluetooth headset present the tone always goes to the voice call stream;
		    // otherwise the stream set in activate is used.
		    if ( application.hasBluetoothHeadset() )
		    {
		    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		    }
		    else
		    {
		    	mediaPlayer.setAudioStreamType(streamType);
		    }
		    mediaPlayer.setOnCompletionListener(getEngine());
		    mediaPlayer.setOnErrorListener(getEngine());
			// Source choice: a non-empty uri wins, else a resourceId other than -1; with neither
			// set, no data source is given before prepare().
			if(uri != null && uri.length() > 0) {
				mediaPlayer.setDataSource(context, Uri.parse(uri));
			} else if(resourceId != -1) {
				afd = context.getResources().openRawResourceFd(resourceId);
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			}
			mediaPlayer.setLooping(looping);
			mediaPlayer.prepare();
			// The music stream is muted and the audio mode applied only after prepare() succeeds,
			// just before start().
			getEngine().getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
			getEngine().getAudioManager().setMode(audioMode);
			mediaPlayer.start();
		}
		catch (Exception e) {
			Logger.error("Unable to play tone", e);
                        // The error reaches the engine when uri is null or non-empty; with an
                        // empty uri it is only logged.
                        if(uri == null || uri.length() > 0)          
                          getEngine().handleError(e);
		}
		finally {
			// The descriptor is opened only for raw resources and is closed after prepare, whether
			// or not playback started.
			if(afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					Logger.error("", e);
				}
			}
		}
	}
}
