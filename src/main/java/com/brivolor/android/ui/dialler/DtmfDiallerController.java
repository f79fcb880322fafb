/*
 * Controller for in-call tone dialling. It hosts the DiallerView found inside a sliding drawer and
 * hides the dial and delete buttons. While a call exists, each keypad press plays a local DTMF
 * tone and sends the same character to the call. The ToneGenerator on the DTMF stream is created
 * on construction and when the drawer opens, and released when it closes or on releaseTone. All
 * access to it goes through toneLock.
 */
package com.brivolor.android.ui.dialler;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.telephony.PhoneNumberUtils;
import android.widget.SlidingDrawer;

import com.brivolor.resources.IdResources;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.session.SessionErrorException;

import java.util.HashMap;

public class DtmfDiallerController extends DiallerController {

	/**
	 * Maps each keypad character to the ToneGenerator constant played for it.
	 */
	private static HashMap toneMap = new HashMap<Character, Integer>();
 
	static {
		toneMap.put('1', Integer.valueOf(ToneGenerator.TONE_DTMF_1));
		toneMap.put('2', Integer.valueOf(ToneGenerator.TONE_DTMF_2));
		toneMap.put('3', Integer.valueOf(ToneGenerator.TONE_DTMF_3));
		toneMap.put('4', Integer.valueOf(ToneGenerator.TONE_DTMF_4));
		toneMap.put('5', Integer.valueOf(ToneGenerator.TONE_DTMF_5));
		toneMap.put('6', Integer.valueOf(ToneGenerator.TONE_DTMF_6));
		toneMap.put('7', Integer.valueOf(ToneGenerator.TONE_DTMF_7));
		toneMap.put('8', Integer.valueOf(ToneGenerator.TONE_DTMF_8));
		toneMap.put('9', Integer.valueOf(ToneGenerator.TONE_DTMF_9));
		toneMap.put('0', Integer.valueOf(ToneGenerator.TONE_DTMF_0));
		toneMap.put('#', Integer.valueOf(ToneGenerator.TONE_DTMF_P));
		toneMap.put('*', Integer.valueOf(ToneGenerator.TONE_DTMF_S));
	}
	
	private ToneGenerator toneGenerator;
	/**
	 * Guards toneGenerator, so a press cannot use it while open, close or releaseTone creates or
	 * releases it.
	 */
	private Object toneLock = new Object();

	private BrivolorActivityBase activity;

	public DtmfDiallerController(BrivolorActivityBase activity, SlidingDrawer drawer) {
		this.activity = activity;
		view = (DiallerView)drawer.findViewById(IdResources.dialler_content);
		view.initialize(this, drawer, Configuration.ORIENTATION_PORTRAIT);
		view.hideActionButtons();
		
		synchronized (toneLock) {
			if (toneGenerator == null) {
				// ToneGenerator volume runs from 0 to 100, so tones play at 80 of 100.
				toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
			}

		}
	}
	
	@Override
	public void onKey(int key) {
		// Without an active call, presses play and send nothing, though the view has already
		// updated the field.
		if (activity.getService().getVoice().getCall() != null) {

			if (DiallerController.keyCharMap.containsKey(key)) {
				char ch = (Character) keyCharMap.get(key);

				// is12Key is true for digits, '*' and '#', which are exactly the keys in
				// keyCharMap.
				if (PhoneNumberUtils.is12Key(ch)) {
					Logger.errorMessage("DTMFDialer processSelectDown: updating display and sending dtmf tone for '" + ch + "'");
					if (toneMap.containsKey(ch)) {
						synchronized (toneLock) {
							if (toneGenerator != null) {
								// Each press plays a local tone for 500 ms; a null generator,
								// after the drawer closes, stays silent.
								toneGenerator.startTone((Integer) toneMap.get(ch), 500);
							}
						}
					}

					// A failure to send the tone to the call is only logged, and the press is
					// otherwise ignored.
					try {
						activity.getService().getVoice().getCall().sendTone(ch);
					} 
					catch (SessionErrorException ex) {
						Logger.error("Failed to send DTMF tone : ", ex);
					}
				}
			}
		}
	}

	public void setActivity(BrivolorActivityBase activity){
		this.activity = activity;
	}
	
	@Override
	public boolean acceptsCharacter(Character character) {
		// Only digits, '*' and '#' can be typed; '+' is rejected, so hardware keys never insert it
		// here.
		return "01234567890*#".contains(character.toString());
	}

	@Override
	public void onDialerClosed() {
		super.onDialerClosed();
		synchronized(toneLock){
			if(toneGenerator != null){
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}
	
	@Override
	public void onDialerOpened() {
		super.onDialerOpened();
		synchronized(toneLock){
			if(toneGenerator == null){
				toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
			}
		}
	}

	public void releaseTone() {
		// Release the tone generator
		synchronized (toneLock) {
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}
}
