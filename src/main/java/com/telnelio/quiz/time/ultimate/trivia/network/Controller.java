/*
 * Fetches dialog data from the quiz server in the background and passes it to the dashboard.
 * start() builds a lenient Gson and a Retrofit client on BASE_URL, creates the ServerCall proxy
 * and enqueues its one request with this object as the callback. Retrofit then calls exactly one
 * of onResponse or onFailure. Only a successful status with a non-null parsed body reaches
 * showServerDialog, and every other outcome is only logged.
 */
package com.telnelio.quiz.time.ultimate.trivia.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnelio.quiz.time.ultimate.trivia.DashboardActivity;
import com.telnelio.quiz.time.ultimate.trivia.models.DialogData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Controller implements Callback<DialogData> {
    /**
     * Retrofit requires the base URL to end with "/", and relative endpoint paths are resolved
     * beneath it. The system property quiz.server.url points runs and tests at another server.
     */
    static final String BASE_URL = System.getProperty("quiz.server.url", "https://quiz-server.example/");

    /**
     * Receives the parsed dialog. Retrofit keeps this callback until the request completes, so the
     * activity stays reachable until then.
     */
    private final DashboardActivity dashboard;

    public Controller(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    public void start() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        ServerCall request = retrofit.create(ServerCall.class);
        Call<DialogData> call = request.loadChanges();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<DialogData> call, Response<DialogData> response) {

        // isSuccessful means a 2xx status, so a 404 or 500 lands in the else branch, not in
        // onFailure.
        if (response.isSuccessful()) {
            DialogData dialogData = response.body();
            if (dialogData != null) {
                dashboard.showServerDialog(dialogData);
            }


        } else {
            Log.d("QuizTag", String.valueOf(response.errorBody()));
            System.out.println(response.errorBody());

        }
    }

    @Override
    public void onFailure(Call<DialogData> call, Throwable t) {
        // Called for transport or conversion errors, such as no network or a body Gson cannot
        // parse.
        t.printStackTrace();
    }
}
