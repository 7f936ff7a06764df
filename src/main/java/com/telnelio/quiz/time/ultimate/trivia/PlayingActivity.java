/*
 * Runs one quiz game: it opens the copied question database, queries questions for the chosen
 * topics and difficulty, and shows them one at a time with four shuffled answers. Each click
 * records the question and updates the per-topic counts stored as JSON in preferences. It then
 * either scores and moves on or ends the game, depending on the mode. nextQuestion, onClick and
 * endGame share the open cursor, the score fields and the gameOver flag. endGame takes effect
 * once, whether reached through the question limit, an exhausted cursor, a wrong answer or the
 * rapid-fire timer. onDestroy closes the cursor and database that onCreate opened.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnelio.quiz.time.ultimate.trivia.models.AttemptedQuestion;
import com.telnelio.quiz.time.ultimate.trivia.models.CategoryScore;
import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Game screen. Plays the mode, topics and difficulty the mode dialogs pass, keeps the topic counts
 * and the mode's best score, and ends with GameFinishDialogFragment.
 */
public class PlayingActivity extends Activity implements View.OnClickListener {

    /**
     * File name in the app's database directory; DashboardActivity copies the asset of the same
     * name there on first run.
     */
    static final String DATABASE_NAME = "questions.db";
    static final int RIGHT_ANSWER_POINTS = 10;

    /**
     * Best-score key of each mode, indexed by Constants.MODE_*.
     */
    static final String[] SCORE_KEYS = {Constants.TWENTY_QUESTIONS_SCORE, Constants.SINGLE_CATEGORY_SCORE,
            Constants.SINGLE_CATEGORY_SCORE, Constants.RAPID_FIRE_SCORE, Constants.MILLIONAIRE_SCORE,
            Constants.UNLIMITED_SCORE, Constants.TWENTY_QUESTIONS_SCORE};

    /**
     * Question limit of each mode, indexed by Constants.MODE_*.
     */
    static final int[] QUESTION_LIMITS = {20, 20, 20, Integer.MAX_VALUE, 15, Integer.MAX_VALUE, 20};

    SharedPreferences preferences;
    SQLiteDatabase database;
    Cursor questions;
    ArrayList<CategoryScore> categoryScores;
    ArrayList<AttemptedQuestion> attemptedQuestions = new ArrayList<>();
    /**
     * One of the Constants.MODE_* values, used directly as an index into SCORE_KEYS and
     * QUESTION_LIMITS.
     */
    int gameMode;
    int score;
    /**
     * Counts right answers. In the game-show mode it also sets the size of the next reward.
     */
    int answeredCorrectly;
    /**
     * Text of the current question's right answer, set by nextQuestion; clicks are judged by
     * comparing button text with it.
     */
    String correctAnswer;
    /**
     * Set by endGame. After that, clicks are ignored and further endGame calls return at once.
     */
    boolean gameOver;
    CountDownTimer timer;
    ToneGenerator toneGenerator;

