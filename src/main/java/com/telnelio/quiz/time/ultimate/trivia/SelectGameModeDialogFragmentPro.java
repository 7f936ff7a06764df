/*
 * Lets the player pick a game mode from a spinner and start a round in PlayingActivity. The
 * spinner position drives everything. The item listener fills and resizes one shared ListView with
 * a checkbox adapter for positions 1, 2 and 6, and shows the matching info text. The restart
 * button maps the same position to a mode constant and gathers the ticked rows. The three adapters
 * write ticks into boolean arrays held by the fragment, and the button handler reads those arrays
 * when it builds the intent, then the dialog dismisses itself.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectGameModeDialogFragmentPro extends DialogFragment {

    /**
     * Tick state for the multi-topic list, indexed by row position and sized one past the category
     * count. onViewCreated ticks indexes 0 and 1 by default, and the multi-select adapter writes
     * each checkbox here on click.
     */
    boolean[] checkedCategories = new boolean[Constants.CATEGORIES.length + 1];
    /**
     * Tick state for the single-category list, starting with index 0; once a row is clicked, the
     * single adapter keeps only that entry true.
     */
    boolean[] checkedCategoriesSingle = new boolean[Constants.CATEGORIES.length + 1];
    /**
     * Tick state for the difficulty list, kept single-choice the same way; index 0 is the default.
     */
    boolean[] checkedDifficulty = new boolean[Constants.DIFFICULTY_LEVELS.length + 1];
    /**
     * Filled from the same constant array as categoriesSingle; the restart handler reads names
     * from this list for both category modes.
     */
    List<String> categories = new ArrayList<>();
    List<String> categoriesSingle=new ArrayList<>();
    List<String> difficultyLevels = new ArrayList<>();
    TextView overlayPro;
    TextView gameInfoTV;
    Spinner spinner;

    public static SelectGameModeDialogFragmentPro newInstance(String title) {
        SelectGameModeDialogFragmentPro frag = new SelectGameModeDialogFragmentPro();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        // Theme 0 leaves the theme choice to DialogFragment's default, and no frame is drawn
        // around the layout.
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window means only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The lists are filled before the view exists because the adapters built in the spinner
        // listener wrap them directly.
        categories.addAll(Arrays.asList(Constants.CATEGORIES));
        categoriesSingle.addAll(Arrays.asList(Constants.CATEGORIES));
        difficultyLevels.addAll(Arrays.asList(Constants.DIFFICULTY_LEVELS));
        return inflater.inflate(R.layout.select_game_mode, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default ticks are what each list shows when first opened: the first difficulty, the
        // first single category, and the first two categories for multi-topic.
        checkedDifficulty[0] = true;
        checkedCategoriesSingle[0]=true;
        checkedCategories[0] = true;
        checkedCategories[1] = true;
        final ListView lvCategories = view.findViewById(R.id.lv_select_cats);
        gameInfoTV = view.findViewById(R.id.tv_game_info);
        // The info text starts at entry 0 because the spinner's initial selection is position 0;
        // after that, the listener keeps the two in step.
        gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[0]);
        overlayPro = view.findViewById(R.id.tv_overlay_pro);
        overlayPro.setVisibility(View.GONE);
        Button btnRestartGame = view.findViewById(R.id.btn_restart_game);
        spinner = view.findViewById(R.id.spinner_gamer_categories);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.pro_game_types_spinner, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 3, 4 and 5 take no list input, so the list is collapsed to zero
                // height and keeps whatever adapter it had.
                if(position==4 || position == 5 || position==0 || position==3) {
                    ViewGroup.LayoutParams listParams = lvCategories.getLayoutParams();
                    listParams.height = 0;
                    lvCategories.setLayoutParams(listParams);
                } else if (position == 2) {
                        MultipleCategoryListAdapter multipleCategoryListAdapter = new MultipleCategoryListAdapter(getActivity(), categories);
                        lvCategories.setAdapter(multipleCategoryListAdapter);
                        ViewGroup.LayoutParams listParams = lvCategories.getLayoutParams();
                        // Converts 200 dp to pixels for the device; at density 2.0 that is 400 px.
                        // A fresh adapter is set on each such selection, so the rows rebind from
                        // the shared tick arrays.
                        listParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                        lvCategories.setLayoutParams(listParams);
                    } else if (position==6 ) {
                        SingleDifficultyAdapter singleDifficultyAdapter = new SingleDifficultyAdapter(getActivity(), difficultyLevels);
                        lvCategories.setAdapter(singleDifficultyAdapter);
                        ViewGroup.LayoutParams listParams = lvCategories.getLayoutParams();
                        // The difficulty list gets half that height, 100 dp.
                        listParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
                        lvCategories.setLayoutParams(listParams);
                    }else if(position==1){
                        SingleCategoryListAdapter singleCategoryListAdapter=new SingleCategoryListAdapter(getActivity(),categoriesSingle);
                        lvCategories.setAdapter(singleCategoryListAdapter);
                        ViewGroup.LayoutParams listParams = lvCategories.getLayoutParams();
                        listParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                        lvCategories.setLayoutParams(listParams);}

                // The list is hidden first and made visible again only for the three positions
                // that filled it.
                lvCategories.setVisibility(View.INVISIBLE);
                if(position==0){
                    // The info entry index equals the spinner position, for positions 0 through 6.
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[0]);
                }else if(position==1){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[1]);
                    lvCategories.setVisibility(View.VISIBLE);
                }else if(position==2){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[2]);
                    lvCategories.setVisibility(View.VISIBLE);
                }else if(position==3){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[3]);
                }else if(position==4){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[4]);
                }else if(position==5){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[5]);
                }else if(position==6){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[6]);
                    lvCategories.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnRestartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read at click time, so it matches the mode whose list the user
                // last saw.
                int gamer_categories_spinner_position = spinner.getSelectedItemPosition();
                ArrayList<String> passed_categories = new ArrayList<>();
                // Modes without list input go out with an empty category array.
                if (gamer_categories_spinner_position == 4) {
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_MILLIONAIRE);
                } else if (gamer_categories_spinner_position == 0) {
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_20QUESTIONS);
                } else if (gamer_categories_spinner_position == 2) {
                    // Collects the name of every ticked row in list order; with the default ticks
                    // this passes categories 0 and 1.
                    for (int i = 0; i < checkedCategories.length; i++) {
                        if (checkedCategories[i]) {
                            passed_categories.add(categories.get(i));
                        }
                    }
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_MULTI_TOPICS);
                    // Ticks are cleared after the launch, so a later onViewCreated on this
                    // instance starts from only its defaults.
                    Arrays.fill(checkedCategories, false);
                }else if(gamer_categories_spinner_position==1){
                    // The adapter's single choice leaves one tick, so one name is passed under the
                    // multi-topic mode constant.
                    for(int i=0;i<checkedCategoriesSingle.length;i++){
                        if(checkedCategoriesSingle[i]){
                            passed_categories.add(categories.get(i));
                        }
                    }
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_MULTI_TOPICS);
                    Arrays.fill(checkedCategoriesSingle,false);
                }else if (gamer_categories_spinner_position == 3) {
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_RAPID_FIRE);
                } else if (gamer_categories_spinner_position == 5) {
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_UNLIMITED);
                }else if(gamer_categories_spinner_position==6){
                    // Stays empty if no difficulty row is ticked. The last ticked index would win,
                    // but the adapter keeps only one.
                    String difficultyPassed="";
                    for(int i=0;i<Constants.DIFFICULTY_LEVELS.length;i++){
                        if(checkedDifficulty[i]){
                            difficultyPassed=difficultyLevels.get(i);
                        }
                    }
                    // Uses the three-argument overload so the level name travels as a String
                    // extra.
                    goToPlayingActivityWithCategories(passed_categories, Constants.MODE_DIFFICULTY,difficultyPassed);
                }
                // Every branch, and a position matched by none, reaches this, so the button always
                // closes the dialog.
                dismiss();
            }
        });
        Button btn_game_mode_back = view.findViewById(R.id.btn_game_mode_back);
        btn_game_mode_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Packs the names as a String array and the mode as an int for PlayingActivity. For the
     * difficulty mode, this overload stores the int 0 under difficulty_level, while the other
     * overload stores a String under the same key.
     */
    void goToPlayingActivityWithCategories(ArrayList<String> categories, int gameMode) {
        Intent intent = new Intent(getActivity(), PlayingActivity.class);
        intent.putExtra("passed_categories",
                categories.toArray(new String[categories.size()]));
        intent.putExtra("game_mode", gameMode);
        if (gameMode == Constants.MODE_DIFFICULTY) {
            intent.putExtra("difficulty_level", 0);
        }
        startActivity(intent);
    }
    /**
     * Builds the same intent as the two-argument version, but puts the given level name as the
     * difficulty extra, only for the difficulty mode.
     */
    void goToPlayingActivityWithCategories(ArrayList<String> categories, int gameMode,String difficulty) {
        Intent intent = new Intent(getActivity(), PlayingActivity.class);
        intent.putExtra("passed_categories",
                categories.toArray(new String[categories.size()]));
        intent.putExtra("game_mode", gameMode);
        if (gameMode == Constants.MODE_DIFFICULTY) {
           intent.putExtra("difficulty_level", difficulty);
        }
        startActivity(intent);
    }

    /**
     * Checkbox rows for multi-topic mode, where each row is ticked independently.
     */
    private class MultipleCategoryListAdapter extends ArrayAdapter<String> {

        MultipleCategoryListAdapter(Context context, List<String> items) {
            // Resource 0 works here because getView inflates its own row layout instead of the
            // adapter's.
            super(context, 0, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            String item = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_select_category, parent, false);
            }

            // Lookup view for data population
            final AppCompatCheckBox mCheckbox = convertView.findViewById(R.id.cb_row_item);
            // Populate the data into the template view using the data object
            mCheckbox.setText(item);
            // The state is set before the listener is attached, and it is a click listener rather
            // than a checked-change listener, so rebinding a recycled row never writes into the
            // array.
            mCheckbox.setChecked(checkedCategories[position]);
            mCheckbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The captured position belongs to this binding; a recycled view gets a new
                    // listener on its next bind, so writes go to the row now shown.
                    checkedCategories[position] = mCheckbox.isChecked();
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }
    }
    /**
     * Checkbox rows that act like radio buttons for picking one category.
     */
    private class SingleCategoryListAdapter extends ArrayAdapter<String> {

        SingleCategoryListAdapter(Context context, List<String> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            String item = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_select_category, parent, false);
            }

            // Lookup view for data population
            final AppCompatCheckBox mCheckbox = convertView.findViewById(R.id.cb_row_item);
            // Populate the data into the template view using the data object
            mCheckbox.setText(item);
            mCheckbox.setChecked(checkedCategoriesSingle[position]);
            mCheckbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the clicked index true and all others false. Clicking an already ticked
                    // row unticks its box visually, but the array keeps it true and the refresh
                    // ticks it again.
                    for(int i=0;i<checkedCategoriesSingle.length;i++){
                        if(i!=position) {
                            checkedCategoriesSingle[i] = false;
                        } else {
                            checkedCategoriesSingle[i] = true;
                        }
                    }
                    // Rebinds the visible rows so the previously ticked box turns off.
                    notifyDataSetChanged();
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }
    }
    /**
     * The same single-choice rows, backed by the difficulty ticks.
     */
    private class SingleDifficultyAdapter extends ArrayAdapter<String> {

        SingleDifficultyAdapter(Context context, List<String> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            String item = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_select_category, parent, false);
            }

            // Lookup view for data population
            final AppCompatCheckBox mCheckbox = convertView.findViewById(R.id.cb_row_item);
            // Populate the data into the template view using the data object
            mCheckbox.setText(item);
            mCheckbox.setChecked(checkedDifficulty[position]);
            mCheckbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   // The same exclusive update as the category list, over the difficulty array.
                   for(int i=0;i<checkedDifficulty.length;i++){
                       if(i!=position) {
                           checkedDifficulty[i] = false;
                       } else {
                           checkedDifficulty[i] = true;
                       }
                   }
                    notifyDataSetChanged();
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }
    }
}
