package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.adapters.VoiceNavigationAdapter;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.MapNavigation;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils.VoiceSearch;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Destination picker. A place comes either from the place picker or from a spoken query, and a
 * picked place starts navigation right away.
 */
public final class VoiceNavigationActivity extends AppCompatActivity implements View.OnClickListener {
    private LatLng location;
    private HashMap viewCache;

    // Looks up views by id once and caches them
    public View findCachedViewById(int id) {
        // A null from findViewById is stored too, but it reads the same as a missing entry, so a
        // missing id is looked up again on every call.
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 and 102 match the request codes that onClick passes to startPlacePicker and
        // startVoiceSearch.
        if (requestCode == 101) {
            switch (resultCode) {
                // -1 is RESULT_OK and 0 is RESULT_CANCELED. Any result code other than -1, 0 or 2
                // is ignored.
                case -1:
                    Context context = (Context) this;
                    Place place = PlacePicker.getPlace(context, data);
                    this.location = place.getLatLng();
                    MapNavigation.navigateTo(context, place.getLatLng());
                    break;
                case 0:
                    Toast.makeText((Context) this, (CharSequence) "Canceled", 1).show();
                    break;
                case 2:
                    Toast.makeText((Context) this, (CharSequence) "Error occured", 1).show();
            }
        } else if (requestCode == 102) {
            try {
                ArrayList<String> matches = null;
                if (data != null)
                    matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");

                if (matches != null) {
                    RecyclerView matchList = (RecyclerView) this.findCachedViewById(R.id.rv_match_list);
                    // Each result sets a new adapter, so the list shows only the latest matches.
                    VoiceNavigationAdapter adapter = new VoiceNavigationAdapter((Context) this, matches);

                    matchList.setAdapter(adapter);
                } else {
                    Toast.makeText((Context) this, (CharSequence) "Didn't catch that. Try  again", 1).show();
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onClick(View view) {
        // With a null view, clickedId stays null and neither branch runs.
        Integer clickedId = null;
        if (view != null)
            clickedId = view.getId();

        TextView addressView = (TextView) this.findCachedViewById(R.id.tv_address);
        int addressId = addressView.getId();
        if (clickedId != null && clickedId.intValue() == addressId) {
            MapNavigation.startPlacePicker((Activity) this, 101);
        } else {
            AppCompatImageButton micButton = (AppCompatImageButton) this.findCachedViewById(R.id.btn_mic);
            int micId = micButton.getId();
            if (clickedId != null && clickedId.intValue() == micId) {
                try {
                    VoiceSearch.startVoiceSearch((Activity) this, "Where you want to go!\nSpeak Now!", 5, 102);
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText((Context) this, (CharSequence) String.valueOf(e.getMessage()), 1).show();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_voice_navigation);
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VoiceNavigationActivity.this.onBackPressed();
            }
        });
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        TextView addressView = (TextView) this.findCachedViewById(R.id.tv_address);
        // The activity handles both clicks itself, and onClick tells them apart by view id.
        View.OnClickListener clickListener = this;
        addressView.setOnClickListener(clickListener);
        AppCompatImageButton micButton = (AppCompatImageButton) this.findCachedViewById(R.id.btn_mic);
        micButton.setOnClickListener(clickListener);
        RecyclerView matchList = (RecyclerView) this.findCachedViewById(R.id.rv_match_list);
        matchList.setLayoutManager(new LinearLayoutManager((Context) this));
        PurchasePrefs purchasePrefs = new PurchasePrefs(this.getApplicationContext());
        // Ads are only shown when nothing has been purchased
        if (Intrinsics.areEqual(purchasePrefs.getTransactionDetails(), "") && Intrinsics.areEqual(purchasePrefs.getProductId(), "")) {
            AdView bannerView = (AdView) this.findCachedViewById(R.id.adView);
            AdRequest adRequest = (new AdRequest.Builder()).build();
            bannerView.loadAd(adRequest);
            // The lookup hits the cache and returns the same AdView as above.
            bannerView = (AdView) this.findCachedViewById(R.id.adView);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdView loadedView = (AdView) VoiceNavigationActivity.this.findCachedViewById(R.id.adView);
                    // 0 is View.VISIBLE, so the banner shows only after it has loaded.
                    loadedView.setVisibility(0);
                }
            });
            bannerView = (AdView) this.findCachedViewById(R.id.adViewUp);
            adRequest = (new AdRequest.Builder()).build();
            bannerView.loadAd(adRequest);
            bannerView = (AdView) this.findCachedViewById(R.id.adViewUp);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdView loadedView = (AdView) VoiceNavigationActivity.this.findCachedViewById(R.id.adViewUp);
                    loadedView.setVisibility(0);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // The toolbar home button behaves like back.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
    public static final Companion Companion = new Companion();
}
