/*
 * Gathers the constant values the app shares: string keys for stored flags and scores, category
 * names, integer codes for animations, database column positions and game modes, and category
 * lists. Nothing here is computed. Callers compare against these values or index with them, so
 * changing one breaks agreement with data already saved or stored under the old value.
 */
package com.telnelio.quiz.time.ultimate.trivia.utils;

public class Constants {

	/**
	 * Key strings. If one is renamed, a value written under the old string is no longer read.
	 */
	public static final String V3_UPDATE_DONE = "v3_update";
	public static final String CATEGORY_SCORES = "category_scores";

	public static final String MILLIONAIRE_SCORE = "millionaire_score";
	public static final String RAPID_FIRE_SCORE = "60_seconds";
	public static final String TWENTY_QUESTIONS_SCORE = "20_questions_score";
	public static final String UNLIMITED_SCORE = "unlimited_score";
	
	public static final String SINGLE_CATEGORY_SCORE = "single_category_score";
	
	public static final String SERVER_DIALOG_VERSION = "server_dialog_version";
	public static final String SERVER_DIALOG_LAST_SHOWN = "server_dialog_last_shown";
	public static final String SERVER_DIALOG_LAST_SHOWN_NEW = "server_dialog_last_shown_new";
	public static final String SERVER_DIALOG_SHOWN_ONCE = "server_dialog_shown_once";
	public static final String TIMES_PLAYED = "times_played";
	
	//Animation
	public static final int ANIMATION_FADEIN = 0;
	/**
	 * The animation codes are the distinct ints 0 and 1 and are matched by value.
	 */
	public static final int ANIMATION_SLIDEIN = 1;
		
	/********* Database Table Constants ***********/

	public static final String CAT_ANIMALS = "Animals";
	/**
	 * Each CAT_ value equals the entry at the same position in CATEGORIES. For example,
	 * CAT_HISTORY is element 10.
	 */
	public static final String CAT_ART_AND_LITERATURE = "Art & Literature";
	public static final String CAT_BRAIN_TEASERS = "Brain Teasers";
	public static final String CAT_CELEBRITIES = "Celebrities";
	public static final String CAT_ECONOMICS = "Economics";
	public static final String CAT_ENTERTAINMENT = "Entertainment";
	public static final String CAT_FOOD = "Food";
	public static final String CAT_FOR_KIDS = "For Kids";
	public static final String CAT_GENERAL = "General";
	public static final String CAT_GEOGRAPHY = "Geography";
	public static final String CAT_HISTORY = "History";
	public static final String CAT_HOBBIES = "Hobbies";
	public static final String CAT_HUMANITIES = "Humanities";
	public static final String CAT_MOVIES = "Movies";
	public static final String CAT_MUSIC = "Music";
	public static final String CAT_PEOPLE = "People";
	public static final String CAT_POLITICS = "Politics";
	public static final String CAT_RELIGION = "Religion";
	public static final String CAT_SCIENCE_AND_NATURE = "Science & Nature";
	public static final String CAT_SPORTS = "Sports & Games";
	public static final String CAT_TECHNOLOGY = "Technology";
	public static final String CAT_VIDEO_GAMES = "Video Games";
	public static final String CAT_WORLD = "World";
	
	//Columns in Data Base
	public static final int TABLE_COLUMN_SEQUENCE = 0;
	/**
	 * These are zero-based positions in a question row. The correct answer at 2 is followed by the
	 * three wrong answers at 3, 4 and 5.
	 */
	public static final int TABLE_COLUMN_QUESTION = 1;
	public static final int TABLE_COLUMN_CORRECT_ANSWER = 2;
	public static final int TABLE_COLUMN_WRONG_ANSWER1 = 3;
	public static final int TABLE_COLUMN_WRONG_ANSWER2 = 4;
	public static final int TABLE_COLUMN_WRONG_ANSWER3 = 5;
	public static final int TABLE_COLUMN_CATEGORY = 6;
	public static final int TABLE_COLUMN_DIFFICULTY = 7;
	/**
	 * The highest index is 8, so a row must supply at least nine columns.
	 */
	public static final int TABLE_COLUMN_PLAYED = 8;
		
	/*********** PREFERENCES TAGS ***********/
	public static final String PREFS_FIRST_RUN = "firstrun";
	public static final String PREFS_ANIMATION = "animation";
	public static final String PREFS_SOUND_EFFECTS = "soundeffects";
	public static final String PREFS_PLAY_BG_MUSIC = "playbackgroundmusic";
	public static final String PREFS_IS_VIBRATION_ON = "is_vibration_on";
	public static final String PREFS_HIGHEST_SCORE_ALL = "highest_score_all";
	public static final String PRO_CATEGORIES_ADDED  = "pro_categories_added";
	
	//Difficulty Levels
	public static final String[] DIFFICULTY_LEVELS = {"Easy", "Medium", "Hard"};
	
	//All the categories available in the system
	public static final String[] CATEGORIES = {"Animals", "Art & Literature", "Brain Teasers", "Celebrities", "Economics", "Entertainment", "Food", "For Kids", "General", "Geography", "History", "Hobbies", "Humanities", "Movies", "Music", "People", "Politics", "Religion", "Science & Nature", "Sports & Games", "Technology", "Video Games", "World"};		
	
	//Free Version Categories
	public static final String[] CATEGORIES_FREE = {"Art and Literature", "Economics", "Entertainment", "Food", "Geography", "History", "Music", "People", "Politics", "Religion", "Science and Nature", "Sports and Games", "Technology"};
	/**
	 * The ten PRO names plus the thirteen FREE names make twenty-three, the length of CATEGORIES.
	 * The PRO entries are spelled exactly like the CAT_ constants.
	 */
	public static final String[] CATEGORIES_PRO = {"Animals", "Brain Teasers", "Celebrities", "For Kids", "General", "Hobbies", "Humanities", "Movies", "Video Games", "World"};
	
	//Game Mode Categories
	public static final int MODE_20QUESTIONS = 0;
	/**
	 * The mode codes run from 0 to 6 without gaps, so each one is distinct and they fit a switch
	 * or a seven-slot array.
	 */
	public static final int MODE_SINGLE_TOPIC = 1;
	public static final int MODE_MULTI_TOPICS = 2;
	public static final int MODE_RAPID_FIRE = 3;
	public static final int MODE_MILLIONAIRE = 4;
	public static final int MODE_UNLIMITED = 5;
	public static final int MODE_DIFFICULTY = 6;
	
	/**
	 * Three more stored keys. Unlike the others, SHOWED_FACTUAL_DIALOG_ONCE uses its own name as
	 * its value.
	 */
	public static final String SHOWED_FACTUAL_DIALOG_ONCE = "SHOWED_FACTUAL_DIALOG_ONCE";
	public static final String V2_UPDATE_DONE = "v2_Update";
	public static final String IS_PRO_ENABLED = "is_pro_enabled";
	
}
