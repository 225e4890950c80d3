/*
 * Receives packets from the XMPP connection and logs their XML. Notification IQ packets whose
 * child XML contains the androidpn notification namespace are turned into an Android broadcast.
 * That broadcast carries the id, api key, message, ext, t and sound fields as extras.
 */
package unnamed;

import android.content.Intent;

import com.videogo.androidpn.NotificationIQ;
import com.videogo.smack.PacketListener;
import com.videogo.smack.packet.Packet;

public class NotificationPacketListener implements PacketListener {
	/**
	 * Log tag for the debug lines in processPacket.
	 */
	private static final String TAG = AndroidpnLog.buildTag(NotificationPacketListener.class);
	private final XmppManager xmppManager;

	public NotificationPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void processPacket(Packet packet) {
		AndroidpnLog.logDebug(TAG, "NotificationPacketListener.processPacket()...");

		AndroidpnLog.logDebug(TAG, "packet.toXML()=" + packet.toXML());
		// Packets of any other type are only logged.
		if ((packet instanceof NotificationIQ)) {
			NotificationIQ notification = (NotificationIQ) packet;

			// The namespace test is a substring check on the child element XML.
			if (notification.getChildElementXML().contains("androidpn:iq:notification")) {
				String notificationId = notification.getId();
				String notificationApiKey = notification.getApiKey();
				String notificationMessage = notification.getMessage();
				String notificationExt = notification.getExt();
				long notificationT = notification.getT();
				String notificationSound = notification.getSound();
				Intent intent = new Intent("com.elvoro.Laview.NOTIFICATION_RECEIVED_ACTION");
				intent.putExtra("NOTIFICATION_ID", notificationId);
				intent.putExtra("NOTIFICATION_API_KEY", notificationApiKey);
				intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
				intent.putExtra("NOTIFICATION_EXT", notificationExt);
				intent.putExtra("NOTIFICATION_T", notificationT);
				intent.putExtra("NOTIFICATION_SOUND", notificationSound);
				// The broadcast goes out through the manager's context, so the manager must have
				// been built with a context.
				this.xmppManager.context.sendBroadcast(intent);
			}
		}
	}
}
