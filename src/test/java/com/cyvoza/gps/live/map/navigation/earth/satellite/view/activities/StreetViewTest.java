/*
 * Tests the street view place lists. The category screen starts the list screen with a type extra,
 * and for known types the list screen shows a title and a RecyclerView of places. Tapping a row
 * opens a street view intent for the maps app only once a handler for it is installed. Helpers
 * build the intent, open the list screen from it and read its title.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {

    private static StreetViewActivity open(Intent intent) {
        return Robolectric.buildActivity(StreetViewActivity.class, intent).setup().get();
    }

    private static Intent ofType(String type) {
        // Carries the category key in the street_view_type extra that the list screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class).putExtra("street_view_type", type);
    }

    private static String title(StreetViewActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void eachCategoryListsItsPlacesUnderItsTitle() {
        StreetViewPlaces categories = Robolectric.buildActivity(StreetViewPlaces.class).setup().get();
        // The five arrays are parallel: entry i holds the button, the type extra it sends, the
        // title string, the first place name and the row count, e.g. btn_river sends rivers and
        // lists 92 places starting with Pantai Tamban.
        int[] buttons = {R.id.btn_desert, R.id.btn_forest, R.id.btn_river, R.id.btn_airport, R.id.btn_seaport,
                R.id.btn_station, R.id.btn_bridges, R.id.btn_places};
        String[] types = {"deserts", "forests", "rivers", "airport", "ports", "railways", "wonders", "famous"};
        int[] titles = {R.string.txt_deserts, R.string.txt_jungle_safaris, R.string.txt_rivers, R.string.txt_air_ports,
                R.string.txt_ports, R.string.txt_railway_stations, R.string.txt_exploring_world, R.string.txt_famous_places};
        String[] firstPlaces = {"Atacama Desert, Chile", "Arashiyama Bamboo Grove", "Pantai Tamban",
                "Los Angeles International Airport (LAX)", "Port Figueirette-Miramar", "London Victoria",
                "Strandloper and Mkhambathi Falls", "Centre Georges Pompidou"};
        int[] counts = {14, 13, 92, 25, 44, 40, 85, 22};
        for (int i = 0; i < buttons.length; i++) {
            categories.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(categories).getNextStartedActivity();
            assertEquals(StreetViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("street_view_type"));

            StreetViewActivity places = open(intent);
            assertEquals(categories.getString(titles[i]), title(places));
            RecyclerView list = places.findViewById(R.id.list_view);
            assertEquals(counts[i], list.getAdapter().getItemCount());
            // getChildAt(0) is the first row view laid out by setup(), and its name field must
            // match the category's first place.
            TextView firstRow = list.getChildAt(0).findViewById(R.id.famustextname);
            assertEquals(firstPlaces[i], firstRow.getText().toString());
        }
    }

    @Test
    public void anUnknownOrMissingTypeShowsAnEmptyList() {
        // An unknown type and an intent with no type extra both give an empty title and no adapter
        // at all, rather than an empty one.
        for (Intent intent : new Intent[]{ofType("volcanoes"), new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class)}) {
            StreetViewActivity screen = open(intent);
            assertEquals("", title(screen));
            assertNull(((RecyclerView) screen.findViewById(R.id.list_view)).getAdapter());
        }
    }

    @Test
    public void tappingAPlaceOpensStreetViewInMapsWhenMapsCanTakeIt() {
        StreetViewActivity screen = open(ofType("ports"));
        RecyclerView list = screen.findViewById(R.id.list_view);
        // Row 1 of the ports list is tapped while no app can take the intent, so nothing starts.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        Intent streetView = new Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll=43.2679412,6.582139"))
                .setPackage("com.google.android.apps.maps");
        // After a handler in the maps package is registered, the same tap starts a view intent
        // addressed to that package, carrying the google.streetview URI for the place.
        TestHosts.installHandler(screen, streetView, "com.google.android.apps.maps");
        list.getChildAt(1).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(streetView.getData(), started.getData());
        assertEquals("com.google.android.apps.maps", started.getPackage());

        // The toolbar's navigation arrow finishes the screen.
        TestHosts.tapToolbarArrow(screen, R.id.toolbar);
        assertTrue(screen.isFinishing());
    }
}
