/*
 * Each button starts its screen with an explicit Intent and no extras; the menu does not finish,
 * so back returns to it.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;

/**
 * Route navigation menu: opens the route finder, voice navigation and nearby places screens.
 */
public class RouteFinderMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_finder_menu);
        // Listeners are attached after setContentView, because before the layout is inflated
        // findViewById returns null and these calls would throw.
        findViewById(R.id.btn_route_finder).setOnClickListener(view ->
                startActivity(new Intent(this, RouteFinderActivity.class)));
        findViewById(R.id.btn_voice_navigation).setOnClickListener(view ->
                startActivity(new Intent(this, VoiceNavigationActivity.class)));
        findViewById(R.id.btn_nearby).setOnClickListener(view ->
                startActivity(new Intent(this, NearByActivity.class)));
    }
}
