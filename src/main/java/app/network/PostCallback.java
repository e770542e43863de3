/*
 * OkHttp calls these methods on its own worker thread, so the listener is reached off the main
 * thread. tagName is handed back so one listener can tell its requests apart.
 */
package app.network;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands an OkHttp reply to the requester's listener: transport failures go to onError, every
 * HTTP status to onResponse (JSON object, or null when the body is not one).
 */
public class PostCallback implements Callback {
    public final WebRequester requester;
    public final String tagName;

    public PostCallback(WebRequester requester, String tagName) {
        this.requester = requester;
        this.tagName = tagName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        requester.getListener().onError("Something went wrong!", tagName);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read whole before parsing. A JSON array such as [1,2], or an empty body,
        // makes the JSONObject constructor throw.
        String result = response.body().string();
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            // not a JSON object; the raw string is still passed on
        }
        requester.getListener().onResponse(json, result, tagName, response.code());
    }
}
