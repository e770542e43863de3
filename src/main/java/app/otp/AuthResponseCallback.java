/*
 * Handles a server reply that carries provider details. On status 200 with a body containing a
 * "value" key, it copies ten string fields of the body into PreferenceStore under fixed keys;
 * otherwise it logs a fixed message. Replies with any other status, and calls to onError, do
 * nothing beyond checking their parameters.
 */
package app.otp;

import android.util.Log;

import org.json.JSONObject;

import app.network.WebRequester;
import prefs.PreferenceStore;

public final class AuthResponseCallback implements WebRequester.ResponseListener {
    @Override
    public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
            if (statusCode == 200) {
                // Only "value" is tested for presence. If any other field is missing, getString
                // throws JSONException part way through, leaving the fields before it stored and
                // the ones after it not.
                if (responseData != null && responseData.has("value")) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("check", "tag");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("check data", "mTagValue");
                    Log.e("check", "check data");
                    // Store the provider details returned by the server.
                    String appProviderPK = responseData.getString("appProviderPK");
                    PreferenceStore.putString("appProviderPK", appProviderPK == null ? "" : appProviderPK);
                    String id = responseData.getString("id");
                    // The id field is stored under app_provider_id, while every other field keeps
                    // its JSON name as its key.
                    PreferenceStore.putString("app_provider_id", id == null ? "" : id);
                    String value = responseData.getString("value");
                    PreferenceStore.putString("value", value == null ? "" : value);
                    String authUrl = responseData.getString("authUrl");
                    PreferenceStore.putString("authUrl", authUrl == null ? "" : authUrl);
                    String email = responseData.getString("email");
                    PreferenceStore.putString("email", email == null ? "" : email);
                    String name = responseData.getString("name");
                    PreferenceStore.putString("name", name == null ? "" : name);
                    String phone = responseData.getString("phone");
                    PreferenceStore.putString("phone", phone == null ? "" : phone);
                    String rating = responseData.getString("rating");
                    PreferenceStore.putString("rating", rating == null ? "" : rating);
                    String status = responseData.getString("status");
                    PreferenceStore.putString("status", status == null ? "" : status);
                    String exp = responseData.getString("exp");
                    PreferenceStore.putString("exp", exp == null ? "" : exp);
                } else {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("check", "tag");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("kuchh toh gadbad hai", "mTagValue");
                    Log.e("check", "kuchh toh gadbad hai");
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including a JSONException from a missing field, leaves onResponse as
            // is, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onError(String error, String tagName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
