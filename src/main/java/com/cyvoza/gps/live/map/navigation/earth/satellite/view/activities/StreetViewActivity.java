/*
 * Shows a scrolling list of named coordinates for one category chosen by the launching intent, and
 * opens the tapped one in the Google Maps Street View app. onCreate builds the toolbar, reads the
 * "street_view_type" extra and passes it to loadPlaces. loadPlaces fills the shared places list,
 * sets the title and attaches PlacesAdapter to the RecyclerView. A tap in a PlaceViewHolder stores
 * the place in selectedPlace; if an interstitial is ready it is shown first, and Street View opens
 * once it is closed. Banner and interstitial ads are set up only when the stored purchase details
 * and product id are both empty, and the lifecycle methods pause, resume and destroy whichever
 * banners were created.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.model.Place;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Single screen whose inner adapter and view holder are non-static. They read the activity's
 * places, activity, interstitialAd and selectedPlace fields directly instead of receiving them as
 * arguments.
 */
public class StreetViewActivity extends AppCompatActivity {
    /**
     * Filled once by loadPlaces and never modified afterwards. Row positions from the adapter
     * index straight into it, so the list order is the on-screen order. It stays null when the
     * intent carries no extras.
     */
    private List<Place> places;
    /**
     * Toolbar title view; loadPlaces writes the category title into it, so it must be looked up
     * before loadPlaces runs.
     */
    private TextView titleView;
    /**
     * Holds this same activity; it is the Context for the layout manager and for inflating rows.
     */
    private Activity activity;
    /**
     * Created only when ads are enabled, so a null value means no interstitial is ever shown and
     * taps open Street View directly.
     */
    private InterstitialAd interstitialAd;
    /**
     * Written by a row click just before openStreetView is called, which reads its latitude and
     * longitude; it is null until the first tap.
     */
    private Place selectedPlace;
    /**
     * Bottom and top banners; both stay null when ads are disabled, which is why every lifecycle
     * method checks them for null.
     */
    private AdView adView, adViewTop;

