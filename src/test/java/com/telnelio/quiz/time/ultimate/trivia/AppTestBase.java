/*
 * Shared set-up for the Robolectric tests. Before each test it sets DashboardActivity's static
 * premium, ad and music fields back to false or null. Its helpers start the dashboard, click
 * views, find dialogs by tag, read started intents and parse the stored topic scores. Helpers that
 * act drain the main looper afterwards, so posted work has run before assertions.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnelio.quiz.time.ultimate.trivia.models.CategoryScore;
import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens as the app joins them; the app's statics outlive one test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Product ids that the purchase buttons asked the billing library for. */
    final List<String> purchases = new ArrayList<>();

    @Before
    public void resetAppState() {
        DashboardActivity.mIsPremium = false;
        DashboardActivity.mInterstitialAd = null;
        DashboardActivity.hasAdmobInterShown = false;
        DashboardActivity.mediaPlayer = null;
    }

    DashboardActivity startDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        return dashboard;
    }

    /** The real library answers unpaid here; this one also records what was asked. */
    void recordPurchases(Activity activity) {
        // Replaces the static bp with a subclass that logs each product id and then runs the
        // normal purchase; the activity also serves as the billing handler.
        DashboardActivity.bp = new BillingProcessor(activity, null, (DashboardActivity) activity) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                purchases.add(productId);
                return super.purchase(activity, productId);
            }
        };
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(Activity activity, String tag) {
        // Pending transactions run first, so a dialog shown just before can be found by tag; the
        // result is null when none is open.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static List<CategoryScore> categoryScores(Activity activity) {
        // Returns null when nothing is stored, since Gson reads an empty string as null.
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.CATEGORY_SCORES, ""),
                new TypeToken<List<CategoryScore>>(){}.getType());
    }
}
