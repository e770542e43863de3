/*
 * Sends HTTP requests with OkHttp and reports every outcome to the ResponseListener held by the
 * instance. sendRequest builds a GET, or a POST or DELETE with a JSON body, and can add a bearer
 * token read from shared preferences; postForm sends form fields as POST or PUT with a token the
 * caller passes in. Both enqueue the call, so the listener runs on OkHttp's callback thread rather
 * than the caller's thread. Each result carries the caller's tagName, so one listener can tell
 * concurrent requests apart.
 */
package app.network

import android.content.Context
import android.os.StrictMode
import android.util.Log
import com.google.gson.Gson
import net.fennenex.wani.AppController
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Every request builds its own OkHttpClient, so requests share no connection pool or settings.
 * Callbacks read the listener property when they fire, so replacing it before a response arrives
 * sends that result to the new listener.
 */
class WebRequester(var listener: ResponseListener) {

    /**
     * Log tag for every message here, taken from the class's simple name.
     */
    @JvmField
    val tag = WebRequester::class.java.simpleName

    /**
     * HTTP error statuses such as 404 or 500 still arrive through onResponse with their code.
     * onError is called only when the transport fails with an IOException, and it always receives
     * the fixed message "Something went wrong!".
     */
    interface ResponseListener {
        fun onResponse(response: JSONObject?, stringResponse: String, responseFrom: String, statusCode: Int)
        fun onError(error: String, errorFrom: String)
    }

    /**
     * The flags pick the method: hasBody false gives GET, hasBody with delete gives DELETE, and
     * hasBody alone gives POST. authorized adds a bearer header only to the methods that have a
     * body.
     */
    fun sendRequest(
        hasBody: Boolean,
        authorized: Boolean,
        delete: Boolean,
        url: String,
        webParams: Map<String, Any>?,
        listParams: MutableList<String>?,
        tagName: String
    ) {
        Log.e(tag, "web_url-> (TagName): $tagName, (Url):$url")
        // Replaces the calling thread's StrictMode policy with one that permits everything, and
        // the policy stays in place after this method returns.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        var clientBuilder = OkHttpClient.Builder()
        // Connect timeout is 20 seconds, and read and write timeouts are 15 seconds; they apply
        // only to this request's client.
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS)
        clientBuilder.readTimeout(15, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(15, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        val request: Request

        val call: Call

        // When hasBody is false the request is a plain GET. The authorized and delete flags and both
        // parameter collections are then ignored.
        if (hasBody) {
            var bodyText = ""
            // webParams wins over listParams. If both are null, an empty body is still sent.
            if (webParams != null) {
                // Gson turns the map into a JSON object, for example mapOf("id" to 5) becomes
                // {"id":5}; listParams becomes a JSON array such as ["a","b"].
                bodyText = Gson().toJson(webParams)
            } else if (listParams != null) {
                bodyText = Gson().toJson(listParams)
            }
            Log.e(tag, "web_url-> (body): $bodyText")
            val mediaType: MediaType? = "application/json".toMediaTypeOrNull()
            val body = bodyText.toRequestBody(mediaType)

            // authorized adds the bearer token from the stored login
            request = if (authorized) {
                // authorized plus delete gives an authorized DELETE with a JSON body. Its content type
                // comes only from the body's media type.
                if (delete) {
                    // The token is read from preferences each time a request is built, so the
                    // current login is used. A missing key yields the header "Bearer " with an
                    // empty token.
                    Request.Builder()
                        .addHeader("Authorization", "Bearer ${
                            AppController.applicationContext!!
                                .getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE)
                                .getString("key_user_login_token", "")!!
                        }")
                        .url(url)
                        .method("DELETE", body)
                        .build()
                } else {
                    // This POST sets Content-Type explicitly in addition to the media type carried
                    // by the body.
                    Request.Builder()
                        .addHeader("Authorization", "Bearer ${
                            AppController.applicationContext!!
                                .getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE)
                                .getString("key_user_login_token", "")!!
                        }")
                        .addHeader("Content-Type", "application/json")
                        .url(url)
                        .method("POST", body)
                        .build()
                }
            } else if (delete) {
                // The unauthorized branches send no Authorization header.
                Request.Builder()
                    .url(url)
                    .method("DELETE", body)
                    .build()
            } else {
                Request.Builder()
                    .url(url)
                    .method("POST", body)
                    .build()
            }
            // Logs the chosen method, the body text and the headers at error level.
            Log.e(tag, "${request.method},\n$bodyText,\n${request.headers}")

            call = client.newCall(request)

            // enqueue returns at once, and the request and both callbacks run later on OkHttp's
            // dispatcher threads.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    Log.e(tag, "web_url-> (error): ${e.localizedMessage}")
                    // The IOException detail is only logged; the listener gets the fixed message
                    // and tagName.
                    listener.onError("Something went wrong!", tagName)
                }

