/*
 * Shows rows of nearby-place categories, three per row, with ad rows mixed in, and opens a maps
 * app that searches for the tapped category near the device's last known location. initPlaces
 * builds the shared places list and hands it to PlaceAdapter, which picks a row type for each item
 * and creates either a place row or an ad container. A tap stores the category name in query.
 * showAdThenOpenMaps may then show a loaded interstitial first, and openMaps builds a geo: intent
 * from query. Banner and interstitial ads are set up in onCreate only when both PurchasePrefs
 * values are empty strings.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.model.PlaceItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NearByActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate before setupToolbar and initPlaces; the adapter and openMaps use it
     * as their Context.
     */
    private Activity activity;
    private PurchasePrefs prefs;
    /**
     * Built once by initPlaces. The adapter reads this field directly, so each index is both a row
     * position and the lookup key for clicks.
     */
    private List<PlaceItem> places;
    /**
     * These stay null when the purchase check in onCreate skips ads, which is why the lifecycle
     * methods test them before pause, resume and destroy.
     */
    private AdView adView, adViewUp;
    /**
     * Null in the same case; showAdThenOpenMaps then goes straight to openMaps.
     */
    private InterstitialAd interstitialAd;
    /**
     * Category name from the last tap. The click handlers write it and openMaps reads it, possibly
     * only after an interstitial closes, so it carries the value across the ad.
     */
    private String query = "";


    /**
     * Turns the places list into rows: type 4 rows show three tappable categories, while types 3
     * and 5 hold a medium rectangle ad or nothing.
     */
    public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the three icon and label pairs of one row; an icon and its label set the same
         * name, so either one opens the same search.
         */
        class PlaceHolder extends RecyclerView.ViewHolder {
            private ImageView firstIcon;
            private ImageView secondIcon;
            private ImageView thirdIcon;
            private TextView firstLabel;
            private TextView secondLabel;
            private TextView thirdLabel;

            /**
             * Listeners are bound once here rather than in onBindViewHolder. They look up the row
             * with getAdapterPosition at tap time, instead of capturing a position that recycling
             * would make stale.
             */
            PlaceHolder(View itemView) {
                super(itemView);
                firstIcon = itemView.findViewById(R.id.iv_first);
                firstLabel = itemView.findViewById(R.id.tv_first);
                secondIcon = itemView.findViewById(R.id.iv_second);
                secondLabel = itemView.findViewById(R.id.tv_second);
                thirdIcon = itemView.findViewById(R.id.iv_third);
                thirdLabel = itemView.findViewById(R.id.tv_third);
                firstIcon.setOnClickListener(this::onFirstIconClick);
                secondIcon.setOnClickListener(this::onSecondIconClick);
                firstLabel.setOnClickListener(this::onFirstLabelClick);
                secondLabel.setOnClickListener(this::onSecondLabelClick);
                thirdLabel.setOnClickListener(this::onThirdLabelClick);
                thirdIcon.setOnClickListener(this::onThirdIconClick);
            }

            /**
             * Each handler follows the same steps: read the slot's name for the current row into
             * query, then start the ad-then-maps path. If the holder has no adapter position (-1),
             * places.get throws and the catch drops the tap.
             */
            private void onThirdIconClick(View view) {
                try {
                    query = places.get(getAdapterPosition()).thirdName;
                    showAdThenOpenMaps();
                } catch (Exception ignored) {
                }
            }

            private void onThirdLabelClick(View view) {
                try {
                    query = places.get(getAdapterPosition()).thirdName;
                    showAdThenOpenMaps();
                } catch (Exception ignored) {
                }
            }

            private void onSecondLabelClick(View view) {
                try {
                    query = places.get(getAdapterPosition()).secondName;
                    showAdThenOpenMaps();
                } catch (Exception ignored) {
                }
            }

            private void onFirstLabelClick(View view) {
                try {
                    query = places.get(getAdapterPosition()).firstName;
                    showAdThenOpenMaps();
                } catch (Exception ignored) {
                }
            }

            private void onSecondIconClick(View view) {
                try {
                    query = places.get(getAdapterPosition()).secondName;
                    showAdThenOpenMaps();
                } catch (Exception ignored) {
                }
            }

            private void onFirstIconClick(View view) {
                try {
                    query = places.get(getAdapterPosition()).firstName;
                    showAdThenOpenMaps();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Wraps the LinearLayout built in onCreateViewHolder; it needs no fields because ad rows
         * are never bound.
         */
        class AdHolder extends RecyclerView.ViewHolder {
            AdHolder(View itemView) {
                super(itemView);
            }
        }

        PlaceAdapter() {
        }

        // Ad rows keep their view type (3 or 5) in the first icon slot; 4 is a row of places.
        @Override
        public int getItemViewType(int position) {
            // A place row whose first name reads AdView still counts as a place unless its first
            // icon is also 3, since both parts must match.
            PlaceItem item = places.get(position);
            if (item.firstIcon == 3 && item.firstName.equals("AdView")) {
                return 3;
            } else if (item.firstIcon == 5 && item.firstName.equals("Banner")) {
                return 5;
            } else {
                return 4;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Ad content is created here, not in onBindViewHolder. Each new holder loads one ad,
            // and a recycled holder keeps the ad it already has.
            if (viewType == 3) {
                LinearLayout linearLayout = new LinearLayout(activity);
                // An ad is added only when both purchase values are empty; otherwise the holder
                // wraps a layout with no children.
                if (prefs.getTransactionDetails().equals("") && prefs.getProductId().equals("")) {
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    lp.gravity = Gravity.CENTER;
                    linearLayout.setLayoutParams(lp);
                    linearLayout.setGravity(Gravity.CENTER);
                    AdView adView = new AdView(activity);
                    // Type 3 rows load from the up_banner_ad_id unit, and type 5 rows below use
                    // medium_banner_ad_id; both use the same size.
                    adView.setAdUnitId(activity.getString(R.string.up_banner_ad_id));
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.loadAd(new AdRequest.Builder().build());
                    linearLayout.addView(adView);
                }
                return new AdHolder(linearLayout);
            } else if (viewType == 5) {
                LinearLayout linearLayout = new LinearLayout(activity);
                if (prefs.getTransactionDetails().equals("") && prefs.getProductId().equals("")) {
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    lp.gravity = Gravity.CENTER;
                    linearLayout.setLayoutParams(lp);
                    linearLayout.setGravity(Gravity.CENTER);
                    AdView adView = new AdView(activity);
                    adView.setAdUnitId(activity.getString(R.string.medium_banner_ad_id));
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.loadAd(new AdRequest.Builder().build());
                    linearLayout.addView(adView);
                }
                return new AdHolder(linearLayout);
            } else {
                // attachToRoot is false because RecyclerView adds the row view itself; viewGroup
                // is passed so the XML layout params are applied.
                return new PlaceHolder(
                        LayoutInflater.from(activity).inflate(R.layout.near_by_row_item,
                                viewGroup,
                                false)
                );
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad holders have no labels, and casting them to PlaceHolder below would throw, so
            // both ad types return first.
            if (holder.getItemViewType() == 3) return;
            if (holder.getItemViewType() == 5) return;
            PlaceItem item = places.get(position);
            PlaceHolder placeHolder = (PlaceHolder) holder;
            placeHolder.firstLabel.setText(item.firstName);
            // The icon fields hold drawable resource ids, which Picasso loads by id.
            Picasso.get().load(item.firstIcon).into(placeHolder.firstIcon);
            placeHolder.secondLabel.setText(item.secondName);
            Picasso.get().load(item.secondIcon).into(placeHolder.secondIcon);
            placeHolder.thirdLabel.setText(item.thirdName);
            Picasso.get().load(item.thirdIcon).into(placeHolder.thirdIcon);
        }

        @Override
        public int getItemCount() {
            // Ad rows are counted too, since they live in the same list.
            return places.size();
        }
    }

    /**
     * Back arrow on the toolbar; it ends the screen the same way as the system back button.
     */
    private void onToolbarNavClick(View v) {
        closeScreen();
    }

    /**
     * Builds the list as groups of three category rows, each followed by a marker row, alternating
     * AdView (3) and Banner (5). The last three rows have no marker after them, giving 39 items, 9
     * of them markers.
     */
    private void initPlaces() {
        try {
            places = new ArrayList<>();
            places.add(new PlaceItem(getString(R.string.txt_accounting), getString(R.string.txt_airport), getString(R.string.txt_amusement_park), R.drawable.accountant, R.drawable.airport, R.drawable.amusement_park));
            places.add(new PlaceItem(getString(R.string.txt_aquarium), getString(R.string.txt_art_gallery), getString(R.string.txt_atm), R.drawable.aquarium, R.drawable.art_gallery, R.drawable.atm));
            places.add(new PlaceItem(getString(R.string.txt_bakery), getString(R.string.txt_bank), getString(R.string.txt_bar), R.drawable.bakery, R.drawable.bank, R.drawable.bar));
            places.add(new PlaceItem("AdView", 3));
            places.add(new PlaceItem(getString(R.string.txt_beauty_salon), getString(R.string.txt_bicycle_store), getString(R.string.txt_book_store), R.drawable.beauty_salon, R.drawable.bicycle, R.drawable.book_store));
            places.add(new PlaceItem(getString(R.string.txt_bowling_alley), getString(R.string.txt_bus_stop), getString(R.string.txt_cafe), R.drawable.bowling_alley, R.drawable.bus_station, R.drawable.cafe));
            places.add(new PlaceItem(getString(R.string.txt_car_dealer), getString(R.string.txt_car_rental), getString(R.string.txt_car_repair), R.drawable.car_dealer, R.drawable.car_rental, R.drawable.car_repair));
            places.add(new PlaceItem("Banner", 5));
            places.add(new PlaceItem(getString(R.string.txt_car_wash), getString(R.string.txt_casino), getString(R.string.txt_cemetery), R.drawable.car_wash, R.drawable.casino, R.drawable.cemetery));
            places.add(new PlaceItem(getString(R.string.txt_church), getString(R.string.txt_city_hall), getString(R.string.txt_clothing_store), R.drawable.church, R.drawable.city_hall, R.drawable.clothing_store));
            places.add(new PlaceItem(getString(R.string.txt_convenience_store), getString(R.string.txt_court), getString(R.string.txt_dentist), R.drawable.convenience_store, R.drawable.courthouse, R.drawable.dentist));
            places.add(new PlaceItem("AdView", 3));
            places.add(new PlaceItem(getString(R.string.txt_department_store), getString(R.string.txt_doctor), getString(R.string.txt_electrician), R.drawable.department_store, R.drawable.doctor, R.drawable.electrician));
            places.add(new PlaceItem(getString(R.string.txt_electronics_store), getString(R.string.txt_embassy), getString(R.string.txt_finance), R.drawable.electronics_store, R.drawable.embassy, R.drawable.finance));
            places.add(new PlaceItem(getString(R.string.txt_fire_station), getString(R.string.txt_florist), getString(R.string.txt_food), R.drawable.fire_station, R.drawable.florist, R.drawable.food));
            places.add(new PlaceItem("Banner", 5));
            places.add(new PlaceItem(getString(R.string.txt_funeral_home), getString(R.string.txt_furniture_store), getString(R.string.txt_gas_station), R.drawable.funeral_home, R.drawable.furniture_store, R.drawable.gas_station));
            places.add(new PlaceItem(getString(R.string.txt_general_contractor), getString(R.string.txt_gym), getString(R.string.txt_hair_care), R.drawable.general_contractor, R.drawable.gym, R.drawable.hair_care));
            places.add(new PlaceItem(getString(R.string.txt_hardware_store), getString(R.string.txt_health), getString(R.string.txt_hospital), R.drawable.hardware_store, R.drawable.health, R.drawable.hospital));
            places.add(new PlaceItem("AdView", 3));
            places.add(new PlaceItem(getString(R.string.txt_insurance_agency), getString(R.string.txt_jewelry_store), getString(R.string.txt_laundry), R.drawable.insurance_agency, R.drawable.department_store, R.drawable.laundry));
            places.add(new PlaceItem(getString(R.string.txt_lawyer), getString(R.string.txt_library), getString(R.string.txt_liquor_store), R.drawable.lawyer, R.drawable.library, R.drawable.liquor_store));
            places.add(new PlaceItem(getString(R.string.txt_local_government_office), getString(R.string.txt_locksmith), getString(R.string.txt_lodging), R.drawable.local_government_office, R.drawable.locksmith, R.drawable.lodging));
            places.add(new PlaceItem("Banner", 5));
            places.add(new PlaceItem(getString(R.string.txt_meal_delivery), getString(R.string.txt_meal_takeaway), getString(R.string.txt_mosque), R.drawable.meal_delivery, R.drawable.meal_takeaway, R.drawable.mosque));
            places.add(new PlaceItem(getString(R.string.txt_movie_rental), getString(R.string.txt_movie_theater), getString(R.string.txt_moving_company), R.drawable.movie_rental, R.drawable.movie_theater, R.drawable.moving_company));
            places.add(new PlaceItem(getString(R.string.txt_museum), getString(R.string.txt_night_club), getString(R.string.txt_painter), R.drawable.local_government_office, R.drawable.night_club, R.drawable.painter));
            places.add(new PlaceItem("AdView", 3));
            places.add(new PlaceItem(getString(R.string.txt_park), getString(R.string.txt_parking), getString(R.string.txt_pet_store), R.drawable.park, R.drawable.parking, R.drawable.pet_store));
            places.add(new PlaceItem(getString(R.string.txt_pharmacy), getString(R.string.txt_physiotherapist), getString(R.string.txt_place_worship), R.drawable.pharmacy, R.drawable.physiotherapist, R.drawable.place_of_worship));
            places.add(new PlaceItem(getString(R.string.txt_plumber), getString(R.string.txt_police), getString(R.string.txt_post_office), R.drawable.plumber, R.drawable.police, R.drawable.post_office));
            places.add(new PlaceItem("Banner", 5));
            places.add(new PlaceItem(getString(R.string.txt_real_estate_agency), getString(R.string.txt_restaurant), getString(R.string.txt_roofing_contractor), R.drawable.real_estate_agency, R.drawable.restaurant, R.drawable.roofing_contractor));
            places.add(new PlaceItem(getString(R.string.txt_school), getString(R.string.txt_shoe_store), getString(R.string.txt_shopping_mall), R.drawable.school, R.drawable.shoe_store, R.drawable.shopping_mall));
            places.add(new PlaceItem(getString(R.string.txt_spa), getString(R.string.txt_stadium), getString(R.string.txt_store), R.drawable.spa, R.drawable.stadium, R.drawable.store));
            places.add(new PlaceItem("AdView", 3));
            places.add(new PlaceItem(getString(R.string.txt_subway_station), getString(R.string.txt_super_market), getString(R.string.txt_synagogue), R.drawable.subway_station, R.drawable.supermarket, R.drawable.synagogue));
            places.add(new PlaceItem(getString(R.string.txt_taxi_stand), getString(R.string.txt_train_station), getString(R.string.txt_travel_agency), R.drawable.taxi_stand, R.drawable.trainstation, R.drawable.travel_agency));
            places.add(new PlaceItem(getString(R.string.txt_university), getString(R.string.txt_veterinary_care), getString(R.string.txt_zoo), R.drawable.university, R.drawable.veterinary_care, R.drawable.zoo));
            // The adapter is attached only after the list is complete, because getItemCount and
            // getItemViewType read places directly.
            RecyclerView rvItems = findViewById(R.id.rvItems);
            LinearLayoutManager llm = new LinearLayoutManager(activity);
            rvItems.setLayoutManager(llm);
            rvItems.setAdapter(new PlaceAdapter());
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs setContentView to have run, so onCreate calls it right after.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(this::onToolbarNavClick);
        } catch (Exception ignored) {
        }
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Builds a geo: URI centred on the last known location when one exists, otherwise on 0,0, and
     * sends it with the query to the maps package. For example, a fix at 12.5, 77.6 with query
     * Bank gives geo:12.5,77.6?q=Bank.
     */
    private void openMaps() {
        try {
            Intent intent;
            Uri uri;
            // If there is no LocationManager, the else branch below still opens a search, without
            // a centre point or a permission check.
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // true limits the choice to enabled providers; a Criteria with no settings adds no
                // other limits.
                String bestProvider = locationManager.getBestProvider(new Criteria(), true);
                // If neither fine nor coarse location is granted, the method returns and the tap
                // opens nothing; no permission is requested here.
                if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // With every provider off there is no best one, and so no fix.
                Location location = bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);
                if (location != null) {
                    uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude() + "?q=" + query);
                } else {
                    uri = Uri.parse("geo:0,0?q=" + query);
                }
                // With the package set, the intent resolves only if that app is installed.
                // Otherwise resolveActivity returns null, nothing is started, and no
                // ActivityNotFoundException is thrown.
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    return;
                }
            } else {
                // Same intent as above, but always centred on 0,0.
                uri = Uri.parse("geo:0,0?q=" + query);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    return;
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Both paths end in openMaps. If a loaded interstitial exists, it is shown and the maps app
     * opens only when the ad closes; otherwise openMaps runs at once.
     */
    private void showAdThenOpenMaps() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A fresh ad is requested right after close, since a shown interstitial cannot
                    // be shown again. The next tap finds it loaded only if that request has
                    // completed.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    openMaps();
                }
            });
        } else {
            openMaps();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through closeScreen instead of calling super.
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_near_by);
            // Must be set before initPlaces, because the layout manager and the ad rows are built
            // with it.
            activity = this;
            setupToolbar();
            // Must exist before initPlaces, because onCreateViewHolder reads it for each ad row.
            prefs = new PurchasePrefs(activity);
            if (prefs.getTransactionDetails().equals("") && prefs.getProductId().equals("")) {
                adView = findViewById(R.id.adView);
                adView.loadAd(new AdRequest.Builder().build());
                // The view is made visible only in onAdLoaded, so a failed load leaves it as the
                // layout set it.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });
                adViewUp = findViewById(R.id.adViewUp);
                adViewUp.loadAd(new AdRequest.Builder().build());
                adViewUp.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewUp.setVisibility(View.VISIBLE);
                    }
                });
                // Loaded up front so it has time to be ready by the first tap; showAdThenOpenMaps
                // checks isLoaded before showing it.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            // Runs whatever the purchase check gives, so the list always appears; only the ad rows
            // depend on that check.
            initPlaces();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each banner that onCreate set up; the null checks cover the case where ads were
        // skipped.
        if (adView != null) {
            adView.destroy();
        }
        if (adViewUp != null) {
            adViewUp.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banners are paused and resumed along with the screen, so they stop work while it is in
        // the background.
        if (adView != null) {
            adView.pause();
        }
        if (adViewUp != null) {
            adViewUp.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (adViewUp != null) {
            adViewUp.resume();
        }
    }

}
