/*
 * Exercises the home screen under Robolectric by clicking its views and reading what they start:
 * the feature screens, the share, rate and more-apps links, the privacy policy, the exit dialog
 * and the ad-removal purchase path. Other apps are simulated with TestHosts.installHandler, so a
 * test controls whether an outside Intent can resolve. openHome builds a new home screen before
 * each test.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.TestHosts;
import com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs.PurchasePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * The app's package, from which these tests build the store links and the recorded purchase.
     */
    private static final String PACKAGE = "com.cyvoza.gps.live.map.navigation.earth.satellite.view";
    private FirstActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * Returns the Intent the click started, or null when it started none; reading it takes it off
     * the queue, so each tap sees only its own start.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Works only for explicit Intents; an implicit one has no component and this throws.
     */
    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Intent storeListing() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        assertEquals(SpeedometerOptionsActivity.class.getName(), screenOf(tap(home, R.id.speedobtn)));
        assertEquals(LiveEarthActivity.class.getName(), screenOf(tap(home, R.id.live_map)));
        assertEquals(RouteFinderMenuActivity.class.getName(), screenOf(tap(home, R.id.route_navigation)));
        assertEquals(StreetViewPlaces.class.getName(), screenOf(tap(home, R.id.street_view)));
    }

    @Test
    public void shareRateAndMoreOpenOtherAppsOnlyWhenOneCanTakeThem() {
        // No app that takes these Intents is installed yet, so each tap must start nothing rather
        // than fail.
        assertNull(tap(home, R.id.btn_share));
        assertNull(tap(home, R.id.btn_rate));
        assertNull(tap(home, R.id.btn_more));

        TestHosts.installHandler(home, new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.chat");
        TestHosts.installHandler(home, storeListing(), "com.android.vending");
        TestHosts.installHandler(home, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")), "com.example.browser");

        // Share goes through a chooser that wraps an ACTION_SEND whose text ends with the web
        // store link for this package.
        Intent chooser = tap(home, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
        assertEquals(storeListing().getData(), tap(home, R.id.btn_rate).getData());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", tap(home, R.id.btn_more).getDataString());
    }

    @Test
    public void privacyIconOpensThePolicyWhoseArrowClosesIt() {
        Intent intent = tap(home, R.id.ivPrivacyPolicy);
        assertEquals(PrivacyPolicy.class.getName(), screenOf(intent));
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        ViewGroup content = policy.findViewById(android.R.id.content);
        // Relies on the policy layout: the text is the second child of the content view's first
        // child, so reordering that layout breaks this lookup.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());

        TestHosts.tapToolbarArrow(policy, R.id.toolbar);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backTogglesTheExitDialogWhoseButtonsCloseItOrLeave() {
        // Back toggles the dialog: the first press shows it and the second hides it.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        home.onBackPressed();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        // The dialog is looked up again after each press rather than assumed to be the same
        // instance.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // With a store handler installed, setting a rating of four opens the store listing at once
        // while the dialog stays open.
        TestHosts.installHandler(home, storeListing(), "com.android.vending");
        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        assertEquals(storeListing().getData(), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void removeAdsBuysNothingWithoutTheStoreAndAnUnverifiedResultRecordsNothing() {
        PurchasePrefs prefs = new PurchasePrefs(home);
        home.findViewById(R.id.ivRemoveAd).performClick();
        // Drains the main looper so whatever the tap posted has run before the result arrives.
        ShadowLooper.idleMainLooper();

        Intent result = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.cyvoza.gps.live.map.navigation\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // The result reports success but its purchase is unverified, so nothing may be recorded
        // and the remove-ad button must stay active.
        home.onActivityResult(32459, Activity.RESULT_OK, result);

        assertEquals("", prefs.getProductId());
        assertEquals("", prefs.getTransactionDetails());
        assertTrue(home.findViewById(R.id.ivRemoveAd).hasOnClickListeners());
    }

    @Test
    public void aRecordedPurchaseSkipsTheAdsOnEveryScreen() throws Exception {
        // Picasso is made offline first so any image loads these screens start fail at once
        // instead of reaching the network.
        TestHosts.usePicassoOffline(RuntimeEnvironment.getApplication());
        PurchasePrefs prefs = new PurchasePrefs(RuntimeEnvironment.getApplication());
        // Both purchase fields are written before any screen below is built; home, built earlier
        // in openHome, saw no purchase.
        prefs.setProductId(PACKAGE);
        prefs.setTransactionDetails(PACKAGE);

        NearByActivity nearBy = Robolectric.buildActivity(NearByActivity.class).setup().get();
        RecyclerView rows = nearBy.findViewById(R.id.rvItems);
        // Position 3 is an ad row, and with the purchase recorded it stays empty.
        ViewGroup adRow = (ViewGroup) rows.getChildAt(3);
        assertEquals(0, adRow.getChildCount());

        // The home screen checks the purchase before billing starts, and billing, finding no
        // purchase with the store, clears the record afterwards.
        FirstActivity paidHome = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertFalse(paidHome.findViewById(R.id.ivRemoveAd).hasOnClickListeners());
        assertTrue(home.findViewById(R.id.ivRemoveAd).hasOnClickListeners());
    }
}
