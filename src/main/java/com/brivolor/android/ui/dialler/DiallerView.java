/*
 * Dialler widget that holds a number field the user cannot type into and a keypad. It turns
 * clicks, long clicks and hardware keys into edits at the field's current selection. initialize
 * must run after inflation and before any input: it finds the keypad, field and action buttons,
 * attaches this view as their listener and stores the controller. Every edit path then calls back
 * into that controller. An optional SlidingDrawer hosts the view; when it is null, the view acts
 * as full screen.
 */
package com.brivolor.android.ui.dialler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.brivolor.resources.IdResources;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;

import java.util.Set;

public class DiallerView extends LinearLayout implements View.OnClickListener, SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, View.OnLongClickListener {

	/**
	 * Holds the Configuration orientation constant given to initialize; it picks the button grid
	 * and some focus links.
	 */
	private int mode;

	private EditText digitsField;
	private SlidingDrawer drawer;
	private DiallerController controller;
	private ButtonGridLayout buttonGrid;
	private View drawerHandle;
	private View deleteButton;
	private View dialButton;
	
	
 
	public DiallerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiallerView(Context context) {
		super(context);
	}

	/**
	 * Each ID in keyCharMap must resolve to a view in this layout. Zero also gets a long-click
	 * listener so that holding it enters '+'.
	 */
	private void attachKeyListeners() {
		Set<Integer> ids = DiallerController.keyCharMap.keySet();

		for (int id : ids) {
			View v = findViewById(id);
			v.setClickable(true);
			v.setOnClickListener(this);
			
			if(id == IdResources.dialler_zero){
				v.setOnLongClickListener(this);
			}
		
		}
	}

	/**
	 * TYPE_NULL and a null key listener keep the soft keyboard and typed text out of the field, so
	 * only this class edits it. The visible cursor still shows where the next character goes.
	 */
	protected void setupNumberField() {
		digitsField = (EditText)findViewById(IdResources.dialler_numberField);
		digitsField.setLongClickable(false);
		digitsField.setClickable(true);
		digitsField.setOnClickListener(this);
		digitsField.setInputType(android.text.InputType.TYPE_NULL);
		digitsField.setKeyListener(null);
		digitsField.setCursorVisible(true);
		digitsField.setNextFocusDownId(IdResources.dialler_one);
		
		if(mode == Configuration.ORIENTATION_LANDSCAPE){
			digitsField.setNextFocusLeftId(IdResources.dialler_deleteButton);
		}
	}
	
	/**
	 * A mapped key inserts its character, replacing any selection. The delete ID removes the
	 * character before the cursor, or the selected range. Any other ID, such as the dial button,
	 * leaves the text unchanged. Every ID is then passed to controller.onKey. Example: "123" with
	 * the cursor at 3 becomes "12" after delete.
	 */
	protected void pressKey(int id) {
		Editable digits = digitsField.getText();
				
		int start = digitsField.getSelectionStart();
		int end = digitsField.getSelectionEnd();
		
		StringBuilder builder = new StringBuilder();
		builder.append(DiallerController.keyCharMap.get(id));
		if (DiallerController.keyCharMap.containsKey(id)) {
			if(start == end){
				digits.insert(start, builder.toString());
			} else {
				digits.replace(start, end, builder.toString());
			}
		}

		else if (id == IdResources.dialler_deleteButton) {
			// When the selection starts at 0, nothing is deleted, not even a selected range.
			if (start != 0) {
				if(start == end){
					digits.delete(start - 1, start);
				} else {
					digits.delete(start, end);
				}
			}
		}

		controller.onKey(id);
	}

