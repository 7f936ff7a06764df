/*
 * Shows the end-of-game summary screen from values passed in the starting Intent: score, high
 * score, number of correct answers and the serialized list of attempted questions. onCreate reads
 * those extras and fills a list of each question with its correct answer through the inner
 * adapter. It then sets the numbers, animating the score and high-score colors when the score
 * reached the high score. Pressing back may show the interstitial ad held in DashboardActivity's
 * static fields before the activity finishes.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.telnelio.quiz.time.ultimate.trivia.models.AttemptedQuestion;

import java.util.ArrayList;
import java.util.List;

public class GameFinishActivity extends Activity {


    private ListView lvGameFinish;
    private TextView tvHighscore;
    private TextView tvScore;
    private TextView tvCorrectAnswers;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_game_finish);

        Intent iStart = getIntent();

        // Absent int extras fall back to 0; the attempted-question list has no fallback and must
        // be present, since its size is used below.
        int intScore = iStart.getIntExtra("currentScore", 0);
        int intHiScore = iStart.getIntExtra("highScore", 0);
        int intCorrectAnswers = iStart.getIntExtra("answeredCorrectly", 0);
        ArrayList<AttemptedQuestion> attemptedQuestions = (ArrayList<AttemptedQuestion>) iStart.getSerializableExtra("attemptedQuestions");

        GameFinishAdapter gFinishAdapter = new GameFinishAdapter(this, attemptedQuestions);


        lvGameFinish = findViewById(R.id.lv_game_finish);
        // The rows only display text, so list clicks are turned off.
        lvGameFinish.setClickable(false);
        lvGameFinish.setAdapter(gFinishAdapter);


        tvTitle = findViewById(R.id.tv_label_game_finish_summary);
        Typeface tf = Typeface.createFromAsset(getAssets(), "diavlo.otf");
        tvTitle.setTypeface(tf);
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.android_green));

        tvScore = findViewById(R.id.tv_game_finish_score);

        tvHighscore = findViewById(R.id.tv_game_finish_highscore);
        tvCorrectAnswers = findViewById(R.id.tv_game_finish_correct_answers);

        tvScore.setText(String.valueOf(intScore));
        tvScore.setTextColor(ContextCompat.getColor(this, R.color.android_red));

        tvHighscore.setText(String.valueOf(intHiScore));
        // Shows correct answers over questions attempted; for example, 7 correct out of 10
        // attempted reads 7/10.
        tvCorrectAnswers.setText(intCorrectAnswers + "/" + attemptedQuestions.size() );

        // A tie counts: a score of 120 against a passed high score of 120 still starts both
        // animations, as does any score above it.
        if (intScore >= intHiScore) {
            animateTextViewColor(tvHighscore);
            animateTextViewColor(tvScore);
        }


    }

    @Override
    public void onBackPressed() {

        // Ads are skipped for premium users and when no interstitial object exists; if the ad has
        // not loaded yet, nothing is shown and back proceeds as usual.
        if (!DashboardActivity.mIsPremium && DashboardActivity.mInterstitialAd != null ) {

                if (DashboardActivity.mInterstitialAd.isLoaded()) {
                    // Records in the shared static flag that an interstitial has appeared;
                    // GameFinishDialogFragment checks this flag before showing another.
                    DashboardActivity.hasAdmobInterShown = true;
                    DashboardActivity.mInterstitialAd.show();
                    // Reload!
                    DashboardActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

        }
        // Runs in every branch, so back always finishes this activity whether or not an ad was
        // shown.
        super.onBackPressed();

    }

    private void animateTextViewColor(TextView tv) {

        // Create a new ObjectAnimator specifying that it will animate the
        // color value of the view, and ArgbEvaluator
        // knows how to interpolate ARGB colors. The last three parameters
        // say to animate from red over green to blue
        ObjectAnimator animator = ObjectAnimator.ofObject(
                tv, "textColor", new ArgbEvaluator(), 0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        // 4000 ms per pass; with REVERSE and INFINITE the color sweeps from red to blue, then
        // back, without stopping.
        animator.setDuration(4000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

    }


    /**
     * Adapter over AttemptedQuestion items; the layout id 0 passed to ArrayAdapter is never used
     * because getView inflates its own row layout.
     */
    class GameFinishAdapter extends ArrayAdapter<AttemptedQuestion> {

        Context context;

        public GameFinishAdapter(Context context, List<AttemptedQuestion> items) {

            super(context, 0, items);
            this.context = context;


        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, and only its two texts are rewritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_game_finish, parent, false);

            }

            AttemptedQuestion item = getItem(position);
            TextView tvQues = convertView.findViewById(R.id.tv_item_game_finish_ques);
            TextView tvAns = convertView.findViewById(R.id.tv_item_game_finish_ans);

            tvQues.setText(item.getQuestion());
            tvAns.setText(item.getCorrectAnswer());

            return convertView;
        }

    }

}
