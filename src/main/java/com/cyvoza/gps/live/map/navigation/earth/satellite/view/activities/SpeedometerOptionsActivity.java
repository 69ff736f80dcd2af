/*
 * Offers a choice between the analog and the digital speedometer, and opens SpeedometerActivity
 * with "speedometer_type" 1 or 2. When no purchase is recorded, it loads a top and a bottom banner
 * plus an interstitial. If the interstitial is loaded when a button is pressed, it is shown first,
 * and the speedometer opens only after the ad is closed, with a new interstitial requested.
 * Otherwise the speedometer opens at once. The banners are paused, resumed and destroyed with the
 * activity.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SpeedometerOptionsActivity extends AppCompatActivity {
    private AdView bottomAdView, topAdView;
    /**
     * Stays null when a purchase is recorded, so both buttons open the speedometer directly.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedometer_options);
        PurchasePrefs purchasePrefs = new PurchasePrefs(this);
        // Ads are loaded only when both purchase values are empty.
        if (purchasePrefs.getProductId().equals("") && purchasePrefs.getTransactionDetails().equals("")) {
            bottomAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdView.loadAd(adRequest);
            bottomAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bottomAdView.setVisibility(View.VISIBLE);
                }
            });
            topAdView = findViewById(R.id.adViewUp);
            AdRequest adRequestTop = new AdRequest.Builder().build();
            topAdView.loadAd(adRequestTop);
            // Each banner becomes visible only after its own ad loads.
            topAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    topAdView.setVisibility(View.VISIBLE);
                }
            });

            // Loaded ahead of time so it can be shown as soon as a button is pressed.
            interstitialAd= new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        findViewById(R.id.btn_analog).setOnClickListener(view -> onAnalogClick(view));
        findViewById(R.id.btn_digital).setOnClickListener(view -> onDigitalClick(view));
    }

    @Override
    protected void onDestroy() {

        // Banners are destroyed before super.onDestroy.
        if (bottomAdView != null)
            bottomAdView.destroy();

        if (topAdView != null)
            topAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bottomAdView != null)
            bottomAdView.pause();
        if (topAdView != null)
            topAdView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bottomAdView != null)
            bottomAdView.resume();
        if (topAdView != null)
            topAdView.resume();
    }

    private void onAnalogClick(View view) {
        if (interstitialAd!=null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener is attached after show(); when the ad closes, a fresh interstitial
            // starts loading and the analog speedometer (type 1) opens.
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(SpeedometerOptionsActivity.this, SpeedometerActivity.class).putExtra("speedometer_type", 1));
                }
            });
        }
        else
        startActivity(new Intent(this, SpeedometerActivity.class).putExtra("speedometer_type", 1));
    }
    /**
     * Same flow as the analog button, but it passes type 2 so SpeedometerActivity shows the
     * digital layout.
     */
    private void onDigitalClick(View view) {
        if (interstitialAd!=null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(SpeedometerOptionsActivity.this, SpeedometerActivity.class).putExtra("speedometer_type", 2));

                }
            });
        }
        else
            startActivity(new Intent(this, SpeedometerActivity.class).putExtra("speedometer_type", 2));

    }

}
