/*
 * Value object pairing a question's text with its correct answer. PlayingActivity collects one per
 * click and passes the list in a Bundle to the finish screen. It travels as a Parcelable, writing
 * and reading the two strings in the same order.
 */
package com.telnelio.quiz.time.ultimate.trivia.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A question asked in a game and its correct answer, as the result screens list them.
 */
public class AttemptedQuestion implements Parcelable, Serializable {

    private final String question;
    private final String correctAnswer;

    public AttemptedQuestion(String question, String correctAnswer) {
        this.question = question;
        this.correctAnswer = correctAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(correctAnswer);
    }

    public static final Creator<AttemptedQuestion> CREATOR = new Creator<AttemptedQuestion>() {
        @Override
        public AttemptedQuestion createFromParcel(Parcel in) {
            // Read in the order writeToParcel wrote them, question then answer; Java evaluates
            // arguments left to right, which keeps that order.
            return new AttemptedQuestion(in.readString(), in.readString());
        }

        @Override
        public AttemptedQuestion[] newArray(int size) {
            return new AttemptedQuestion[size];
        }
    };
}
