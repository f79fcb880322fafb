/*
 * Shared base for the message edit and read screens. onCreate inflates the subclass layout and
 * finds the contact view and the three buttons, then onStart takes optional shared text and the
 * MESSAGE extra from the intent and calls the subclass loadMessage. Subclasses handle clicks in
 * onClick, and finishMode tells their onPause whether to close the screen. On release, the D-pad
 * centre key becomes a click on whichever button has focus.
 */
package com.brivolor.android.ui.messaging.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.resources.IdResources;

public abstract class MessageActivityBase extends BrivolorActivityBase implements View.OnClickListener
{
    /**
     * Result set by onUserLeaveHint when resultSent is false; RESULT_OK from onCreate is the
     * default.
     */
    public static int resultCodeOnLeave = 10;
    
    protected int layoutId;
    protected Message message;
    protected TextView contactView;
    protected Button leftButton;
    protected Button middleButton;
    protected Button rightButton;
    /**
     * Starts as TO_BE_FINISHED_IF_PAUSED; code that finishes on purpose sets NOT_TO_BE_FINISHED so
     * the pause handling does not act again.
     */
    protected FinishPolicy finishMode;
    protected boolean resultSent;

    /**
     * Passing -1 for any label leaves that button's current text unchanged.
     */
    protected final void setButtonLabels(int left, int middle, int right)
    {
        if (left != -1) {
            leftButton.setText(left);
        }
        
        if (middle != -1) {
            middleButton.setText(middle);
        }
        
        if (right != -1) {
            rightButton.setText(right);
        }
    }
    
    /**
     * On release of the D-pad centre key, clicks the first focused button in left, middle, right
     * order; with none focused the key is still reported as handled. While finishing, every event
     * is reported as handled without being processed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled = true;
        
        if (! isFinishing()) {
            int keyCode = event.getKeyCode();
    
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (leftButton.isFocused()) {
                        leftButton.performClick();
                    } 
                    else if (middleButton.isFocused()) {
                        middleButton.performClick();
                    }
                    else if (rightButton.isFocused()) {
                        rightButton.performClick();
                    }
                    break;
                default:
                    handled = super.dispatchKeyEvent(event);
                    break;
                }
            }
            else {
                handled = super.dispatchKeyEvent(event);
            }
        }
        
        return handled;
    }

    protected abstract int getLayoutId();
    
    protected abstract void loadMessage();

    /**
     * finishMode is cleared first so the onPause caused by finishing skips the subclass's pause
     * handling.
     */
    protected void cancelAndFinish()
    {
        finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
        finish();
    }
    
    protected abstract void setInitialText(String text, String contactName);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // getLayoutId must return a layout that contains the contact view and all three button
        // ids, since the lookups below cast them directly.
        setContentView(getLayoutId());

        contactView = (TextView) findViewById(IdResources.contact);
        contactView.setLongClickable(false);
        
        leftButton = (Button) findViewById(IdResources.left_button);
        // Only the left button gets a listener here; subclasses attach the middle and right ones.
        leftButton.setOnClickListener(this);
        
        middleButton = (Button) findViewById(IdResources.middle_button);
        
        rightButton = (Button) findViewById(IdResources.right_button);
        
        // Arms auto-finish, so by default leaving the screen triggers the subclass's pause
        // handling.
        finishMode = FinishPolicy.TO_BE_FINISHED_IF_PAUSED;
        
        setResult(RESULT_OK);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // Order matters: setInitialText runs first when MESSAGE_TEXT is non-empty, then message is
        // replaced by the MESSAGE extra (null if absent) and loadMessage decides what to do with
        // it.
        String text = getIntent().getStringExtra("MESSAGE_TEXT");
        if (text != null && ! text.isEmpty()) {
            String contactName = getIntent().getStringExtra("CONTACT_NAME");
            setInitialText(text, contactName);
        }
        
        message = (Message) getIntent().getParcelableExtra("MESSAGE");
        loadMessage();
    }
    
    @Override
    public void onUserLeaveHint()
    {
        if (! resultSent) {
            setResult(resultCodeOnLeave);
        }
    }
}
