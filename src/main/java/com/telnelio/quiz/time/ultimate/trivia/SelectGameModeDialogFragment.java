/*
 * Shows a frameless, transparent dialog where the user picks a game mode from a spinner, then
 * starts that mode or offers a purchase. Each spinner position resizes a category list and an
 * overlay label, swaps the list's adapter and sets the proButton flag that relabels the play
 * button. The three inner adapters draw their checkboxes from the fragment's boolean arrays and
 * write taps back into them, and the play click reads those arrays. Positions 0, 1 and 3 start
 * PlayingActivity; positions 2, 4, 5 and 6 only try a purchase. The first three times the view is
 * built, the spinner is opened automatically after a delay.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;
import com.telnelio.quiz.time.ultimate.trivia.utils.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectGameModeDialogFragment extends DialogFragment {

    /**
     * True while the selected spinner position is one of the overlay modes; only
     * setPlayButtonTextNColor reads it, and the play click decides by spinner position instead.
     */
    boolean proButton;

    /**
     * Captured from the play button before any recoloring, so switching back to "Play" can restore
     * the layout's original text color.
     */
    int defaultTextColor;
    Button btnPlay;
    TextView gameInfoTV;
    Spinner spinner;

    /**
     * Each array holds one flag per row, indexed by adapter position, plus one trailing slot; the
     * adapters read and write these, and the play click scans checkedCategoriesSingle.
     */
    boolean[] checkedCategories = new boolean[Constants.CATEGORIES.length + 1];
    boolean[] checkedCategoriesSingle = new boolean[Constants.CATEGORIES_FREE.length + 1];
    boolean[] checkedDifficulty = new boolean[Constants.DIFFICULTY_LEVELS.length + 1];

    /**
     * Filled from the Constants arrays in onCreateView, then used as the backing lists of the
     * adapters built in the spinner listener.
     */
    List<String> categories = new ArrayList<>();
    List<String> categoriesFree = new ArrayList<>();
    List<String> difficultyLevels = new ArrayList<>();

    /**
     * Stores the title under the "title" argument key; STYLE_NO_FRAME removes the dialog frame,
     * and onCreateView also clears the window background.
     */
    public static SelectGameModeDialogFragment newInstance(String title) {
        SelectGameModeDialogFragment frag = new SelectGameModeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.setStyle(STYLE_NO_FRAME, 0);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout is visible, not the
        // default dialog panel.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The lists must be filled here, before onViewCreated installs the spinner listener that
        // builds adapters over them.
        categories.addAll(Arrays.asList(Constants.CATEGORIES));
        categoriesFree.addAll(Arrays.asList(Constants.CATEGORIES_FREE));
        difficultyLevels.addAll(Arrays.asList(Constants.DIFFICULTY_LEVELS));

        return inflater.inflate(R.layout.select_game_mode, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Row 0 of the difficulty and free-category lists start selected, so single-topic play
        // passes one category even if the user never taps a row.
        checkedDifficulty[0] = true;
        checkedCategoriesSingle[0] = true;

        final ListView lvCategories = view.findViewById(R.id.lv_select_cats);
        gameInfoTV = view.findViewById(R.id.tv_game_info);
        // Entry 0 matches the spinner's default position 0; the selection listener replaces this
        // text afterwards.
        gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[0]);
        final TextView proTV = view.findViewById(R.id.tv_overlay_pro);
        btnPlay = view.findViewById(R.id.btn_restart_game);
        // Read here, once, before setPlayButtonTextNColor can change the button's color.
        defaultTextColor = btnPlay.getTextColors().getDefaultColor();

        spinner = view.findViewById(R.id.spinner_gamer_categories);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.game_types_spinner,
                R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Each position sets list height, overlay text and button label in a first pass, then list
        // visibility and info text in a second pass below; both passes must cover the same
        // positions.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Modes with no list: a height of 0 collapses the list, the overlay is hidden and
                // the button goes back to "Play".
                if (position == 0 || position == 3) {
                    ViewGroup.LayoutParams params = lvCategories.getLayoutParams();
                    params.height = 0;
                    lvCategories.setLayoutParams(params);
                    proTV.setVisibility(View.GONE);
                    proButton = false;
                    setPlayButtonTextNColor();
                } else if (position == 2) {
                    // Presets rows 0, 1 and 3 of the multi-select list as checked; the flags live
                    // on the fragment, so they survive switching to another position and back.
                    checkedCategories[0] = true;
                    checkedCategories[1] = true;
                    checkedCategories[3] = true;
                    MultipleCategoryListAdapter adapter = new MultipleCategoryListAdapter(getActivity(), categories);
                    lvCategories.setAdapter(adapter);
                    ViewGroup.LayoutParams params = lvCategories.getLayoutParams();
                    // Converts 200dp to pixels for the current screen; at a density of 2.0 this
                    // gives 400px. The overlay gets the same height so it covers the whole list.
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                            getResources().getDisplayMetrics());
                    lvCategories.setLayoutParams(params);
                    ViewGroup.LayoutParams proParams = proTV.getLayoutParams();
                    proParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                            getResources().getDisplayMetrics());
                    proTV.setLayoutParams(proParams);
                    // The double spaces are the separators that formatTextColorAndFont splits on,
                    // so the string must contain at least two of them.
                    SpannableStringBuilder str = formatTextColorAndFont("11 More Topics!\n" + "  \n" + "Available With\n" + "  Quiz Time: Pro");
                    proTV.setText(str);
                    proTV.setVisibility(View.VISIBLE);
                    proButton = true;
                    setPlayButtonTextNColor();

                } else if (position == 4) { // Style Game Show
                    // WRAP_CONTENT sizes the overlay to its text instead of to the 125dp list
                    // area.
                    ViewGroup.LayoutParams proParams = proTV.getLayoutParams();
                    proParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    proTV.setLayoutParams(proParams);
                    ViewGroup.LayoutParams params = lvCategories.getLayoutParams();
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125,
                            getResources().getDisplayMetrics());
                    lvCategories.setLayoutParams(params);
                    proTV.setVisibility(View.VISIBLE);
                    SpannableStringBuilder str = formatTextColorAndFont("Game-Show Style!\n" + "  \n" + "Available With\n" + "  Quiz Time: Pro");
                    proTV.setText(str);
                    proButton = true;
                    setPlayButtonTextNColor();
                } else if (position == 5) {
                    ViewGroup.LayoutParams proParams = proTV.getLayoutParams();
                    proParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    proTV.setLayoutParams(proParams);
                    ViewGroup.LayoutParams params = lvCategories.getLayoutParams();
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125,
                            getResources().getDisplayMetrics());
                    lvCategories.setLayoutParams(params);
                    proTV.setVisibility(View.VISIBLE);
                    SpannableStringBuilder str = formatTextColorAndFont("40000+ Questions!\n" + "  \n" + "Available With\n" + "  Quiz Time: Pro");
                    proTV.setText(str);
                    proButton = true;
                    setPlayButtonTextNColor();
                } else if (position == 6) { // Style Difficulty
                    // Difficulty mode: list and overlay both get 125dp, so the overlay lies over
                    // the single-choice difficulty rows.
                    DifficultyAdapter adapter = new DifficultyAdapter(getActivity(), difficultyLevels );
                    lvCategories.setAdapter(adapter);

                    ViewGroup.LayoutParams params = lvCategories.getLayoutParams();
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125,
                            getResources().getDisplayMetrics());
                    lvCategories.setLayoutParams(params);
                    ViewGroup.LayoutParams proParams = proTV.getLayoutParams();
                    proParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125,
                            getResources().getDisplayMetrics());
                    proTV.setLayoutParams(proParams);
                    SpannableStringBuilder str = formatTextColorAndFont("3 Difficulty Modes!\n" + "  \n" + "Available With\n" + "  Quiz Time: Pro");
                    proTV.setText(str);
                    proTV.setVisibility(View.VISIBLE);
                    proButton = true;
                    setPlayButtonTextNColor();
                } else if (position == 1) { // Style Single Category
                    // The single-topic list is backed by the free categories and has no overlay,
                    // so this mode stays playable.
                    SingleCategoryListAdapter adapter = new SingleCategoryListAdapter(getActivity(), categoriesFree);
                    lvCategories.setAdapter(adapter);

                    ViewGroup.LayoutParams params = lvCategories.getLayoutParams();
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                            getResources().getDisplayMetrics());
                    lvCategories.setLayoutParams(params);
                    proTV.setVisibility(View.GONE);
                    proButton = false;
                    setPlayButtonTextNColor();
                }

                // The list is made INVISIBLE first, and only positions 1, 2 and 6 make it visible
                // again. INVISIBLE keeps the height set above as empty space under the overlay,
                // which position 5 relies on. GONE, used for position 4, removes that space.
                lvCategories.setVisibility(View.INVISIBLE);
                if (position == 4 ) {
                    // Each info text index equals the spinner position, so the game_types_info
                    // array needs an entry for every spinner position up to 6.
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[4]);
                    lvCategories.setVisibility(View.GONE);
                } else if (position == 0) {
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[0]);
                } else if (position == 2) {
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[2]);
                    lvCategories.setVisibility(View.VISIBLE);
                } else if (position == 3){
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[3]);
                } else if (position == 5) {
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[5]);
                } else if (position == 6) {
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[6]);
                    lvCategories.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    gameInfoTV.setText(getResources().getStringArray(R.array.game_types_info)[1]);
                    lvCategories.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by the spinner's current position at click time, not by proButton.
                int pos = spinner.getSelectedItemPosition();
                // This local list shadows the field of the same name and stays empty for positions
                // 0 and 3, so PlayingActivity receives an empty array for those modes.
                ArrayList<String> categories = new ArrayList<>();
                if (pos == 0) {
                    goToPlayingActivityWithCategories(categories, Constants.MODE_20QUESTIONS);

                } else if (pos == 3) {
                    goToPlayingActivityWithCategories(categories, Constants.MODE_RAPID_FIRE);
                } else if (pos == 1) {
                    // Collects the names whose flags are set. Row clicks leave exactly one flag
                    // true: after tapping row 2 the flags read false, false, true, … and the list
                    // holds categoriesFree.get(2).
                    for (int i = 0; i < checkedCategoriesSingle.length; i++) {
                        if (checkedCategoriesSingle[i]) {
                            categories.add(categoriesFree.get(i));
                        }
                    }
                    goToPlayingActivityWithCategories(categories, Constants.MODE_SINGLE_TOPIC);

                } else if (pos == 2 || pos == 5 || pos == 6 || pos == 4) { // pro-only modes
                    // For the overlay modes the purchase starts only when the Helpers check
                    // passes; otherwise the click just closes the dialog.
                    if (Helpers.isPlayStoreInstalled(getActivity())) {
                        openProMarket();
                    }
                }
                // Runs after every branch, so the dialog closes whether an activity started, a
                // purchase began or nothing happened.
                dismiss();
            }
        });

        Button btnBack = view.findViewById(R.id.btn_game_mode_back);
        // Back button click
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // for tutorial popup
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Counts how many times the automatic spinner opening has been scheduled; the default is 0
        // on first launch.
        int tutTimesCategoriesSpinner = mSharedPreferences.getInt("tut_click_categories_spinner", 0);
        // Stored values 0, 1 and 2 pass. The counter is increased right away, not when the
        // runnable runs, so a stored 2 becomes 3 and no later view schedules it again.
        if (tutTimesCategoriesSpinner < 3 ) {
            // The Handler posts to the looper of the thread running onViewCreated; the 1500ms
            // delay lets the dialog appear before the spinner is touched.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Simulate a touch so the spinner opens on its own
                    long downTime = SystemClock.uptimeMillis();
                    // A single ACTION_DOWN at the spinner's top-left corner, timestamped 100ms
                    // after downTime, is sent straight to the spinner.
                    long eventTime = SystemClock.uptimeMillis() + 100;
                    float x = 0.0f;
                    float y = 0.0f;
                    int metaState = 0;
                    MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y,
                            metaState);
                    spinner.dispatchTouchEvent(motionEvent);
                }
            }, 1500);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putInt("tut_click_categories_spinner", tutTimesCategoriesSpinner + 1);
            // apply writes asynchronously, so building the view does not wait on storage.
            mEditor.apply();
        }

    }

    // Set the font and color for a specific string piece of a text string
    private SpannableStringBuilder formatTextColorAndFont(String text) {
        // Builds the overlay text from the first three pieces around double-space separators and
        // ignores any further pieces. With fewer than two separators, words[1] or words[2] is out
        // of bounds and throws. "3 Difficulty Modes!\n  \nAvailable With\n  …" splits into the
        // headline with its newline, "\nAvailable With\n", and the closing line. These are styled
        // full-size royal blue, 0.6x off-white and 0.9x green. The separators are dropped, but the
        // newlines stay.
        SpannableStringBuilder str = new SpannableStringBuilder();
        String[] words = text.split("  ");
        SpannableString aStr = new SpannableString(words[0]);
        aStr.setSpan(new RelativeSizeSpan(1.0f), 0, words[0].length(), 0);
        aStr.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(getActivity(), R.color.royal_blue_no_transparency)), 0,
                words[0].length(), 0);
        str.append(aStr);

        aStr = new SpannableString(words[1]);
        aStr.setSpan(new RelativeSizeSpan(0.6f), 0, words[1].length(), 0);
        aStr.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(getActivity(), R.color.border_off_white)), 0,
                words[1].length(), 0);
        str.append(aStr);
        aStr = new SpannableString(words[2]);
        aStr.setSpan(new RelativeSizeSpan(0.9f), 0, words[2].length(), 0);
        aStr.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(getActivity(), R.color.android_green)), 0,
                words[2].length(), 0);
        str.append(aStr);
        return str;
    }

    /**
     * Multi-select rows. Recycled row views get a new click listener on every bind, so a tap
     * always writes the flag of the row now shown, not the row the view was first built for.
     */
    private class MultipleCategoryListAdapter extends ArrayAdapter<String> {
        MultipleCategoryListAdapter(Context context, List<String> categories) {
            super(context, 0, categories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_select_category, parent, false);
            }

            final int positionToChange = position;
            final AppCompatCheckBox mCheckbox = convertView.findViewById(R.id.cb_row_item);
            mCheckbox.setText(getItem(position));
            // setChecked is called before the new listener is attached and does not fire click
            // listeners, so rebinding a recycled row never writes a flag.
            mCheckbox.setChecked(checkedCategories[position]);

            mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled itself by the time this runs, so its new
                    // state is stored.
                    checkedCategories[positionToChange] = mCheckbox.isChecked();
                }
            });

            return convertView;
        }
    }

    /**
     * Single-choice difficulty rows: a tap sets only that row's flag and clears the rest.
     * notifyDataSetChanged then redraws every row from the flags, which unchecks the others.
     * Tapping the checked row toggles the box off, but the flag stays true and the redraw checks
     * it again.
     */
    private class DifficultyAdapter extends ArrayAdapter<String> {
        DifficultyAdapter(Context context, List<String> difficulty) {
            super(context, 0, difficulty );
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_select_category, parent, false);
            }

            final AppCompatCheckBox mCheckbox = convertView.findViewById(R.id.cb_row_item);
            mCheckbox.setText(getItem(position));
            mCheckbox.setChecked(checkedDifficulty[position]);

            mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < checkedDifficulty.length; i++) {
                        if (i != position) {
                            checkedDifficulty[i] = false;
                        } else {
                            checkedDifficulty[i] = true;
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Same single-choice behaviour as DifficultyAdapter, but over the free categories and
     * checkedCategoriesSingle, which the play click reads for single-topic mode.
     */
    private class SingleCategoryListAdapter extends ArrayAdapter<String> {
        SingleCategoryListAdapter(Context context, List<String> categories) {
            super(context, 0, categories);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_select_category, parent, false);
            }

            final AppCompatCheckBox mCheckbox = convertView.findViewById(R.id.cb_row_item);
            mCheckbox.setText(getItem(position));
            mCheckbox.setChecked(checkedCategoriesSingle[position]);

            mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < checkedCategoriesSingle.length; i++) {
                        if (i != position) {
                            checkedCategoriesSingle[i] = false;
                        } else {
                            checkedCategoriesSingle[i] = true;
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Shows "Get Pro" in green for the overlay modes and "Play" in the color saved in
     * onViewCreated for the others.
     */
    private void setPlayButtonTextNColor() {
        if (proButton) {
            btnPlay.setText("Get Pro");
            btnPlay.setTextColor(getResources().getColor(R.color.android_green));
        } else {
            btnPlay.setText("Play");
            btnPlay.setTextColor(defaultTextColor);
        }
    }

    /**
     * Sends the categories as a String array under "passed_categories" and the mode under
     * "game_mode". For MODE_DIFFICULTY it also puts the int 0 under "difficulty_level". The play
     * click in this file calls this overload for positions 0, 1 and 3.
     */
    void goToPlayingActivityWithCategories(ArrayList<String> passedCategories, int gameMode) {
        Intent intent = new Intent(getActivity(), PlayingActivity.class);

        intent.putExtra("passed_categories", passedCategories.toArray(new String[passedCategories.size()]));
        intent.putExtra("game_mode", gameMode);
        if (gameMode == Constants.MODE_DIFFICULTY) {
            intent.putExtra("difficulty_level", 0);
        }
        startActivity(intent);
    }

    /**
     * Same extras as the two-argument overload, except that for MODE_DIFFICULTY the given
     * difficulty is stored under "difficulty_level" as a String rather than an int.
     */
    void goToPlayingActivityWithCategories(ArrayList<String> passedCategories, int gameMode, String difficulty) {
        Intent intent = new Intent(getActivity(), PlayingActivity.class);

        intent.putExtra("passed_categories", passedCategories.toArray(new String[passedCategories.size()]));
        intent.putExtra("game_mode", gameMode);
        if (gameMode == Constants.MODE_DIFFICULTY) {
            intent.putExtra("difficulty_level", difficulty);
        }
        startActivity(intent);
    }

    void openProMarket() {
        // The purchase goes through the static bp with product id "premium".
        DashboardActivity.bp.purchase(getActivity(), "premium");
    }
}
