/*
 * Follows the app's start as a chain of activities: open builds each one from its Intent through
 * setup and prints its visible texts via printTexts. start feeds a granted permission result into
 * the first screen, then steps simulated time forward and replaces the current screen whenever it
 * starts an explicit Intent. The assertion requires the home screen within ten one-second steps.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test run): starts the app from the manifest's
 * launcher entry, plays the user's "Allow" on the location prompt, lets the splash run out and
 * prints each screen it reaches, up to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);

        // The first screen must have asked for a permission while starting; otherwise prompt is
        // null and the next line throws.
        ShadowActivity.PermissionsRequest prompt = shadowOf(screen).getLastRequestedPermission();
        System.out.println("Location prompt: Allow");
        shadowOf(app).grantPermissions(prompt.requestedPermissions);
        // A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
        int[] granted = new int[prompt.requestedPermissions.length];
        screen.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, granted);

        // Each pass moves the main looper one simulated second ahead so delayed work such as the
        // splash timer fires, and ten passes cap the wait.
        for (int second = 0; second < 10 && !screen.getClass().getSimpleName().equals("FirstActivity"); second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The system's permission prompt names no component of the app.
            if (next != null && next.getComponent() != null) {
                screen = open(next);
            }
        }
        Assert.assertEquals("FirstActivity", screen.getClass().getSimpleName());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The Intent must name an explicit component; the loop checks that before calling here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + type.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
