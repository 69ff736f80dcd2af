/*
 * Lets the user choose a destination either with the place picker or by speech. A tap on the
 * address view starts the picker with request code 101, and a picked place is stored and handed to
 * MapNavigation; a tap on the mic starts voice search with code 102, and the spoken matches fill a
 * RecyclerView through VoiceNavigationAdapter. Views are fetched through a per-activity id cache.
 * When no purchase is stored, two banners load and each turns visible once loaded. The toolbar's
 * navigation icon and the home menu item both go back.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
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

public final class VoiceNavigationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Coordinates of the place returned by the last successful picker result.
     */
    private LatLng location;
    /**
     * Created lazily on the first lookup and keyed by view id.
     */
    private HashMap<Integer, View> viewCache;

    // Looks up views by id once and caches them
    public View findCachedViewById(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap<>();

        // A missing view is stored as null, and get then returns null again, so an absent id is
        // searched for on every call rather than served from the cache.
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the code onClick passes to the place picker, and 102 is the one it passes to
        // voice search.
        if (requestCode == 101) {
            switch (resultCode) {
                // Any result code other than RESULT_OK, RESULT_CANCELED or 2 is ignored.
                case RESULT_OK:
                    // getPlace reads the picked place from the result intent, and its coordinates
                    // go straight to navigation.
                    Place place = PlacePicker.getPlace(this, data);
                    this.location = place.getLatLng();
                    MapNavigation.navigateTo(this, place.getLatLng());
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "Canceled", Toast.LENGTH_LONG).show();
                    break;
                // Result code 2 gets its own error message, separate from the cancel toast.
                case 2:
                    Toast.makeText(this, "Error occured", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 102) {
            try {
                ArrayList<String> matches = null;
                // Recognition results arrive as a string list under EXTRA_RESULTS; a null intent
                // or a missing extra leads to the retry toast.
                if (data != null)
                    matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (matches != null) {
                    RecyclerView matchList = (RecyclerView) this.findCachedViewById(R.id.rv_match_list);
                    // A new adapter replaces the old one on each result, so earlier matches are
                    // dropped; the layout manager was set in onCreate.
                    VoiceNavigationAdapter adapter = new VoiceNavigationAdapter(this, matches);

                    matchList.setAdapter(adapter);
                } else {
                    Toast.makeText(this, "Didn't catch that. Try  again", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Boxed so that a null view leaves the id null and it matches neither button.
        Integer clickedId = null;
        if (view != null)
            clickedId = view.getId();

        TextView addressView = (TextView) this.findCachedViewById(R.id.tv_address);
        int addressId = addressView.getId();
        // An address tap opens the picker; any other id is then checked against the mic button,
        // and ids that match neither do nothing.
        if (clickedId != null && clickedId.intValue() == addressId) {
            MapNavigation.startPlacePicker(this, 101);
        } else {
            AppCompatImageButton micButton = (AppCompatImageButton) this.findCachedViewById(R.id.btn_mic);
            int micId = micButton.getId();
            if (clickedId != null && clickedId.intValue() == micId) {
                try {
                    // 102 must match the branch in onActivityResult. If starting fails, the toast
                    // shows the exception message, or "null" when there is none.
                    VoiceSearch.startVoiceSearch(this, "Where you want to go!\nSpeak Now!", 5, 102);
                } catch (Exception e) {
                    Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_voice_navigation);
        // The toolbar must be set as the action bar before getSupportActionBar below can return
        // it.
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VoiceNavigationActivity.this.onBackPressed();
            }
        });
        ActionBar actionBar = this.getSupportActionBar();
        // Shows the up arrow, whose press arrives as android.R.id.home in onOptionsItemSelected.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        TextView addressView = (TextView) this.findCachedViewById(R.id.tv_address);
        addressView.setOnClickListener(this);
        AppCompatImageButton micButton = (AppCompatImageButton) this.findCachedViewById(R.id.btn_mic);
        micButton.setOnClickListener(this);
        RecyclerView matchList = (RecyclerView) this.findCachedViewById(R.id.rv_match_list);
        // The list needs a layout manager before results are set, or RecyclerView lays out
        // nothing.
        matchList.setLayoutManager(new LinearLayoutManager(this));
        PurchasePrefs purchasePrefs = new PurchasePrefs(this.getApplicationContext());
        // Ads are only shown when nothing has been purchased
        if (Intrinsics.areEqual(purchasePrefs.getTransactionDetails(), "") && Intrinsics.areEqual(purchasePrefs.getProductId(), "")) {
            // Intrinsics.areEqual compares null-safely, so a null stored value skips the ads
            // rather than throwing.
            AdView bannerView = (AdView) this.findCachedViewById(R.id.adView);
            AdRequest adRequest = (new AdRequest.Builder()).build();
            bannerView.loadAd(adRequest);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The view is looked up again through the cache, which returns the same banner
                    // the listener was attached to.
                    AdView loadedView = (AdView) VoiceNavigationActivity.this.findCachedViewById(R.id.adView);
                    // The banner shows only after it has loaded.
                    loadedView.setVisibility(View.VISIBLE);
                }
            });
            // The same local is reused for the top banner, which gets its own listener.
            bannerView = (AdView) this.findCachedViewById(R.id.adViewUp);
            adRequest = (new AdRequest.Builder()).build();
            bannerView.loadAd(adRequest);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdView loadedView = (AdView) VoiceNavigationActivity.this.findCachedViewById(R.id.adViewUp);
                    loadedView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // default is listed first, but Java still matches the home case; only home is handled
        // here, and every other item goes to the superclass.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
    }
}