	/**
	 * The drawer may be null, for full screen. The handle lookup and open and close listeners are
	 * set only when a drawer exists.
	 */
	void initialize(DiallerController controller, SlidingDrawer drawer, int mode) {
		this.mode = mode;
		this.controller = controller;
		this.drawer = drawer;
		
		if(drawer != null){
			drawerHandle = drawer.findViewById(IdResources.dialler_drawerHandle);
		}
	
		// A mode that is neither landscape nor portrait leaves buttonGrid unset.
		if (mode == Configuration.ORIENTATION_LANDSCAPE) {
			buttonGrid = (ButtonGridHorizontalLayout) findViewById(IdResources.landscapeDialpad);
		} else if(mode == Configuration.ORIENTATION_PORTRAIT){
			buttonGrid = (ButtonGridVerticalLayout) findViewById(IdResources.portraitDialpad);
		}
		
		if(drawer != null){
			this.drawer.setOnDrawerOpenListener(this);
			this.drawer.setOnDrawerCloseListener(this);
		}
		
		attachKeyListeners();
		setupNumberField();

		deleteButton = this.findViewById(IdResources.dialler_deleteButton);
		deleteButton.setOnClickListener(this);
		deleteButton.setClickable(true);
		deleteButton.setOnLongClickListener(this);
		
		dialButton = this.findViewById(IdResources.dialler_dialButton);
		dialButton.setOnClickListener(this);
		dialButton.setClickable(true);
		dialButton.setOnLongClickListener(this);

		// Links the top row's upward focus to the number field, so D-pad navigation can move
		// between keypad and field.
		View one = this.findViewById(IdResources.dialler_one);
		one.setNextFocusUpId(IdResources.dialler_numberField);
		one.setNextFocusLeftId(IdResources.dialler_three);
		one.setOnClickListener(this);
		
		View two = this.findViewById(IdResources.dialler_two);
		two.setNextFocusUpId(IdResources.dialler_numberField);
		two.setOnClickListener(this);
		
		View three = this.findViewById(IdResources.dialler_three);
		three.setNextFocusUpId(IdResources.dialler_numberField);
		three.setOnClickListener(this);
		
		this.findViewById(IdResources.dialler_four).setOnClickListener(this);
		this.findViewById(IdResources.dialler_five).setOnClickListener(this);
		this.findViewById(IdResources.dialler_six).setOnClickListener(this);
		this.findViewById(IdResources.dialler_seven).setOnClickListener(this);
		this.findViewById(IdResources.dialler_eight).setOnClickListener(this);
		this.findViewById(IdResources.dialler_star).setOnClickListener(this);
		this.findViewById(IdResources.dialler_pound).setOnClickListener(this);
		
		View nine = this.findViewById(IdResources.dialler_nine);
		nine.setOnClickListener(this);
		
		View zero = this.findViewById(IdResources.dialler_zero);
		zero.setOnClickListener(this);
	
		// In landscape, the right edge keys and the dial button are linked by focus, because the
		// dial button sits beside the keypad.
		if(mode == Configuration.ORIENTATION_LANDSCAPE){
			zero.setNextFocusRightId(IdResources.dialler_dialButton);
			three.setNextFocusRightId(IdResources.dialler_dialButton);
			nine.setNextFocusRightId(IdResources.dialler_dialButton);
			
			dialButton.setNextFocusUpId(IdResources.dialler_deleteButton);
			dialButton.setNextFocusLeftId(IdResources.dialler_zero);
		}
		
		// Every initialized view starts with an empty number field.
		clearDigits();
	}
	
	/**
	 * Used for typed hardware characters that the controller has accepted. '+' is inserted only at
	 * position 0, and only if the text does not already start with '+'. Example: "44" with the
	 * cursor at 0 becomes "+44", while "+44" stays unchanged.
	 */
	protected void insertCharacter(Character character){
		Editable digits = digitsField.getText();
		int start = digitsField.getSelectionStart();
		int end = digitsField.getSelectionEnd();
		
		if(character.equals('+')){
			if(start == 0 &&
				(digits.length() == 0 || (digits.length() > 0 && digits.charAt(0) != '+'))){
			    if(start == end){
			    	digits.insert(start, "+");
			    }
			    else{
			    	digits.replace(start, end, "+");
			    }
			}
		}
		else{
		    if(start == end){
		    	digits.insert(start, character.toString());
		    }
		    else{
		    	digits.replace(start, end, character.toString());
		    }
		}
	}

	/**
	 * Moves the cursor to the end so later keys append after the set number.
	 */
	public void setDigits(String digits){
		digitsField.setText(digits);
		digitsField.setSelection(digits.length());
	}
	
	/**
	 * Does nothing when there is no drawer, or when it is hidden or already closed.
	 */
	public void closeDrawer(boolean animated){
		if(drawer != null && isDrawerShown() && drawer.isOpened()){
			if(animated){
			    drawer.animateClose();
			}
			else{
				drawer.close();
			}
		}
	}