                override fun onResponse(call: Call, response: Response) {
                    var result = ""
                    try {
                        // string() reads the whole body into memory and consumes it, so the body
                        // can be read only once.
                        result = response.body!!.string()
                        var json: JSONObject? = null
                        try {
                            json = JSONObject(result)
                        } catch (e: Exception) {
                            // not a JSON body; the raw string is still passed on
                        }
                        // A body that is not a JSON object, for example a JSON array "[1]" or an
                        // HTML page, gives json as null with the raw text still passed on.
                        listener.onResponse(json, result, tagName, response.code)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(tag, "web_url-> (response): $result,${response.code}")
                        listener.onResponse(null, result, tagName, response.code)
                    }
                }
            })
        } else {
            // A GET has no body and no Authorization header.
            request = Request.Builder()
                .url(url)
                .method("GET", null)
                .build()
            call = client.newCall(request)

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    Log.e(tag, "web_url-> (error): ${e.localizedMessage}")
                    listener.onError("Something went wrong!", tagName)
                }

                override fun onResponse(call: Call, response: Response) {
                    var result = ""
                    try {
                        result = response.body!!.string()
                        Log.e(tag, "web_url-> (response): ${response.code}")
                        // A 502 response skips parsing, and the listener receives null JSON with
                        // the raw text.
                        if(response.code==502){
                            listener.onResponse(null, result, tagName, response.code)
                        }else{
                            // Unlike the body branch, a parse failure here falls through to the
                            // outer catch. The listener still receives null JSON and the raw text,
                            // after a stack trace is printed.
                            listener.onResponse(JSONObject(result), result, tagName, response.code)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(tag, "web_url-> (response): $result,${response.code}")
                        listener.onResponse(null, result, tagName, response.code)
                    }
                }
            })
        }
    }

    /**
     * Only requestType exactly "put" (case-sensitive) gives PUT; any other value gives POST.
     * onlyTicketAddEditHeader chooses a multipart body over a URL-encoded one. The token comes
     * from the caller, not from preferences.
     */
    fun postForm(token:String ,url: String, webParams: Map<String, Any>, tagName: String, requestType: String, onlyTicketAddEditHeader:Boolean) {
        Log.d(tag, "web_url->:$url")
        Log.d(tag, "onlyTicketAddEditHeader->:$onlyTicketAddEditHeader")
        Log.d(tag, "param->:$webParams")
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        var clientBuilder = OkHttpClient.Builder()
        // These timeouts are longer than those in sendRequest: 60 seconds to connect, 20 to read
        // and 30 to write.
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        clientBuilder.readTimeout(20, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS)

        val client = clientBuilder.build()
        val formBody: RequestBody

        if(onlyTicketAddEditHeader) {
            // A random boundary per request separates the multipart parts.
            val boundary = UUID.randomUUID().toString()
            val multipartBuilder = MultipartBody.Builder(boundary)
            multipartBuilder.setType(MultipartBody.FORM)
            for (key in webParams.keys) {
                // Values become text through toString(), so a null value is sent as "null". Parts
                // follow the map's key iteration order.
                multipartBuilder.addFormDataPart(key, (webParams[key]).toString())
            }
            formBody = multipartBuilder.build()
        } else {
            val formBodyBuilder = FormBody.Builder()
            for (key in webParams.keys) {
                // FormBody percent-encodes each key and value into a single
                // application/x-www-form-urlencoded string.
                formBodyBuilder.add(key, (webParams[key]).toString())
            }
            formBody = formBodyBuilder.build()
        }

        Log.d(tag, "formBody->:${formBody}")

        val request: Request
        if (requestType == "put") {
            if(onlyTicketAddEditHeader) {
                // The explicit Content-Type header is added alongside the body's own multipart
                // media type.
                request = Request.Builder()
                    .addHeader("Content-Type", "multipart/form-data")
                    .addHeader("Authorization","Bearer $token")
                    .url(url)
                    .method("PUT", formBody)
                    .build()
            } else {
                request = Request.Builder()
                    .addHeader("Content-Type","application/x-www-form-urlencoded")
                    .addHeader("Authorization","Bearer $token")
                    .url(url)
                    .method("PUT", formBody)
                    .build()
            }
        } else {
            if(onlyTicketAddEditHeader) {
                Log.d(tag, "onlyTicketAddEditHeader->:$onlyTicketAddEditHeader")
                request = Request.Builder()
                    .addHeader("Content-Type", "multipart/form-data")
                    .addHeader("Authorization","Bearer $token")
                    .url(url)
                    .method("POST", formBody)
                    .build()
            } else {
                Log.d(tag, "onlyTicketAddEditHeader->:$onlyTicketAddEditHeader")
                request = Request.Builder()
                    .addHeader("Content-Type","application/x-www-form-urlencoded")
                    .addHeader("Authorization","Bearer $token")
                    .url(url)
                    .method("POST", formBody)
                    .build()
            }
        }

        // Logs the method, the body object and the headers, including the Authorization value.
        Log.e(tag, "requestData: ${request.method},\n${formBody},\n${request.headers}")

        val call = client.newCall(request)

        // Uses the same callback handling as the JSON branch of sendRequest: parse if possible,
        // otherwise pass the raw text on.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // Unlike sendRequest, this log line leaves out the exception message; only the
                // stack trace shows it.
                Log.e(tag, "web_url-> (error): ")
                listener.onError("Something went wrong!", tagName)
            }

            override fun onResponse(call: Call, response: Response) {
                var result = ""
                try {
                    result = response.body!!.string()
                    Log.e(tag, "web_url-> (response): $result,${response.code}")
                    var json: JSONObject? = null
                    try {
                        json = JSONObject(result)
                    } catch (e: Exception) {
                        // not a JSON body; the raw string is still passed on
                    }
                    // The status code is passed through unchanged, so callers must check for
                    // success themselves.
                    listener.onResponse(json, result, tagName, response.code)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(tag, "web_url-> (response): $result,${response.code}")
                    listener.onResponse(null, result, tagName, response.code)
                }

            }
        })

    }

}
