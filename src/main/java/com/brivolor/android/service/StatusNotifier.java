/*
 * Keeps the status-bar notices in step with connection and call state, acting as listener for
 * service state, call state and active-call changes. Connection updates rebuild the status notice
 * for id 10 and post it only while no call is starting or established. Call-state codes switch the
 * foreground notice to the call notice (id 2) or incoming call notice (id 4), and back to status
 * or offline when the call ends. The connected, callStarted and callEstablished flags, plus the
 * session set by onActiveCallChanged, carry state between these callbacks.
 */
package com.brivolor.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.activity.SplashScreen;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.voicecall.SecureVoiceSession;

/**
 * Responsible for displaying notifications in the status bar whilst the
 * application is running.
 * 
 */
public class StatusNotifier implements CallListener,
		com.brivolor.android.call.CallListener, ServiceStateListener {
	private BrivolorService service;
	private NotificationManager notificationManager;
	private Context context;

	/**
	 * Each intent is created once in the constructor and reused; call intents later get a fresh
	 * data URI and a session id extra.
	 */
	private Intent mainIntent = null;
	private Intent inCallIntent = null;
	private Intent inCallIntentCopy = null;
	private Intent incomingCallIntent = null;

	/**
	 * Notifications are cached; the call and incoming ones are dropped when a call ends, so the
	 * next call builds new ones.
	 */
	private Notification statusNotification = null;
	private Notification callNotification = null;
	private Notification incomingCallNotification = null;
	private Notification offlineNotification = null;

	/**
	 * True after a non-offline state and false after OFFLINE, KILLED or an error; decides whether
	 * a finished call returns to the status or the offline notice.
	 */
	private boolean connected;
	/**
	 * Set by call codes 85 and 89, and callEstablished by code 90; while either is set, connection
	 * updates do not replace the call notice, and codes 65 and 100 clear both.
	 */
	private boolean callStarted;
	private boolean callEstablished;

	/**
	 * Indexed by ServiceState ordinal in buildStatusText, so its order must follow that enum's
	 * declaration order, and the enum may have at most eight constants.
	 */
	private static final String[] statusLabels = new String[8];
	/**
	 * Current call from onActiveCallChanged; null when none is active or after codes 65 and 100.
	 */
	private SecureVoiceSession session;
	

	static {
		// Runs once at class load, so the application instance must already exist; entries 5 and 6
		// share the same text.
		final Context context = BrivolorApplication.getInstance();
		statusLabels[0] = context.getString(StringResources.offline);
		statusLabels[1] = context.getString(StringResources.connecting);
		statusLabels[2] = context.getString(StringResources.registering);
		statusLabels[3] = context.getString(StringResources.online);
		statusLabels[4] = context.getString(StringResources.wait_for_reconnect);
		statusLabels[5] = context.getString(StringResources.wait_for_bearer);
		statusLabels[6] = context.getString(StringResources.wait_for_bearer);
		statusLabels[7] = context.getString(StringResources.application_killed);
	}

	public StatusNotifier(BrivolorService service) {
		this.context = service.getBaseContext();
		this.service = service;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Main application screen.
		this.mainIntent = new Intent(context, MainActivity.class);
		// NEW_TASK is required because these intents are launched from a service context, not from
		// an activity.
		this.mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Incoming call screen.
		this.incomingCallIntent = new Intent(context,
				IncomingCallActivity.class);
		this.incomingCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// In call screen, kept as two separate intents.
		this.inCallIntent = new Intent(context, InCallActivity.class);
		this.inCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// This second in-call intent is chosen for calls that are not outgoing, and it keeps its
		// own data URI and extras.
		this.inCallIntentCopy = new Intent(context, InCallActivity.class);
		this.inCallIntentCopy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}

	/**
	 * Displays a notification asking for the password.
	 * 
	 * @param context
	 *            the application's base context to use for the intent, and to
	 *            look up the notification manager.
	 */
	public static void showPasswordNotification(Context context) {
		// Static, so it works without a notifier instance; it uses id 10, the slot of the status
		// and offline notices, and so replaces whichever of those is shown.
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, SplashScreen.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    
	    // The ticker joins the app-name status prefix with the password title.
	    Notification notification =
			new Notification(DrawableIds.status_offline_pswd,
							 Platform.getErrorTextWithAppName(StringResources.app_name_status_notification) +
							 Platform.getErrorText(StringResources.dialog_enter_password_title),
							 System.currentTimeMillis());
		
		notification.setLatestEventInfo(context,
                						Platform.getErrorText(StringResources.app_name),
                						Platform.getErrorText(StringResources.dialog_enter_password_title),
                						PendingIntent.getActivity(context, 0, intent, 0));

		manager.notify(10, notification);
	}

	public void showActiveCall() {
		// Always attaches a content intent, unlike the code-90 path, which passes whether an
		// activity is already showing.
		showCallNotification(false);
	}

	private void showCallNotification(boolean sameActivity) {
		// Outgoing calls open through inCallIntent and others through inCallIntentCopy; session
		// must be non-null here.
		Intent targetIntent = (session.isOutgoing()) ? inCallIntent : inCallIntentCopy;

		// PendingIntents are matched by Intent.filterEquals, which compares data but not extras,
		// so the fresh random data URI set next makes getActivity build a new PendingIntent
		// carrying the current session id instead of reusing an old one.
		if (callNotification == null)
			callNotification = new Notification(
					DrawableIds.status_padlock_tick,
					Platform.getErrorText(StringResources.call_in_progress),
					System.currentTimeMillis());

		// Generate a new random URI to make the intent unique.
		targetIntent.setData(Uri.parse("random://" + Platform.getScheduler().nextRandom()));

		// The branches differ only in where sameActivity is tested: pre-Honeycomb always calls
		// getActivity, while later versions pass a null content intent when sameActivity is true.
		if (DeviceFlags.isPreHoneycomb) {
			callNotification.setLatestEventInfo(
					context,
					Platform.getErrorText(StringResources.app_name),
					Platform.getErrorText(StringResources.call_in_progress),
					PendingIntent.getActivity(context, 0, sameActivity ? null : targetIntent, 0));
		} else {
			callNotification.setLatestEventInfo(
					context,
					Platform.getErrorText(StringResources.app_name),
					Platform.getErrorText(StringResources.call_in_progress),
					sameActivity ? null : PendingIntent.getActivity(context, 0, targetIntent, 0));
		}

		// Posted as the foreground notice under id 2, separate from the status notice's id 10.
		service.startForegroundNotification(2, callNotification);
	}

	private void updateStatusNotification(ServiceState status, String account) {
		// Builds the notice but does not post it, so the latest status is ready when a call ends;
		// postStatusNotification does the posting.
		String accountText = buildStatusText(status, account);

		// Only ONLINE gets the online icon; every other state gets the connecting icon.
		statusNotification = new Notification(
				(status == ServiceState.ONLINE) ? DrawableIds.status_app : DrawableIds.status_app_connecting,
				Platform.getErrorTextWithAppName(StringResources.app_name_status_notification) + accountText,
				System.currentTimeMillis());

		statusNotification.setLatestEventInfo(context,
				Platform.getErrorText(StringResources.app_name),
				accountText,
				PendingIntent.getActivity(context, 0, mainIntent, 0));
	}

	private String buildStatusText(ServiceState status, String account) {
		StringBuilder builder = new StringBuilder(32);
		// Example: ONLINE with account acct1 gives the online label followed by " (acct1)"; the
		// same account while connecting, or the account None, gives the label alone.
		builder.append(statusLabels[status.ordinal()]);

		if (account != null && !account.equals("None") &&
				((status == ServiceState.ONLINE) ||
				(status == ServiceState.REGISTERING)))
			builder.append(" (").append(account).append(")");

		return builder.toString();
	}

	private void postStatusNotification() {
		// statusNotification is non-null here, because connected only becomes true after
		// updateStatusNotification has built it.
		service.startForegroundNotification(10,
				statusNotification);
	}

	private void showIncomingCallNotification() {
		// Cached like the call notice and dropped by codes 65 and 100.
		if (incomingCallNotification == null)
			incomingCallNotification = new Notification(
					DrawableIds.status_padlock,
					Platform.getErrorText(StringResources.incoming_secure_call),
					System.currentTimeMillis());

		// Generate a new random URI to make the intent unique.
		incomingCallIntent.setData(Uri.parse("random://" + Platform.getScheduler().nextRandom()));

		// The random data URI set just before keeps this PendingIntent distinct from one built for
		// an earlier call.
		incomingCallNotification.setLatestEventInfo(context,
				Platform.getErrorText(StringResources.app_name),
				Platform.getErrorText(StringResources.incoming_secure_call),
				PendingIntent.getActivity(context, 0, incomingCallIntent, 0));

		service.startForegroundNotification(4,
				incomingCallNotification);
	}

	private void showOfflineNotification() {
		// Leaves foreground mode first, then posts through the NotificationManager under id 10, so
		// the offline notice is an ordinary notice that replaces the status one.
		service.stopForegroundNotification();

		if (offlineNotification == null)
			offlineNotification = new Notification(
					DrawableIds.status_offline,
					Platform.getErrorTextWithAppName(StringResources.app_name_status_notification) +
					Platform.getErrorText(StringResources.offline),
					System.currentTimeMillis());

		offlineNotification.setLatestEventInfo(context,
				Platform.getErrorText(StringResources.app_name),
				Platform.getErrorText(StringResources.offline),
				PendingIntent.getActivity(context, 0, mainIntent, 0));

		notificationManager.notify(10, offlineNotification);
	}

	/**
	 * Sends the content intent of the current call notification, or of the
	 * incoming call notification if there is no active one.
	 */
	public void sendContentIntent() {
		// A cached call notice takes priority over the incoming one; with neither cached, nothing
		// is sent.
		PendingIntent intent = null;

		if (callNotification != null)
			intent = callNotification.contentIntent;
		else if (incomingCallNotification != null)
			intent = incomingCallNotification.contentIntent;

		if (intent != null)
			try {
				intent.send();
			} catch (PendingIntent.CanceledException e) {
				// A cancelled PendingIntent is only logged, and the method returns normally.
				Logger.error("", e);
			}
	}

	@Override
	public synchronized void onStateChanged(int state, boolean isVideo) {
		// Synchronized so call-state updates run one at a time; codes other than those listed are
		// ignored.
		switch (state) {
		// Codes 85 and 89 only mark the call as started; no notice changes until code 90.
		case 85:
		case 89:
			callStarted = true;
			break;

		case 90:
			// Without a session the code is logged and otherwise ignored, leaving callEstablished
			// false.
			if (session == null) {
				Logger.errorMessage("Call status listener attached but active call is null!");
				break;
			}

			callEstablished = true;
			// If an activity is already showing, newer platforms post the call notice without a
			// content intent.
			final boolean hasActivity = service.getActivity() != null;

			// Example: an incoming call for which code 85 or 89 has arrived gets the in-call
			// notice, while one still ringing gets the incoming notice.
			if (session.isOutgoing() || callStarted)
				showCallNotification(hasActivity);
			else
				showIncomingCallNotification();
			break;

		case 65:
		case 100:
			// Resets all call state so the next call starts from scratch.
			callStarted = callEstablished = false;
			session = null;

			// Call is over: drop both call-specific notifications.
			incomingCallNotification = callNotification = null;

			// Returns to the status notice only if still connected; otherwise the offline notice
			// takes id 10.
			if (connected)
				postStatusNotification();
			else
				showOfflineNotification();
			break;

		case 95:
		case 96:
			// Codes 95 and 96 repost a call notice, always with a content intent, choosing it the
			// same way as code 90.
			if (callEstablished) {
				if (session.isOutgoing() || callStarted)
					showCallNotification(false);
				else
					showIncomingCallNotification();
			} else {
				// Before establishment, only an incoming call that has not started gets the
				// incoming notice.
				if (session != null) {
					if (!session.isOutgoing() && !callStarted) {
						showIncomingCallNotification();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onReport(double presence, String details) {
		// Do nothing.
	}

	/**
	 * Posts the first status or offline notification, from the connection's current state.
	 */
	public void start() {
		service.getConnection().refreshState();
	}

	@Override
	public void onStateChanged(ServiceState status, String account) {
		// The offline notice appears only when no call is starting or established, so a call
		// notice stays visible through a disconnect.
		if (status == ServiceState.OFFLINE || status == ServiceState.KILLED) {
			connected = false;
			if (!callEstablished && !callStarted) {
				showOfflineNotification();
			}
		} else {
			// The status notice is rebuilt even during a call so it is current when the call ends;
			// connected becomes true only after this.
			updateStatusNotification(status, account);

			if (!callEstablished && !callStarted)
				postStatusNotification();
			connected = true;
		}
	}

	@Override
	public void onMessage(Result result) {
		// Ignored.
	}

	/**
	 * Sets the status of the current call (if any).
	 * 
	 * @param active
	 *            The details of the call.
	 */
	@Override
	public void onActiveCallChanged(SecureVoiceSession active) {
		// Detaches from the previous session before attaching to the new one; a null argument only
		// detaches.
		if (session != null)
			session.clearUiListener();

		this.session = active;

		if (session != null) {
			session.initListener(this);
			session.sendStateTo(this);

			// Each of the three call intents gets the new session's hashCode under the sessionid
			// extra; an existing value, read with -1 as the absent default, is removed first.
			if (this.inCallIntent != null) {
				if (inCallIntent
						.getIntExtra("com.brivolor.android.sessionid", -1) != -1)
					inCallIntent
							.removeExtra("com.brivolor.android.sessionid");

				inCallIntent.putExtra("com.brivolor.android.sessionid",
						session.hashCode());
			}

			if (this.inCallIntentCopy != null) {
				if (inCallIntentCopy
						.getIntExtra("com.brivolor.android.sessionid", -1) != -1)
					inCallIntentCopy
							.removeExtra("com.brivolor.android.sessionid");

				inCallIntentCopy.putExtra("com.brivolor.android.sessionid",
						session.hashCode());
			}

			if (this.incomingCallIntent != null) {
				if (incomingCallIntent
						.getIntExtra("com.brivolor.android.sessionid", -1) != -1)
					incomingCallIntent
							.removeExtra("com.brivolor.android.sessionid");

				incomingCallIntent.putExtra("com.brivolor.android.sessionid",
						session.hashCode());
			}
		}
	}

	@Override
	public void onError(Result result, String reason) {
		// Cancels ids 10, 2 and 4 only on the first error after being connected; later errors
		// while disconnected do nothing.
		if (connected) {
			connected = false;

			notificationManager.cancel(10);
			notificationManager.cancel(2);
			notificationManager.cancel(4);
		}
	}

	/**
	 * Removes all brivolor notifications.
	 * 
	 */
	public void cancelAllNotifications() {
		// cancelAll clears every notice from this app, not only the ids used in this class.
		notificationManager.cancelAll();
	}
}
