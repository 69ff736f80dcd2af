/*
 * Shows live speed on either an analog gauge or a digital readout, along with a timer, distance,
 * GPS accuracy and a spoken warning when speed goes above a limit the user enters. Each resume
 * checks the location settings, and if they pass it requests fused location updates; stop and
 * destroy remove them. The shared locationCallback changes the display only while the running flag
 * is set, and the Start button toggles that flag once GPS is on and a limit exists. The unit
 * spinner sets the unit string, which the callback matches to choose the speed and distance
 * conversion.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.adapters.SpinnerImageAdapter;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;
import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * One instance listens for text-to-speech start-up and for selections in both the unit and vehicle
 * spinners.
 */
public class SpeedometerActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, AdapterView.OnItemSelectedListener {
    private ImageSpeedometer speedometer;
    private Spinner spinnerUnit;
    private TextView tvSpeed, tvSpeedLimit, tvDistance, tvAccuracy, tvUnit;
    private Button btnStart;
    private TextToSpeech tts;
    /**
     * Cleared by onInit when US English data is missing or unsupported; speakWarning checks it
     * before speaking.
     */
    private boolean ttsEnable = true;
    /**
     * -1 means no limit has been entered yet, so Start opens the limit dialog instead of toggling
     * tracking.
     */
    private int speedLimit = -1;
    private AlertDialog speedLimitDialog;
    private Chronometer timer;
    /**
     * Set to null on every start and stop; the callback then stores the first fix after start and
     * keeps it, so distance is measured from that starting point.
     */
    private Location lastLocation;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Filled by applyUnit from a string resource; the callback compares it against the same
     * resources to pick conversion factors.
     */
    private String unit;
    private AdView adView;
    private boolean running = false;
    /**
     * Overwritten on each fix with the distance in the selected unit, not accumulated.
     */
    private double distance = 0;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedometer);
        activity = SpeedometerActivity.this;
        // A single request (1000 ms interval, 500 ms fastest, high accuracy) serves both the
        // settings check and the update subscription.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // A type of 2 shows the digital layout and any other value shows the gauge; with no extras
        // the layout's own visibility stays.
        Bundle bundleSpeedometer = getIntent().getExtras();
        if (bundleSpeedometer != null) {
            if (bundleSpeedometer.getInt("speedometer_type") == 2) {
                findViewById(R.id.layoutDigital).setVisibility(View.VISIBLE);
                findViewById(R.id.speedView).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutDigital).setVisibility(View.GONE);
                findViewById(R.id.speedView).setVisibility(View.VISIBLE);

            }
        }

        // Speech is not usable until onInit reports the engine status.
        tts = new TextToSpeech(this, this);
        PurchasePrefs purchasePrefs = new PurchasePrefs(this);
        // Ads load only when both purchase values are empty; otherwise adView stays null and the
        // lifecycle methods skip it.
        if (purchasePrefs.getProductId().equals("") && purchasePrefs.getTransactionDetails().equals("")) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The banner is made visible only after an ad has actually loaded.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
        initViews();

    }

    private void initViews() {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "bebas_font.ttf");
        ((TextView) findViewById(R.id.titleAccuracy)).setTypeface(font);
        ((TextView) findViewById(R.id.titleDistance)).setTypeface(font);
        ((TextView) findViewById(R.id.titleTime)).setTypeface(font);
        TextView tvMaxSpeed = findViewById(R.id.titleMaxSpeed);
        tvMaxSpeed.setTypeface(font);
        // Both the max-speed title and the limit value open the same limit dialog.
        tvMaxSpeed.setOnClickListener(v -> onMaxSpeedClick(v));
        tvAccuracy = findViewById(R.id.tvAccuracy);
        tvSpeedLimit = findViewById(R.id.tvSpeedLimit);
        tvSpeedLimit.setOnClickListener(v -> onSpeedLimitClick(v));
        tvSpeedLimit.setText(String.valueOf(0));
        tvDistance = findViewById(R.id.tvDistance);
        timer = findViewById(R.id.time);
        tvSpeed = findViewById(R.id.tvSpeed);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "ds_digibold_font.TTF");
        tvSpeed.setTypeface(typeface);
        tvUnit = findViewById(R.id.tvUnit);
        spinnerUnit = findViewById(R.id.spinner_unit);
        Spinner spinnerVehicle = findViewById(R.id.spinner_vehicle);
        // Positions here are the ones applyUnit and the callback rely on: 0 km/h, 1 mph, 2 m/s, 3
        // knot.
        String[] unitItems = new String[]{"km/h", "mph", "m/s", "knot"};
        ArrayAdapter<String> adapterUnit = new ArrayAdapter<>(this, R.layout.spinner_item, unitItems);
        adapterUnit.setDropDownViewResource(R.layout.spinner_item);
        spinnerUnit.setAdapter(adapterUnit);
        spinnerUnit.setOnItemSelectedListener(this);
        spinnerVehicle.setAdapter(new SpinnerImageAdapter(getApplicationContext()));
        spinnerVehicle.setOnItemSelectedListener(this);
        timer.setText("00:00:00");
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            // Toggles the time text on and off while tracking is stopped
            boolean updateTime = true;

            // Splits the milliseconds since the base into hours, minutes and seconds, e.g.
            // 3,725,000 ms gives h=1, m=2, s=5, shown as "01:02:05".
            public void onChronometerTick(Chronometer ch) {
                String ss, mm, hh, text = "";
                long time = SystemClock.elapsedRealtime() - ch.getBase();
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                hh = h < 10 ? "0" + h : h + "";
                mm = m < 10 ? "0" + m : m + "";
                ss = s < 10 ? "0" + s : s + "";
                ch.setText(hh + ":" + mm + ":" + ss);
                // This text replaces what was just set; when running is false on a tick, the text
                // alternates between the time and an empty string.
                if (running) text = hh + ":" + mm + ":" + ss;
                else {
                    if (!updateTime) {
                        text = "";
                        updateTime = true;
                    } else {
                        text = hh + ":" + mm + ":" + ss;
                        updateTime = false;
                    }
                }
                ch.setText(text);
            }
        });
        speedometer = findViewById(R.id.speedView);
        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(v -> onStartClick(v));

    }

    /**
     * Checks GPS first, then makes sure a limit exists, and only after that starts or stops
     * tracking.
     */
    private void onStartClick(View view) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // If no LocationManager is returned, the GPS check is skipped and flow continues.
        if (locationManager != null && !(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            showGpsDialog();
            Toast.makeText(activity, "Please enable location first.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (speedLimit == -1) showSpeedLimitDialog();
        else toggleTracking();
    }

    /**
     * Stopping resets the gauge and halts the timer but leaves the last values in the text fields;
     * starting clears them and resets the timer base so it counts from zero.
     */
    private void toggleTracking() {
        if (running) {
            running = false;
            lastLocation = null;
            btnStart.setText(R.string.start);
            speedometer.setSpeedAt(0);
            speedometer.setWithTremble(false);
            timer.stop();
        } else {
            running = true;
            lastLocation = null;
            btnStart.setText(R.string.Stop);
            tvSpeed.setText("0");
            tvAccuracy.setText("0");
            tvDistance.setText("0");
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
        }

    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so it closes only on a valid
     * entry; the field always refers to the most recently shown dialog.
     */
    private void showSpeedLimitDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.get_speed_limit, null);
        EditText edSpeed = view.findViewById(R.id.etSpeed);
        view.findViewById(R.id.btnSpeed).setOnClickListener(v -> onSpeedLimitConfirmed(edSpeed, v));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        speedLimitDialog = builder.create();
        speedLimitDialog.show();
    }

    private void onSpeedLimitConfirmed(EditText speed, View view) {
        if (TextUtils.isEmpty(speed.getText().toString().trim()))
            Toast.makeText(activity, "Please enter speed limit", Toast.LENGTH_SHORT).show();
        else {
            // The limit is a plain number compared against the speed in whatever unit is selected.
            // One that is no whole number an int can hold keeps the dialog open.
            int limit;
            try {
                limit = Integer.parseInt(speed.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "Please enter speed limit", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismisses through the field, which is the dialog this button belongs to as long as
            // only one is open.
            speedLimitDialog.dismiss();
            speedLimit = limit;
            tvSpeedLimit.setText(String.valueOf(speedLimit));
            // A new limit leaves running tracking as it is; when stopped, tracking starts through
            // Start's own GPS check.
            if (!running) onStartClick(view);
        }

    }

    private void onSpeedLimitClick(View view) {
        showSpeedLimitDialog();
    }


    /**
     * The limit can be changed while tracking runs; the next fix is checked against the new value.
     */
    private void onMaxSpeedClick(View view) {
        showSpeedLimitDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both spinners share this listener and are told apart by view id.
        switch (adapterView.getId()) {
            case R.id.spinner_unit:
                applyUnit(position);
                break;
            case R.id.spinner_vehicle:
                // Vehicle positions 0 to 3 set the gauge maximum to 90, 180, 270 or 360; any other
                // position leaves the range as it is.
                if (position == 0) {
                    speedometer.setMinSpeed(0);
                    speedometer.setMaxSpeed(90);
                } else if (position == 1) {
                    speedometer.setMinSpeed(0);
                    speedometer.setMaxSpeed(180);
                } else if (position == 2) {
                    speedometer.setMinSpeed(0);
                    speedometer.setMaxSpeed(270);
                } else if (position == 3) {
                    speedometer.setMinSpeed(0);
                    speedometer.setMaxSpeed(360);
                }
                // The tick count matches the one applyUnit sets, so changing either spinner keeps
                // 15 ticks for mph and 13 otherwise.
                int tickNumber = 13;
                if (spinnerUnit.getSelectedItemPosition() == 1)
                    tickNumber = 15;
                speedometer.setTickNumber(tickNumber);
                break;
        }
    }

    /**
     * Sets the dial image, sweep angles and unit text for the chosen position; e.g. km/h sweeps
     * 180 to 420, which is 240 degrees, and mph sweeps 280 degrees.
     */
    private void applyUnit(int position) {
        if (position == 0) {
            speedometer.setBackgroundResource(R.drawable.speedometer_car);
            speedometer.setStartDegree(180);
            speedometer.setEndDegree(420);
            unit = getResources().getString(R.string.kmp);
        } else if (position == 1) {
            speedometer.setBackgroundResource(R.drawable.speedometer3);
            speedometer.setStartDegree(130);
            speedometer.setEndDegree(410);
            unit = getResources().getString(R.string.mph);
        } else if (position == 2) {
            speedometer.setBackgroundResource(R.drawable.speedometer1);
            speedometer.setStartDegree(125);
            speedometer.setEndDegree(415);
            unit = getResources().getString(R.string.ms);
        } else if (position == 3) {
            speedometer.setStartDegree(170);
            speedometer.setEndDegree(410);
            speedometer.setBackgroundResource(R.drawable.speedometer2);
            unit = getResources().getString(R.string.knots);
        }
        speedometer.setUnit(unit);
        tvUnit.setText(unit);
        // Only m/s uses a red needle; the other units use white.
        if (spinnerUnit.getSelectedItemPosition() == 2) {
            speedometer.setIndicatorColor(ContextCompat.getColor(activity, android.R.color.holo_red_dark));
        } else {
            speedometer.setIndicatorColor(ContextCompat.getColor(activity, android.R.color.white));
        }
        int tickNumber = 13;
        if (spinnerUnit.getSelectedItemPosition() == 1)
            tickNumber = 15;
        speedometer.setTickNumber(tickNumber);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onInit(int status) {
        // Speech is turned off only when the engine starts and then reports US English as missing
        // or unsupported.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ttsEnable = false;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // Runs on every resume, so updates removed in onStop are requested again after the
        // settings pass.
        checkLocationSettings();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Removes updates here as well as in onStop.
        stopLocationUpdates();
        try {
            if (timer != null)
                timer.stop();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes updates while the screen is not visible; onResume subscribes again.
        stopLocationUpdates();
    }

    protected void stopLocationUpdates() {
        if (locationCallback != null && fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * "Enable GPS" opens the system location settings; "Cancel" only closes the dialog, and Start
     * will ask again on the next tap.
     */
    private void showGpsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Enable GPS to use application").setCancelable(false).setPositiveButton("Enable GPS",
                (dialog, id) -> openLocationSettings(dialog, id));
        alertDialogBuilder.setNegativeButton("Cancel",
                (dialog, id) -> dismissDialog(dialog, id));
        alertDialogBuilder.create().show();
    }

    private void openLocationSettings(DialogInterface dialog, int id) {
        dialog.dismiss();
        try {
            // Any exception from launching the settings screen is ignored.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
        }
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Checks whether the device settings meet locationRequest; success subscribes to updates, and
     * a failure may prompt the user to change settings.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        result.addOnSuccessListener(this, locationSettingsResponse -> onLocationSettingsSuccess(locationSettingsResponse));
        result.addOnFailureListener(this, e -> onLocationSettingsFailure(e));
    }

    private void onLocationSettingsFailure(Exception e) {
        if (e instanceof ResolvableApiException) {
            ResolvableApiException resolvable = (ResolvableApiException) e;
            try {
                // Only failures that can be resolved show the system prompt; other failures leave
                // no updates requested until the next resume.
                resolvable.startResolutionForResult(SpeedometerActivity.this, 205);
            } catch (IntentSender.SendIntentException sendEx) {
            }
        }
    }

    private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
        //We need to get location update
        requestLocationUpdates();
    }

    /**
     * Returns without subscribing when neither fine nor coarse permission is granted; a null
     * looper delivers callbacks on the calling thread's looper, here the main thread.
     */
    private void requestLocationUpdates() {
        try {
            if (locationCallback != null && locationRequest != null && fusedLocationClient != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            }
        } catch (Exception e) {

        }
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(final LocationResult result) {
            if (result == null) return;
            final List<Location> locationList = result.getLocations();
            if (locationList.size() > 0) {
                // Only the newest location in a batch is used.
                final Location location = locationList.get(locationList.size() - 1);
                if (location == null) return;
                if (running) {
                    // The first fix after start becomes the origin, so its distance is 0.
                    if (lastLocation == null) lastLocation = location;
                    // Location speed is in metres per second, and the branches below round it in
                    // the chosen unit.
                    float speed = location.getSpeed();
                    double dist = lastLocation.distanceTo(location);
                    String accuracy = String.valueOf(location.getAccuracy());
                    String distanceUnit = "m";
                    // For 10 m/s and 2500 m: km/h gives 36 and 2.5 km, mph gives 22 and about
                    // 1.553 mi, m/s gives 10 and 2500 m, knots gives 19 and about 1.35 nmi.
                    if (unit.equals(getResources().getString(R.string.kmp))) {
                        distance = dist / 1000;
                        distanceUnit = "km";
                        speed = (int) Math.round(((speed * 3.6)));
                    } else if (unit.equals(getResources().getString(R.string.mph))) {
                        distance = dist / 1609.344;
                        distanceUnit = "mi";
                        speed = (int) Math.round((speed * 2.23694));
                    } else if (unit.equals(getResources().getString(R.string.ms))) {
                        distance = dist;
                        speed = Math.round(speed);
                    } else if (unit.equals(getResources().getString(R.string.knots))) {
                        distance = dist / 1852;
                        distanceUnit = "nmi";
                        speed = (int) Math.round(((speed * 3.6) * 0.53995680435417));
                    }

                    // Runs on every fix over the limit; speakWarning skips a fix while speech is
                    // still playing.
                    if (speed > speedLimit) {
                        speakWarning();
                    }
                    // Tremble is turned on while tracking and turned off again in toggleTracking
                    // on stop.
                    speedometer.setWithTremble(true);
                    speedometer.setSpeedAt(speed);
                    // The speed is already rounded, so "#.##" shows it without decimals, e.g. 36.
                    tvSpeed.setText(new DecimalFormat("#.##").format(speed));
                    tvAccuracy.setText(accuracy);
                    // Distance keeps up to three decimals, e.g. 1.5534 becomes "1.553 mi".
                    tvDistance.setText(new DecimalFormat("#.###").format(distance) + " " + distanceUnit);
                }
            }
        }

    };

    private void speakWarning() {
        try {
            // Skips while a warning is still playing, so repeated fixes over the limit do not
            // restart it; QUEUE_FLUSH replaces anything that is queued.
            if (tts != null && !tts.isSpeaking() && ttsEnable) {
                tts.speak("Please control your speed you are running on high speed.",
                        TextToSpeech.QUEUE_FLUSH, null);
            }
        } catch (Exception e) {
        }
    }

}
