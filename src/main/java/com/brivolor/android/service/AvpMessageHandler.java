/*
 * Answers incoming AVP protocol messages by switching on the message code and returning a reply,
 * or null when no reply is sent. Request handlers look up items in the request by a one-byte tag,
 * change stored settings or schedule service tasks, and reply through the factory with the
 * request's transaction id and a status such as 200, 400 or 406. Codes 12 to 19 and outgoing
 * contact transfers go to a ContactMessageHandler delegate. Users learn of changes through in-app
 * messages or system notifications.
 */
package com.brivolor.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.VoiceSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.avp.AVPNotificationActivity;
import com.brivolor.platform.Platform;
import com.brivolor.avp.AvpItem;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageFactory;
import com.brivolor.g.contacts.ContactsTransfer;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;

@SuppressWarnings("deprecation")
public class AvpMessageHandler extends com.brivolor.avp.AvpMessageHandler {

    /**
     * Receives every request whose code is 12 to 19 and every send call; one delegate is created
     * per handler.
     */
    private com.brivolor.avp.AvpMessageHandler delegate = new ContactMessageHandler();

    /**
     * Send a user alert
     */
    final void showNotification(Context context,
                                String title,
                                String message,
                                int    id) {
        Intent intent = new Intent(context, AVPNotificationActivity.class);

        // NO_HISTORY keeps the activity out of the back stack once left; NEW_TASK is needed
        // because processRequest passes the application, not an activity, as the context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("AVP_MESSAGE_TEXT", message);
        intent.putExtra("AVP_MESSAGE_TITLE", title);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(DrawableIds.status_unread_mail,
                title,
                System.currentTimeMillis());

        // notification auto-cancels when selected
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(context, title, message,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));

