/*
 * Shows a full-screen splash that loops a raw video on a SurfaceView while it asks for coarse and
 * fine location permission. When no purchase is stored it also loads an interstitial ad. Once
 * permission is granted, a main-thread handler waits 3300 ms and then either shows the loaded ad,
 * whose close opens FirstActivity, or opens FirstActivity at once, finishing the splash either
 * way. A denial shows a dialog that leads to the app's system settings instead. The media player
 * is recreated for each new surface, and onDestroy releases it and removes any pending navigation.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import runtime.permissions.helper.core.PermissionActivity;
import runtime.permissions.helper.core.PermissionCallback;
import ui.dialog.alert.core.AlertPromptDialog;

/**
 * Registers itself as the SurfaceHolder callback so surfaceCreated can attach the video once the
 * surface exists.
 */
public class SplashActivity extends PermissionActivity implements SurfaceHolder.Callback {
    private SurfaceView surfaceView = null;
    /**
     * Replaced with a fresh player in each surfaceCreated and set to null in onDestroy, which is
     * why every use checks it first.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Stays null when a purchase is recorded, so openNextScreen must check it before use.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created with the activity on the main thread, so delayed posts run on the UI thread;
     * onDestroy clears them.
     */
    private final Handler handler = new Handler();

    /**
     * Opens this app's settings page through the inherited helper, then closes the dialog that
     * asked for it.
     */
    private void openSettings(AlertPromptDialog dialog) {
        openAppSettings(this);
        dialog.dismiss();
    }

    public void showPermissionDialog() {
        // Any exception from building or showing the dialog is swallowed, leaving the splash on
        // screen with no prompt.
        try {
            new AlertPromptDialog(this)
                    .setType(4)
                    .setAnimationEnabled(true)
                    .setTitleText(getString(R.string.pdialog_title))
                    .setContentText(getString(R.string.pdialog_text))
                    .setPositiveButton(getString(R.string.pdialog_setting_btn), dialog -> openSettings(dialog))
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Back is ignored, so the splash can only be left through the permission flow.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        surfaceView = findViewById(R.id.image_i);
        mediaPlayer = new MediaPlayer();
        SurfaceHolder holder = surfaceView.getHolder();
        // Video setup waits for surfaceCreated, because the player needs a surface to draw on.
        holder.addCallback(this);
        PurchasePrefs purchasePrefs = new PurchasePrefs(getApplicationContext());
        // Ads are only shown when nothing has been purchased
        if (purchasePrefs.getTransactionDetails().equals("") && purchasePrefs.getProductId().equals("")) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // In the ad branch, closing the ad is the only way to reach FirstActivity, since
            // openNextScreen does not navigate after show.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                    // finish removes the splash, so going back from FirstActivity does not return
                    // here.
                    finish();
                }
            });
        }
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Denied and permanently denied are treated alike; only a grant schedules the next screen.
        checkPermissions(permissions, new PermissionCallback() {
            @Override
            public void onDenied() {
                showPermissionDialog();
            }

            @Override
            public void onPermanentlyDenied() {
                showPermissionDialog();
            }

            @Override
            public void onGranted() {
                // Example: a grant at t=0 runs openNextScreen at about t=3.3 s, unless onDestroy
                // removes the post first.
                handler.postDelayed(() -> {
                    openNextScreen();
                }, 3300);
            }

            private void openNextScreen() {
                // isLoaded is false while the request is pending or after it failed, and the user
                // then goes straight on without an ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is gone no longer opens the next screen.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Playback is stopped before release, and nulling the field keeps later code from
            // touching the released player.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Surface surface = holder.getSurface();
            // create returns null when the resource can't be opened. In that case, or with no
            // valid surface, the view falls back to the primary colour. The player made in onCreate
            // or for an earlier surface is released first.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.splashforearthlive);
            if (mediaPlayer == null || surface == null || !surface.isValid()) {
                surfaceView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                mediaPlayer.setDisplay(holder);
            }
            // A player that exists still starts looping without a valid surface, so playback runs
            // behind the fallback colour with no display.
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
                // create returns a prepared player, so it starts at once.
                mediaPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Nothing is released here; the player lives until onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