    TextView tvQuestion;
    TextView tvScore;
    Button[] answerButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent or empty value parses to null. The check below turns that into an empty list,
        // so clicks still work but count nothing.
        categoryScores = new Gson().fromJson(preferences.getString(Constants.CATEGORY_SCORES, ""),
                new TypeToken<ArrayList<CategoryScore>>(){}.getType());
        if (categoryScores == null) {
            categoryScores = new ArrayList<>();
        }
        if (preferences.getBoolean(Constants.PREFS_SOUND_EFFECTS, false)) {
            // Created only when sound effects are on; a null generator means clicks make no tone.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }

        tvQuestion = findViewById(R.id.tv_question);
        tvScore = findViewById(R.id.tv_score);
        answerButtons = new Button[]{findViewById(R.id.btn_answer_1), findViewById(R.id.btn_answer_2),
                findViewById(R.id.btn_answer_3), findViewById(R.id.btn_answer_4)};
        for (Button button : answerButtons) {
            button.setOnClickListener(this);
        }

        gameMode = getIntent().getIntExtra("game_mode", Constants.MODE_20QUESTIONS);
        // Difficulty is read only in the difficulty mode. Other modes pass null, which
        // queryQuestions treats as any difficulty.
        String difficulty = gameMode == Constants.MODE_DIFFICULTY ? getIntent().getStringExtra("difficulty_level") : null;
        // Opened read-write because nextQuestion marks each shown question as played.
        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        questions = queryQuestions(getIntent().getStringArrayExtra("passed_categories"), difficulty);

        if (gameMode == Constants.MODE_RAPID_FIRE) {
            final TextView tvTimer = findViewById(R.id.tv_timer);
            timer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Adding 999 rounds up to whole seconds: 59001 ms left shows 60 and 1 ms shows
                    // 1, so the display never reads 0 before onFinish.
                    tvTimer.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }

                public void onFinish() {
                    tvTimer.setText("0");
                    // If the game already ended another way, endGame's gameOver check makes this
                    // call return at once.
                    endGame();
                }
            }.start();
        }
        nextQuestion();
    }

    /**
     * Questions of the passed topics (none: every topic) and difficulty (none: any), those not yet
     * played first, each group in random order.
     */
    Cursor queryQuestions(String[] categories, String difficulty) {
        // Starts from the always-true "1" so each optional filter can be appended with AND.
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        if (categories != null && categories.length > 0) {
            where.append(" AND category IN (").append(TextUtils.join(",", Collections.nCopies(categories.length, "?"))).append(")");
            for (String category : categories) {
                // The free topics spell "and" where the database has "&".
                args.add(category.replace(" and ", " & "));
            }
        }
        // An empty string is treated like null: no difficulty filter.
        if (difficulty != null && !difficulty.isEmpty()) {
            where.append(" AND difficulty = ?");
            args.add(difficulty);
        }
        // Rows sort by their played value, which nextQuestion sets to 1 on display, and RANDOM()
        // orders rows within each value.
        return database.rawQuery("SELECT * FROM questions WHERE " + where + " ORDER BY played, RANDOM()",
                args.toArray(new String[0]));
    }

    void nextQuestion() {
        // Ends the game when the mode's attempt limit is reached or the cursor has no row left. In
        // a 20-question mode, the call after the 20th click ends it. Integer.MAX_VALUE leaves the
        // unlimited modes bounded only by the questions left.
        if (attemptedQuestions.size() >= QUESTION_LIMITS[gameMode] || !questions.moveToNext()) {
            endGame();
            return;
        }
        // Marked played as soon as it is shown, not when answered.
        database.execSQL("UPDATE questions SET played = 1 WHERE sequence = ?",
                new Object[]{questions.getLong(Constants.TABLE_COLUMN_SEQUENCE)});
        correctAnswer = questions.getString(Constants.TABLE_COLUMN_CORRECT_ANSWER);
        // Arrays.asList gives a fixed-size list that shuffle can reorder in place; the four
        // answers fill the four buttons by index.
        List<String> answers = Arrays.asList(correctAnswer, questions.getString(Constants.TABLE_COLUMN_WRONG_ANSWER1),
                questions.getString(Constants.TABLE_COLUMN_WRONG_ANSWER2), questions.getString(Constants.TABLE_COLUMN_WRONG_ANSWER3));
        Collections.shuffle(answers);
        tvQuestion.setText(questions.getString(Constants.TABLE_COLUMN_QUESTION));
        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i].setText(answers.get(i));
        }
        tvScore.setText(String.valueOf(score));
        // Slide-in is the default when no animation was chosen.
        boolean fade = preferences.getInt(Constants.PREFS_ANIMATION, Constants.ANIMATION_SLIDEIN) == Constants.ANIMATION_FADEIN;
        findViewById(R.id.layout_question).startAnimation(AnimationUtils.loadAnimation(this,
                fade ? android.R.anim.fade_in : android.R.anim.slide_in_left));
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that land after the game ended.
        if (gameOver) {
            return;
        }
        boolean right = ((Button) v).getText().toString().equals(correctAnswer);
        // Added before moving on, so the list's size counts questions answered, which nextQuestion
        // compares with the limit.
        attemptedQuestions.add(new AttemptedQuestion(questions.getString(Constants.TABLE_COLUMN_QUESTION), correctAnswer));
        String category = questions.getString(Constants.TABLE_COLUMN_CATEGORY);
        // Matches on the category text as stored in the database. A topic with no entry in the
        // list is not counted.
        for (CategoryScore categoryScore : categoryScores) {
            if (categoryScore.getCategoryName().equals(category)) {
                categoryScore.addAttempt(right);
            }
        }
        // Saved after every answer, so the counts survive even if the game is left before it ends.
        preferences.edit().putString(Constants.CATEGORY_SCORES, new Gson().toJson(categoryScores)).apply();

        if (toneGenerator != null) {
            toneGenerator.startTone(right ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 200);
        }
        if (!right && preferences.getBoolean(Constants.PREFS_IS_VIBRATION_ON, false)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
        }

        if (right) {
            answeredCorrectly++;
            // In the game show each right answer is worth more than the one before.
            score += gameMode == Constants.MODE_MILLIONAIRE ? RIGHT_ANSWER_POINTS * answeredCorrectly : RIGHT_ANSWER_POINTS;
            nextQuestion();
        } else if (gameMode == Constants.MODE_MILLIONAIRE || gameMode == Constants.MODE_UNLIMITED) {
            endGame();
        } else {
            nextQuestion();
        }
    }

    /**
     * Keeps the mode's best score when this game beat it, then shows the result.
     */
    void endGame() {
        if (gameOver) {
            return;
        }
        gameOver = true;
        if (timer != null) {
            timer.cancel();
        }
        // The stored value is the larger of this score and the old best, so it never goes down.
        int highScore = Math.max(score, preferences.getInt(SCORE_KEYS[gameMode], 0));
        preferences.edit().putInt(SCORE_KEYS[gameMode], highScore).apply();

        Bundle bd = new Bundle();
        bd.putInt("currentScore", score);
        bd.putInt("highScore", highScore);
        bd.putInt("answeredCorrectly", answeredCorrectly);
        // The attempted list travels as parcels, which AttemptedQuestion implements.
        bd.putParcelableArrayList("attemptedQuestions", attemptedQuestions);
        GameFinishDialogFragment.newInstance(bd).show(getFragmentManager(), "game_finish");
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        // Closed here because the game holds them open from onCreate until the screen is
        // destroyed.
        questions.close();
        database.close();
        super.onDestroy();
    }
}
