/*
 * Offers eight category buttons, each of which opens StreetViewActivity with a "street_view_type"
 * extra naming a category. When no purchase is stored, onCreate loads three banner views, each
 * made visible only once it loads, and one interstitial. A tap shows the interstitial if it is
 * ready and defers navigation until the ad closes, reloading a fresh ad at that point for the next
 * tap; otherwise it navigates at once. The banners follow the activity's pause, resume and
 * destroy, and they stay null when a purchase exists, so every lifecycle call skips them.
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

public class StreetViewPlaces extends AppCompatActivity {
    /**
     * All three banners remain null when a purchase is stored, which is why each lifecycle method
     * checks them.
     */
    private AdView adView, adViewUp;
    private AdView adViewRectangle;
    /**
     * One interstitial is shared by all eight buttons; it is reloaded after each close so a later
     * tap can show it again.
     */
    private InterstitialAd interstitialAd;

    /**
     * Opens the street view with type "deserts". The listener is set right after show and replaces
     * any earlier one, so the ad's close leads to the category tapped last.
     */
    private void openDeserts(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloading before navigating lets the next tap find a new ad once this
                    // request completes; until then isLoaded is false and taps navigate directly.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "deserts"));
                }
            });
        } else {
            // Covers a purchased user, where the interstitial is null, as well as an ad that has
            // not loaded yet or failed to load.
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "deserts"));
        }
    }

    /**
     * Same flow as openDeserts, with type "forests".
     */
    private void openForests(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "forests"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "forests"));
        }

    }

    /**
     * Same flow, with type "rivers"; when no ad is ready the activity starts on the tap itself.
     */
    private void openRivers(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "rivers"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "rivers"));
        }
    }

    /**
     * Same flow, with the singular value "airport" as the type.
     */
    private void openAirports(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "airport"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "airport"));
        }
    }

    /**
     * Seaports button; the extra value it sends is "ports".
     */
    private void openSeaports(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "ports"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "ports"));
        }
    }

    /**
     * Stations button; it sends "railways" as the type.
     */
    private void openStations(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "railways"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "railways"));
        }

    }

    /**
     * Bridges button; it sends "wonders" as the type.
     */
    private void openBridges(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "wonders"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "wonders"));
        }

    }

    /**
     * Places button; it sends "famous" as the type.
     */
    private void openPlaces(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                            .putExtra("street_view_type", "famous"));
                }
            });
        } else {
            startActivity(new Intent(StreetViewPlaces.this, StreetViewActivity.class)
                    .putExtra("street_view_type", "famous"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        PurchasePrefs purchasePrefs = new PurchasePrefs(this);
        // Ads are only shown when nothing has been purchased
        if (purchasePrefs.getTransactionDetails().equals("") && purchasePrefs.getProductId().equals("")) {
            // Each banner starts loading first and gets a listener that makes it visible on load,
            // so it appears only after an ad arrives.
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            // The top banner follows the same load-then-show pattern.
            adViewUp = findViewById(R.id.adViewUp);
            AdRequest adRequestUp = new AdRequest.Builder().build();
            adViewUp.loadAd(adRequestUp);
            adViewUp.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adViewUp.setVisibility(View.VISIBLE);
                }
            });
            // The rectangle banner follows the same pattern.
            adViewRectangle = findViewById(R.id.adViewRectangle);
            AdRequest adRequestRectangle = new AdRequest.Builder().build();
            adViewRectangle.loadAd(adRequestRectangle);
            adViewRectangle.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adViewRectangle.setVisibility(View.VISIBLE);
                }
            });
            // The interstitial starts loading here so it may be ready by the first tap; it gets a
            // listener only when it is shown.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            AdRequest adRequestInterstitial = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequestInterstitial);
        }
        // Buttons are wired whether or not ads are active, and each handler copes with a null
        // interstitial.
        findViewById(R.id.btn_desert).setOnClickListener((v) -> openDeserts(v));
        findViewById(R.id.btn_forest).setOnClickListener((v) -> openForests(v));
        findViewById(R.id.btn_river).setOnClickListener((v) -> openRivers(v));
        findViewById(R.id.btn_airport).setOnClickListener((v) -> openAirports(v));
        findViewById(R.id.btn_seaport).setOnClickListener((v) -> openSeaports(v));
        findViewById(R.id.btn_station).setOnClickListener((v) -> openStations(v));
        findViewById(R.id.btn_bridges).setOnClickListener((v) -> openBridges(v));
        findViewById(R.id.btn_places).setOnClickListener((v) -> openPlaces(v));
    }

    @Override
    protected void onDestroy() {
        // destroy releases each banner's resources; a null view means ads were never set up.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adViewRectangle != null) {
            adViewRectangle.destroy();
        }
        if (adViewUp != null) {
            adViewUp.destroy();
        }
    }

    @Override
    public void onPause() {
        // Banners are paused before super.onPause, the reverse of the order used in onResume.
        if (adView != null) {
            adView.pause();
        }
        if (adViewUp != null) {
            adViewUp.pause();
        }
        if (adViewRectangle != null) {
            adViewRectangle.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from resuming a banner is swallowed so the screen still resumes, though
        // the banners after the one that threw are skipped.
        try {
            if (adView != null) {
                adView.resume();
            }
            if (adViewUp != null) {
                adViewUp.resume();
            }
            if (adViewRectangle != null) {
                adViewRectangle.resume();
            }
        } catch (Exception e) {

        }

    }

}
