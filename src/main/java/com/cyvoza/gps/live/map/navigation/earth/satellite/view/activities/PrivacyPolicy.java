/*
 * Displays the privacy policy layout with a toolbar whose back arrow finishes the screen.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;

public class PrivacyPolicy extends AppCompatActivity {

    private void onPolicyBackClick(View v) {
        finish();
    }

    /**
     * Runs after setContentView, because the toolbar is looked up in that layout; if anything
     * fails, the screen stays open without the back arrow.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(this::onPolicyBackClick);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setupToolbar();
    }

}
