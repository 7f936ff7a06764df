/*
 * Shows a high-score dialog built from the default SharedPreferences: a list of per-category
 * accuracy rows and five mode totals. onViewCreated uses Gson to parse the JSON list stored under
 * category_scores into CategoryScore objects and hands it to the inner RecyclerView adapter. It
 * also writes each mode's stored integer, defaulting to 0, into its label, with the number colored
 * by an HTML font tag. The adapter turns each category's correct and attempted counts into a
 * rounded percentage, shown both as text and as progress-bar fill. The back button only dismisses
 * the dialog.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnelio.quiz.time.ultimate.trivia.models.CategoryScore;

import java.util.ArrayList;

public class HighScoreDialogFragment extends DialogFragment {

    RecyclerView rvHighScore;
    SharedPreferences preferences;


    TextView hs60Sec;
    TextView hsMill;
    TextView hs20Ques;
    TextView hsUnlim;
    TextView hsTopics;


    /**
     * Stores the title under the key title and uses the frameless style with the default theme.
     */
    public static HighScoreDialogFragment newInstance(String title) {

        HighScoreDialogFragment frag = new HighScoreDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.setStyle(STYLE_NO_FRAME, 0);
        return frag;
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        // getDialog() is set because the fragment is shown as a dialog; the transparent window
        // lets the layout's own background define the visible shape.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.dialog_fragment_highscore, container);
        return v;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson = new Gson();
        String json = preferences.getString("category_scores", "");

        // The TypeToken keeps the element type, so Gson builds CategoryScore objects rather than
        // generic maps; JSON that does not parse makes fromJson throw.
        ArrayList<CategoryScore> categoryScores = gson.fromJson(json, new TypeToken<ArrayList<CategoryScore>>(){}.getType());
        // Gson reads "" (nothing saved yet) as null, which lists no categories.
        if (categoryScores == null)
            categoryScores = new ArrayList<>();


        rvHighScore = v.findViewById(R.id.rv_highscore_cats);
        // Default vertical layout, one category per row, in stored order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvHighScore.setLayoutManager(linearLayoutManager);
        MyAdapter myhighscoreAdapter = new MyAdapter(categoryScores);
        rvHighScore.setAdapter(myhighscoreAdapter);


        hs60Sec = v.findViewById(R.id.tv_all_scores_60_sec);
        hsMill = v.findViewById(R.id.tv_all_scores_millionaire);
        hs20Ques = v.findViewById(R.id.tv_all_scores_20questions);
        hsUnlim = v.findViewById(R.id.tv_all_scores_unlimited);
        hsTopics = v.findViewById(R.id.tv_all_scores_topics);

        // Each total is wrapped in a font tag so that only the number is colored; a stored 250
        // reads 250 Points. The keys read here must match the keys under which scores are saved,
        // and a key never saved shows 0.
        hs60Sec.setText(Html.fromHtml("<font color='#a4c639'>"
                + String.valueOf(preferences.getInt("60_seconds", 0))
                + "</font> Points"), TextView.BufferType.SPANNABLE);

        hsMill.setText(Html.fromHtml("<font color='#a4c639'>"
                + String.valueOf(preferences.getInt("millionaire_score", 0))
                + "</font> Points"), TextView.BufferType.SPANNABLE);

        hs20Ques.setText(Html.fromHtml("<font color='#a4c639'>"
                + String.valueOf(preferences.getInt("20_questions_score", 0))
                + "</font> Points"), TextView.BufferType.SPANNABLE);

        hsUnlim.setText(Html.fromHtml("<font color='#a4c639'>"
                + String.valueOf(preferences.getInt("unlimited_score", 0))
                + "</font> Points"), TextView.BufferType.SPANNABLE);

        hsTopics.setText(Html.fromHtml("<font color='#a4c639'>"
                + String.valueOf(preferences.getInt("single_category_score", 0))
                + "</font> Points"), TextView.BufferType.SPANNABLE);


        Button btnBack = v.findViewById(R.id.highscore_back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only closes the dialog; nothing is written back to the preferences.
                dismiss();
            }
        });
    }






    /**
     * Holds the parsed list by reference; if the list changes later, the adapter must be notified
     * for the rows to update.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        ArrayList<CategoryScore> catScores;


        public MyAdapter(ArrayList<CategoryScore> catScores) {
           this.catScores = catScores;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView catName;
            TextView tvPercentage;
            TextView tvCorrect;
            ProgressBar bar;

            public ViewHolder(View v) {
                super(v);
                catName =  v.findViewById(R.id.tv_category_name);
                tvPercentage = v.findViewById(R.id.tv_percentage);
                tvCorrect = v.findViewById(R.id.tv_correct_questions);
                bar =  v.findViewById(R.id.progressBar_category_scores);
            }
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_percent_category_scores, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Stays 0 when no questions were attempted, so an untouched category shows 0% and an
            // empty bar.
            int percent = 0;

            CategoryScore obj = catScores.get(position);

            // Worked example: 7 correct of 9 attempted gives 7/9 = 0.777…, times 100 is 77.8, and
            // Math.round makes 78; the float cast keeps integer division from yielding 0.
            int allcorrect = obj.getCorrectAnswers();
            int allAttempted = obj.getAttemptedQuestions();

            // Avoid dividing by zero when nothing was attempted
            if( allAttempted != 0)
                percent =  Math.round (((float)allcorrect/allAttempted) * 100);


            holder.catName.setText(obj.getCategoryName());
            holder.tvPercentage.setText(percent +"%");
            // Shows the raw counts, such as 7/9, next to the percentage.
            holder.tvCorrect.setText(obj.getCorrectAnswers() + "/" +  obj.getAttemptedQuestions());
            // The bar takes the same percentage, which fills it in proportion when its maximum is
            // the default of 100.
            holder.bar.setProgress(percent);
        }

        @Override
        public int getItemCount() {
            return catScores.size();
        }
    }
}
