/*
 * Tests the splash screen's handling of its location permission prompt, and its looping video.
 * answerLocationPrompt() opens the screen, checks the two-permission request and feeds back one
 * answer for both. The tests then advance the main looper's clock to see what starts. The video
 * test captures the media player as it is created and starts it by calling the surface callback
 * directly.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity answerLocationPrompt(int result) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Exactly two permissions are requested in one prompt, and both get the same result below.
        assertEquals(2, request.requestedPermissions.length);
        // The system's permission prompt is the first screen started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant the shadow application also receives the permissions, so any later
            // permission check agrees with the answer passed to the callback.
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        return splash;
    }

    @Test
    public void grantedOpensHomeAfterTheDelay() {
        SplashActivity splash = answerLocationPrompt(PackageManager.PERMISSION_GRANTED);
        // Home must not start at 3,299 ms but must start at 3,300 ms, which pins the delay to
        // exactly 3.3 seconds of looper time.
        ShadowLooper.idleMainLooper(3299, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedShowsTheSettingsDialogAndBackDoesNothing() {
        SplashActivity splash = answerLocationPrompt(PackageManager.PERMISSION_DENIED);
        // Back is pressed and 4 s pass, longer than the 3.3 s granted delay, yet nothing finishes
        // or starts.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location permission", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        // button1 is the dialog's positive button; it opens this app's details settings through a
        // package: URI and dismisses the dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theVideoStartsOnceItsSurfaceIsCreated() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Every media source reports a 1,000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] video = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> video[0] = player);
        // The callback is called by hand with the surface view's holder; afterwards the player
        // must be playing and looping.
        splash.surfaceCreated(((SurfaceView) splash.findViewById(R.id.image_i)).getHolder());
        assertTrue(video[0].isPlaying());
        assertTrue(video[0].isLooping());
    }
}
