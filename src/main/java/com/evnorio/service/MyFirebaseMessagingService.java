package com.evnorio.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.constant.Constant;
import com.evnorio.helpers.PreferenceConnector;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push notices: keeps the device token, stores the notice for the open home screen,
 * relays it through MessageBroadcastReceiver and posts it on the channel of its kind.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e(TAG, "TOKEN === " + token);
        PreferenceConnector.writeString(this, "DEVICE_TOKEN", token);
    }

    /**
     * The title and text come from the notice's notification part, or else from its data keys
     * "title" and "body"; its data key "notification_type" picks the channel and is handed to
     * ActHome when the notification is tapped.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        Log.e(TAG, "From: " + remoteMessage.getFrom() + " data: " + data);

        String title = valueOf(data.get("title"));
        String message = valueOf(data.get("body"));
        if (remoteMessage.getNotification() != null) {
            title = valueOf(remoteMessage.getNotification().getTitle());
            message = valueOf(remoteMessage.getNotification().getBody());
        }
        String notificationType = valueOf(data.get("notification_type"));

        PreferenceConnector.writeString(this, "APP_NOTIFICATION_TITLE", title);
        PreferenceConnector.writeString(this, "APP_NOTIFICATION_MESSAGE", message);

        // Sent to this app only (its package), so the manifest's receiver gets it on Android 8+.
        Intent relay = new Intent(Constant.APP_NOTIFICATION_RECEIVE);
        relay.setPackage(getPackageName());
        sendBroadcast(relay);

        sendNotification(title, message, notificationType);
    }

    private void sendNotification(String title, String message, String notificationType) {
        Intent intent = new Intent(this, ActHome.class);
        intent.putExtra("notification_type", notificationType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId(this, notificationType))
                .setSmallIcon(R.drawable.ic_home_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat.from(this).notify(id, builder.build());
    }

    /**
     * "new_booking" goes to the booking channel, "order_reminder" to the reminder channel, any
     * other kind to the new-order channel.
     */
    private static String getChannelId(Context context, String notificationType) {
        if (notificationType.equalsIgnoreCase("new_booking")) {
            return context.getString(R.string.new_booking_channel_id);
        } else if (notificationType.equalsIgnoreCase("order_reminder")) {
            return context.getString(R.string.new_order_reminder_channel_id);
        }
        return context.getString(R.string.new_order_channel_id);
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
