/*
 * Tests how the messaging service turns data messages into promotional notifications. receive()
 * builds a data bundle with a title, short and long descriptions, icon and feature image URIs from
 * the app's own drawables, and a store link. It hands the bundle to onMessageReceived and runs the
 * main looper. shown() inflates a posted notification's custom view so its texts and images can be
 * read. Setup prepares Picasso through TestHosts before the service is created, and the shadow
 * notification manager collects what is posted.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.TestHosts;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * Store link prefix; app_url is this prefix plus the package name, and the tests expect a post
     * for an uninstalled package and none for an installed one.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private Application app;
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHosts.usePicassoOffline(app);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A null longDescription leaves out the long_desc_ key and a null appPackage leaves out
     * app_url, so the branches for a missing key can be tested.
     */
    private void receive(String appPackage, String longDescription) {
        Bundle data = new Bundle();
        data.putString("title", "Try this app");
        data.putString("short_desc", "A short line");
        if (longDescription != null) {
            data.putString("long_desc_", longDescription);
        }
        data.putString("icon", "android.resource://" + app.getPackageName() + "/drawable/ic_ad_small");
        data.putString("feature", "android.resource://" + app.getPackageName() + "/drawable/satellite");
        if (appPackage != null) {
            data.putString("app_url", STORE + appPackage);
        }
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
    }

    private View shown(Notification notification) {
        // Applies the RemoteViews content view to a new view, so each call shows the
        // notification's current state.
        return notification.contentView.apply(app, null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageForAnAppNotInstalledPostsTheCustomNotification() throws InterruptedException {
        receive("com.example.other", "All the details");
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        View view = shown(posted.get(0));
        assertEquals("Try this app", text(view, R.id.tv_title));
        assertEquals("A short line", text(view, R.id.tv_short_desc));
        assertEquals("All the details", text(view, R.id.tv_long_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_long_desc).getVisibility());
        // Tapping the notification must lead to the store page of the advertised package.
        assertEquals(STORE + "com.example.other",
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getDataString());

        // Picasso loads both images from the app's resources on its own threads, hands them to
        // the main thread in a batch 200 ms later, and posts the notification again.
        for (int i = 0; i < 250; i++) {
            // Each pass waits 20 ms of real time for Picasso's threads and advances looper time by
            // 50 ms; 250 passes allow about 5 s of real time and 12.5 s of looper time before the
            // assertions below fail.
            View images = shown(notifications.getAllNotifications().get(0));
            if (((ImageView) images.findViewById(R.id.iv_icon)).getDrawable() != null
                    && ((ImageView) images.findViewById(R.id.iv_feature)).getDrawable() != null) {
                break;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        View images = shown(notifications.getAllNotifications().get(0));
        assertNotNull(((ImageView) images.findViewById(R.id.iv_icon)).getDrawable());
        assertNotNull(((ImageView) images.findViewById(R.id.iv_feature)).getDrawable());
        // The post made after the images load replaces the first notification instead of adding
        // one.
        assertEquals(1, notifications.size());

        receive("com.example.other", null);
        // A second message adds a second notification, and without a long description its
        // long-text view is hidden.
        assertEquals(2, notifications.size());
        Notification second = notifications.getAllNotifications().get(1);
        assertEquals(View.GONE, shown(second).findViewById(R.id.tv_long_desc).getVisibility());
    }

    @Test
    public void anInstalledAppAnEmptyMessageOrNoAppUrlPostNothing() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // An installed package, a missing app_url and an empty bundle each post nothing.
        receive("com.example.installed", "x");
        receive(null, "x");
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.size());
    }

    @Test
    public void aNewTokenSubscribesToTheAppTopicAndLeavesTheTestTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("test_cyvoZa");
        // test_cyvoZa is subscribed first so that its removal can be seen; the new token must
        // subscribe to topic_cyvoZa and drop test_cyvoZa.
        service.onNewToken("new-token");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("topic_cyvoZa"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("test_cyvoZa"));
    }
}
