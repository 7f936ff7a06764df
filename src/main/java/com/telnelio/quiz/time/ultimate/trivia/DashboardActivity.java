/*
 * Entry screen that prepares the app on first launch, sets up billing, ads and background music,
 * and opens the game, score, settings and ad-removal dialogs from its buttons. On the first run it
 * copies the question database out of the assets and stores a zeroed per-topic score list as JSON,
 * which PlayingActivity later reads and updates. The static fields hold shared state. mIsPremium
 * decides which mode dialog opens and whether ads and the server announcement appear. mediaPlayer
 * lives beyond one activity instance, so music carries across a recreated screen. Billing must be
 * created before mIsPremium is read, and bp is released in onDestroy.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.telnelio.quiz.time.ultimate.trivia.models.CategoryScore;
import com.telnelio.quiz.time.ultimate.trivia.models.DialogData;
import com.telnelio.quiz.time.ultimate.trivia.network.Controller;
import com.telnelio.quiz.time.ultimate.trivia.utils.AssetsCopy;
import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Start screen. It holds the purchase, ad and music state that the dialogs read, and opens each
 * dialog from its buttons.
 */
public class DashboardActivity extends Activity implements BillingProcessor.IBillingHandler {

    /**
     * Read when Play is clicked, when the Remove Ads visibility is set in onCreate, and by
     * showServerDialog. It is static, so it outlives this activity instance, which is why the
     * tests reset it.
     */
    public static boolean mIsPremium;
    /**
     * Created and loaded here only when premium is not owned. Otherwise it keeps its old value,
     * which is null unless an earlier start set it.
     */
    public static InterstitialAd mInterstitialAd;
    public static boolean hasAdmobInterShown;
    public static BillingProcessor bp;
    /**
     * Static so the looping music outlives a recreated activity. onCreate starts one only while it
     * is null, and onDestroy releases it only when the activity is really finishing.
     */
    public static MediaPlayer mediaPlayer;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Defaults to true, so a fresh install runs firstRun.
        if (preferences.getBoolean(Constants.PREFS_FIRST_RUN, true)) {
            firstRun();
        }

        // No licence key: purchases can't be verified, so premium stays as the store reports it.
        bp = new BillingProcessor(this, null, this);
        // Asks the billing library whether the "premium" product is owned; onProductPurchased
        // checks the same id.
        mIsPremium = bp.isPurchased("premium");
        if (!mIsPremium) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // The null check keeps a recreated screen from starting a second player over the one still
        // playing.
        if (preferences.getBoolean(Constants.PREFS_PLAY_BG_MUSIC, false) && mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.bg_music);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        // The mode dialog is chosen by mIsPremium at click time, so a change since onCreate takes
        // effect without a restart.
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mIsPremium) {
                    SelectGameModeDialogFragmentPro.newInstance("Play").show(getFragmentManager(), "game_mode");
                } else {
                    SelectGameModeDialogFragment.newInstance("Play").show(getFragmentManager(), "game_mode");
                }
            }
        });
        findViewById(R.id.btn_high_scores).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HighScoreDialogFragment.newInstance("High Scores").show(getFragmentManager(), "high_scores");
            }
        });
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsDialogFragment.newInstance("Settings").show(getFragmentManager(), "settings");
            }
        });
        View btnRemoveAds = findViewById(R.id.btn_remove_ads);
        // Visibility is decided once here, so a later purchase hides the button only when the
        // activity is created again.
        btnRemoveAds.setVisibility(mIsPremium ? View.GONE : View.VISIBLE);
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NoAdsDialogFrag.newInstance("Remove Ads").show(getFragmentManager(), "no_ads");
            }
        });

        // The flag is written right after the dialog is shown, so the promotion appears on one
        // start only, even if the player closes it at once.
        if (!preferences.getBoolean(Constants.SHOWED_FACTUAL_DIALOG_ONCE, false)) {
            FactualQuizDialog.newInstance("Factual Quiz").show(getFragmentManager(), "factual_quiz");
            editor.putBoolean(Constants.SHOWED_FACTUAL_DIALOG_ONCE, true).apply();
        }

        new Controller(this).start();
    }

    /**
     * Copies the question database out of the assets and starts every topic at 0 of 0.
     */
    private void firstRun() {
        // The parent directory may not exist on a fresh install, so it is made before the copy
        // writes the file.
        File database = getDatabasePath(PlayingActivity.DATABASE_NAME);
        database.getParentFile().mkdirs();
        try {
            AssetsCopy.copyFileFromAssets(this, PlayingActivity.DATABASE_NAME, database.getPath());
        } catch (Exception e) {
            // Not marked as done, so the next start copies again.
            e.printStackTrace();
            return;
        }
        // One zeroed entry per topic name in Constants.CATEGORIES, in that order, stored as the
        // JSON list that PlayingActivity reads back.
        ArrayList<CategoryScore> categoryScores = new ArrayList<>();
        for (String category : Constants.CATEGORIES) {
            categoryScores.add(new CategoryScore(category));
        }
        editor.putString(Constants.CATEGORY_SCORES, new Gson().toJson(categoryScores));
        editor.putBoolean(Constants.PREFS_FIRST_RUN, false);
        editor.apply();
    }

    /**
     * The server's announcement, shown to players without premium.
     */
    public void showServerDialog(DialogData data) {
        // Also skipped while the activity is finishing, so no dialog is added to a screen that is
        // closing.
        if (mIsPremium || isFinishing()) {
            return;
        }
        ServerDialogFragment dialog = ServerDialogFragment.newInstance(data.getTitle());
        // newInstance takes only the title, so the body and button text are added to the same
        // argument Bundle before show.
        dialog.getArguments().putString(ServerDialogFragment.DIALOG_BODY, data.getBody());
        dialog.getArguments().putString(ServerDialogFragment.DIALOG_POS_BTN, data.getPosBtnText());
        dialog.show(getFragmentManager(), "server_dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library sees every result first, and only results it does not claim go to
        // the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Released on every destroy, rotations included; onCreate makes a new one each time.
        bp.release();
        // Released only when the activity is really finishing, so a configuration change keeps the
        // music playing.
        if (isFinishing() && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Re-reads ownership instead of using productId. The Remove Ads button stays visible until
        // the next onCreate.
        mIsPremium = bp.isPurchased("premium");
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }
}
