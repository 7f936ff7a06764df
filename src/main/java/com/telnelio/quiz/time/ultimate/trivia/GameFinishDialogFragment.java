/*
 * Shows the same game summary as GameFinishActivity, but as a dialog over its host activity. It
 * reads the score, high score, correct count and a parcelable list of attempted questions from the
 * arguments Bundle given to newInstance. onViewCreated fills the question-and-answer list through
 * its inner adapter and sets the numbers, animating both scores when the score reached the high
 * score. On dismiss it may show the interstitial ad held in DashboardActivity's static fields,
 * then finishes the host activity if the fragment is still resumed.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnelio.quiz.time.ultimate.trivia.models.AttemptedQuestion;

import java.util.ArrayList;
import java.util.List;

public class GameFinishDialogFragment extends DialogFragment {

    private ListView lvGameFinish;
    private TextView tvHighscore;
    private TextView tvScore;
    private TextView tvCorrectAnswers;
    private TextView tvTitle;

    public static GameFinishDialogFragment newInstance(Bundle bd) {

        GameFinishDialogFragment frag = new GameFinishDialogFragment();
        // The Bundle must carry the keys read in onViewCreated; attemptedQuestions is read as a
        // parcelable list, so its items must be stored there as Parcelable, not as Serializable.
        frag.setArguments(bd);
        // Theme 0 lets DialogFragment choose its default theme for the frameless style.
        frag.setStyle(STYLE_NO_FRAME, 0);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        // Needs the dialog that the fragment creates when shown as one; the transparent background
        // lets the layout draw its own outline.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.fragment_game_finish, container);
        return v;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Bundle bd = getArguments();
        // Absent ints read as 0; the question list has no default and must be present, because its
        // size is the denominator of the correct-answer ratio.
        int intScore = bd.getInt("currentScore", 0);
        int intHiScore = bd.getInt("highScore", 0);
        int intCorrectAnswers = bd.getInt("answeredCorrectly", 0);
        ArrayList<AttemptedQuestion> attemptedQuestions = bd.getParcelableArrayList("attemptedQuestions");
        GameFinishAdapter gFinishAdapter = new GameFinishAdapter(getActivity(), attemptedQuestions);


        lvGameFinish = v.findViewById(R.id.lv_game_finish);
        // Rows are read-only, so clicks are disabled.
        lvGameFinish.setClickable(false);
        lvGameFinish.setAdapter(gFinishAdapter);


        tvTitle = v.findViewById(R.id.tv_label_game_finish_summary);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "diavlo.otf");
        tvTitle.setTypeface(tf);
        tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.android_green));

        tvScore = v.findViewById(R.id.tv_game_finish_score);

        tvHighscore = v.findViewById(R.id.tv_game_finish_highscore);
        tvCorrectAnswers = v.findViewById(R.id.tv_game_finish_correct_answers);

        tvScore.setText(String.valueOf(intScore));
        tvScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.android_red));
        tvHighscore.setText(String.valueOf(intHiScore));
        // For example, 4 correct out of 5 attempted shows 4/5.
        tvCorrectAnswers.setText(intCorrectAnswers + "/" + attemptedQuestions.size() );

        // Equal scores count too, so a score that matches the passed high score starts both
        // animations.
        if (intScore >= intHiScore) {
            animateTextViewColor(tvHighscore);
            animateTextViewColor(tvScore);
        }


    }

    /**
     * Cycles the text color red, green, blue and back, at 4000 ms per pass, repeating until the
     * view goes away.
     */
    private void animateTextViewColor(TextView tv) {

        // Create a new ObjectAnimator specifying that it will animate the
        // color value of the view, and ArgbEvaluator
        // knows how to interpolate ARGB colors. The last three parameters
        // say to animate from red over green to blue
        ObjectAnimator animator = ObjectAnimator.ofObject(
                tv, "textColor", new ArgbEvaluator(), 0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        animator.setDuration(4000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

    }




    /**
     * Same row binding as the activity's adapter: the layout id 0 given to ArrayAdapter is unused
     * because getView inflates row_game_finish itself, reusing convertView when one is supplied.
     */
    class GameFinishAdapter extends ArrayAdapter<AttemptedQuestion> {

        Context context;

        public GameFinishAdapter(Context context, List<AttemptedQuestion> items) {

            super(context, 0, items);
            this.context = context;


        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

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



    @Override
    public void onDismiss(DialogInterface dialog) {

        // Once hasAdmobInterShown is true, no ad appears here. Unlike the back handler in
        // GameFinishActivity, no new ad request follows. A dismiss by the framework while the
        // host is torn down (rotation, destroy) comes when the fragment is no longer resumed, and
        // shows no ad and finishes nothing.
        if (isResumed() && !DashboardActivity.mIsPremium && !DashboardActivity.hasAdmobInterShown
                && DashboardActivity.mInterstitialAd != null ) {

            // Nothing is shown if the ad has not finished loading; the flag is set only when
            // show() is actually called.
            if (DashboardActivity.mInterstitialAd.isLoaded()) {
                DashboardActivity.hasAdmobInterShown = true;
                DashboardActivity.mInterstitialAd.show();
            }

        }

        // Dismissing also ends the game screen that hosts this dialog.
        super.onDismiss(dialog);

        // getActivity() is non-null here, because a resumed fragment is attached to its host.
        if (isResumed())
            getActivity().finish();

    }

}