    /**
     * Setup runs in a fixed order: layout, title view, toolbar, place list, then ads. The title
     * view must exist before loadPlaces sets its text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a garbage collection before inflating the layout; any exception from the
        // request is ignored and setup continues.
        try {
            System.gc();
        } catch (Exception e) {
        }
        // Everything after this point shares one catch that discards the exception. A failure in
        // any step silently skips all later steps, for example the ad setup.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_street_view_places);
            activity = this;
            titleView = findViewById(R.id.tvTitle);
            setupToolbar();
            // Without any extras loadPlaces is never called, so places stays null and the
            // RecyclerView gets no adapter.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getString with a default returns "" when the key is missing. The switch in
                // loadPlaces therefore never receives null, and "" matches no case.
                String type = extras.getString("street_view_type", "");
                loadPlaces(type);
            }
            // Ads are enabled only when both stored purchase values equal the empty string. If
            // either is non-empty, no banner or interstitial is created and all three ad fields
            // stay null.
            PurchasePrefs prefs = new PurchasePrefs(getApplicationContext());
            // Both values must be empty for ads to load; a recorded transaction or a product id
            // alone is enough to skip the whole ad block.
            if (prefs.getTransactionDetails().equals("") && prefs.getProductId().equals("")) {
                // The bottom banner starts loading at once. The listener below makes it visible
                // only after an ad actually arrives, so a failed load leaves it as the layout
                // defines it.
                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The listener is attached after loadAd, but it still receives onAdLoaded because
                // loading completes asynchronously.
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The banner is shown only on a successful load, so no empty ad area is
                        // made visible.
                        adView.setVisibility(View.VISIBLE);
                    }
                });
                // The top banner repeats the bottom banner's steps with its own request and
                // listener.
                adViewTop = findViewById(R.id.adViewUp);
                AdRequest adRequestTop = new AdRequest.Builder().build();
                adViewTop.loadAd(adRequestTop);
                adViewTop.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewTop.setVisibility(View.VISIBLE);
                    }
                });
                // The interstitial is loaded here in advance, so that isLoaded can already be true
                // when the first row is tapped.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }
    }

    // close activity
    private void finishScreen(View view) {
        //finish current activity
        finish();
    }

    //populate all the places
    private void loadPlaces(String type) {
        // A failure anywhere in building the list is caught below and reported with a short toast
        // instead of closing the screen.
        try {
            // A fresh list is created even for an unknown type. An unmatched key leaves it empty,
            // keeps the default title and attaches no adapter.
            places = new ArrayList<>();
            // Each case key matches the intent extra exactly (case-sensitive). The case sets the
            // toolbar title from a string resource and appends its entries in display order.
            // Adding a category means adding a case here and a caller that sends its key.
            switch (type) {
                // Port category: each Place takes a display name, then latitude, then longitude in
                // decimal degrees. South and west are negative, for example Valparaiso at
                // -33.0372889, -71.6275311.
                case "ports": {
                    titleView.setText(R.string.txt_ports);
                    places.add(new Place("Port Figueirette-Miramar", 43.4994787, 6.9564714));
                    places.add(new Place("Marines de Cogolin", 43.2679412, 6.5821390));
                    places.add(new Place("Port de Cannes (Vieux Port)", 43.5502448, 7.0131013));
                    places.add(new Place("Port Cogolin", 43.2682246, 6.5770008));
                    places.add(new Place("Port de Saint-Laurent-du-Var", 43.6734160, 7.3261928));
                    places.add(new Place("Port de Cap d'Ail", 43.7292401, 7.4212074));
                    places.add(new Place("Port de Saint-Jean Cap-Ferrat", 43.7172231, 7.3513383));
                    places.add(new Place("Marina Baie des Anges", 43.6340053, 7.1431472));
                    places.add(new Place("Vieux Port de Golfe Juan", 43.5620873, 7.0758303));
                    places.add(new Place("Tanjung Mas, Semarang", -6.9475734, 110.4291567));
                    places.add(new Place("Menton Vieux Port", 43.7773580, 7.5119376));
                    places.add(new Place("Port of Antwerp", 51.2438583, 4.3936195));
                    places.add(new Place("Port Vauban Antibes", 43.5863099, 7.1285712));
                    places.add(new Place("Port of Valparaiso", -33.0372889, -71.6275311));
                    places.add(new Place("Port of Centro", -23.9566111, -46.3132919));
                    places.add(new Place("Port of Fremantle", -32.0533350, 115.7413200));
                    places.add(new Place("Port de Théoule-sur-Mer", 43.5100428, 6.9394297));
                    places.add(new Place("Port of Buenos Aires", -34.5799412, -58.3743793));
                    places.add(new Place("Aarhus", 56.1654276, 10.2259754));
                    places.add(new Place("Port de Sainte-Maxime", 43.2828839, 6.6011952));
                    places.add(new Place("Port of Palermo", 38.1308744, 13.3636225));
                    places.add(new Place("Port de la Rague", 43.5143710, 6.9400076));
                    places.add(new Place("Port Botany, Sydney", -33.9744036, 151.2239884));
                    places.add(new Place("Port of Salvador", 13.4451379, -89.0570357));
                    places.add(new Place("Menton Garavan and French Italian Border", 43.7836564, 7.5225648));
                    places.add(new Place("Port of Antofagasta", -23.6538540, -70.4026981));
                    places.add(new Place("Port of Le Havre", 49.4798023, 0.1663282));
                    places.add(new Place("Port Camille Rayon", 43.5635814, 7.0746523));
                    places.add(new Place("Port of Brisbane", -27.3845669, 153.1729710));
                    places.add(new Place("Port de Villefranche-sur-Mer,", 43.6977072, 7.3083898));
                    places.add(new Place("Port of Rijeka", 45.3273995, 14.4372927));
                    places.add(new Place("Port of Gioia Tauro", 38.4683286, 15.9194731));
                    places.add(new Place("Port Hercule,", 43.7363698, 7.4261142));
                    places.add(new Place("Port of Iquique", -20.2065993, -70.1393933));
                    places.add(new Place("Halifax Port Authority", 44.6404839, -63.5655975));
                    places.add(new Place("Port de Nice", 43.6976207, 7.2847341));
                    places.add(new Place("Port of Naples", 40.8496822, 14.3119485));
                    places.add(new Place("Port of Melbourne", -37.8202626, 144.9744252));
                    places.add(new Place("Port de Beaulieu", 43.7074804, 7.3374262));
                    places.add(new Place("Copenhagen Malmö Port", 55.6207331, 13.0044950));
                    places.add(new Place("Port of Hong Kong", 22.3500501, 114.1247631));
                    places.add(new Place("Port Grimaud", 43.2730468, 6.5813216));
                    places.add(new Place("Port of Taranto", 40.4798828, 17.2052703));
                    places.add(new Place("Port Mandelieu - La Napoule", 43.5214549, 6.9443649));
                    break;
                }
                // Airport category. Entries keep their insertion order; nothing here sorts the
                // list or removes duplicates.
                case "airport": {
                    titleView.setText(R.string.txt_air_ports);
                    places.add(new Place("Los Angeles International Airport (LAX)", 33.942543, -118.407875));
                    places.add(new Place("Kuala Lumpur International Airport", 2.7476377, 101.7133566));
                    places.add(new Place("Los Angeles International Airport", 33.9428607, -118.4103077));
                    places.add(new Place("Beijing Capital International Airport", 40.0798573, 116.6031121));
                    places.add(new Place("Madrid Barajas Airport", 40.4910945, -3.5925065));
                    places.add(new Place("Tokyo Haneda International Airport", 35.5506372, 139.7888255));
                    places.add(new Place("Chhatrapati Shivaji International Airport", 19.0979433, 72.8746061));
                    places.add(new Place("Soekarno–Hatta International Airport", -6.1186197, 106.6652698));
                    places.add(new Place("McCarran International Airport", 36.082, -115.139831));
                    places.add(new Place("Heathrow Airport", 51.4699514, -0.4497753));
                    places.add(new Place("Frankfurt Airport", 50.0452679, 8.5584559));
                    places.add(new Place("Guangzhou Baiyun International Airport", 23.3959079, 113.3079699));
                    places.add(new Place("Indira Gandhi International Airport", 28.5561624, 77.0999578));
                    places.add(new Place("Amsterdam Airport Schiphol", 52.3083769, 4.7656394));
                    places.add(new Place("Incheon International Airport", 37.448827, 126.451403));
                    places.add(new Place("O'Hare International Airport", 41.9741625, -87.9073214));
                    places.add(new Place("John F. Kennedy International Airport", 40.6476861, -73.7759042));
                    places.add(new Place("Suvarnabhumi Airport", 13.6899991, 100.7501124));
                    places.add(new Place("Hartsfield–Jackson Atlanta International Airport", 33.6407334, -84.4277319));
                    places.add(new Place("Chengdu Shuangliu International Airport", 30.5794432, 103.9541533));
                    places.add(new Place("Dallas/Fort Worth International Airport", 32.8982616, -97.0403608));
                    places.add(new Place("Dubai International Airport", 25.2482833, 55.3614967));
                    places.add(new Place("Denver International Airport", 39.8560936, -104.6737717));
                    places.add(new Place("Seattle-Tacoma International Airport", 47.4422254, -122.30016));
                    places.add(new Place("Shanghai Pudong International Airport", 31.1443439, 121.8082730));
                    break;
                }
                // Category keyed "rivers" with the txt_rivers title. Every entry below it becomes
                // one row, in the order it is added.
                case "rivers": {
                    titleView.setText(R.string.txt_rivers);
                    places.add(new Place("Pantai Tamban", -8.4172026, 112.7101498));
                    places.add(new Place("Pipa Beach", -6.2272778, -35.0531239));
                    places.add(new Place("Goa Cina", -8.4471919, 112.6537097));
                    places.add(new Place("Antarctica", -75.250970, -0.071390));
                    places.add(new Place("Rabbit Beach", 35.512970, 12.5579023));
                    places.add(new Place("Yellow River Delta", 37.761, 119.162));
                    places.add(new Place("Praia da Rocha Baixinha", 37.0753326, -8.1332169));
                    places.add(new Place("Fengjie", 31.018497, 109.463989));
                    places.add(new Place("Drini Beach", -8.1381243, 110.5771656));
                    places.add(new Place("Ob River", 61.2359639, 73.1181049));
                    places.add(new Place("Navagio", 37.8594645, 20.6249001));
                    places.add(new Place("Falassarna Beach, Crete, Greece", 35.493186, 23.579767));
                    places.add(new Place("Paraná Miní River", 41.890210, 12.492231));
                    places.add(new Place("As Catedrais beach", 43.5539831, -7.1572855));
                    places.add(new Place("São Francisco River", -9.1920377, -38.2939128));
                    places.add(new Place("Praia do Abricó", -23.0524950, -43.5362362));
                    places.add(new Place("Siesta Key", 27.2671608, -82.5582104));
                    places.add(new Place("Bottom Bay, Barbados", 13.1362029, -59.4250530));
                    places.add(new Place("Champagne Beach", -15.1437919, 167.1203814));
                    places.add(new Place("Yangtze River", 30.514649, 112.868837));
                    places.add(new Place("Bandon, Oregon, United States", 43.1069540, -124.4358088));
                    places.add(new Place("Yukon River", 63.5810451, -149.6608154));
                    places.add(new Place("Bondi Beach", -33.891020, 151.277726));
                    places.add(new Place("Amur River", 52.6094914, 139.6296251));
                    places.add(new Place("Lighthouse Field State Beach", 36.9533759, -122.0288092));
                    places.add(new Place("Mississippi River", 45.5407679, -94.1514634));
                    places.add(new Place("Baia do Sancho", -3.8536342, -32.4428304));
                    places.add(new Place("Kayangan Lake", 11.9577086, 120.2263569));
                    places.add(new Place("Blue Lagoon", 63.8797031, -22.4489511));
                    places.add(new Place("Trunk Bay, St. John, U.S. Virgin Islands", 18.3509979, -64.7708435));
                    places.add(new Place("Yenisei River", 53.7304248, 91.4961391));
                    places.add(new Place("Playa de La Concha", 43.318508, -1.9852789));
                    places.add(new Place("Morsum Kliff", 54.8767116, 8.4625196));
                    places.add(new Place("Madeira River", -5.584739, -61.0213124));
                    places.add(new Place("Anse Source d'Argent", -4.3693915, 55.8257262));
                    places.add(new Place("Kauia Haiwaii", 22.1635778, -159.6691604));
                    places.add(new Place("Grande Anse Beach, La Digue Island, Seychelles", -4.3731524, 55.8285083));
                    places.add(new Place("Portofino Italy", 44.3023164, 9.2139228));
                    places.add(new Place("Mekong River", 16.342651, 103.081023));
                    places.add(new Place("Piha Beach", -36.9585427, 174.4658125));
                    places.add(new Place("Zion National Park", 37.3094714, -113.0522415));
                    places.add(new Place("Volga River", 51.934396, 41.75655));
                    places.add(new Place("Grace Bay", 21.8116045, -72.1658116));
                    places.add(new Place("Proizd Near Korcula Island", 42.9866605, 16.6167329));
                    places.add(new Place("InterContinental Resort Tahiti", -17.5711632, -149.6195526));
                    places.add(new Place("Navagio Beach, Greece", 37.8595009, 20.6248531));
                    places.add(new Place("Tocantins River", -8.9827251, -48.1777573));
                    places.add(new Place("Palawan", 9.8349493, 118.7383615));
                    places.add(new Place("Nissi Beach", 34.9874300, 33.9715508));
                    places.add(new Place("Embourios", 36.7021235, 24.4050475));
                    places.add(new Place("South Bay (Taiwan)", 21.9594193, 120.7660370));
                    places.add(new Place("Ait Benhaddou Morocco", 31.0470695, -7.1277809));
                    places.add(new Place("Murray River", -36.0415361, 146.3584699));
                    places.add(new Place("Lake Tahoe California Nevada", 39.1323571, -119.9463896));
                    places.add(new Place("Matira Beach, Bora Bora, Tahiti", -16.5422249, -151.7356683));
                    places.add(new Place("Anse Source d'Argent", -4.3725870, 55.8284021));
                    places.add(new Place("Club Med Cancun", 21.0364043, -86.7776250));
                    places.add(new Place("Spreepark", 52.4847269, 13.4901219));
                    places.add(new Place("Batu Caves", 3.2381653, 101.6842671));
                    places.add(new Place("Le Meridien Bora Bora", -16.4979170, -151.7019062));
                    places.add(new Place("Schrecksee", 47.4391215, 10.4670836));
                    places.add(new Place("Portofino", 44.3024841, 9.2118983));
                    places.add(new Place("Cala Goloritze", 40.1106930, 9.6848583));
                    places.add(new Place("Marina Barracuda", 21.0935758, -86.7712640));
                    places.add(new Place("Berliner Luft Und Badeparadies Neukolln", 52.4582371, 13.4476049));
                    places.add(new Place("Playa de los Genoveses", 36.7445895, -2.1220108));
                    places.add(new Place("Teufelsberg", 52.4979450, 13.2406519));
                    places.add(new Place("Aqua World Cancun", 21.0839509, -86.7750300));
                    places.add(new Place("CYC Beach", 11.9638450, 120.1806508));
                    places.add(new Place("Cala Mariolu", 40.1235129, 9.6764042));
                    places.add(new Place("Marshall Island", 10.1617905, 166.0113424));
                    places.add(new Place("The Crooked Forest", 53.2141108, 14.4757408));
                    places.add(new Place("Garganta del Diablo", -41.1878828, -71.8389028));
                    places.add(new Place("Kayangan Lake in Coron", 11.9594607, 120.2265456));
                    places.add(new Place("Antelope Canyon in Arizona", 36.8625172, -111.3746638));
                    places.add(new Place("County Waterford", 52.1389241, -7.3668495));
                    places.add(new Place("Caribean Cancun", 21.1112590, -86.7622680));
                    places.add(new Place("Mirador Obispado Monterrey", 25.6762390, -100.3466135));
                    places.add(new Place("Na Pali Coast State Park", 22.1790137, -159.6453283));
                    places.add(new Place("El Sardinero Santander", 43.4747616, -3.7930923));
                    places.add(new Place("Firule Beach", 43.5003567, 16.4544000));
                    places.add(new Place("Neuschwanstein Castle Germany", 47.5550506, 10.7492342));
                    places.add(new Place("Chichen Itza Playa Del Carmen", 20.7053058, -87.0097960));
                    places.add(new Place("Cahir Castle", 52.3745471, -7.9270751));
                    places.add(new Place("Seebrucke Sellin", 54.3828803, 13.6984421));
                    places.add(new Place("Gonzalo Guerrero Playa Del Carmen", 20.6324755, -87.0725283));
                    places.add(new Place("Ostrvo Gospa od Milosrđa", 42.4106727, 18.6784101));
                    places.add(new Place("Praia Preta da Costa do Sul", -23.7908773, -45.7146263));
                    places.add(new Place("Kauia Haiwaii", 22.1635778, -159.6691604));
                    places.add(new Place("A Coruna Galicia", 43.3623143, -8.4114859));
                    places.add(new Place("Napili Bay Beach", 20.9987213, -156.6672225));
                    places.add(new Place("Alexandra Falls Hiking Trail", -20.4403993, 57.4581368));
                    break;
                }
                // Category keyed "forests"; the title comes from the txt_jungle_safaris resource,
                // not from a resource named after the key.
                case "forests": {
                    titleView.setText(R.string.txt_jungle_safaris);
                    places.add(new Place("Arashiyama Bamboo Grove", 35.017042, 135.671874));
                    places.add(new Place("Sinharaja Forest Reserve", 6.389722, 80.501389));
                    places.add(new Place("Sundarbans", 21.949727, 89.183330));
                    places.add(new Place("Biosphere Reserve", 19.850951, -87.639343));
                    places.add(new Place("Kelp Forest", 36.617569, -121.901098));
                    places.add(new Place("Mossy Forest", 4.524223, 101.381927));
                    places.add(new Place("Tandayapa Cloud Forest", -0.016039, -78.680877));
                    places.add(new Place("Humboldt Redwoods State Park", 40.283723, -123.890317));
                    places.add(new Place("Great Otway National Park", -38.7912180, 143.5419233));
                    places.add(new Place("The Tongass National Forest", 55.349750, -131.606925));
                    places.add(new Place("Tsingy de Bemaraha National Park", -18.897670, 44.829810));
                    places.add(new Place("Mount Chudalup", -34.7650451,116.0836827));
                    places.add(new Place("Gloucester Tree", -34.4477124,116.0571546));
                    break;
                }
                // Category keyed "deserts"; the coordinates are passed straight to the Street View
                // URI, with no rounding or checks.
                case "deserts": {
                    titleView.setText(R.string.txt_deserts);
                    places.add(new Place("Atacama Desert, Chile", -23.863419, -69.132849));
                    places.add(new Place("Painted Desert, Arizona, USA", 35.500288, -110.084012));
                    places.add(new Place("Taklamakan Desert, Central Asia", 39.0, 83.6));
                    places.add(new Place("Mojave Desert, Nevada, USA", 35.010991, -115.473355));
                    places.add(new Place("Kalahari CBDC ", -27.2815253, 23.0847078));
                    places.add(new Place("Sonoran Desert", 32.6286125, -116.0819473));
                    places.add(new Place("Thar Desert", 26.47167, 74.5670213));
                    places.add(new Place("Antarctica", -75.250970, -0.071390));
                    places.add(new Place("Sahara Desert", 29.2052452, 25.5435246));
                    places.add(new Place("Arabian LN", 32.66832, -114.66847));
                    places.add(new Place("Great Basin Desert", 36.191879, -115.279388));
                    places.add(new Place("Liwa Oasis", 23.0676658, 53.7880529));
                    places.add(new Place("Parque Nacional Lençóis Maranhenses - Lagoa Azul", -2.6638703, -42.858229));
                    places.add(new Place("Liwa desert-South_West", 23.0680084, 53.7829822));
                    break;
                }
                // Category keyed "famous", shown under the txt_famous_places title.
                case "famous": {
                    titleView.setText(R.string.txt_famous_places);
                    places.add(new Place("Centre Georges Pompidou", 48.860642, 2.352245));
                    places.add(new Place("Buckingham Palace", 51.501364, -0.141890));
                    places.add(new Place("Taj Mahal", 27.175015, 78.042155));
                    places.add(new Place("Zandvoort", 52.371149, 4.533355));
                    places.add(new Place("Colosseum", 41.890210, 12.492231));
                    places.add(new Place("Sagrada Família", 41.403630, 2.174356));
                    places.add(new Place("Notre-Dame de Paris", 48.852968, 2.349902));
                    places.add(new Place("Louvre rivoli", 48.860719, 2.340958));
                    places.add(new Place("Ming tombs", 40.255149, 116.223556));
                    places.add(new Place("London Eye", 51.503324, -0.119543));
                    places.add(new Place("Burj Khalifa", 25.197197, 55.274376));
                    places.add(new Place("Eiffel tower", 48.858370, 2.294481));
                    places.add(new Place("Acropolis of Athens", 37.9715322, 23.725749));
                    places.add(new Place("Tower Bridge", 51.505597, -0.075338));
                    places.add(new Place("Roman Forum", 41.892462, 12.485325));
                    places.add(new Place("Statue of Liberty", 40.689249, -74.044500));
                    places.add(new Place("Stonehenge", 51.178882, -1.826215));
                    places.add(new Place("Siena", 43.318809, 11.330757));
                    places.add(new Place("Kaaba", 21.422524, 39.826182));
                    places.add(new Place("Van Gogh Museum", 52.358416, 4.881076));
                    places.add(new Place("Tower of London", 51.508112, -0.075949));
                    places.add(new Place("Edinburgh Castle", 55.948595, -3.199913));
                    break;
                }
                // Category keyed "wonders", shown under the txt_exploring_world title. Each add
                // call becomes a row, whatever its name text.
                case "wonders": {
                    titleView.setText(R.string.txt_exploring_world);
                    places.add(new Place("Strandloper and Mkhambathi Falls", -31.2743474, 30.0234180));
                    places.add(new Place("Hole in the Wall Hiking Trail", -32.0400328, 29.1087185));
                    places.add(new Place("Addo Elephant Main Rest Camp, PPC Trail", -33.4429831, 25.7516306));
                    places.add(new Place("Fossil Trail", -32.3332878, 22.4978028));
                    places.add(new Place("Robin Hale ", 22.3368613, 31.6257746));
                    places.add(new Place("Casey Lund", -8.7831950, 34.5085230));
                    places.add(new Place("Jamie Ortega", -17.8311917, 31.0406650));
                    places.add(new Place("Twee Rivieren", -26.4734049, 20.6126321));
                    places.add(new Place("The Cradle of Humankind Visitor Centre Maropeng", -25.9667630, 27.6626412));
                    places.add(new Place("Gideon Scheepers Monument", -32.2309201, 24.5180615));
                    places.add(new Place("Wally's Cave", -33.9375679, 18.3897086));
                    places.add(new Place("Klipspringer Trail", -28.5889726, 20.3251937));
                    places.add(new Place("Eerstefontein Trail", -32.2745150, 24.5163145));
                    places.add(new Place("Tyrwhitt Avenue", -26.1450141, 28.0423329));
                    places.add(new Place("Modikela Safari Wilderness Trail", -24.4142572, 27.5386582));
                    places.add(new Place("Augrabies Falls", -28.5917509, 20.3405535));
                    places.add(new Place("Treetop Walk", -22.2007755, 29.3542062));
                    places.add(new Place("Morgan Reyes", 22.3369639, 31.6256563));
                    places.add(new Place("Louvre Museum", 48.8612736, 2.3350150));
                    places.add(new Place("Royal National park Drakenberg", -28.7525581, 28.89430470000002));
                    places.add(new Place("Casey Lund", -8.7831950, 34.5085230));
                    places.add(new Place("Hettema Trail - Sendelingsdrif", -28.1337012, 16.9107528));
                    places.add(new Place("Mount Zebra National Park, Cheetah Tracking Wilder", -32.1021440, 25.4173855));
                    places.add(new Place("kruger national park ", -23.6200090, 31.6504870));
                    places.add(new Place("Southern African Large Telescope", -32.3758799, 20.8114466));
                    places.add(new Place("Bontebok National Park, Aloe Trail", -34.0798594, 20.4523250));
                    places.add(new Place("Addo Elephant National Park, Doringkloof Trail", -33.3480677, 25.7334660));
                    places.add(new Place("Taylor Brandt", 22.3368633, 31.6256717));
                    places.add(new Place("Cape Town, Western Cape", -33.9015010, 18.4213349));
                    places.add(new Place("Bill Harrop's Original Balloon Safaris", -25.8139098, 27.7384832));
                    places.add(new Place("Wild Coast Meander", -32.4443146, 28.6712164));
                    places.add(new Place("Marsa Shagra Village ", 25.2458526, 34.7945753));
                    places.add(new Place("The Crag Lizard Trail", -32.2647392, 24.4866573));
                    places.add(new Place("Main Street", -26.2074744, 28.0363871));
                    places.add(new Place("Bontebok National Park, Termite Trail", -34.0728850, 20.4483871));
                    places.add(new Place("Pipe Track", -33.9478324, 18.394588));
                    places.add(new Place("Agterstefontein Trail", -32.2917620, 24.4852518));
                    places.add(new Place("Helskloof Hiking Trail", -28.3187658, 16.9807969));
                    places.add(new Place("Cederberg Wilderness Area", -32.543646, 19.32927159999997));
                    places.add(new Place("Bossie Trail", -32.3345355, 22.4965986));
                    places.add(new Place("Mount Zebra National Park, Salpeterkop trail", -32.1101556, 25.4402601));
                    places.add(new Place("Korhan Trail", -30.1643018, 17.8041342));
                    places.add(new Place("Chris Avery", 22.3372319, 31.6257990));
                    places.add(new Place("Madikwe Game Reserve, Safari drive", -24.6873997, 26.4192038));
                    places.add(new Place("Abu Simbel Temples", 22.3372319, 31.6257990));
                    places.add(new Place("Doreen Falls", -28.9623088, 29.2029319));
                    places.add(new Place("Confluence Lookout Point", -22.2006143, 29.3705883));
                    places.add(new Place("Skilpad Trail", -30.1661696, 17.7903668));
                    places.add(new Place("Mokala National Park, Rock Engraving Trail", -29.1045866, 24.2638248));
                    places.add(new Place("Bakubung back Valley wilderness trail", -25.3252719, 27.0206081));
                    places.add(new Place("Diagonal Street", -26.2055954, 28.0355892));
                    places.add(new Place("Noord Street", -26.1982695, 28.0444091));
                    places.add(new Place("Mtentu Viewpoint", -31.2386119, 30.0325065));
                    places.add(new Place("Hole in the Wall Hiking", -32.0349255, 29.1122834));
                    places.add(new Place("Heaviside Hiking Trail", -30.7236629, 17.5141112));
                    places.add(new Place("Elandsberg Trail", -32.1942655, 19.9485041));
                    places.add(new Place("Otter Trail", -34.0210060, 23.8800573));
                    places.add(new Place("Grootvadersbosch Nature Reserve, Grysbok Circle", -33.9742738, 20.8207797));
                    places.add(new Place("Bontebok National Park, Acacia Trail", -34.0728894, 20.4497461));
                    places.add(new Place("Garden Route National Park: Wilderness", -33.9674297, 22.596823900000004));
                    places.add(new Place("Gamkaberg Nature Reserve, Ou Kraal Trail", -33.7307424, 21.9131958));
                    places.add(new Place("V&A Waterfront", -33.9044883, 18.4207404));
                    places.add(new Place("Table mountain National park", -33.9731969, 18.3927267));
                    places.add(new Place("Chapman's Peak Lookout", -34.0884531, 18.3596110));
                    places.add(new Place("Golden Gate Highlands National Park", -28.5031212, 28.6203292));
                    places.add(new Place("Anysberg Nature Reserve, Land se Kloof", -33.5048112, 20.5767780));
                    places.add(new Place("Dana Whitfield", 22.3369577, 31.6259754));
                    places.add(new Place("Tamboti trail", -25.2946616, 27.1690196));
                    places.add(new Place("Grootvadersbosch Nature Reserve, Fonteintjiesbos ", -33.9818368, 20.8134073));
                    places.add(new Place("Rest Camp Trail", -32.3331512, 22.4930986));
                    places.add(new Place("Madikwe Game Reserve, Tshukudu Dam", -24.7278590, 26.3663540));
                    places.add(new Place("Sun City", -25.3373742, 27.0870538));
                    places.add(new Place("Lion's Head Loop", -33.9284663, 18.3946677));
                    places.add(new Place("Grootvadersbosch Nature Reserve, Bushbuck Trail", -33.9844697, 20.8233920));
                    places.add(new Place("Kerk Street", -26.2024091, 28.0427613));
                    places.add(new Place("Mapungubwe Hill", -22.2138856, 29.3869490));
                    places.add(new Place("Jordan Kim", 22.3373297, 31.6257865));
                    places.add(new Place("Pointer’s Hiking Trail", -32.341016,22.4957517));
                    places.add(new Place("Sterkfontein Caves", -26.0164956, 27.7342910));
                    places.add(new Place("Madikwe River Lodge", -24.6840063, 26.4231160));
                    places.add(new Place("Mokala National Park Bushwalk", -29.1599739, 24.3182358));
                    places.add(new Place("Sea Point Promenade", -33.8994868, 18.4037492));
                    places.add(new Place("Anysberg Self Catering Cottages", -33.4657104, 20.5871439));
                    places.add(new Place("Lesedi Cultural Village", -25.8379163, 27.8810604));
                    places.add(new Place("Nelson Mandela Capture site ", -29.4681918, 30.170382600000038));
                    break;
                }
                // Category keyed "railways", shown under the txt_railway_stations title.
                case "railways": {
                    titleView.setText(R.string.txt_railway_stations);
                    //All over europe
                    places.add(new Place("London Victoria", 51.4949103, -0.1432954));
                    places.add(new Place("Gare de Châtelet - Les Halles", 48.861893, 2.347000));
                    places.add(new Place("Hamburg Hauptbahnhof", 53.5528457, 10.0066839));
                    places.add(new Place("Gare de Juvisy", 48.7652647, 2.410684));
                    places.add(new Place("Gare de l'Est", 48.8776325, 2.3609696));
                    places.add(new Place("London King's Cross", 51.5316014, -0.1242503));
                    places.add(new Place("Frankfurt (Main) Hauptbahnhof", 50.107065, 8.6623369));
                    places.add(new Place("Stuttgart Hauptbahnhof", 48.784171, 9.1789213));
                    places.add(new Place("Helsingin Päärautatieasema", 60.1718729, 24.9414217));
                    places.add(new Place("Winterthur", 47.500005, 8.7232741));
                    places.add(new Place("Roma Termini", 41.9008904, 12.5014725));
                    places.add(new Place("Amsterdam Centraal", 52.3791283, 4.900272));
                    places.add(new Place("Lausanne", 46.516407, 6.6286659));
                    places.add(new Place("Milano Cadorna", 45.4685944, 9.1751245));
                    places.add(new Place("Torino Porta Nuova", 45.0611946, 7.6780714));
                    places.add(new Place("Gare de Lyon", 48.8443046, 2.3743773));
                    places.add(new Place("Hamburg-Altona", 53.5534000, 9.9349617));
                    places.add(new Place("Gare du Nord", 48.8804161, 2.3551932));
                    places.add(new Place("London Liverpool Street", 51.5187516, -0.0814374));
                    places.add(new Place("Gare de la Part-Dieu", 45.760105, 4.8609652));
                    places.add(new Place("Zürich Hauptbahnhof", 47.3781203, 8.5395607));
                    places.add(new Place("Berlin Ostbahnhof", 52.5105, 13.4346));
                    places.add(new Place("Köln Hauptbahnhof", 50.9430074, 6.9588518));
                    places.add(new Place("Nürnberg Hauptbahnhof", 49.4454137, 11.0836134));
                    places.add(new Place("Venezia Santa Lucia", 45.441162, 12.3208789));
                    places.add(new Place("London St Pancras", 51.5339464, -0.1263803));
                    places.add(new Place("London Paddington", 51.5163429, -0.1767959));
                    places.add(new Place("München Hauptbahnhof", 48.139922, 11.5591378));
                    places.add(new Place("Utrecht Centraal", 52.0890738, 5.1105524));
                    places.add(new Place("Firenze Santa Maria Novella", 43.7760037, 11.2480901));
                    places.add(new Place("Barcelona Sants", 41.3790174, 2.1422508));
                    places.add(new Place("Berlin-Lichtenberg", 52.5101023, 13.4961636));
                    places.add(new Place("Copenhagen Central Station", 55.6727611, 12.5649245));
                    places.add(new Place("Glasgow Central", 55.8598517, -4.2575043));
                    places.add(new Place("Berlin Hauptbahnhof", 52.5250839, 13.3694020));
                    places.add(new Place("Haussmann-Saint-Lazare", 48.8958514, 2.3738871));
                    places.add(new Place("London Euston", 51.528140, -0.133900));
                    places.add(new Place("München-Pasing", 48.1500343, 11.4621345));
                    places.add(new Place("Milano Centrale", 45.4892494, 9.2081271));
                    places.add(new Place("Birmingham New Street", 52.4778893, -1.8989573));
                    break;
                }
            }
            // The adapter is attached only when at least one place was added. An unknown type
            // therefore leaves the RecyclerView without an adapter and shows no rows.
            if (places != null && places.size() > 0) {
                RecyclerView myList = findViewById(R.id.list_view);
                // Rows are laid out in a single vertical column, using the activity as the
                // context.
                myList.setLayoutManager(new LinearLayoutManager(activity));
                // The adapter holds no data of its own; it reads the activity's places list on
                // every call.
                PlacesAdapter vAdapter = new PlacesAdapter();
                myList.setAdapter(vAdapter);
            }
        } catch (Exception e) {
            // Shown for any exception raised while building the list or attaching the adapter.
            Toast.makeText(getApplicationContext(), "ignored mode on", Toast.LENGTH_SHORT).show();
        }
    }

    // setup toolbar
    private void setupToolbar() {
        // Toolbar setup failures are ignored. The screen still works, but it may have no back
        // arrow.
        try {
            // The toolbar becomes the support action bar before its navigation icon and click
            // handler are set.
            Toolbar mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            // Tapping the back arrow finishes this activity and returns to the previous screen.
            mToolbar.setNavigationOnClickListener(view -> finishScreen(view));
        } catch (Exception ignored) {
        }
    }

    //open the selected place in street view
    private void openStreetView() {
        // Builds a street view URI with the cbll parameter set to latitude then longitude. For the
        // Eiffel tower entry the string becomes "google.streetview:cbll=48.85837,2.294481",
        // because a double's string form drops trailing zeros.
        Uri gmmIntentUri = Uri.parse("google.streetview:cbll=" + selectedPlace.latitude + "," + selectedPlace.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limits the intent to the Google Maps app package, so no other app can handle it.
        mapIntent.setPackage("com.google.android.apps.maps");
        // If Google Maps is not installed or cannot handle the URI, nothing is started and the tap
        // has no visible effect.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    //view holder for a place row
    class PlaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the place name. It is filled by PlacesAdapter.bindPlace each time the holder is
         * reused for another row.
         */
        TextView nameView;

