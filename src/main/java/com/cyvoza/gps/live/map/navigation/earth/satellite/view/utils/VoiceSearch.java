/*
 * Starts the platform speech recognizer for a result, or, when none exists, shows a dialog saying
 * voice search isn't available. The class also holds label and icon arrays for map types and
 * transport modes. startVoiceSearch first asks the package manager whether any activity handles
 * ACTION_RECOGNIZE_SPEECH. If one does, it launches free-form recognition with the caller's prompt
 * and result cap, and the recognized text comes back to the caller's onActivityResult under
 * requestCode. Each name array is parallel to its icon array, so one index picks the label and the
 * drawable of one entry.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;

import java.util.List;

public class VoiceSearch {
    public static void startVoiceSearch(Activity activity, String prompt, int maxResults, int requestCode) {
        try {
            final PackageManager pm = activity.getPackageManager();
            List<?> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            // Starting an intent with no handler throws, so the handler is checked first and the
            // user gets the alert instead; other exceptions here are ignored.
            if (activities.size() != 0) {
                Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // maxResults caps how many candidate transcriptions the recognizer returns.
                voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
                activity.startActivityForResult(voiceIntent, requestCode);
            } else {
                // no speech recognizer available: tell the user
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.alert));
                alertDialog.setMessage(activity.getString(R.string.voice_not_available));
                alertDialog.setPositiveButton(activity.getString(R.string.ok), VoiceSearch::dismissDialog);
                alertDialog.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * The OK button's listener; it only closes the alert.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Keep in the same order as mapTypeIcons: 0 Normal, 1 Hybrid, 2 Satellite, 3 Terrain.
     */
    public static final String[] mapTypeNames = {"Normal", "Hybrid", "Satellite", "Terrain" };
    public static final Integer[] mapTypeIcons = {
            R.drawable.normal,
            R.drawable.hybrid,
            R.drawable.satellite,
            R.drawable.terrain
    };

    /**
     * Keep in the same order as transportIcons; adding a name needs a matching icon at the same
     * index.
     */
    public static final String[] transportNames = {"Cycle", "Bike", "Car", "Train"};
    public static final Integer[] transportIcons = {
            R.drawable.r_cycle,
            R.drawable.r_bike,
            R.drawable.r_car,
            R.drawable.r_train
    };

}
