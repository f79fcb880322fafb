/*
 * Screen for a ringing incoming call. It hosts an IncomingCallFragment under the incoming-call
 * tag, reusing one already registered, and shows over the lock screen. On answer it starts
 * InCallActivity with the session's hash code as an extra and closes. Status 65, status 100 and
 * the call ending also close it. While finishing, every key is consumed. Otherwise call and
 * end-call presses go to onKeyDown, and home and back are blocked until the fragment reports the
 * call ready.
 */
package com.brivolor.android.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.FragmentNavigator;
import com.brivolor.android.ui.FragmentTransactionWrapper;
import com.brivolor.android.ui.call.fragment.IncomingCallFragment;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;
import com.brivolor.android.ui.fragment.FragmentManagerFinder;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

import java.lang.reflect.Method;

public class IncomingCallActivity extends VoiceCallActivityBase
	{
	private View rootView;
	private IncomingCallFragment callFragment;

	@Override
	public void onCallAnswered()
		{
		Logger.debug("");
		Intent intent = new Intent(this, InCallActivity.class);
		// The extra holds the active call's int hashCode, not the session itself, and an active
		// call must exist here.
		intent.putExtra("com.brivolor.android.sessionid",
				callHelper.getActiveCall().hashCode());
		startActivity(intent);
		// Finishing right after startActivity leaves InCallActivity as the only call screen.
		finish();
		}

	@Override
	public void onReport(double seconds, String message)
		{
		}

	@Override
	public void onStateChanged(int status, boolean incoming)
		{
		if (!isFinishing())
			{
			// Any status other than 65 and 100 leaves the screen up.
			switch (status)
				{
				case 65:
				case 100:
					{
					finish();
					}
					break;
				default:
					break;
				}
			}
		}

	@Override
	public void onMessage(Result result)
		{
		}

	@Override
	public void onCallEnded()
		{
		Logger.debug("");
		finish();
		}

	/**
	 * Swallows the home and back keys until the incoming call fragment is
	 * ready, and passes the call and end-call keys to {@link #onKeyDown}.
	 *
	 * @param event a key press event
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
		{
		if (!isFinishing())
			{
			int keyCode = event.getKeyCode();
			switch (keyCode)
				{
				case KeyEvent.KEYCODE_CALL:
				case KeyEvent.KEYCODE_ENDCALL:
					// Only the down press reaches onKeyDown, and the matching up event is consumed
					// here.
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						{
						return onKeyDown(keyCode, event);
						}
					return true;
				case KeyEvent.KEYCODE_HOME:
				case KeyEvent.KEYCODE_BACK:
					// Swallow unless the fragment is ready to process them
					if (!IncomingCallFragment.isCallReady()) return true;
					break;
				default:
					break;
				}
			return super.dispatchKeyEvent(event);
			}
		return true;
		}

	@Override
	public void onCreate(Bundle icicle)
		{
		super.onCreate(icicle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An already inflated root is detached from its old parent first, since a view can have
		// only one parent.
		if (rootView == null)
			rootView = inflater.inflate(LayoutResources.incomingcall, null);
		else
			((ViewGroup) rootView.getParent()).removeView(rootView);
		setContentView(rootView);
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		if (isFinishing())
			return true;
		// Back hides and call shows the fragment's call UI, and both consume the key. End-call and
		// other keys fall to VoiceCallActivityBase.onKeyDown, which returns false for them.
		switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				callFragment.hideCallUi();
				return true;
			case KeyEvent.KEYCODE_CALL:
				callFragment.showCallUi();
				return true;
			default:
				break;
			}
		return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onResume()
		{
		super.onResume();
		getService().getConnection().refreshState();
		}

	@Override
	public void onStart()
		{
		super.onStart();

		if (!this.isFinishing())
			{
			FragmentNavigator fm = this.getFragmentNavigator();
			FragmentTransactionWrapper trans = fm.beginTransaction();

			BrivolorFragmentBase findFragment = (BrivolorFragmentBase)
				getFragmentNavigator().findFragmentByTag(FragmentManagerFinder.incomingCallTag);

			// A new fragment is built each time, and it is replaced by the existing one when the
			// tag lookup finds a fragment.
			callFragment = new IncomingCallFragment();

			if (findFragment == null)
				{
				trans.add(IdResources.incomingcall_fragment,
						callFragment,
						FragmentManagerFinder.incomingCallTag);

				// executePendingTransactions runs the add at once, so the tag lookup right after
				// finds the new fragment.
				trans.commitAllowingStateLoss();
				fm.executePendingTransactions();
				findFragment = (BrivolorFragmentBase)
						getFragmentNavigator().findFragmentByTag(FragmentManagerFinder.incomingCallTag);
				}
			else
				{
				Logger.errorMessage("Oh no!  We are reusing the fragment");
				callFragment = (IncomingCallFragment) findFragment;
				}

			Platform.setDebug(findFragment != null);
			findFragment.refresh();

			// Attempt to collapse the status bar
			try {
		        // The status bar service and its collapse method are reached by reflection. Any
		        // failure, such as a device without that method, is only logged.
		        Object sbservice = getSystemService( "statusbar" );
		        Class<?> statusbarManager = sbservice.getClass();
		        Method collapse =  statusbarManager.getMethod( "collapse" );
		        collapse.invoke( sbservice );
			} catch (Exception e) {
				Logger.debug("Unable to collapse status bar on this device");
			}
			}
		}
	}
