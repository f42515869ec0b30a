/*
 * Background task for one page of images. doInBackground posts the request as JSON to the imagens
 * action, parses the answer as Favorite objects and takes each one's Image. onPostExecute then
 * hands the list to the callback on the UI thread. The static post helper is shared with
 * RegisterEvent, which sends its own JSON through it.
 */
package br.com.belvotor.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.belvotor.R;
import br.com.belvotor.domain.Favorite;
import br.com.belvotor.domain.Image;
import br.com.belvotor.domain.WrapObjToNetwork;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Loads one page of images from the server: the request's method names the server action
 * ("categoria" for image.cat, "busca" for term) and image.pg the page. The images reach the
 * callback on the UI thread; a failed load hands on an empty list.
 */
public class LoadImages extends AsyncTask<Void, Void, ArrayList<Image>> {

    public interface Callback {
        void onLoaded(ArrayList<Image> images);
    }

    private final Context mContext;
    private final WrapObjToNetwork request;
    private final Callback callback;

    public LoadImages(Context context, WrapObjToNetwork request, Callback callback) {
        // The application context is kept so that a task outliving its screen does not hold on to
        // the activity.
        this.mContext = context.getApplicationContext();
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Image> doInBackground(Void... voids) {
        ArrayList<Image> list = new ArrayList<>();
        Gson gson = new Gson();
        // try-with-resources closes the response reader whether parsing succeeds or an IOException
        // is thrown.
        try (Reader reader = new InputStreamReader(post(mContext, "imagens", gson.toJson(request)).getInputStream(), StandardCharsets.UTF_8)) {
            // The server's fields carry the Favorite names; Image's setters are reached through it.
            for (Favorite favorite : gson.fromJson(reader, Favorite[].class)) {
                Image image = favorite.getImage();
                // Each image is stamped with the page number copied from the request that fetched
                // it.
                image.setPg(request.image.getPg());
                list.add(image);
            }
        } catch (IOException e) {
            // The error is only logged; the callback still gets the list built so far, which is
            // empty when the request itself failed.
            Log.e("LoadImages", String.valueOf(e));
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Image> images) {
        callback.onLoaded(images);
    }

    /**
     * Sends json to the action path of the server that R.string.url_server names and returns the
     * connection, whose answer the caller reads.
     */
    static HttpURLConnection post(Context context, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.url_server) + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Closing the stream finishes the request body. The answer is read later by the caller,
        // through getInputStream or getResponseCode.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