        /**
         * Each inflated row gets its click listener once, here. The listener looks up the current
         * adapter position at click time, so it stays correct when the holder is rebound to
         * another row.
         */
        PlaceViewHolder(View mapRow) {
            super(mapRow);
            this.nameView = mapRow.findViewById(R.id.famustextname);
            mapRow.setOnClickListener(v -> onItemClicked(v));
        }

        /**
         * Resolves the tapped row to a Place, then either shows a ready interstitial and defers
         * Street View until it is closed, or opens Street View at once.
         */
        private void onItemClicked(View view) {
            try {
                // getAdapterPosition returns -1 when the holder is not bound to a row.
                // places.get(-1) then throws, and the catch below drops the click.
                selectedPlace = places.get(getAdapterPosition());
                // A ready interstitial comes first; if ads are disabled or none has loaded yet,
                // the else branch opens Street View at once.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // The close listener is attached after show(), while the ad is on screen. It
                    // replaces any earlier listener, so each tap sets up its own close handling.
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A new interstitial is requested on close so that a later tap can
                            // show another ad.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            // selectedPlace still holds the place tapped before the ad was shown,
                            // unless another tap changed it meanwhile.
                            openStreetView();
                        }
                    });
                } else {
                    // Direct path when no interstitial is ready: Street View opens for the place
                    // just stored in selectedPlace.
                    openStreetView();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adapter over the activity's places list. It uses a single view type, and every holder it
     * creates is a PlaceViewHolder.
     */
    public class PlacesAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // The adapter is attached only after places has been filled with at least one entry,
            // so places is not null when this is called.
            return places.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType argument is ignored because every row uses the same layout.
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast always succeeds, because createHolder is the only place holders come from
            // and it returns a PlaceViewHolder.
            bindPlace((PlaceViewHolder) holder, position);
        }

        public void bindPlace(PlaceViewHolder holder, final int position) {
            // Only the name is shown in a row; the coordinates are read again from places when the
            // row is tapped.
            holder.nameView.setText(places.get(position).name);
        }

        public PlaceViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, so the RecyclerView adds the row itself, while the
            // parent still supplies the layout parameters.
            return new PlaceViewHolder(LayoutInflater.from(activity).inflate(R.layout.places_row_new, parent, false));
        }
    }

    /**
     * Frees the banner ads when the activity ends. The null checks cover the case where ads were
     * disabled or setup failed before the banners were assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each banner is destroyed only if it was created.
        if (adView != null) {
            adView.destroy();
        }
        if (adViewTop != null) {
            adViewTop.destroy();
        }
    }

    /**
     * Pauses both banners before the superclass pause runs; the null checks cover the case where
     * ads were never set up.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (adViewTop != null) {
            adViewTop.pause();
        }
        // The superclass call comes last here, after the banners have been paused.
        super.onPause();
    }

    /**
     * Resumes the banners after the superclass resume runs, mirroring onPause in the opposite
     * order.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any exception while resuming the banners is ignored, so the activity still resumes.
        try {
            if (adView != null) {
                adView.resume();
            }
            if (adViewTop != null) {
                adViewTop.resume();
            }
        } catch (Exception ignored) {
        }
    }
}