	/**
	 * With a drawer, back closes it and counts as handled. Without one, back goes to the
	 * activity's onBackPressed and returns false. Any other code, such as the call key, returns
	 * false.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean handled = true;
		Logger.info("DiallerView::onKeyDown keyCode is " + keyCode);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (drawer != null) {
				closeDrawer(true);
			} else {
				Activity activity = BrivolorApplication.getService().getActivity();
				if (activity != null) {
					activity.onBackPressed();
				}
				handled = false;
			}
			break;
		}
		default:
			handled = false;
			break;
		}

		return handled;
	}

	public void clearDigits(){
		if(digitsField != null){
			digitsField.setText("");
		}
	}
	
	/**
	 * With no drawer the dialler fills the screen, so it counts as shown.
	 */
	public boolean isDrawerShown(){
		if(drawer != null){
			return drawer.isShown();
		}
		else{
			return true; //for full screen, always true;
		}
	}
	
	/**
	 * Needs initialize to have run, since both buttons are found there.
	 */
	public void hideActionButtons(){
		dialButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;

		final int keyCode = event.getKeyCode();

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				handled = handleBackKey(keyCode, event);
			}
			break;

		case KeyEvent.KEYCODE_DEL:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				pressKey(IdResources.dialler_deleteButton);
				break;
			}
			// other actions drop through to the default handling
		case KeyEvent.KEYCODE_ENTER:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				pressKey(IdResources.dialler_dialButton);
			}
			//drop through to default to handle button clicking.
		default:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Character character = event.getNumber();
				// getNumber yields 0 when the key produces no number character, so such keys
				// insert nothing.
				if(character != 0){
					if(controller.acceptsCharacter(character)){
						insertCharacter(character);
					}
				}
				
				// a focused action button is clicked by the key press
				if (dialButton != null && dialButton.isFocused()) {
					dialButton.performClick();
				} else if (deleteButton != null && deleteButton.isFocused()) {
					deleteButton.performClick();
				}
			}

			// Still dispatched so the focused child gets the event too.
			handled = super.dispatchKeyEvent(event);
			break;
		}
		
		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public String getDigits(){
		return digitsField.getText().toString();
	}
	
	
	@Override
	public void onClick(View v) {
		// Each registered key, action button and the number field send their IDs here. The field's
		// ID matches no key, so clicking it only notifies the controller.
		pressKey(v.getId());
	}

	@Override
	public void onDrawerClosed() {
		// The controller is told first, then the field is emptied so a reopened drawer starts
		// blank.
		controller.onDialerClosed();
		digitsField.setText("");
	}

	@Override
	public void onDrawerOpened() {
		// Focus goes to the field before the controller is told, so key events reach this view.
		digitsField.requestFocus();
		controller.onDialerOpened();
	}

	@Override
	public boolean onLongClick(View v) {
		// Holding delete clears the whole field. Holding zero enters '+' under the same
		// start-of-text rule as insertCharacter. Returning true consumes the gesture, so no normal
		// click follows it.
		int id = v.getId();
		if(id == IdResources.dialler_deleteButton){
			clearDigits();
		}
		else if (id == IdResources.dialler_zero) {
			Editable digits = digitsField.getText();

			int start = digitsField.getSelectionStart();
			int end = digitsField.getSelectionEnd();

			if (start == 0 && (digits.length() == 0 || (digits.length() > 0 && digits.charAt(0) != '+'))) {
				if (start == end) {
					digits.insert(start, "+");
				} else {
					digits.replace(start, end, "+");
				}
			}
		}
		
		return true;
	}
	
	public void setHandleVisible(boolean visible){
		if(drawer != null){
			// The drawer is also closed at once, without animation, whenever the visibility is
			// set.
			drawer.setVisibility(visible ? View.VISIBLE : View.GONE);
			drawer.close();
		}
	}
	
	public void setKeysBackgroundResource(int resId){
		buttonGrid.setChildrenBackgroundResource(resId);
	}
	
	public void setVisible(boolean visible){
		// The handle is found only when a drawer was given to initialize.
		drawerHandle.setVisibility(visible ? View.VISIBLE : View.GONE);
		if(drawer != null){
			drawer.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
