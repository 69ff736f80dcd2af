/*
 * Receives Firebase data messages that promote another app and shows each one as a custom
 * notification. onMessageReceived takes a package name from the message's app_url and asks the
 * package manager whether that app is installed and enabled. Only when it is not does it post
 * showNotification to the main thread with that message's data. showNotification fills a custom
 * layout from the title and description fields and opens app_url on tap, then has Picasso load the
 * icon and feature images into the same notification. onNewToken joins one topic and leaves
 * another once a token exists.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static, so the count carries across messages while the process lives; the first posted
     * notification gets id 1.
     */
    private static int notificationId;
    /**
     * Set in onMessageReceived; each posted showNotification is handed its own message's data, so a
     * later message can't replace it.
     */
    private Map<String, String> messageData;

    /**
     * A missing package throws NameNotFoundException, which gives false; an installed but disabled
     * app also gives false.
     */
    private boolean isAppInstalled(String uri, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(uri, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showNotification(Map<String, String> messageData) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageData.get("app_url")));
        // Tapping the notification fires this ACTION_VIEW on app_url.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        String longDesc = messageData.get("long_desc_");
        smallView.setTextViewText(R.id.tv_title, messageData.get("title"));
        smallView.setTextViewText(R.id.tv_short_desc, messageData.get("short_desc"));
        smallView.setTextViewText(R.id.tv_long_desc, longDesc);
        // The long-description row is hidden when the key is missing or empty, so no blank row
        // shows.
        smallView.setViewVisibility(R.id.tv_long_desc, (longDesc == null || longDesc.isEmpty()) ? View.GONE : View.VISIBLE);


        int smallIcon = R.drawable.ic_ad_small;
        // The message title is also the channel id; on Android O and later a channel with that id
        // is created below before notify.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, messageData.get("title"))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setSmallIcon(smallIcon)
                .setContentIntent(pIntent)
                .setOnlyAlertOnce(true)
                .setCustomContentView(smallView)
                .setCustomBigContentView(smallView);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = messageData.get("title");
                // Creating a channel whose id already exists does not add a second one, so
                // messages with the same title share a channel.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "ChannelTitle", NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }

            // Incremented before notify, so each message gets a new id and doesn't replace the
            // previous notification.
            notificationId++;
            manager.notify(notificationId, builder.build());
        }

        // Picasso loads asynchronously; when an image arrives it sets the bitmap into the
        // RemoteViews and posts the notification again under the same id. The notification first
        // shows without images and fills them in as each load ends.
        Picasso.get().load(messageData.get("icon")).into(smallView, R.id.iv_icon,notificationId, builder.build());
        Picasso.get().load(messageData.get("feature")).into(smallView, R.id.iv_feature,notificationId, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        this.messageData = remoteMessage.getData();
        // A message with no data fields shows nothing.
        if (messageData != null && !messageData.isEmpty()) {
            try {
                // only advertise the linked app when it is not installed yet
                String packageName = messageData.get("app_url").substring("https://play.google.com/store/apps/details?id=".length());
                final boolean isAppInstalled = this.isAppInstalled(packageName, this);
                if (!isAppInstalled) {

                    final Map<String, String> data = messageData;
                    // Picasso's into() must run on the main thread, and onMessageReceived isn't
                    // called there, so the work is posted to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyFirebaseMessagingService.this.showNotification(data);

                        }
                    });
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("Constraints", "Refreshed token");
        try {
            // Topics change only when FirebaseInstanceId also reports a non-empty token;
            // exceptions are logged, not rethrown.
            if (FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
                FirebaseMessaging.getInstance()
                        .subscribeToTopic("topic_cyvoZa");
                FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic("test_cyvoZa");
            }
        } catch (Exception ex) {
            Log.e("FirebaseMessaging", ex.toString());
        }
    }
}