        // Posting with an id that is already showing replaces that notification, so callers that
        // reuse an id keep one notice per id.
        notificationManager.notify(id, notification);
    }

    /**
     * Responses to kill requests need no reply, so null is returned after the debug line.
     */
    private AvpMessage handleSecureKillAppResponse(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_SECURE_KILL_APP_RESPONSE message");
        return null;
    }

    private AvpMessage handleSecureKillAppRequest(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_SECURE_KILL_APP_REQUEST message");
        long tid = getTransactionId(request);
        AvpMessage response = AvpMessageFactory.createQuery(tid, 200, null);
        // Tag 12 carries the reason text; without it the deactivation task gets an empty string.
        AvpItem item = request.findAvp((byte) 12);
        String reason = item != null ? item.getString() : "";
        // Deactivation goes to the scheduler with a delay of 10 instead of running inline, so this
        // handler still builds and returns its reply.
        Platform.getScheduler().schedule(new DeactivationTask(this, context, reason), 10L);
        // A transaction id of -1 means no reply is sent, though the deferred task still runs.
        return tid != -1L ? response : null;
    }

    private AvpMessage handleKillAppResponse(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_KILL_APP_RESPONSE message");
        return null;
    }

    /**
     * Same flow as the secure variant, but with a ServiceShutdownTask and a status reply.
     */
    private AvpMessage handleKillAppRequest(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_KILL_APP_REQUEST message");
        long tid = getTransactionId(request);
        AvpMessage response = AvpMessageFactory.createStatus(tid, 200, null);
        AvpItem item = request.findAvp((byte) 12);
        String reason = item != null ? item.getString() : "";
        Platform.getScheduler().schedule(new ServiceShutdownTask(this, context, reason), 10L);
        return tid != -1L ? response : null;
    }
    private AvpMessage handleFeatureSetResponse(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_FEATURE_SET_RESPONSE message");
        return null;
    }

    private AvpMessage handleFeatureSetRequest(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_FEATURE_SET_REQUEST message");
        long tid = getTransactionId(request);
        AvpMessage response;
        // Both settings are captured before the update so that changes can be detected and
        // announced below.
        boolean currentMessagesSetting = MessageSettings.isMessagesEnabled();
        boolean currentExportSetting = GeneralSettings.isExportFileEnabled();
        AvpItem item = request.findAvp((byte) 10);
        if (item == null) {
            // Without tag 10 the reply is a 400 usage report with feature value 0; unlike the
            // success path it is built even when the transaction id is -1.
            response = AvpMessageFactory.createUsageReport(tid, 0L, 400,
                    "No feature set specified");
        } else {
            // Value 1 enables voice, 2 messaging, 16 file export and 32 over-the-air export; other
            // bits are ignored. For example 0x13 turns on voice, messaging and file export.
            long features = item.getUnsigned32();
            VoiceSettings.setVoiceEnabled((features & 1) != 0);
            MessageSettings.setMessagesEnabled((features & 2) != 0);
            GeneralSettings.setExportFileEnabled((features & 16) != 0);
            GeneralSettings.setExportOtaEnabled((features & 32) != 0);

            if (!MessageSettings.isMessagesEnabled())
                BrivolorApplication.getService().getMessaging().deleteAllMessagesSilent();

            // The reply reports the settings as read back after the update rather than echoing the
            // request, so 0x13 yields 19 and 0x3F yields 51, since the values 4 and 8 are dropped.
            long features_enabled = (VoiceSettings.isVoiceEnabled() ? 1 : 0)
                    | (MessageSettings.isMessagesEnabled() ? 2 : 0)
                    | (GeneralSettings.isExportFileEnabled() ? 16 : 0)
                    | (GeneralSettings.isExportOtaEnabled() ? 32 : 0);

            if (currentMessagesSetting != MessageSettings.isMessagesEnabled())
                showNotification(context,
                        Platform.getErrorTextWithAppName(StringResources.app_name_feature_update),
                        Platform.getErrorTextWithAppName(MessageSettings.isMessagesEnabled()
                                ? StringResources.app_name_messaging_enabled
                                : StringResources.app_name_messaging_disabled),
                        5003);

            // This notice shares id 5003 with the messaging one, so when both settings change in
            // one request the export notice replaces it.
            if (currentExportSetting != GeneralSettings.isExportFileEnabled())
                showNotification(context,
                        Platform.getErrorTextWithAppName(StringResources.app_name_feature_update),
                        Platform.getErrorText(GeneralSettings.isExportFileEnabled()
                                ? StringResources.contact_export_enabled
                                : StringResources.contact_export_disabled),
                        5003);

            response = tid != -1L ? AvpMessageFactory.createUsageReport(tid, features_enabled, 200, null) : null;
        }
        return response;
    }

    private AvpMessage handleNewSoftwareNotifyResponse(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_NEW_SOFTWARE_NOTIFY_RESPONSE message");
        return null;
    }

    /**
     * Tag 11 holds the update text; without it the reply is a 400 report.
     */
    private AvpMessage handleNewSoftwareNotify(Context context, AvpMessage request) {
        Logger.debug("Processing AVP_MSG_NEW_SOFTWARE_NOTIFY message");
        long tid = getTransactionId(request);
        AvpMessage response;
        AvpItem item = request.findAvp((byte) 11);
        if (item == null) {
            response = AvpMessageFactory.createReport(tid, 400, "No version specified");
        } else {

            // With messaging on, the notice becomes an in-app message of the title, a blank line
            // and the text; otherwise it is a system notification with id 5000.
            if (MessageSettings.isMessagesEnabled())
                BrivolorApplication.getService().getMessaging().postUserNotificationMessage(
                        Platform.getErrorTextWithAppName(StringResources.app_name_update_available)
                                + "\n\n" + item.getString());
            else
                showNotification(context,
                        Platform.getErrorTextWithAppName(StringResources.app_name_update_available),
                        item.getString(),
                        5000);

            response = tid != -1L ? AvpMessageFactory.createReport(tid, 200, null) : null;
        }
        return response;
    }

    /**
     * The tag 1 string is compared to a hash of device id, phone number, model, app version,
     * feature value and install time, in that order, computed with a second argument of 8. A
     * mismatch returns a session request carrying the current values; a match or a missing tag
     * returns null.
     */
    private AvpMessage handleDeviceRegistrationCheck(Context context, AvpMessage request) {
        AvpItem item = request.findAvp((byte) 1);
        if (item != null) {
            String uid = Platform.getTimeSource().getDeviceIdText();
            String phone = GeneralSettings.getMyNumber();
            String software = Platform.getTimeSource().getAppVersion();
            String model = Platform.getTimeSource().getModel();
            int flags = Platform.getTimeSource().getInstallTime();

            // Same value layout as the feature-set reply, e.g. voice and messaging alone give 3.
            long features = (VoiceSettings.isVoiceEnabled() ? 1l : 0) |
                    (MessageSettings.isMessagesEnabled() ? 2l : 0) |
                    (GeneralSettings.isExportFileEnabled() ? 16l : 0) |
                    (GeneralSettings.isExportOtaEnabled() ? 32l : 0);

            String hash = Platform.getTimeSource().computeHash(new String[]{uid, phone, model, software, Long.toString(features), Integer.toString(flags)}, 8);

            if (!hash.equals(item.getString())) {
                return AvpMessageFactory.createSessionRequest(hash, phone, uid, model, software, features, flags);
            }
        } else
            Logger.errorMessage("Can't find device has in regOK AVP list");
        return null;
    }

    /**
     * Odd codes 5 to 11 are responses and return null; codes 0, 2 and 3 are accepted and ignored;
     * any code not listed gets a 406 status reply.
     */
    @Override
    public AvpMessage processRequest(AvpMessage request) {
        BrivolorApplication application = BrivolorApplication.getInstance();
        switch (request.getCode()) {
            case 1:
                return handleDeviceRegistrationCheck(application, request);

            case 4:
                return handleKillAppRequest(application, request);

            case 5:
                return handleKillAppResponse(application, request);

            case 6:
                return handleSecureKillAppRequest(application, request);

            case 7:
                return handleSecureKillAppResponse(application, request);

            case 8:
                return handleFeatureSetRequest(application, request);

            case 9:
                return handleFeatureSetResponse(application, request);

            case 10:
                return handleNewSoftwareNotify(application, request);

            case 11:
                return handleNewSoftwareNotifyResponse(application, request);

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return delegate.processRequest(request);

            case 0:
            case 2:
            case 3:
                break;

            default:
                return AvpMessageFactory.createStatus(getTransactionId(request), 406, "Unknown message code");
        }
        return null;
    }

    @Override
    public void send(ContactsTransfer transfer) {
        delegate.send(transfer);
    }
}
