/*
 * Resting state of the engine. Its activation stops Bluetooth SCO, and startAudio and deactivate
 * do nothing. Each request connects a fresh state for the task, a call, entropy gathering or one
 * of the tones, and then restarts audio so the new state takes over. A media player error is only
 * logged.
 */
package com.brivolor.android.media.audio;

import android.media.MediaPlayer;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.logging.Logger;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.core.platform.api.RetryListener;
import com.brivolor.core.platform.api.StateListener;
import com.brivolor.ripm.Feature;

class IdleState extends AudioState implements MediaPlayer.OnErrorListener {

    IdleState(MessageHandler engine) {
        super(engine);
    }

    @Override
    synchronized void beginCallAudio(StateListener callback, Feature callParams) {
        try {
            getEngine().connect(new InCallState(getEngine(), callback, callParams));
            getEngine().restartAudio();
        }catch (AmrCodecException e){
            // Unlike CallStartToneState, a failure here throws without connecting Idle again,
            // leaving whatever state connect set.
            throw e;
        }catch (Exception e){
            Logger.error("", e);
            throw new AmrCodecException("Could not start call audio");
        }
    }

    @Override
    synchronized void gatherEntropy(RetryListener entropyCallback, int bitrate) {
        getEngine().connect(new GatherEntropyState(getEngine(), entropyCallback, bitrate));
        // A codec failure while restarting is logged and swallowed, so the caller gets no error
        // and the engine stays in GatherEntropyState.
        try {
            getEngine().restartAudio();
        }catch (AmrCodecException e){
            Logger.error("", e);
        }
    }


    @Override
    synchronized void playRingtone() {
        // SCO is started before the ringtone state is connected; a later IdleState's activate
        // stops it again.
        BrivolorApplication.getInstance().startBluetoothSco();
        getEngine().connect(new RingtonePlayer(getEngine()));
        getEngine().restartAudio();
    }

    @Override
    synchronized void playRingingTone() {
        getEngine().connect(new RingingTonePlayer(getEngine()));
        getEngine().restartAudio();
    }

    @Override
    synchronized void playBusyTone() {
        getEngine().connect(new BusyToneState(getEngine()));
        getEngine().restartAudio();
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
        return "IDLE";
    }

    @Override
    public synchronized void startAudio() {
    }

    @Override
    public synchronized void activate() {
        BrivolorApplication.getInstance().stopBluetoothSco();
    }

    @Override
    public synchronized void deactivate() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(toString() + " : onError - " + what + " extra - " + extra);
        return false;
    }

}
