package com.cyvoza.gps.live.map.navigation.earth.satellite.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Request;
import okhttp3.Response;

/**
 * What the device would hold around the app in tests: other apps that take its Intents, and a
 * Picasso that records its network requests instead of sending them.
 */
public final class TestHosts {
    /**
     * The distinct URLs the current test's Picasso was asked to fetch (on its own threads); an earlier
     * test's Picasso, which may still be loading, keeps its own set.
     */
    public static Set<String> fetched = new CopyOnWriteArraySet<>();

    private TestHosts() {
    }

    /** Installs an app of the given package that takes the given Intent. */
    public static void installHandler(Context context, Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Handler";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Gives each test a fresh Picasso whose network loads fail at once. */
    public static void usePicassoOffline(Context context) throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Set<String> requested = new CopyOnWriteArraySet<>();
        fetched = requested;
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new Downloader() {
            @Override
            public Response load(Request request) throws IOException {
                requested.add(request.url().toString());
                throw new IOException("no network in tests");
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /** Taps the navigation arrow of the screen's toolbar. */
    public static void tapToolbarArrow(Activity activity, int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no toolbar arrow");
    }
}
