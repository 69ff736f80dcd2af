/*
 * Lets the user pick a start place and an end place with the place picker, shows each one's name,
 * address, rounded coordinates and a static map preview, then passes both coordinates to
 * MapNavigation.showRoute. The picker calls and their results are linked by request codes 103 and
 * 104: each pick button starts the picker with its code, and onActivityResult routes the result by
 * that code. While a picker is open both pick buttons are made unclickable, and any result makes
 * them clickable again. Views are fetched through findCachedView, which remembers each
 * findViewById lookup. When the purchase prefs hold an empty product id and empty transaction
 * details, banners and an interstitial are loaded, and the find-route tap shows the interstitial
 * first if it is ready.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.MapNavigation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RouteFinderActivity extends AppCompatActivity {

    /**
     * Created on first use in findCachedView and maps layout ids to their views for the life of
     * the activity.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Stays null until the source picker returns RESULT_OK; find-route refuses to run while this
     * or destinationPlace is null.
     */
    private Place sourcePlace;
    private Place destinationPlace;
    /**
     * Assigned only in the no-purchase branch of onCreate, so the find-route handler must check it
     * for null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Builds a pattern such as "%.3f" and uses the default locale, so the decimal separator
     * follows the device; for example 12.34567 with 3 digits gives "12.346".
     */
    private String formatCoordinate(double value, int digits) {
        return String.format("%." + digits + "f", value);
    }

    /**
     * Fills the source card from sourcePlace, with each field falling back to null when there is
     * no place or LatLng; it runs only after a RESULT_OK pick.
     */
    private void updateSourceUi() {
        TextView tvEmptySource = (TextView) findCachedView(R.id.tv_empty_source);
        // Hides the empty-state text once a place has been picked.
        tvEmptySource.setVisibility(View.GONE);
        TextView tvSourceName = (TextView) findCachedView(R.id.tv_source_name);
        tvSourceName.setText(sourcePlace == null ? null : sourcePlace.getName());

        TextView tvSourceAddress = (TextView) findCachedView(R.id.tv_source_address);
        tvSourceAddress.setText(sourcePlace == null ? null : sourcePlace.getAddress());


        TextView tvSourceLatLng = (TextView) findCachedView(R.id.tv_source_latlng);
        // Holds the latitude and then the longitude string; a missing value is passed as null,
        // which %s prints as "null", otherwise the text reads like "Lat:12.346  Lng:77.594".
        Object[] objArr = new Object[2];
        String formatCoordinate=null;
        LatLng latLng=null;

        Place place = this.sourcePlace;
        if (place != null) {
            latLng = place.getLatLng();
        }

        if (latLng != null) {
            formatCoordinate = formatCoordinate(latLng.latitude, 3);
        }
        objArr[0] = formatCoordinate;
        objArr[1] = this.sourcePlace != null && this.sourcePlace.getLatLng() != null ? formatCoordinate(this.sourcePlace.getLatLng().longitude, 3) : null;
        String format = String.format("Lat:%s  Lng:%s", objArr);
        tvSourceLatLng.setText(format);

        // The preview URL is built from the place's LatLng, which may be null, and Picasso loads
        // it asynchronously into the view below.
        RequestCreator requestCreator = Picasso.get().load(MapNavigation.buildStaticMapUrl(this.sourcePlace == null ? null : sourcePlace.getLatLng()));
        ImageView ivSourceMap = (ImageView) findCachedView(R.id.iv_source_map);
        // Square preview sized by the map view's width
        RequestCreator resizedRequest = requestCreator.resize(ivSourceMap.getWidth(), ivSourceMap.getWidth());
        // The placeholder is shown until the map image arrives.
        resizedRequest.placeholder(R.drawable.empty_drawable);
        resizedRequest.centerCrop().into(ivSourceMap);
    }

    /**
     * Same steps as updateSourceUi, but for destinationPlace and the destination card's views.
     */
    private void updateDestinationUi() {
        // Hides the empty-state text once a destination has been picked.
        TextView tvEmptyDestination = (TextView) findCachedView(R.id.tv_empty_destination);
        tvEmptyDestination.setVisibility(View.GONE);

        TextView tvDestinationName = (TextView) findCachedView(R.id.tv_destination_name);
        tvDestinationName.setText(this.destinationPlace == null ? null : destinationPlace.getName());

        TextView tvDestinationAddress = (TextView) findCachedView(R.id.tv_destination_address);
        tvDestinationAddress.setText(this.destinationPlace == null ? null : destinationPlace.getAddress());

        TextView tvDestinationLatLng = (TextView)  findCachedView(R.id.tv_destination_latlng);
        Object[] objArr = new Object[2];
        String formatCoordinate=null;
        LatLng latLng=null;
        Place place = this.destinationPlace;
        if (place != null) {
            latLng = place.getLatLng();
        }

        if (latLng != null) {
            formatCoordinate = formatCoordinate(latLng.latitude, 3);
        }
        objArr[0] = formatCoordinate;

        objArr[1] = this.destinationPlace != null && this.destinationPlace.getLatLng() != null ? formatCoordinate(this.destinationPlace.getLatLng().longitude, 3) : null;

        String format = String.format("Lat:%s  Lng:%s", objArr);
        tvDestinationLatLng.setText(format);

        RequestCreator requestCreator = Picasso.get().load(MapNavigation.buildStaticMapUrl(this.destinationPlace == null ? null : this.destinationPlace.getLatLng()));
        ImageView ivDestinationMap = (ImageView) findCachedView(R.id.iv_destination_map);
        // Square preview sized by the map view's width
        RequestCreator resizedRequest = requestCreator.resize(ivDestinationMap.getWidth(), ivDestinationMap.getWidth());
        resizedRequest.placeholder(R.drawable.empty_drawable);
        resizedRequest.centerCrop().into(ivDestinationMap);
    }

    // Looks up views by id once and keeps them for later calls
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A null result from findViewById is stored but reads back as null, so an id that is not
        // in the layout is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both buttons are re-enabled before the request code is checked, which undoes the
        // disabling done in the pick handlers whatever the outcome.
        AppCompatButton btnSourceLocation = (AppCompatButton) findCachedView(R.id.btn_source_location);
        btnSourceLocation.setClickable(true);
        AppCompatButton btnDestinationLocation = (AppCompatButton) findCachedView(R.id.btn_destination_location);
        btnDestinationLocation.setClickable(true);
        // 103: source picker, 104: destination picker
        if (requestCode == 103) {
            // Only RESULT_OK stores the place and refreshes its card; any other code except
            // RESULT_CANCELED returns without a message.
            if (resultCode == RESULT_OK) {
                this.sourcePlace = PlacePicker.getPlace(this, data);
                updateSourceUi();
                return;
            } else if (resultCode != RESULT_CANCELED) {
                return;
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                this.destinationPlace = PlacePicker.getPlace(this, data);
                updateDestinationUi();
                return;
            } else if (resultCode != RESULT_CANCELED) {
                return;
            }
        } else {
            // Request codes other than 103 and 104 return here, so they never reach the toast.
            return;
        }
        // Reached only when the source or destination picker was cancelled.
        Toast.makeText(this, "No place Picked", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_route_finder);
        // The toolbar acts as the action bar, and its navigation icon closes the activity.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteFinderActivity.this.finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        findCachedView(R.id.btn_source_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code 103 must match the source branch in onActivityResult, or the
                // picked place will not be stored.
                MapNavigation.startPlacePicker(RouteFinderActivity.this, 103);
                AppCompatButton btnSourceLocation = (AppCompatButton) findCachedView(R.id.btn_source_location);
                // Disabling both buttons stops a second picker from being launched before the
                // first returns; onActivityResult turns them back on.
                btnSourceLocation.setClickable(false);
                AppCompatButton btnDestinationLocation = (AppCompatButton) findCachedView(R.id.btn_destination_location);
                btnDestinationLocation.setClickable(false);
            }
        });
        findCachedView(R.id.btn_destination_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 104 selects the destination branch in onActivityResult.
                MapNavigation.startPlacePicker(RouteFinderActivity.this, 104);
                AppCompatButton btnSourceLocation = (AppCompatButton) findCachedView(R.id.btn_source_location);
                btnSourceLocation.setClickable(false);
                AppCompatButton btnDestinationLocation = (AppCompatButton) findCachedView(R.id.btn_destination_location);
                btnDestinationLocation.setClickable(false);
            }
        });
        findCachedView(R.id.btn_find_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded interstitial the route is deferred until the ad closes; the
                // listener is set right after show and replaces any earlier listener on each tap.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reloads the interstitial so a later tap can show it again, then does
                            // the same place check as the direct path, using the application
                            // context.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            if (sourcePlace == null || destinationPlace == null) {
                                Toast.makeText(getApplicationContext(), "Please Select Source & destination first!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            MapNavigation.showRoute(getApplicationContext(), sourcePlace.getLatLng(), destinationPlace.getLatLng());
                        }
                    });
                    // Returns so the route is not started underneath the ad; the close callback
                    // takes over from here.
                    return;
                }
                // This path runs when there is no interstitial or it has not finished loading.
                if (sourcePlace == null || destinationPlace == null) {
                    Toast.makeText(RouteFinderActivity.this, "Please Select Source & destination first!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both places are known to be non-null here; their LatLngs go to showRoute as
                // source then destination.
                MapNavigation.showRoute(RouteFinderActivity.this, sourcePlace.getLatLng(), destinationPlace.getLatLng());
            }
        });
        // Both the product id and the transaction details must equal the empty string for the ad
        // setup below to run.
        PurchasePrefs purchasePrefs = new PurchasePrefs(getApplicationContext());
        // Ads are only shown when nothing has been purchased
        if (((Intrinsics.areEqual((Object) purchasePrefs.getProductId(), (Object) ""))) && Intrinsics.areEqual((Object) purchasePrefs.getTransactionDetails(), (Object) "")) {
            AdView adView = (AdView) findCachedView(R.id.adView);
            // The lower banner requests its ad now and becomes visible only when onAdLoaded fires.
            adView.loadAd(new AdRequest.Builder().build());
            // The banner is made visible only from the listener callback, not right after
            // loadAd.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            AdView adViewUp = (AdView) findCachedView(R.id.adViewUp);
            // The upper banner follows the same load-then-show pattern as the lower one.
            adViewUp.loadAd(new AdRequest.Builder().build());
            adViewUp.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adViewUp.setVisibility(View.VISIBLE);
                }
            });
            // Created only here, so when the purchase check fails the interstitial stays null and
            // find-route goes straight to the place check.
            this.interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            // First load of the interstitial; later loads come from onAdClosed in the find-route
            // handler.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
