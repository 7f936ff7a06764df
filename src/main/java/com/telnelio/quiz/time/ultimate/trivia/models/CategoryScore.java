package com.telnelio.quiz.time.ultimate.trivia.models;

/**
 * Right answers and attempts in one topic, kept as a Gson list under Constants.CATEGORY_SCORES.
 */
public class CategoryScore {

    private String categoryName;
    private int correctAnswers;
    private int attemptedQuestions;

    public CategoryScore(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void addAttempt(boolean correct) {
        attemptedQuestions++;
        if (correct) {
            correctAnswers++;
        }
    }
}
