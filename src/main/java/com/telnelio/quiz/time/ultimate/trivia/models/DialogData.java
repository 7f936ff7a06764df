/*
 * Read-only holder of an announcement's title, body and button text, which showServerDialog copies
 * into the dialog's arguments.
 */
package com.telnelio.quiz.time.ultimate.trivia.models;

/**
 * The server's announcement, as ServerDialogFragment shows it.
 */
public class DialogData {

    private String title;
    private String body;
    private String posBtnText;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPosBtnText() {
        return posBtnText;
    }
}
