/*
 * Drives the speedometer screen under Robolectric with a shadow location manager and a shadow
 * text-to-speech engine. Each test opens the screen with a speedometer_type extra through open()
 * and changes settings through the spinners with select(). It starts tracking through the Start
 * button and the limit dialog, feeds GPS fixes with fix(), and reads back the text views, the dial
 * and the last spoken text. fix() shares the fixTime counter and the shadow manager set up in
 * setUpDevice, so within a test every fix is stamped one second after the one before.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.github.anastr.speedviewlib.ImageSpeedometer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeedometerActivityTest {
    /**
     * Expected text of the over-limit voice warning, compared with the last spoken text.
     */
    private static final String WARNING = "Please control your speed you are running on high speed.";
    private ShadowLocationManager gps;
    /**
     * Clock in milliseconds for simulated fixes; fix() adds 1000 before each, so the first fix is
     * stamped 1,001,000 ms and the next 1,002,000 ms.
     */
    private long fixTime = 1_000_000L;

    @Before
    public void setUpDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and the GPS provider is enabled before any screen
        // opens; the GPS-off test switches the provider off again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registers US English as an available language in the shadow engine, so a text-to-speech
        // instance that asks for it is not refused.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    private static ActivityController<SpeedometerActivity> open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedometerActivity.class)
                .putExtra("speedometer_type", type);
        // setup() runs create, start, resume and a layout pass, so the views exist and resume-time
        // checks have already run when this returns.
        return Robolectric.buildActivity(SpeedometerActivity.class, intent).setup();
    }

    private static void select(SpeedometerActivity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // Runs whatever the selection posted to the main looper, so the selection listener has
        // acted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(SpeedometerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps Start and enters the limit, which starts tracking. */
    private static void startTracking(SpeedometerActivity screen, String limit) {
        screen.findViewById(R.id.btnStart).performClick();
        // Once Start has been clicked, the limit dialog is the newest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSpeed)).setText(limit);
        dialog.findViewById(R.id.btnSpeed).performClick();
    }

    /** A GPS fix at the given speed (m/s), the given part of a degree north of a fixed point. */
    private Location fix(float speed, double degreesNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5 + degreesNorth);
        location.setLongitude(-0.12);
        location.setSpeed(speed);
        location.setAccuracy(4.5f);
        // Each fix is one second after the previous one in both clocks; the elapsed time is the
        // same milliseconds times 1,000,000 nanoseconds.
        fixTime += 1000;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        // The shadow manager delivers the fix to registered GPS listeners, and idling the looper
        // runs their callbacks, so the screen has updated before this returns.
        gps.simulateLocation(location);
        ShadowLooper.idleMainLooper();
        return location;
    }

    private static String spoken() {
        // Reads the last utterance of the newest text-to-speech instance; the final test expects
        // null when no warning was spoken.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void optionsOpenTheAnalogOrDigitalSpeedometer() {
        SpeedometerOptionsActivity options = Robolectric.buildActivity(SpeedometerOptionsActivity.class).setup().get();
        int[] buttons = {R.id.btn_analog, R.id.btn_digital};
        // Type 1 clicks the analog button and type 2 the digital one; the started intent then
        // opens the speedometer screen, which must show only the matching view.
        for (int type = 1; type <= 2; type++) {
            options.findViewById(buttons[type - 1]).performClick();
            Intent intent = shadowOf(options).getNextStartedActivity();
            assertEquals(type, intent.getIntExtra("speedometer_type", 0));
            SpeedometerActivity screen = Robolectric.buildActivity(SpeedometerActivity.class, intent).setup().get();
            assertEquals(type == 1 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.speedView).getVisibility());
            assertEquals(type == 2 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.layoutDigital).getVisibility());
        }
    }

    @Test
    public void spinnersSetTheDialUnitDegreesTicksAndMaximum() {
        SpeedometerActivity screen = open(1).get();
        ImageSpeedometer dial = screen.findViewById(R.id.speedView);
        String[] units = {"km/h", "mph", "m/s", "knot"};
        // Per unit position: start degree, end degree and tick count of the dial, e.g. mph runs
        // from 130 to 410 degrees with 15 ticks.
        int[][] degreesAndTicks = {{180, 420, 13}, {130, 410, 15}, {125, 415, 13}, {170, 410, 13}};
        for (int position = 0; position < units.length; position++) {
            select(screen, R.id.spinner_unit, position);
            assertEquals(units[position], dial.getUnit());
            assertEquals(units[position], text(screen, R.id.tvUnit));
            assertEquals(degreesAndTicks[position][0], dial.getStartDegree());
            assertEquals(degreesAndTicks[position][1], dial.getEndDegree());
            assertEquals(degreesAndTicks[position][2], dial.getTickNumber());
        }
        int[] maximums = {90, 180, 270, 360};
        // Vehicle positions are walked from last to first; the maximum speed is 90 times the
        // position plus one, e.g. position 2 gives 270.
        for (int position = 3; position >= 0; position--) {
            select(screen, R.id.spinner_vehicle, position);
            assertEquals(maximums[position], dial.getMaxSpeed(), 0);
        }
    }

    @Test
    public void startWithGpsOffAsksToEnableItAndStartsNothing() {
        // Switched off before the screen opens, so the check on resume already sees GPS disabled.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SpeedometerActivity screen = open(1).get();
        // The location settings check on resume fails and opens the location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        screen.findViewById(R.id.btnStart).performClick();
        assertEquals("Please enable location first.", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enable GPS to use application",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so this assertion sees a second
        // start from the dialog button, not the one from resume.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(screen.getString(R.string.start), text(screen, R.id.btnStart));
        // No location listener may be registered while the provider is off.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void trackingShowsEachFixAndWarnsOverTheLimitUntilStopped() {
        ActivityController<SpeedometerActivity> controller = open(1);
        SpeedometerActivity screen = controller.get();
        ImageSpeedometer dial = screen.findViewById(R.id.speedView);
        screen.findViewById(R.id.btnStart).performClick();
        Dialog limitDialog = ShadowDialog.getLatestDialog();
        // An empty field shows a toast and keeps the dialog open.
        limitDialog.findViewById(R.id.btnSpeed).performClick();
        assertEquals("Please enter speed limit", ShadowToast.getTextOfLatestToast());
        assertTrue(limitDialog.isShowing());
        ((EditText) limitDialog.findViewById(R.id.etSpeed)).setText("99999999999");
        // 99999999999 exceeds the int range; the dialog stays open and the shown limit remains 0.
        limitDialog.findViewById(R.id.btnSpeed).performClick();
        assertTrue(limitDialog.isShowing());
        assertEquals("0", text(screen, R.id.tvSpeedLimit));
        ((EditText) limitDialog.findViewById(R.id.etSpeed)).setText(" 50 ");
        // Surrounding spaces are accepted: the limit reads 50 and Start turns into Stop.
        limitDialog.findViewById(R.id.btnSpeed).performClick();
        assertFalse(limitDialog.isShowing());
        assertEquals("50", text(screen, R.id.tvSpeedLimit));
        assertEquals(screen.getString(R.string.Stop), text(screen, R.id.btnStart));

        // 20 m/s is 72 km/h (20 × 3.6), above the limit of 50, so the warning is spoken; the
        // accuracy of 4.5 is shown as it is.
        Location first = fix(20f, 0);
        assertEquals("72", text(screen, R.id.tvSpeed));
        assertEquals(72f, dial.getSpeed(), 0);
        assertEquals("4.5", text(screen, R.id.tvAccuracy));
        assertEquals(WARNING, spoken());

        // 0.0135 degree of latitude is about 1,500 m at roughly 111 km per degree; the second fix
        // at 10 m/s shows 36 km/h and the distance in km to at most three decimals.
        float metres = first.distanceTo(fix(10f, 0.0135));
        assertEquals(1500, metres, 5);
        assertEquals("36", text(screen, R.id.tvSpeed));
        assertEquals(new DecimalFormat("#.###").format(metres / 1000) + " km", text(screen, R.id.tvDistance));

        // Stopping zeroes the dial and later fixes are ignored, so a 30 m/s fix leaves the text at
        // 36; the listener, however, stays registered until the activity pauses and stops.
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals(screen.getString(R.string.start), text(screen, R.id.btnStart));
        assertEquals(0f, dial.getSpeed(), 0);
        fix(30f, 0.03);
        assertEquals("36", text(screen, R.id.tvSpeed));

        assertFalse(gps.getLocationUpdateListeners().isEmpty());
        controller.pause().stop();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fixesAreConvertedToTheChosenUnitAndOnlyASpeedOverTheLimitWarns() {
        // Type 2 opens the digital layout; unit positions 1 to 3 are mph, m/s and knots, and each
        // run takes two fixes about 1,000 m apart (0.009 degree).
        SpeedometerActivity screen = open(2).get();
        String[] speeds = {"45", "20", "39"};
        // Factors from metres to miles, metres and nautical miles, aligned by index with speeds
        // and units.
        double[] perMetre = {1 / 1609.344, 1, 1 / 1852.0};
        String[] units = {"mi", "m", "nmi"};
        for (int unit = 1; unit <= 3; unit++) {
            select(screen, R.id.spinner_unit, unit);
            // The limit is asked for on the first start only.
            if (unit == 1) {
                startTracking(screen, "45");
            } else {
                screen.findViewById(R.id.btnStart).performClick();
            }
            // 20 m/s shows as 45 mph (44.74 rounded), 20 m/s and 39 knots (38.88 rounded); for
            // example, about 1,000 m times 1/1609.344 gives about 0.622 mi.
            float metres = fix(20f, 0).distanceTo(fix(20f, 0.009));
            assertEquals(speeds[unit - 1], text(screen, R.id.tvSpeed));
            assertEquals(new DecimalFormat("#.###").format(metres * perMetre[unit - 1]) + " " + units[unit - 1],
                    text(screen, R.id.tvDistance));
            // Stops tracking before the next unit is selected.
            screen.findViewById(R.id.btnStart).performClick();
        }
        // 20 m/s is 45 mph: at the limit, not over it, so no warning was spoken in mph; m/s and
        // knots stay under 45 as well.
        assertNull(spoken());
    }
}
