/*
 * Plays whole games in PlayingActivity through its answer buttons and checks how each mode ends,
 * what it scores and what it stores. play builds the activity from an intent, either one the
 * dashboard started or one made here. answer clicks a right or wrong button and reports the topic
 * of the question it answered. result reads the finish dialog's arguments, and these are null
 * while the game is still running. The tests share the dashboard's preferences, so a score or
 * topic tally written by one game is what the next game in the same test reads.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import com.telnelio.quiz.time.ultimate.trivia.models.CategoryScore;
import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PlayingActivityTest extends AppTestBase {

    static PlayingActivity play(Intent intent) {
        // setup takes the activity through create, start and resume. idle then runs what those
        // steps posted, such as loading the first question.
        PlayingActivity game = Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
        idle();
        return game;
    }

    static PlayingActivity play(DashboardActivity dashboard, int mode, String difficulty, String... categories) {
        return play(new Intent(dashboard, PlayingActivity.class).putExtra("game_mode", mode)
                .putExtra("passed_categories", categories).putExtra("difficulty_level", difficulty));
    }

    /** Answers the shown question; returns its topic. */
    static String answer(PlayingActivity game, boolean right) {
        // Read before the click, because the click moves the game on to the next question.
        String category = game.questions.getString(Constants.TABLE_COLUMN_CATEGORY);
        for (Button button : game.answerButtons) {
            // Picks the first button whose match with correctAnswer equals right. Asking for a
            // wrong answer therefore clicks whichever wrong button comes first.
            if (button.getText().toString().equals(game.correctAnswer) == right) {
                button.performClick();
                idle();
                return category;
            }
        }
        throw new AssertionError("no such answer");
    }

    static Bundle result(PlayingActivity game) {
        DialogFragment finish = dialog(game, "game_finish");
        // A missing finish dialog is how callers tell that the game has not ended yet.
        return finish == null ? null : finish.getArguments();
    }

    static void assertResult(PlayingActivity game, int score, int highScore, int correct, int attempted) {
        Bundle result = result(game);
        assertNotNull("game over", result);
        assertEquals(score, result.getInt("currentScore"));
        assertEquals(highScore, result.getInt("highScore"));
        assertEquals(correct, result.getInt("answeredCorrectly"));
        assertEquals(attempted, result.getParcelableArrayList("attemptedQuestions").size());
    }

    @Test
    public void aWholeGameFromTheDashboardToTheResultAndBack() {
        DashboardActivity dashboard = startDashboard();
        GameModeDialogTest.pickMode(dashboard, Constants.MODE_20QUESTIONS);
        PlayingActivity game = play(nextStarted(dashboard));
        for (int i = 0; i < 20; i++) {
            assertNull(result(game));
            answer(game, true);
        }
        DialogFragment finish = dialog(game, "game_finish");
        // Twenty right answers give 200, so this mode scores 10 points for each right answer.
        assertEquals("200", ((TextView) finish.getView().findViewById(R.id.tv_game_finish_score)).getText().toString());
        assertEquals("20/20", ((TextView) finish.getView().findViewById(R.id.tv_game_finish_correct_answers)).getText().toString());
        // Dismissing the result closes the game. The interstitial is shown and used up, which
        // leaves it no longer loaded.
        finish.dismiss();
        idle();
        assertTrue(game.isFinishing());
        assertTrue(DashboardActivity.hasAdmobInterShown);
        assertFalse(DashboardActivity.mInterstitialAd.isLoaded());

        click(dashboard.getWindow().getDecorView(), R.id.btn_high_scores);
        View scores = dialog(dashboard, "high_scores").getView();
        assertEquals("200 Points", ((TextView) scores.findViewById(R.id.tv_all_scores_20questions)).getText().toString());
        int attempted = 0;
        // The topic tallies together must count every one of the 20 questions exactly once.
        for (CategoryScore score : categoryScores(dashboard)) {
            attempted += score.getAttemptedQuestions();
        }
        assertEquals(20, attempted);
    }

    @Test
    public void aGameEndsOnItsCountItsClockOrTheFirstWrongAnswer() {
        DashboardActivity dashboard = startDashboard();
        PlayingActivity gameShow = play(dashboard, Constants.MODE_MILLIONAIRE, null);
        for (int i = 0; i < 15; i++) {
            assertNull(result(gameShow));
            answer(gameShow, true);
        }
        // Fifteen right answers end this mode with 1200 points, not 15 × 10, so this mode scores
        // on its own scale.
        assertResult(gameShow, 1200, 1200, 15, 15);

        PlayingActivity gameShowLost = play(dashboard, Constants.MODE_MILLIONAIRE, null);
        answer(gameShowLost, true);
        answer(gameShowLost, false);
        // One right answer and then a wrong one end the game at 10 points. The earlier 1200 stays
        // the high score, and the wrong question still counts as attempted.
        assertResult(gameShowLost, 10, 1200, 1, 2);

        PlayingActivity unlimited = play(dashboard, Constants.MODE_UNLIMITED, null);
        for (int i = 0; i < 25; i++) {
            answer(unlimited, true);
        }
        assertNull(result(unlimited));
        answer(unlimited, false);
        // Twenty-five right answers do not end this mode. The first wrong one does, with 25 × 10 =
        // 250 points and 26 attempts.
        assertResult(unlimited, 250, 250, 25, 26);

        PlayingActivity rapidFire = play(dashboard, Constants.MODE_RAPID_FIRE, null);
        answer(rapidFire, true);
        answer(rapidFire, false);
        // A wrong answer does not end this mode. idleFor advances the main looper's clock, and 55
        // s is still short of the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertNull(result(rapidFire));
        // The extra 5 s makes 60 s in all, which ends the game. Its 10 points are saved under the
        // rapid-fire key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertResult(rapidFire, 10, 10, 1, 2);
        assertEquals(10, dashboard.preferences.getInt(Constants.RAPID_FIRE_SCORE, 0));
    }

    @Test
    public void questionsComeFromThePassedTopicsAndDifficultyUnplayedFirst() {
        DashboardActivity dashboard = startDashboard();
        PlayingActivity freeTopic = play(dashboard, Constants.MODE_SINGLE_TOPIC, null, "Science and Nature");
        for (int i = 0; i < 3; i++) {
            // Three wrong answers do not end a single-topic game early. It runs three questions,
            // all from the passed topic.
            assertEquals(Constants.CAT_SCIENCE_AND_NATURE, answer(freeTopic, false));
        }
        assertResult(freeTopic, 0, 0, 0, 3);

        PlayingActivity topics = play(dashboard, Constants.MODE_MULTI_TOPICS, null,
                Constants.CAT_SCIENCE_AND_NATURE, Constants.CAT_FOOD);
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            asked.add(answer(topics, true));
        }
        // The single-topic game just played used Science & Nature questions, so the unplayed Food
        // questions come first.
        assertEquals(List.of("Food", "Food", "Food"), asked.subList(0, 3));
        assertEquals(List.of("Science & Nature", "Science & Nature", "Science & Nature"), asked.subList(3, 6));
        assertResult(topics, 60, 60, 6, 6);

        PlayingActivity hard = play(dashboard, Constants.MODE_DIFFICULTY, "Hard");
        for (int i = 0; i < 20; i++) {
            // Checked before each answer, because answer moves the cursor on.
            assertEquals("Hard", hard.questions.getString(Constants.TABLE_COLUMN_DIFFICULTY));
            answer(hard, true);
        }
        assertResult(hard, 200, 200, 20, 20);
    }

    @Test
    public void theBestScoreIsKeptOnlyWhenBeatenAndTopicsCountEachAnswer() {
        DashboardActivity dashboard = startDashboard();
        // The stored best of 100 is above anything this three-question game can score.
        dashboard.preferences.edit().putInt(Constants.SINGLE_CATEGORY_SCORE, 100).commit();
        PlayingActivity game = play(dashboard, Constants.MODE_SINGLE_TOPIC, null, "Art and Literature");
        answer(game, true);
        answer(game, false);
        answer(game, true);
        // Right, wrong, right gives 20 points. The stored 100 is still reported as the high score
        // and is not overwritten.
        assertResult(game, 20, 100, 2, 3);
        assertEquals(100, dashboard.preferences.getInt(Constants.SINGLE_CATEGORY_SCORE, 0));

        for (CategoryScore score : categoryScores(dashboard)) {
            boolean played = score.getCategoryName().equals(Constants.CAT_ART_AND_LITERATURE);
            // Only the played topic gains counts: 3 attempted and 2 correct. Every other topic
            // stays at zero.
            assertEquals(played ? 3 : 0, score.getAttemptedQuestions());
            assertEquals(played ? 2 : 0, score.getCorrectAnswers());
        }

        dashboard.preferences.edit().remove(Constants.CATEGORY_SCORES).commit();
        answer(play(dashboard, Constants.MODE_SINGLE_TOPIC, null, "Art and Literature"), true);
        // With the tally key removed, answering adds no topic entries at all.
        assertEquals(0, categoryScores(dashboard).size());
    }

    @Test
    public void soundVibrationAndAnimationFollowTheSettings() {
        DashboardActivity dashboard = startDashboard();
        PlayingActivity quiet = play(dashboard, Constants.MODE_20QUESTIONS, null);
        // With the default settings, the question enters with an AnimationSet, no tone plays and
        // nothing vibrates.
        assertTrue(shadowOf((View) quiet.findViewById(R.id.layout_question)).getAnimations().get(0) instanceof AnimationSet);
        answer(quiet, false);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals(0, shadowOf(quiet.getSystemService(Vibrator.class)).getMilliseconds());

        dashboard.preferences.edit().putBoolean(Constants.PREFS_SOUND_EFFECTS, true)
                .putBoolean(Constants.PREFS_IS_VIBRATION_ON, true).putInt(Constants.PREFS_ANIMATION, 0).commit();
        PlayingActivity loud = play(dashboard, Constants.MODE_20QUESTIONS, null);
        assertTrue(shadowOf((View) loud.findViewById(R.id.layout_question)).getAnimations().get(0) instanceof AlphaAnimation);
        answer(loud, true);
        // The played-tone list is shared across games, so these counts include tones from earlier
        // games in this test. A right answer adds one tone and no vibration.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0, shadowOf(loud.getSystemService(Vibrator.class)).getMilliseconds());
        answer(loud, false);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        // A wrong answer adds a second tone and vibrates for 300 ms.
        assertEquals(300, shadowOf(loud.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
