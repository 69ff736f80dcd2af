/*
 * Checks the live map screen under Robolectric, switching location providers through the shadow
 * LocationManager before the screen is built, since the GPS check runs in onCreate. One test turns
 * GPS on and taps the map-type tiles; the other turns GPS and network off and follows the enable
 * prompt to the location settings screen.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveEarthActivityTest {

    /**
     * Both providers are set on every call, so neither keeps its default state.
     */
    private static void setLocation(boolean gps, boolean network) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    @Test
    public void tilesSetTheMapType() {
        setLocation(true, false);
        LiveEarthActivity live = Robolectric.buildActivity(LiveEarthActivity.class).setup().get();
        // With GPS on, no enable prompt may be shown.
        assertNull(ShadowDialog.getLatestDialog());
        // The view under map_view is read as a TextView whose text names the current map type; it
        // starts at the normal map.
        TextView map = live.findViewById(R.id.map_view);
        assertEquals("Normal map", map.getText().toString());

        RecyclerView tiles = live.findViewById(R.id.rv_map_types);
        String[] names = {"Normal", "Hybrid", "Satellite", "Terrain"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tiles.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            assertNotNull(((ImageView) tiles.getChildAt(i).findViewById(R.id.iv_drawable)).getDrawable());
        }
        // Tile positions follow MAP_TYPES, so position 2 sets satellite, 3 terrain and 1 hybrid;
        // tapping out of order checks that each position maps on its own.
        tiles.getChildAt(2).findViewById(R.id.iv_drawable).performClick();
        assertEquals("Satellite map", map.getText().toString());
        tiles.getChildAt(3).findViewById(R.id.iv_drawable).performClick();
        assertEquals("Terrain map", map.getText().toString());
        tiles.getChildAt(1).findViewById(R.id.iv_drawable).performClick();
        assertEquals("Hybrid map", map.getText().toString());
    }

    @Test
    public void withLocationOffItPromptsToEnableGps() {
        setLocation(false, false);
        LiveEarthActivity live = Robolectric.buildActivity(LiveEarthActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Want to enable?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the start the button triggers is recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }
}
