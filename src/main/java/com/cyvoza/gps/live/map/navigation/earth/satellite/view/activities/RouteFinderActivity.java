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

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RouteFinderActivity extends AppCompatActivity {

    private HashMap viewCache;
    private Place sourcePlace;
    private Place destinationPlace;
    private InterstitialAd interstitialAd;

    /**
     * The anonymous listeners read these fields through the static accessors at call time. They
     * therefore always see the latest selection and ad, not values captured when the listeners
     * were created.
     */
    public static final InterstitialAd getInterstitialAd(RouteFinderActivity routeFinderActivity) {
        InterstitialAd ad = routeFinderActivity.interstitialAd;

        return ad;
    }

    /**
     * Builds a pattern such as "%.3f" and formats in the default locale. With 3 digits, 51.50735
     * gives "51.507"; some locales print "51,507".
     */
    private final String formatCoordinate(double d, int i) {
        String format = String.format("%." + i + "f", Double.valueOf(d));
        return format;
    }

    public static final Place getSourcePlace(RouteFinderActivity routeFinderActivity) {
        Place place = routeFinderActivity.sourcePlace;

        return place;
    }

    public static final Place getDestinationPlace(RouteFinderActivity routeFinderActivity) {
        Place place = routeFinderActivity.destinationPlace;
        return place;
    }

    private final void updateSourceUi() {
        TextView textView = (TextView) findCachedView(R.id.tv_empty_source);
        // 8 is View.GONE; it hides the empty-state text once a place has been picked.
        textView.setVisibility(8);
        TextView textView2 = (TextView) findCachedView(R.id.tv_source_name);
        Place sourcePlace = this.sourcePlace;
        CharSequence sourceName;
        sourceName = sourcePlace == null ? null : sourcePlace.getName();
        textView2.setText(sourceName);

        TextView textView3 = (TextView) findCachedView(R.id.tv_source_address);
        CharSequence sourceAddressString;
        Place sourcePlace1 = this.sourcePlace;
        sourceAddressString = sourcePlace1 == null ? null : sourcePlace1.getAddress();
        textView3.setText(sourceAddressString);


        TextView tvSourceLatLng = (TextView) findCachedView(R.id.tv_source_latlng);
        Object[] objArr = new Object[2];
        String formatCoordinate=null;
        LatLng latLng=null;

        Place place = this.sourcePlace;
        if (place != null) {
            latLng = place.getLatLng();
        }

        if (latLng != null) {
            formatCoordinate = formatCoordinate(Double.valueOf(latLng.latitude).doubleValue(), 3);
        }
        objArr[0] = formatCoordinate;
        objArr[1] = this.sourcePlace != null && this.sourcePlace.getLatLng() != null ? formatCoordinate(Double.valueOf(this.sourcePlace.getLatLng().longitude).doubleValue(), 3) : null;
        // A missing place or LatLng leaves an argument null, and %s prints it as "null", e.g.
        // "Lat:null  Lng:null".
        String format = String.format("Lat:%s  Lng:%s", Arrays.copyOf(objArr, objArr.length));
        tvSourceLatLng.setText((CharSequence) format);

        RequestCreator requestCreator = Picasso.get().load(MapNavigation.buildStaticMapUrl(( this.sourcePlace == null ? null : sourcePlace.getLatLng()) ));
        ImageView ivSourceMap = (ImageView) findCachedView(  R.id.iv_source_map);
        // Square preview sized by the map view's width
        RequestCreator resizedRequest = requestCreator.resize(ivSourceMap.getWidth() , ((ImageView) findCachedView(R.id.iv_source_map)).getWidth());
        resizedRequest.placeholder(R.drawable.empty_drawable);
        resizedRequest.centerCrop().into((ImageView) findCachedView(R.id.iv_source_map));
    }

    final private void updateDestinationUi() {
        // 8 is View.GONE; it hides the empty-state text once a destination has been picked.
        TextView tvEmptyDestination = (TextView) findCachedView(R.id.tv_empty_destination);
        tvEmptyDestination.setVisibility(8);

        TextView tvDestinationName = (TextView) findCachedView(R.id.tv_destination_name);
        tvDestinationName.setText((CharSequence) (this.destinationPlace == null ? null : destinationPlace.getName()));

        TextView tvDestinationAddress = (TextView) findCachedView(R.id.tv_destination_address);
        tvDestinationAddress.setText((CharSequence) (this.destinationPlace == null ? null : destinationPlace.getAddress()));

        TextView tvDestinationLatLng = (TextView)  findCachedView(R.id.tv_destination_latlng);
        Object[] objArr = new Object[2];
        String formatCoordinate=null;
        LatLng latLng=null;
        Place place = this.destinationPlace;
        if (place != null) {
            latLng = place.getLatLng();
        }

        if (latLng != null) {
            formatCoordinate = formatCoordinate(Double.valueOf(latLng.latitude).doubleValue(), 3);
        }
        objArr[0] = formatCoordinate;

        objArr[1] = this.destinationPlace != null && this.destinationPlace.getLatLng() != null ? formatCoordinate(Double.valueOf(this.destinationPlace.getLatLng().longitude).doubleValue(), 3) : null;

        String format = String.format("Lat:%s  Lng:%s", Arrays.copyOf(objArr, objArr.length));
        tvDestinationLatLng.setText((CharSequence) format);

        RequestCreator requestCreator = Picasso.get().load(MapNavigation.buildStaticMapUrl(this.destinationPlace == null ? null : this.destinationPlace.getLatLng()));
        ImageView ivDestinationMap = (ImageView) findCachedView(R.id.iv_destination_map);
        // Square preview sized by the map view's width
        RequestCreator resizedRequest = requestCreator.resize(ivDestinationMap.getWidth(), ((ImageView) findCachedView(R.id.iv_destination_map)).getWidth());
        resizedRequest.placeholder(R.drawable.empty_drawable);
        resizedRequest.centerCrop().into((ImageView) findCachedView(R.id.iv_destination_map));
    }

    // Looks up views by id once and keeps them for later calls
    public View findCachedView(int i) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null lookup is stored but also treated as a miss, so an id not found earlier is looked
        // up again on the next call. Found views are cached for the life of the activity and never
        // refreshed.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onActivityResult( int i,  int intValue,  Intent data) {
        // Both picker buttons are made clickable again for every result, whatever the request
        // code. The click handlers disable both before launching a picker, so without this they
        // would stay dead after the first pick.
        super.onActivityResult(i, intValue, data);
        AppCompatButton appCompatButton = (AppCompatButton)  findCachedView(R.id.btn_source_location);
        appCompatButton.setClickable(true);
        AppCompatButton appCompatButton2 = (AppCompatButton) findCachedView(R.id.btn_destination_location);
        appCompatButton2.setClickable(true);
        // 103: source picker, 104: destination picker
        if (i == 103) {
            if (intValue == -1) {
                this.sourcePlace = PlacePicker.getPlace(this, data);
                updateSourceUi();
                return;
            } else if (intValue != 0) {
                return;
            }
        } else if (i == 104) {
            if (intValue == -1) {
                this.destinationPlace = PlacePicker.getPlace(this, data);
                updateDestinationUi();
                return;
            } else if (intValue != 0) {
                return;
            }
        } else {
            return;
        }
        // Reached only when the source or destination picker was cancelled.
        Toast.makeText( this, "No place Picked", 1).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_route_finder);
        // The toolbar must be looked up after setContentView. The navigation icon simply closes
        // this screen.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View view) {
                RouteFinderActivity.this.finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((AppCompatButton) findCachedView(R.id.btn_source_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View view) {
                // The request code must stay 103 so that onActivityResult stores the pick as the
                // source. Both buttons are disabled until a result arrives, so a second picker
                // cannot be started meanwhile.
                MapNavigation.startPlacePicker(RouteFinderActivity.this, 103);
                AppCompatButton tvSourceLocation = (AppCompatButton) RouteFinderActivity.this.findCachedView(R.id.btn_source_location);
                tvSourceLocation.setClickable(false);
                AppCompatButton tvDestinationLocation = (AppCompatButton) findCachedView(R.id.btn_destination_location);
                tvDestinationLocation.setClickable(false);
            }
        });
        ((AppCompatButton) findCachedView(R.id.btn_destination_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View view) {
                // The request code must stay 104 so that onActivityResult stores the pick as the
                // destination.
                MapNavigation.startPlacePicker(RouteFinderActivity.this, 104);
                AppCompatButton tvSourceLocation = (AppCompatButton) RouteFinderActivity.this.findCachedView(R.id.btn_source_location);
                tvSourceLocation.setClickable(false);
                AppCompatButton tvDestinationLocation = (AppCompatButton) findCachedView(R.id.btn_destination_location);
                tvDestinationLocation.setClickable(false);
            }
        });
        ((AppCompatButton) findCachedView(R.id.btn_find_route)).setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View view) {
                // If an interstitial exists and passes this check, the route is not opened here.
                // It is opened from the listener callback set after show(). Otherwise the code
                // falls through and opens the route straight away.
                if (RouteFinderActivity.getInterstitialAd(RouteFinderActivity.this) != null) {
                    InterstitialAd interstitialAd = RouteFinderActivity.getInterstitialAd(RouteFinderActivity.this);
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        InterstitialAd interstitialAd2 = RouteFinderActivity.getInterstitialAd(RouteFinderActivity.this);
                        if (interstitialAd2 != null) {
                            interstitialAd2.show();
                        }
                        InterstitialAd interstitialAd3 = RouteFinderActivity.getInterstitialAd(RouteFinderActivity.this);
                        if (interstitialAd3 != null) {
                            interstitialAd3.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Another interstitial is requested so a later tap can show
                                    // one again. This happens before the place check, so it runs
                                    // even when no route is opened.
                                    InterstitialAd interstitialAd = RouteFinderActivity.getInterstitialAd(RouteFinderActivity.this);
                                    if (interstitialAd != null) {
                                        interstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                    // The places are read again at callback time, so the check
                                    // uses whatever is selected when the callback fires, not when
                                    // the button was tapped.
                                    if (RouteFinderActivity.getSourcePlace(RouteFinderActivity.this) == null || RouteFinderActivity.getDestinationPlace(RouteFinderActivity.this) == null) {
                                        Toast.makeText(RouteFinderActivity.this.getApplicationContext(), "Please Select Source & destination first!", 1).show();
                                        return;
                                    }
                                    MapNavigation.showRoute(RouteFinderActivity.this.getApplicationContext(), (RouteFinderActivity.getSourcePlace(RouteFinderActivity.this) == null ? null : RouteFinderActivity.getSourcePlace(RouteFinderActivity.this).getLatLng()), (RouteFinderActivity.getDestinationPlace(RouteFinderActivity.this) == null ? null : RouteFinderActivity.getDestinationPlace(RouteFinderActivity.this).getLatLng()));
                                }
                            });
                            return;
                        }
                        return;
                    }
                }
                if (RouteFinderActivity.getSourcePlace(RouteFinderActivity.this) == null || RouteFinderActivity.getDestinationPlace(RouteFinderActivity.this) == null) {
                    Toast.makeText(RouteFinderActivity.this, "Please Select Source & destination first!", 1).show();
                    return;
                }
                // Both places are non-null here, so both LatLng expressions read from the picked
                // places.
                MapNavigation.showRoute( RouteFinderActivity.this, (RouteFinderActivity.getSourcePlace(RouteFinderActivity.this) == null ? null : RouteFinderActivity.getSourcePlace(RouteFinderActivity.this).getLatLng()), (RouteFinderActivity.getDestinationPlace(RouteFinderActivity.this) == null ? null : RouteFinderActivity.getDestinationPlace(RouteFinderActivity.this).getLatLng()));
            }
        });
        PurchasePrefs purchasePrefs = new PurchasePrefs(getApplicationContext());
        // Ads are only shown when nothing has been purchased
        if (((Intrinsics.areEqual((Object) purchasePrefs.getProductId(), (Object) ""))) && Intrinsics.areEqual((Object) purchasePrefs.getTransactionDetails(), (Object) "")) {
            ((AdView) findCachedView(R.id.adView)).loadAd(new AdRequest.Builder().build());
            AdView adView = (AdView) findCachedView(R.id.adView);
            // The banner is made visible (0) only from the listener callback, not right after
            // loadAd.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdView adView = (AdView) RouteFinderActivity.this.findCachedView(R.id.adView);
                    adView.setVisibility(0);
                }
            });
            ((AdView) findCachedView(R.id.adViewUp)).loadAd(new AdRequest.Builder().build());
            AdView adView_ = (AdView) findCachedView(R.id.adViewUp);
            adView_.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdView adView_ = (AdView) RouteFinderActivity.this.findCachedView(R.id.adViewUp);
                    adView_.setVisibility(0);
                }
            });
            // The interstitial is created only on the no-purchase path. After a recorded purchase
            // it stays null, and the find-route button skips straight to the place check.
            this.interstitialAd = new InterstitialAd(this);
            InterstitialAd adForUnitId = this.interstitialAd;
            adForUnitId.setAdUnitId(getString(R.string.interstitial_ad_id));
            InterstitialAd adToLoad = this.interstitialAd;
            adToLoad.loadAd(new AdRequest.Builder().build());
        }
    }
}
