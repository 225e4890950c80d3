/*
 * Receives push messaging callbacks. Send results and deleted-message notices are only logged.
 * Each incoming message becomes a broadcast with a fixed action, limited to this app's package. It
 * carries selected data-payload keys as NOTIFICATION_* extras. Messages whose notification title
 * marks them as Evbeza also get a comma-joined NOTIFICATION_PYRO string and the notification's
 * sound. A message with an empty data payload is broadcast only when it is Evbeza; otherwise it is
 * dropped after logging.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.SendException;

import java.util.Map;
import java.util.Set;

import unnamed.AndroidpnLog;

public class HcFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when the messaging service discarded pending messages for this device; nothing is
     * refetched here, the event is only logged.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

        AndroidpnLog.info("MyFirebaseMsgService", "Received deleted messages notification");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        AndroidpnLog.info("MyFirebaseMsgService", "onMessageSent() called with: s = [" + s + "]");
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        // Each known SendException code maps to its own log line; any other code logs the raw
        // arguments instead.
        switch (((SendException) e).getErrorCode()) {
            case SendException.ERROR_INVALID_PARAMETERS:
                // One or more parameters were invalid.
                AndroidpnLog.error("MyFirebaseMsgService", "onSendError() :  e = ERROR_INVALID_PARAMETERS");
                break;
            case SendException.ERROR_SIZE:
                // Message was too big.
                AndroidpnLog.error("MyFirebaseMsgService", "onSendError() :  e = ERROR_SIZE");
                break;
            case SendException.ERROR_TOO_MANY_MESSAGES:
                // Too many messages queued to send.
                AndroidpnLog.error("MyFirebaseMsgService", "onSendError() :  e = ERROR_TOO_MANY_MESSAGES");
                break;
            case SendException.ERROR_TTL_EXCEEDED:
                // Message couldn't be sent to the server within the TTL.
                AndroidpnLog.error("MyFirebaseMsgService", "onSendError() :  e = ERROR_TTL_EXCEEDED");
                break;
            case SendException.ERROR_UNKNOWN:
                // Unknown error.
                AndroidpnLog.error("MyFirebaseMsgService", "onSendError() :  e = ERROR_UNKNOWN");
                break;
            default:
                AndroidpnLog.error("MyFirebaseMsgService", "onSendError() called with: s = [" + s + "], e = [" + e + "]");
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Guards against a null message, so the getters below can be called without further
        // checks.
        if (remoteMessage == null) return;

        AndroidpnLog.debug("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        AndroidpnLog.debug("MyFirebaseMsgService", "Message Notification : " + remoteMessage.getNotification());
        AndroidpnLog.debug("MyFirebaseMsgService", "MessageId:" + remoteMessage.getMessageId());
        AndroidpnLog.debug("MyFirebaseMsgService", "SentTime: " + remoteMessage.getSentTime());
        AndroidpnLog.debug("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

        final String NOTIFICATION = "com.elvoro.Laview.NOTIFICATION_RECEIVED_ACTION";

        Intent intent = new Intent(NOTIFICATION);
        // Setting the package makes this implicit broadcast reach only receivers inside this app.
        intent.setPackage(getPackageName());

        Map<String, String> dataMap = remoteMessage.getData();
        boolean isPyro = false;
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A message counts as Evbeza only by an exact match on the notification title.
        if (notification != null && "Evbeza Cloud".equals(notification.getTitle())) {
            isPyro = true;
        }
        if (isPyro) { /* Evbeza 推送消息 */
            // The value is "5,body,messageId,title"; for example, body "Alarm" and id "m1" give
            // "5,Alarm,m1,Evbeza Cloud".
            intent.putExtra("NOTIFICATION_PYRO", "5" + "," + notification.getBody() + "," + remoteMessage.getMessageId() + "," + notification.getTitle());
            intent.putExtra("NOTIFICATION_SOUND", notification.getSound());
        }
        // Checked after the Evbeza extras are set, so a Evbeza message with no data payload is
        // still broadcast before returning.
        if (dataMap == null || dataMap.size() == 0) {
            AndroidpnLog.error("MyFirebaseMsgService", "onMessageReceived: remoteMessage.getData() is empty");
            if (isPyro) sendBroadcast(intent);
            return;
        }
        Set<String> keySet = dataMap.keySet();
        // Every key is compared against a fixed set of names, and keys outside that set are
        // ignored. The result is the same as looking up each name directly.
        for (String key : keySet) {
            if ("id".equals(key)) {
                intent.putExtra("NOTIFICATION_ID", dataMap.get("id"));
            }
            if ("ext".equals(key)) {
                intent.putExtra("NOTIFICATION_EXT", dataMap.get("ext"));
            }

            // For Evbeza messages the text travels in NOTIFICATION_PYRO, so the data "message" is
            // left out.
            if ("message".equals(key) && !isPyro) {
                intent.putExtra("NOTIFICATION_MESSAGE", dataMap.get("message"));
            }

            if ("t".equals(key)) {
                // The delay is FCM sent time minus the payload's "t", both in milliseconds; for
                // example, 1000500 − 1000000 logs 500. The extra carries the FCM sent time, not
                // the "t" value.
                AndroidpnLog.info("MyFirebaseMsgService", "onMessageReceived: Device message to fcm delay time " + (remoteMessage.getSentTime() - Long.parseLong(dataMap.get("t"))));
                intent.putExtra("NOTIFICATION_T", remoteMessage.getSentTime());
            }

            // A data "sound" key overrides the Evbeza notification sound set above.
            if ("sound".equals(key)) {
                intent.putExtra("NOTIFICATION_SOUND", dataMap.get("sound"));
            }
        }

        // Messages with a non-empty data payload are broadcast here whether or not they are
        // Evbeza.
        sendBroadcast(intent);
    }
}
