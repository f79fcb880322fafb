/*
 * Controller for placing calls. The view runs without a drawer, the star and pound keys are
 * hidden, and only the dial button triggers any action. With digits present, dialling strips
 * separators, clears the field, starts a call through the fragment's activity and closes the
 * dialler. With an empty field, it puts the last dialed number back into the field instead of
 * calling.
 */
package com.brivolor.android.ui.dialler;

import android.content.res.Configuration;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageButton;

import com.brivolor.resources.IdResources;
import com.brivolor.android.VoiceSettings;
import com.brivolor.android.call.CallStarter;
import com.brivolor.android.ui.activity.BrivolorActivityBase;

public class StandardDiallerController extends DiallerController {

	private DiallerFragment fragment;

	/**
	 * An empty field recalls the last dialed number, if one exists, so a second dial press calls
	 * it.
	 */
	void dialDigits(){
		String digits = view.getDigits();
		if(!digits.contentEquals("")){
			dialNumber(digits);
			closeDialer();
		}
		else{
			String lastdialed = VoiceSettings.getLastDialed();
			if(lastdialed != null){
				view.setDigits(lastdialed);
			}
		}
	}
	
	public StandardDiallerController(DiallerFragment fragment, DiallerView view, boolean startVisible){ 
		this.fragment = fragment;
		this.view = view;
		// startVisible true selects portrait mode; false selects landscape mode, with the
		// landscape grid and focus links.
		if(startVisible){
			view.initialize(this, null, Configuration.ORIENTATION_PORTRAIT);
		}
		else{
			view.initialize(this, null, Configuration.ORIENTATION_LANDSCAPE);
		}
		
		ImageButton poundButton = (ImageButton)view.findViewById(IdResources.dialler_pound);
		poundButton.setVisibility(View.INVISIBLE);
		
		ImageButton starButton = (ImageButton)view.findViewById(IdResources.dialler_star);
		starButton.setVisibility(View.INVISIBLE);
	}

	private void dialNumber(String number){
		view.clearDigits();
		CallStarter.startCallByNumber((BrivolorActivityBase) fragment.getActivity(), PhoneNumberUtils.stripSeparators(number));
	}
	
	@Override
	public void onKey(int key) {
		if(key == IdResources.dialler_dialButton){
			dialDigits();
		}
		
	}
	
	@Override
	public boolean acceptsCharacter(Character character) {
		// Accepts digits and '+', which insertCharacter allows only at the start.
		return ("01234567890+".contains(character.toString()));
	}

}
