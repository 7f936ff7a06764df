/*
 * Declares the single GET request, to "dashbanner/" beneath the base URL, which yields a
 * DialogData.
 */
package com.telnelio.quiz.time.ultimate.trivia.network;

import com.telnelio.quiz.time.ultimate.trivia.models.DialogData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ServerCall {
    @GET("dashbanner/")
    Call<DialogData> loadChanges();
}
