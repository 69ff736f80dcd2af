/*
 * Home screen that sends taps to the feature screens and to the share, rate, privacy and store
 * pages, and runs banner and interstitial ads unless a remove-ads purchase is recorded. Whether
 * ads run depends on two PurchasePrefs strings. onCreate sets ads up only when both are empty.
 * loadAds, called from the billing callbacks, either fills both with the package name and hides
 * every banner, or clears both. The interstitial is shared by four feature handlers, which show it
 * before opening their screen and reload it once it closes. Back opens an exit dialog that can
 * rate, cancel or finish the activity.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirstActivity extends AppCompatActivity {

    /**
     * Created in onCreate once all click listeners are set, and released in onDestroy; its success
     * callbacks all lead to loadAds.
     */
    private BillingProcessor billing;
    /**
     * Holds a product id and a transaction string; ads are shown only when both are empty, as
     * checked in onCreate and showExitDialog.
     */
    private PurchasePrefs prefs;
    /**
     * The three banner fields stay null when onCreate skips ad setup, which is why onResume,
     * onPause and onDestroy check each one before use.
     */
    private AdView adView;
    private AdView rectangleAdView;
    private AdView topAdView;
    /**
     * Shared by the four feature-click handlers. It is null when onCreate skipped ads, and loadAds
     * replaces it with an unloaded instance once the purchase is confirmed, so isLoaded is then
     * false.
     */
    private InterstitialAd interstitialAd;

    /**
     * onBillingInitialized, onPurchaseHistoryRestored and onProductPurchased each end in loadAds,
     * so stored ad state and banner visibility are recomputed from the library's purchase record
     * at each of these points; billing errors are ignored.
     */
    private BillingProcessor.IBillingHandler billingListener = new BillingProcessor.IBillingHandler() {

        @Override
        public void onBillingError(int reason, Throwable error) {

        }

        @Override
        public void onProductPurchased(String billingDetails, TransactionDetails purchaseInfo) {
            // Stored first so the prefs are non-empty right away; loadAds then overwrites both
            // with the package name if isPurchased agrees, or clears both if it does not.
            prefs.setProductId(billingDetails);
            if (purchaseInfo != null) {
                prefs.setTransactionDetails(purchaseInfo.toString());
            }

            loadAds();
        }

        @Override
        public void onPurchaseHistoryRestored() {
            loadAds();
        }

        @Override
        public void onBillingInitialized() {
            loadAds();
        }

    };


    private ImageView removeAdsButton;
    private ObjectAnimator animatorX, animatorY;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward results to our billing manager for processing.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            // Only results the billing processor did not consume reach the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the dialog is up closes it rather than building a second one on top.
        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();
        else
            showExitDialog();
    }

    /**
     * Rebuilt on every showExitDialog call; only the most recent dialog is kept here, and the yes
     * and no handlers dismiss that one.
     */
    private AlertDialog exitDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        setupToolbar();
        try {
            // A failure while starting the ads SDK, Firebase or the subscription to the topic
            // named after the package is swallowed, so the screen still builds.
            MobileAds.initialize(this, getString(R.string.admob_appication_ad_id));
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        } catch (Exception ignored) {

        }
        // Each button routes through its own handler; the speedometer, live map, route and street
        // view handlers may show the interstitial first.
        findViewById(R.id.speedobtn).setOnClickListener(view -> {
            onSpeedometerClick(view);
        });
        findViewById(R.id.live_map).setOnClickListener(view -> {
            onLiveMapClick(view);
        });
        findViewById(R.id.btn_share).setOnClickListener(view -> {
            onShareClick(view);
        });
        findViewById(R.id.ivPrivacyPolicy).setOnClickListener(view -> {
            onPrivacyPolicyClick(view);
        });
        findViewById(R.id.btn_more).setOnClickListener(view -> {
            onMoreAppsClick(view);
        });
        findViewById(R.id.btn_rate).setOnClickListener(view -> {
            onRateClick(view);
        });
        findViewById(R.id.route_navigation).setOnClickListener(view -> {
            onRouteNavigationClick(view);
        });
        findViewById(R.id.street_view).setOnClickListener(view -> {
            onStreetViewClick(view);
        });

        removeAdsButton = findViewById(R.id.ivRemoveAd);

        // Must exist before the ad check below and before any billing callback reaches loadAds,
        // which writes to it.
        prefs = new PurchasePrefs(getApplicationContext());

        // Initialize billing.
        billing = new BillingProcessor(getApplicationContext(), getString(R.string.app_purchase_id), billingListener);

        // The callbacks that follow, including onBillingInitialized, run loadAds and can hide the
        // ads set up below.
        billing.initialize();


        /**
         * Remove Ads Button Configuration
         */
        if (prefs.getTransactionDetails().equals("") && prefs.getProductId().equals("")) {
            removeAdsButton.setOnClickListener(view -> {
                onRemoveAdsClick(view);
            });
            startPulseAnimation(removeAdsButton);

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // Each banner becomes visible only from its listener's onAdLoaded callback.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            //Top Ads Configuration
            topAdView = findViewById(R.id.adViewUp);
            AdRequest req = new AdRequest.Builder()
                    .build();
            topAdView.loadAd(req);
            topAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    topAdView.setVisibility(View.VISIBLE);
                }
            });

            rectangleAdView = findViewById(R.id.adViewRectangle);
            AdRequest rectangleAdRequest = new AdRequest.Builder()
                    .build();
            rectangleAdView.loadAd(rectangleAdRequest);
            rectangleAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    rectangleAdView.setVisibility(View.VISIBLE);
                }
            });

            // get the Full Screen Ad ready
            interstitialAd = new InterstitialAd(this);
            // Loaded here so that a later feature click finds isLoaded true and shows it.
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
            AdRequest adRequestInter = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequestInter);

        }


    }


    /**
     * Scales the view between its current size and half size. Each leg lasts 1000 ms and then
     * reverses, with no end. X and Y use separate animators with equal settings and are started
     * together so they stay in step, and cancelled in onDestroy.
     */
    private void startPulseAnimation(View view) {
        animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setDuration(1000);

        animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setDuration(1000);

        animatorX.start();
        animatorY.start();
    }


    /**
     * Opens this app's store listing through the market scheme; when no installed app handles that
     * scheme, resolveActivity returns null and nothing happens.
     */
    private void openStoreListing() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    /**
     * Any failure while installing the toolbar as the action bar is ignored, and the screen is
     * left without one.
     */
    private void setupToolbar() {

        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        } catch (Exception ignored) {
        }
    }


    /**
     * Matches stored state to the library's purchase record for the remove-ads product. When
     * purchased, both prefs get the package name so the checks in onCreate and showExitDialog skip
     * ads, and all three banners are hidden now. Otherwise both prefs are cleared, so the next
     * onCreate and exit dialog show ads again.
     */
    private void loadAds() {
        if (billing != null && billing.isPurchased("com.cyvoza.gps.live.map.navigation")) {

            prefs.setTransactionDetails(getPackageName());
            prefs.setProductId(getPackageName());

            {
                // A new interstitial that is never loaded makes every feature handler skip the ad
                // and open its screen at once.
                interstitialAd = new InterstitialAd(this);
                removeAdsButton.setVisibility(View.GONE);
                adView = (AdView) findViewById(R.id.adView);
                adView.setVisibility(View.GONE);
                // This replaces the onCreate listener, whose onAdLoaded showed the banner, so that
                // callback now hides it.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.GONE);
                    }
                });

                // The same pair, hide now and hide again on load, is applied to the top and
                // rectangle banners.
                topAdView = (AdView) findViewById(R.id.adViewUp);
                topAdView.setVisibility(View.GONE);
                topAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        topAdView.setVisibility(View.GONE);
                    }
                });

                rectangleAdView = (AdView) findViewById(R.id.adViewRectangle);
                rectangleAdView.setVisibility(View.GONE);
                rectangleAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        rectangleAdView.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            {
                // Clearing both also undoes an id that onProductPurchased stored when isPurchased
                // does not confirm it.
                prefs.setTransactionDetails("");
                prefs.setProductId("");
            }
        }
    }


    /**
     * Starts the purchase flow for the remove-ads product. Its result returns through
     * onActivityResult to the billing processor and then to billingListener. Exceptions from the
     * call are swallowed.
     */
    private void onRemoveAdsClick(View view) {
        try {
            billing.purchase(this, "com.cyvoza.gps.live.map.navigation");
        } catch (Exception e) {
        }
    }


    /**
     * Inflates the exit layout and shows it as a cancelable dialog before wiring the rating bar
     * and the yes and no buttons. The dialog is kept in exitDialog so onBackPressed and the button
     * handlers can dismiss it.
     */
    private void showExitDialog() {

        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog_layout, null);
        final RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
        ImageView ivNo = (ImageView) dialogView.findViewById(R.id.iv_no);
        ImageView ivYes = (ImageView) dialogView.findViewById(R.id.iv_yes);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        exitDialog = dialogBuilder.create();
        exitDialog.show();

        // The medium ad follows the same empty-prefs rule as onCreate and becomes visible only
        // once it has loaded.
        if (prefs.getTransactionDetails().equals("") && prefs.getProductId().equals("")) {
            final AdView mediumAd = (AdView) dialogView.findViewById(R.id.medium_ad);
            AdRequest mediumAdRequest = new AdRequest.Builder()
                    .build();
            mediumAd.loadAd(mediumAdRequest);
            mediumAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mediumAd.setVisibility(View.VISIBLE);
                }
            });
        }

        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            onRatingChanged(ratingBar1, rating, fromUser);
        });
        ivNo.setOnClickListener(view -> {
            onExitCancelled(view);
        });
        ivYes.setOnClickListener(view -> {
            onExitConfirmed(view);
        });
    }

    /**
     * Any rating change opens the store listing, whatever the value and whether or not the user
     * made the change; the dialog stays open.
     */
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        openStoreListing();
    }

    private void onExitCancelled(View view) {
        exitDialog.dismiss();
    }

    /**
     * Dismissing before finish keeps the dialog from leaking its window when the activity is torn
     * down.
     */
    private void onExitConfirmed(View view) {
        exitDialog.dismiss();
        finish();
    }


    /**
     * The banners are resumed here and paused in onPause, matching the activity's lifecycle so
     * they do not keep refreshing in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (rectangleAdView != null) {
            rectangleAdView.resume();
        }
        if (topAdView != null) {
            topAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }

        if (rectangleAdView != null) {
            rectangleAdView.pause();
        }

        if (topAdView != null) {
            topAdView.pause();
        }
    }

    /**
     * Releases the billing service connection and destroys each banner that was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dispose of the Billing client
        if (billing != null) {
            billing.release();
        }

        if (adView != null) {
            adView.destroy();
        }

        if (rectangleAdView != null) {
            rectangleAdView.destroy();
        }

        if (topAdView != null) {
            topAdView.destroy();
        }

        // startPulseAnimation sets animatorY together with animatorX, so one null check covers
        // both.
        if (animatorX != null) {
            animatorX.cancel();
            animatorY.cancel();
        }
    }

    /**
     * Builds a plain-text share with the app name as subject and a store link ending in this
     * package name, offered through a chooser. Nothing happens if no app can receive it, and any
     * exception is ignored.
     */
    public void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareText = "Please give it a try! \n https://play.google.com/store/apps/details?id=";
            shareText = shareText + getApplicationContext().getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On Share Button Click shares the app's store link
     *
     * @param v // On Share Button click this method will execute
     */
    private void onShareClick(View v) {
        shareApp();

    }

    /**
     * On Privacy Button Click Intent will start Privacy Activity
     *
     * @param v // On Privacy Button click this method will execute
     */
    private void onPrivacyPolicyClick(View v) {
        Intent intent = new Intent(FirstActivity.this, PrivacyPolicy.class);
        startActivity(intent);
    }

    /**
     * On More Button Click Intent will open the publisher's store page
     *
     * @param v // On More Button click this method will execute
     */
    private void onMoreAppsClick(View v) {
        // Opens the publisher's store page in whatever app handles the web address; nothing
        // happens if none does.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * On Rate Button Click the app's store listing will open
     *
     * @param v // On Rate Button click this method will execute
     */
    private void onRateClick(View v) {
        openStoreListing();
    }

    /**
     * On Route Navigation Click it will start Route Finder Menu
     *
     * @param v // On Route Navigation click this method will execute
     */
    private void onRouteNavigationClick(View v) {
        // When interstitialAd.isLoaded() returns true, the ad is shown and the next screen waits for the
        // listener's onAdClosed callback, which also requests a new ad. Otherwise the screen opens at
        // once. The three handlers below follow the same pattern.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener is set after show and replaced on every click, so when the ad closes
            // only the screen for the latest click opens.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(FirstActivity.this, RouteFinderMenuActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(FirstActivity.this, RouteFinderMenuActivity.class);
            startActivity(intent);
        }

    }

    /**
     * on Street view Click it will start Street Views Places List
     *
     * @param v // on Street view Click method will execute
     */
    private void onStreetViewClick(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(FirstActivity.this, StreetViewPlaces.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(FirstActivity.this, StreetViewPlaces.class);
            startActivity(intent);
        }

    }

    /**
     * On Live Map Click Intent will start Live Earth Activity
     *
     * @param v // On Live Map click this method will execute
     */
    private void onLiveMapClick(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(FirstActivity.this, LiveEarthActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(FirstActivity.this, LiveEarthActivity.class);
            startActivity(intent);
        }

    }

    /**
     * On SpeedoMeter Click Intent will start Options There for Normal Speedometer and Odometer
     *
     * @param v // On SpeedoMeter Click via this method will execute
     */
    private void onSpeedometerClick(View v) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(FirstActivity.this, SpeedometerOptionsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(FirstActivity.this, SpeedometerOptionsActivity.class);
            startActivity(intent);

        }

    }

}
