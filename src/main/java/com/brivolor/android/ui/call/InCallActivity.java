/*
 * Screen for a call in progress. VoiceCallActivityBase registers it as the call's listener through
 * CallSessionManager. onStart adds a new InCallFragment under the in-call tag and refreshes it.
 * onStateChanged reacts to status codes: status 65 and status 100 reset the audio route, and
 * status 100 also removes the fragment and finishes unless restarting is set. Back stays blocked
 * until a listed status arrives, and end-call hangs up. onPause stops the call audio, and onResume
 * closes the screen when there is no call.
 */
package com.brivolor.android.ui.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brivolor.android.logging.DeviceIdentity;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.FragmentNavigator;
import com.brivolor.android.ui.FragmentTransactionWrapper;
import com.brivolor.android.ui.call.fragment.InCallFragment;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;
import com.brivolor.android.ui.fragment.FragmentManagerFinder;
import com.brivolor.android.call.CallSession;
import com.brivolor.android.call.CallSession;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.SessionErrorException;

public class InCallActivity extends VoiceCallActivityBase
	{
	private View rootView;
	private InCallFragment callFragment;

	// Set once the call has reported a status; until then the back key
	// is swallowed.
	private boolean statusReported = false;

	/**
	 * When true, a closed status removes the fragment but leaves the activity open.
	 */
	private boolean restarting;
	
	@Override
	public void onCallAnswered()
		{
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
			// Any status update while not finishing needs getPeer to return a Contact; otherwise
			// it throws IllegalStateException.
			if (callHelper.getPeer()==null)
				throw new IllegalStateException("We can't be in a call with a NULL peer!");
			switch (status)
				{
				// Each listed status sets statusReported, which lets the back key through from
				// then on.
				case 65:
					{
					Logger.traceDebug("InCallActivity - status is BUSY");
					statusReported = true;

					Platform.getAudioRoute().setSpeakerOn(false);
					Platform.getAudioRoute().forceMicrophoneMute(false);
					}
					break;

				case 85:
					{
					Logger.traceDebug("InCallActivity - status is ACTIVE");
					statusReported = true;
					}
					break;

				case 100:
					{
					Logger.traceDebug("InCallActivity - status is CLOSED");
					statusReported = true;
					
					Platform.getAudioRoute().setSpeakerOn(false);
					Platform.getAudioRoute().forceMicrophoneMute(false);
					// Removing the fragment before finish uses commitAllowingStateLoss, which also
					// works after the activity state has been saved.
					removeCallFragment();
					if (!restarting)
						{
						finish();
						}
					}
					break;

				case 75:
					{
					Logger.traceDebug("InCallActivity - status is SECURING");
					statusReported = true;
					}
					break;
					
				case 80:
					{
					Logger.traceDebug("InCallActivity - status is SECURED");
					statusReported = true;
					}
					break;
					
				// Any other status leaves statusReported unchanged, so it cannot unblock the back
				// key.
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
		finish();
		}

	/**
	 * Handles the back and end-call keys while a call is in progress.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
		{
		// In the edge case where the call has already been terminated,
		// then we don't process these keys.
		Logger.traceDebug("");
		if (isFinishing())
			{
			return true;
			}
		try
			{
			CallSession call = null;
			int keyCode = event.getKeyCode();
			// Only key-down events are inspected; key-up and other actions go straight to the
			// default dispatch.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
				switch (keyCode)
					{
					case KeyEvent.KEYCODE_BACK:
						// Before the first listed status, e.g. before status 75 arrives, back is
						// consumed and the user cannot leave the screen with it.
						if (!statusReported)
							{
							return true;
							}
						break;
					// End-call hangs up the active call and is consumed, instead of being
					// passed on.
					case KeyEvent.KEYCODE_ENDCALL:
						call = callHelper.getActiveCall();
						call.hangup();
						return true;
					default:
						break;
					}
				}
			}
		catch (SessionErrorException err)
			{
			// If hangup fails, the screen is closed and the key still goes to the default handler.
			Logger.error("DispatchKeyEvent", err);
			finish();
			}
		return super.dispatchKeyEvent(event);
		}

	@Override
	public void onCreate(Bundle icicle)
		{
		super.onCreate(icicle);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A view can have only one parent, so an already inflated root is detached from its old
		// parent before it is set again.
		if (rootView == null)
			{
			rootView = inflater.inflate(LayoutResources.incall, null);
			}
		else
			{
			((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		setContentView(rootView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Some devices use the music stream for the call volume
		if (DeviceIdentity.isKnownBadModel())
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		else
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		}

	@Override
	protected void onPause()
		{
		Logger.traceDebug("");
		super.onPause();
		// Call audio is stopped only when a call is known; getActiveCall may query the service
		// here.
		CallSession call = callHelper.getActiveCall();
		if (call != null)
			{
			call.stopCallAudio();
			}
		}

	@Override
	protected void onResume()
		{
		Logger.traceDebug("");
		super.onResume();
		
		CallSession sess = callHelper.getActiveCall();
		// With no call the screen closes, and the return skips the connection refresh and the
		// priority change.
		if (sess == null)
			{
			Logger.errorMessage("call is null in InCallActivity");
			finish();
			return;
			}
		
		getService().getConnection().refreshState();
	
		// Run at foreground priority while the call is in progress
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		}

	/**
	 * Removes the fragment at once through executePendingTransactions and clears the field, so a
	 * second call does nothing.
	 */
	private void removeCallFragment()
		{
		Logger.traceDebug("");
		if (callFragment != null)
			{
			FragmentNavigator fm = getFragmentNavigator();
			FragmentTransactionWrapper trans = fm.beginTransaction();
			trans.remove(callFragment);
			trans.commitAllowingStateLoss();
			fm.executePendingTransactions();
			callFragment = null;
			}
		}

	@Override
	protected void onStart()
		{
		super.onStart();
		Logger.traceDebug("");
		if (!this.isFinishing())
			{
			// executePendingTransactions makes the newly added fragment findable by tag at once,
			// so refresh can run on it just below.
			callFragment = InCallFragment.newInstance();
			FragmentNavigator fm = getFragmentNavigator();
			FragmentTransactionWrapper trans = fm.beginTransaction();
			trans.add(IdResources.incall_fragment,
					callFragment,
					FragmentManagerFinder.incallTag);
			trans.commitAllowingStateLoss();
			fm.executePendingTransactions();
			BrivolorFragmentBase inCallFragment = (BrivolorFragmentBase) getFragmentNavigator().findFragmentByTag(FragmentManagerFinder.incallTag);
			inCallFragment.refresh();
			}
		}

	}
