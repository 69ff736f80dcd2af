/*
 * Static helpers that hand map tasks to other apps through intents. They cover a static map image
 * URL for a point, the Place Picker, turn-by-turn navigation, a route between two points, a text
 * search, and a dialog that leads to location settings. Navigation, route and search build a URI
 * and set FLAG_ACTIVITY_NEW_TASK so a non-activity context can start them. They pin the intent to
 * the Google Maps package only when it is installed and enabled, and otherwise let any handler,
 * such as a browser, take it. Picker and settings results return to the caller's onActivityResult
 * under the given request code.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class MapNavigation {

    /**
     * The point is both the center and a red marker (%7C is the encoded '|' separator), at zoom 15
     * and 200x200 pixels. For (1.5, 2.5) this gives center=1.5,2.5 and
     * markers=color:red%7C1.5,2.5. A null latLng throws inside the try and returns an empty
     * string.
     */
    public static String buildStaticMapUrl(LatLng latLng) {
        try {
            return "http://maps.google.com/maps/api/staticmap?center=" +latLng.latitude+ "," + latLng.longitude +"&zoom=15&size=200x200&markers=color:red%7C"+latLng.latitude+"," + latLng.longitude +"&key=YOUR_API_KEY";
        }catch (Exception e){
            return "";
        }
    }

    /**
     * If the picker can't be built or started, including when Play services is missing or needs
     * repair, the error is only printed and no activity result ever comes back.
     */
    public static void startPlacePicker(Activity activity,int reqCode) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            activity.startActivityForResult(builder.build(activity), reqCode);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void navigateTo(Context context, LatLng dest) {
        try {
            //for navigation
            Uri navigationIntentUri = Uri.parse("google.navigation:q=" + dest.latitude + "," + dest.longitude + "&mode=d");// d for driving mode
            // For dest (1.5, 2.5) the URI is google.navigation:q=1.5,2.5&mode=d.
            Intent navIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
            navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (MapNavigation.isGoogleMapsInstalled(context)) {
                navIntent.setPackage("com.google.android.apps.maps");
            }

            // If no app handles the google.navigation scheme, startActivity throws and the error
            // is only printed; showRoute and searchMap show a toast in that case instead.
            context.startActivity(navIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog before starting the system location settings screen under reqCode; a
     * failure to start it is ignored.
     */
    private static void openLocationSettings(Activity activity, int reqCode,DialogInterface dialog, int id) {
        dialog.dismiss();
        try {
            final Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(i, reqCode);
        } catch (Exception e) {
        }
    }

    public static void showRoute(Context context, LatLng current, LatLng dest) {
        try {
            //for route
            String saddr = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f ", current.latitude, current.longitude, dest.latitude, dest.longitude);

            Intent routeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(saddr));
            routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (MapNavigation.isGoogleMapsInstalled(context)) {
                routeIntent.setPackage("com.google.android.apps.maps");
            }

            context.startActivity(routeIntent);
        } catch (Exception e) {
            Toast.makeText(context, "No Maps Application or Browser Found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void searchMap(Context context,String query){
        try {
            // The query is encoded, so '&', '#' and '?' stay in it; a '+' still stands for a space.
            String url = "http://maps.google.com/maps?q="+Uri.encode(query, "+")+"&iwloc=A&hl=es";//es Spanish
            // Example: the query "a b&c" becomes q=a%20b%26c, while in "a+b" the '+' is left as
            // is.
            Uri gmmIntentUri = Uri.parse(url);
            Intent searchIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (MapNavigation.isGoogleMapsInstalled(context)) {
                searchIntent.setPackage("com.google.android.apps.maps");
            }

            context.startActivity(searchIntent);
        } catch (Exception e) {
            Toast.makeText(context, "No Maps Application or Browser Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no LocationManager service this reports false.
     */
    public static boolean isLocationEnabled(final Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (manager != null) {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } else
            return false;
    }

    public static void promptEnableGps(Activity activity,int reqCode) {
        try {
            //show dialog to enable location
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("GPS not enabled");
            builder.setMessage("Want to enable?");
            builder.setPositiveButton("Yes", (dialog, which) -> MapNavigation.openLocationSettings(activity, reqCode, dialog, which));
            builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());


            final AlertDialog dialog = builder.create();
            dialog.show();

            // getButton returns the buttons only once the dialog has been shown, so the colors are
            // set after show().
            final Button yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            yesButton.setTextColor(Color.BLACK);

            final Button noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            noButton.setTextColor(Color.BLACK);

        } catch (Exception e) {
        }
    }

    /**
     * Used to decide whether an intent is pinned to Google Maps; a disabled Maps app counts as
     * absent.
     */
    private static boolean isGoogleMapsInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo("com.google.android.apps.maps", 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
