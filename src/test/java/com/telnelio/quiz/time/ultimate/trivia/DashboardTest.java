/*
 * Robolectric tests of the start screen and the screens it opens. Each test starts a fresh
 * dashboard through AppTestBase, acts through real clicks or widget changes, and checks
 * preferences, statics, dialogs or started intents. They cover the first-run set-up and that it
 * happens once, and which mode dialog Play opens. They also cover the high-score listing, settings
 * that save on change, the purchase path that stays unpaid, the promo link and the finish
 * activity's display.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnelio.quiz.time.ultimate.trivia.models.AttemptedQuestion;
import com.telnelio.quiz.time.ultimate.trivia.models.CategoryScore;
import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardTest extends AppTestBase {

    @Test
    public void firstRunCopiesTheQuestionsAndStartsEveryTopicAtZeroOnlyOnce() {
        DashboardActivity first = startDashboard();
        // A non-empty file shows the asset copy ran.
        assertTrue(first.getDatabasePath(PlayingActivity.DATABASE_NAME).length() > 0);
        List<CategoryScore> scores = categoryScores(first);
        assertEquals(Constants.CATEGORIES.length, scores.size());
        assertEquals(0, scores.get(0).getAttemptedQuestions());
        assertNotNull(dialog(first, "factual_quiz"));

        // Overwrites the scores so a repeated first run would show: it would write the zeroed list
        // again.
        first.preferences.edit().putString(Constants.CATEGORY_SCORES, "[]").commit();
        DashboardActivity second = startDashboard();
        assertEquals("[]", second.preferences.getString(Constants.CATEGORY_SCORES, ""));
        // The promo flag was set on the first start, so the dialog does not appear again.
        assertNull(dialog(second, "factual_quiz"));
    }

    @Test
    public void playOpensTheFreeModesOrThePremiumModes() {
        DashboardActivity dashboard = startDashboard();
        click(dashboard.getWindow().getDecorView(), R.id.btn_play);
        DialogFragment free = dialog(dashboard, "game_mode");
        assertTrue(free instanceof SelectGameModeDialogFragment);
        free.dismiss();

        // The click handler reads the static at click time, so changing it on the same dashboard
        // switches the dialog that opens.
        DashboardActivity.mIsPremium = true;
        click(dashboard.getWindow().getDecorView(), R.id.btn_play);
        assertTrue(dialog(dashboard, "game_mode") instanceof SelectGameModeDialogFragmentPro);
    }

    @Test
    public void highScoresListEveryTopicAndTheFiveModeScores() {
        DashboardActivity dashboard = startDashboard();
        // commit writes synchronously, so the values are in place before the dialog reads them.
        dashboard.preferences.edit().putInt(Constants.RAPID_FIRE_SCORE, 70).putInt(Constants.MILLIONAIRE_SCORE, 150)
                .putInt(Constants.TWENTY_QUESTIONS_SCORE, 200).putInt(Constants.UNLIMITED_SCORE, 40)
                .putInt(Constants.SINGLE_CATEGORY_SCORE, 30).commit();
        click(dashboard.getWindow().getDecorView(), R.id.btn_high_scores);
        View v = dialog(dashboard, "high_scores").getView();

        RecyclerView topics = v.findViewById(R.id.rv_highscore_cats);
        assertEquals(Constants.CATEGORIES.length, topics.getAdapter().getItemCount());
        View firstRow = topics.getChildAt(0);
        assertEquals("Animals", ((TextView) firstRow.findViewById(R.id.tv_category_name)).getText().toString());
        // A fresh install shows 0 right out of 0 attempted.
        assertEquals("0/0", ((TextView) firstRow.findViewById(R.id.tv_correct_questions)).getText().toString());
        // ids and shown are paired by index: rapid fire, game show, twenty questions, unlimited,
        // then topics.
        int[] ids = {R.id.tv_all_scores_60_sec, R.id.tv_all_scores_millionaire, R.id.tv_all_scores_20questions,
                R.id.tv_all_scores_unlimited, R.id.tv_all_scores_topics};
        String[] shown = {"70 Points", "150 Points", "200 Points", "40 Points", "30 Points"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) v.findViewById(ids[i])).getText().toString());
        }

        dialog(dashboard, "high_scores").dismiss();
        // With the stored list removed, the dialog shows no topic rows.
        dashboard.preferences.edit().remove(Constants.CATEGORY_SCORES).commit();
        click(dashboard.getWindow().getDecorView(), R.id.btn_high_scores);
        topics = dialog(dashboard, "high_scores").getView().findViewById(R.id.rv_highscore_cats);
        assertEquals(0, topics.getAdapter().getItemCount());
    }

    @Test
    public void settingsSaveAtOnceAndTheMusicSwitchStartsAndStopsTheMusic() {
        // Robolectric's media player needs the resource registered, here as 200 ms long, before
        // MediaPlayer.create can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "com.telnelio.quiz.time.ultimate.trivia/" + R.raw.bg_music), new ShadowMediaPlayer.MediaInfo(200, 0));
        DashboardActivity dashboard = startDashboard();
        click(dashboard.getWindow().getDecorView(), R.id.btn_settings);
        View v = dialog(dashboard, "settings").getView();

        ((Switch) v.findViewById(R.id.soundEffectsSwitch)).setChecked(true);
        ((Switch) v.findViewById(R.id.vibrationSwitch)).setChecked(true);
        ((RadioButton) v.findViewById(R.id.radioButtonFade)).setChecked(true);
        // Each change is saved as soon as the widget changes, with no separate save step.
        assertTrue(dashboard.preferences.getBoolean(Constants.PREFS_SOUND_EFFECTS, false));
        assertTrue(dashboard.preferences.getBoolean(Constants.PREFS_IS_VIBRATION_ON, false));
        assertEquals(Constants.ANIMATION_FADEIN, dashboard.preferences.getInt(Constants.PREFS_ANIMATION, -1));

        Switch music = v.findViewById(R.id.backgroundMusicSwitch);
        music.setChecked(true);
        assertTrue(DashboardActivity.mediaPlayer.isPlaying());
        assertTrue(dashboard.preferences.getBoolean(Constants.PREFS_PLAY_BG_MUSIC, false));
        music.setChecked(false);
        // Switching off releases the player and sets the static to null rather than only pausing
        // it.
        assertNull(DashboardActivity.mediaPlayer);
        assertFalse(dashboard.preferences.getBoolean(Constants.PREFS_PLAY_BG_MUSIC, true));
    }

    @Test
    public void removeAdsStartsThePurchaseWhichStaysUnpaid() {
        DashboardActivity dashboard = startDashboard();
        recordPurchases(dashboard);
        click(dashboard.getWindow().getDecorView(), R.id.btn_remove_ads);
        click(dialog(dashboard, "no_ads").getView(), R.id.button_dialog_no_ads_pos);

        // premium is the only product id asked for, the same id the dashboard checks.
        assertEquals(Arrays.asList("premium"), purchases);
        // The no-ads dialog closes itself after starting the purchase.
        assertNull(dialog(dashboard, "no_ads"));
        // The purchase does not complete here, so premium stays unowned.
        assertFalse(DashboardActivity.bp.isPurchased("premium"));
    }

    @Test
    public void thePromoDownloadOpensTheStoreListing() {
        DashboardActivity dashboard = startDashboard();
        // The promo dialog's download button uses the same id as the no-ads dialog's button.
        click(dialog(dashboard, "factual_quiz").getView(), R.id.button_dialog_no_ads_pos);

        Intent store = nextStarted(dashboard);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market: scheme asks for the store listing of the given package id.
        assertEquals(Uri.parse("market://details?id=com.telnelio.factual.quiz.trivia"), store.getData());
    }

    @Test
    public void gameFinishActivityShowsTheResultInItsExtras() {
        ArrayList<AttemptedQuestion> attempted = new ArrayList<>(Arrays.asList(
                new AttemptedQuestion("Capital of France?", "Paris"), new AttemptedQuestion("2 + 2?", "4")));
        // The extra names match the Bundle keys that PlayingActivity.endGame writes.
        Intent result = new Intent().putExtra("currentScore", 10).putExtra("highScore", 40)
                .putExtra("answeredCorrectly", 1).putExtra("attemptedQuestions", attempted);
        GameFinishActivity finish = Robolectric.buildActivity(GameFinishActivity.class, result).setup().get();

        assertEquals("10", ((TextView) finish.findViewById(R.id.tv_game_finish_score)).getText().toString());
        assertEquals("40", ((TextView) finish.findViewById(R.id.tv_game_finish_highscore)).getText().toString());
        // 1/2 is the right answers over the size of the attempted list.
        assertEquals("1/2", ((TextView) finish.findViewById(R.id.tv_game_finish_correct_answers)).getText().toString());
        ListView list = finish.findViewById(R.id.lv_game_finish);
        assertEquals("Paris", ((AttemptedQuestion) list.getAdapter().getItem(0)).getCorrectAnswer());
    }
}
