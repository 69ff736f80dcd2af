/*
 * Exercises the route screens under Robolectric: the menu, the route finder, voice navigation and
 * the nearby list. Place picks and speech results are fed back through receiveResult with the
 * extras the screens read, so no picker or recognizer runs, and outside apps exist only where
 * TestHosts installs a handler. Each test starts with an offline Picasso, and the nearby test
 * swaps in a LocationManager shadow that rejects a null provider.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RouteNavigationTest {
    /**
     * The package the nearby searches must target; a handler is installed under it for each exact
     * geo Intent the test expects.
     */
    private static final String MAPS = "com.google.android.apps.maps";

    @Before
    public void setUpDevice() throws Exception {
        // This also resets TestHosts.fetched, so the count of requested preview URLs starts at
        // zero in every test.
        TestHosts.usePicassoOffline(RuntimeEnvironment.getApplication());
    }

    /** The result the place picker gives for a picked place. */
    private static Intent picked(String name, String address, double latitude, double longitude) {
        // These extra keys must match the ones the screens read from a picker result.
        return new Intent().putExtra("place_name", name).putExtra("place_address", address)
                .putExtra("place_latitude", latitude).putExtra("place_longitude", longitude);
    }

    /**
     * Returns null when the click started nothing for a result; clearing the queue afterwards
     * keeps this start out of any later getNextStartedActivity.
     */
    private static ShadowActivity.IntentForResult tapForResult(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensRouteFinderVoiceNavigationAndNearbyPlaces() {
        RouteFinderMenuActivity menu = Robolectric.buildActivity(RouteFinderMenuActivity.class).setup().get();
        int[] buttons = {R.id.btn_route_finder, R.id.btn_voice_navigation, R.id.btn_nearby};
        Class<?>[] screens = {RouteFinderActivity.class, VoiceNavigationActivity.class, NearByActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click is checked at once, because getNextStartedActivity returns starts in
            // order and takes each off the queue.
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void routeFinderShowsBothPickedPlacesAndOpensTheRoute() throws InterruptedException {
        RouteFinderActivity finder = Robolectric.buildActivity(RouteFinderActivity.class).setup().get();
        ShadowActivity.IntentForResult source = tapForResult(finder, R.id.btn_source_location);
        assertEquals(103, source.requestCode);
        // While a pick is open, both pick buttons are unclickable, so a second picker cannot be
        // started; the result makes them clickable again.
        assertFalse(finder.findViewById(R.id.btn_source_location).isClickable());
        assertFalse(finder.findViewById(R.id.btn_destination_location).isClickable());
        shadowOf(finder).receiveResult(source.intent, Activity.RESULT_OK, picked("London", "Westminster, London", 51.50735, -0.1277583));
        assertTrue(finder.findViewById(R.id.btn_destination_location).isClickable());
        assertEquals("London", text(finder, R.id.tv_source_name));
        assertEquals("Westminster, London", text(finder, R.id.tv_source_address));
        // Coordinates are shown to three decimals: 51.50735 becomes 51.507 and -0.1277583 rounds
        // to -0.128, with two spaces before Lng.
        assertEquals("Lat:51.507  Lng:-0.128", text(finder, R.id.tv_source_latlng));

        ShadowActivity.IntentForResult destination = tapForResult(finder, R.id.btn_destination_location);
        assertEquals(104, destination.requestCode);
        shadowOf(finder).receiveResult(destination.intent, Activity.RESULT_OK, picked("Paris", "Paris, France", 48.856613, 2.352222));
        assertEquals("Paris", text(finder, R.id.tv_destination_name));
        assertEquals("Lat:48.857  Lng:2.352", text(finder, R.id.tv_destination_latlng));

        // The static-map previews are requested from Picasso, whose network is closed in tests.
        for (int i = 0; i < 250 && TestHosts.fetched.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The preview URL carries the coordinates at full precision, unlike the three-decimal
        // labels.
        assertTrue(TestHosts.fetched.contains("http://maps.google.com/maps/api/staticmap?center=51.50735,-0.1277583"
                + "&zoom=15&size=200x200&markers=color:red%7C51.50735,-0.1277583&key=YOUR_API_KEY"));
        // Exactly two distinct URLs, one for each picked place.
        assertEquals(2, TestHosts.fetched.size());

        finder.findViewById(R.id.btn_find_route).performClick();
        Intent route = shadowOf(finder).getNextStartedActivity();
        // The route URL uses six decimals, so -0.1277583 becomes -0.127758; trim lets whitespace
        // around the built string pass.
        assertEquals("http://maps.google.com/maps?saddr=51.507350,-0.127758&daddr=48.856613,2.352222", route.getDataString().trim());
    }

    @Test
    public void routeFinderToastsACancelledPickAndAMissingPlace() {
        RouteFinderActivity finder = Robolectric.buildActivity(RouteFinderActivity.class).setup().get();
        ShadowActivity.IntentForResult source = tapForResult(finder, R.id.btn_source_location);
        // A cancelled pick comes with no data Intent, and the screen must still toast and make the
        // source button clickable again.
        shadowOf(finder).receiveResult(source.intent, Activity.RESULT_CANCELED, null);
        assertEquals("No place Picked", ShadowToast.getTextOfLatestToast());
        assertTrue(finder.findViewById(R.id.btn_source_location).isClickable());

        source = tapForResult(finder, R.id.btn_source_location);
        shadowOf(finder).receiveResult(source.intent, Activity.RESULT_OK, picked("London", "Westminster", 51.5, -0.12));
        // Only the source is set, so finding a route must toast and start nothing.
        finder.findViewById(R.id.btn_find_route).performClick();
        assertEquals("Please Select Source & destination first!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(finder).getNextStartedActivity());
    }

    @Test
    public void voiceNavigationNavigatesToAPickedPlace() {
        VoiceNavigationActivity voice = Robolectric.buildActivity(VoiceNavigationActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = tapForResult(voice, R.id.tv_address);
        assertEquals(101, picker.requestCode);
        shadowOf(voice).receiveResult(picker.intent, Activity.RESULT_OK, picked("Paris", "Paris, France", 48.856613, 2.352222));
        // The picked coordinates go into the navigation URI unrounded, with mode=d appended.
        assertEquals("google.navigation:q=48.856613,2.352222&mode=d", shadowOf(voice).getNextStartedActivity().getDataString());

        picker = tapForResult(voice, R.id.tv_address);
        shadowOf(voice).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void theMicAsksTheRecognizerAndASpokenMatchSearchesMaps() {
        VoiceNavigationActivity voice = Robolectric.buildActivity(VoiceNavigationActivity.class).setup().get();
        // With no speech recognizer installed, the mic starts nothing and shows an alert instead.
        assertNull(tapForResult(voice, R.id.btn_mic));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(voice.getString(R.string.voice_not_available),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // Installing a handler for ACTION_RECOGNIZE_SPEECH lets the mic start the recognizer,
        // under request code 102.
        TestHosts.installHandler(voice, new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "com.example.speech");
        ShadowActivity.IntentForResult speech = tapForResult(voice, R.id.btn_mic);
        assertEquals(102, speech.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        shadowOf(voice).receiveResult(speech.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Big Ben", "New York City", "Fish & Chips #1?"))));
        // Drains the main looper so the match list has laid out its rows before they are read.
        ShadowLooper.idleMainLooper();
        RecyclerView matches = voice.findViewById(R.id.rv_match_list);
        // Rows follow the order of EXTRA_RESULTS, so child 1 is the second spoken match.
        assertEquals("New York City", ((TextView) matches.getChildAt(1)).getText().toString());
        matches.getChildAt(1).performClick();
        // Spaces in the match become plus signs in the q parameter, and the search adds iwloc=A
        // and hl=es.
        assertEquals("http://maps.google.com/maps?q=New+York+City&iwloc=A&hl=es", shadowOf(voice).getNextStartedActivity().getDataString());
        matches.getChildAt(2).performClick();
        Uri search = shadowOf(voice).getNextStartedActivity().getData();
        // The third match holds &, # and ?, which would split the URL if sent raw; reading q back
        // whole shows the query is encoded.
        assertEquals("Fish & Chips #1?", search.getQueryParameter("q"));
        assertEquals("A", search.getQueryParameter("iwloc"));

        speech = tapForResult(voice, R.id.btn_mic);
        shadowOf(voice).receiveResult(speech.intent, Activity.RESULT_CANCELED, null);
        // The expected toast text, double space included, must match the string exactly.
        assertEquals("Didn't catch that. Try  again", ShadowToast.getTextOfLatestToast());
    }

    /** The platform's LocationManager, which refuses a null provider where Robolectric's gives no fix. */
    @Implements(LocationManager.class)
    public static class PlatformLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected Location getLastKnownLocation(String provider) {
            // The platform throws on a null provider, so code that passes a missing best provider
            // fails here as it would on a device.
            if (provider == null) {
                throw new IllegalArgumentException("invalid provider: null");
            }
            return super.getLastKnownLocation(provider);
        }
    }

    @Test
    @Config(shadows = PlatformLocationManager.class)
    public void nearbyCategoriesSearchMapsAroundTheLastFix() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearByActivity nearBy = Robolectric.buildActivity(NearByActivity.class).setup().get();
        RecyclerView rows = nearBy.findViewById(R.id.rvItems);
        // 39 rows in all, with ad rows at positions 3 and 7 reporting view types 3 and 5; the ad
        // row at 3 holds one child because no purchase is recorded.
        assertEquals(39, rows.getAdapter().getItemCount());
        assertEquals(3, rows.getAdapter().getItemViewType(3));
        assertEquals(5, rows.getAdapter().getItemViewType(7));
        assertEquals(1, ((android.view.ViewGroup) rows.getChildAt(3)).getChildCount());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(4);
        // Each row holds three categories; tv_second shows the second one, which at position 4 is
        // Bicycle Store.
        assertEquals("Bicycle Store", ((TextView) row.itemView.findViewById(R.id.tv_second)).getText().toString());

        // The handler is registered for this exact geo Intent aimed at the maps package, which is
        // the search the tap is expected to produce.
        TestHosts.installHandler(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Bicycle Store")).setPackage(MAPS), MAPS);
        row.itemView.findViewById(R.id.iv_second).performClick();
        // The shadow has no last known location here, so the search uses 0,0 coordinates with the
        // category as the query.
        assertEquals("geo:0,0?q=Bicycle Store", shadowOf(nearBy).getNextStartedActivity().getDataString());

        // With every provider off there is no best provider, and the search goes without a fix.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        TestHosts.installHandler(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Book Store")).setPackage(MAPS), MAPS);
        // Passing here means the search was still built while the shadow rejects a null provider.
        row.itemView.findViewById(R.id.iv_third).performClick();
        assertEquals("geo:0,0?q=Book Store", shadowOf(nearBy).getNextStartedActivity().getDataString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turning GPS back on and simulating a location makes it the last known one, so the search
        // carries 51.5,-0.12.
        shadowOf(locationManager).simulateLocation(fix);
        TestHosts.installHandler(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:51.5,-0.12?q=Bank")).setPackage(MAPS), MAPS);
        // Tapping a category's name, not only its icon, starts the search; at position 2 the
        // second category is Bank.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_second).performClick();
        Intent search = shadowOf(nearBy).getNextStartedActivity();
        assertEquals("geo:51.5,-0.12?q=Bank", search.getDataString());
        assertEquals(MAPS, search.getPackage());
    }
}
