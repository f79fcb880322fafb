/*
 * Base for dialler controllers. It maps each keypad view ID to the character that key enters and
 * passes close, key and handle-visibility requests to the DiallerView held in view. Subclasses
 * must assign view before those methods run. They also decide which typed characters are accepted
 * and may react to key presses and to the drawer opening or closing.
 */
package com.brivolor.android.ui.dialler;

import com.brivolor.resources.IdResources;

import java.util.HashMap;

public abstract class DiallerController {
	/**
	 * DiallerView walks these keys to attach click listeners and looks up an ID here to find the
	 * character to insert.
	 */
	protected static final HashMap keyCharMap = new HashMap<Integer, Character>();

	static {
		keyCharMap.put(IdResources.dialler_one, '1');
		keyCharMap.put(IdResources.dialler_two, '2');
		keyCharMap.put(IdResources.dialler_three, '3');
		keyCharMap.put(IdResources.dialler_four, '4');
		keyCharMap.put(IdResources.dialler_five, '5');
		keyCharMap.put(IdResources.dialler_six, '6');
		keyCharMap.put(IdResources.dialler_seven, '7');
		keyCharMap.put(IdResources.dialler_eight, '8');
		keyCharMap.put(IdResources.dialler_nine, '9');
		keyCharMap.put(IdResources.dialler_zero, '0');
		keyCharMap.put(IdResources.dialler_pound, '#');
		keyCharMap.put(IdResources.dialler_star, '*');
	}

	protected DiallerView view;
	
	public void closeDialer() {
		view.closeDrawer(true);
	}

	public void onKey(int key) {
		view.pressKey(key);
		
	}
	
	public void setDrawerHandleVisible(boolean visible){
		view.setHandleVisible(visible);
	}
	
	public void onDialerClosed(){}
	public void onDialerOpened(){}
	
	public abstract boolean acceptsCharacter(Character character);
}
