/*
 * Background task that posts one event name and one image id, as a JSON object, to the evento
 * action through LoadImages.post.
 */
package br.com.belvotor.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Sends one event for an image id to the server, which counts it: "app" (opened), "whats",
 * "facebook", "share", "down" or "favoritos". A failure is only logged.
 */
public class RegisterEvent extends AsyncTask<Void, Void, Void> {

    private final Context mContext;
    private final String event;
    private final int id;

    public RegisterEvent(Context context, String event, int id) {
        // Keeps the application context, so the task holds no reference to a screen.
        this.mContext = context.getApplicationContext();
        this.event = event;
        this.id = id;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        JsonObject json = new JsonObject();
        json.addProperty("event", event);
        json.addProperty("id", id);
        try {
            // Reading the response code completes the exchange with the server; the response body
            // is never read.
            LoadImages.post(mContext, "evento", json.toString()).getResponseCode();
        } catch (IOException e) {
            Log.e("RegisterEvent", String.valueOf(e));
        }
        return null;
    }
}
